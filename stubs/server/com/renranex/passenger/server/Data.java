// Stand-in for the app's back end: its in-memory state (served cities, fleet, routes, coupons, users, orders).
package com.renranex.passenger.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's state. It starts with four served cities (each with six cars placed around its
 * centre, every other one a VIP), intercity routes for the next seven days, coupon templates and
 * one-time coupon codes; users and orders are made by requests. Map points are GCJ-02 inside,
 * BD-09 on the wire; distances are great-circle.
 */
final class Data {

    record City(String name, String code, String plate, double lat, double lng) {}

    record Place(String city, String name, String address, double lat, double lng) {}

    record Template(String id, int bookType, String title, int type, String money, String max, String full, int effective) {}

    /** A driver and his car; trail holds the car's recent points, last = current. */
    static final class Driver {
        String id, name, phone, carNum, color, model, city;
        boolean vip;
        double heading;
        final List<double[]> trail = new ArrayList<>();

        double[] at() {
            return trail.get(trail.size() - 1);
        }

        void moveTo(double lat, double lng) {
            double[] from = at();
            if (distance(from[0], from[1], lat, lng) < 1) return;
            heading = bearing(from[0], from[1], lat, lng);
            trail.add(new double[]{lat, lng});
            if (trail.size() > 3) trail.remove(0);
        }
    }

    static final class Route {
        String id, goTime;
        Driver driver;
        Place start, end;
        double price;
        int seats = 4, remaining = 4;
    }

    static final class Coupon {
        String id;
        Template t;
        LocalDateTime getTime;
        boolean used;

        boolean expired() {
            return t.effective() >= 0 && getTime.plusDays(t.effective()).isBefore(LocalDateTime.now());
        }
    }

    static final class User {
        String id, phone, key, name, province, city, district, pocketCity;
        double balance;
        final List<Map<String, Object>> details = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final Set<String> pocketTaken = new HashSet<>();
    }

    static final class Order {
        String id, pretime, createTime, startTitle, endTitle, startPoint, endPoint, remark, couponId = "0";
        String ownerContent, ownerBq, userContent, userBq;
        Integer ownerStar, userStar, passengerNum;
        User user;
        Driver driver;
        Route route;
        int bookType, status, pretype;
        double wyPrice, totalFee, payFee, paid;
        long deadline;
    }

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final List<Route> routes = new ArrayList<>();
    final Map<String, Template> templates = new LinkedHashMap<>();
    /** Templates given by the coupon pocket of every served city. */
    final List<String> pocket = List.of("T3", "T1");
    /** Code to template id; a code works once. */
    final Map<String, String> codes = new HashMap<>(Map.of("WELCOME3", "T3", "KC5", "T1", "ZC80", "T2", "CZ8", "T5", "CJ90", "T4"));
    final Set<String> usedCodes = new HashSet<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, int[]> smsCount = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    int serial;

    Data() {
        for (City c : List.of(
                new City("杭州市", "0571", "浙A", 30.27195, 120.16426),
                new City("上海市", "021", "沪A", 31.23149, 121.47515),
                new City("广州市", "020", "粤A", 23.11946, 113.32502),
                new City("深圳市", "0755", "粤B", 22.54339, 114.05952))) {
            cities.put(c.name(), c);
            addFleet(c, cities.size());
        }
        Place hzEast = new Place("杭州市", "杭州东站", "天城路1号", 30.29062, 120.21258);
        Place shHongqiao = new Place("上海市", "上海虹桥站", "申贵路1500号", 31.19436, 121.32039);
        Place shSquare = new Place("上海市", "人民广场", "人民大道120号", 31.23149, 121.47515);
        Place hzSquare = new Place("杭州市", "武林广场", "武林广场", 30.27195, 120.16426);
        Place gzSouth = new Place("广州市", "广州南站", "南站北路", 22.9887, 113.26985);
        Place szNorth = new Place("深圳市", "深圳北站", "致远中路28号", 22.6097, 114.02918);
        Place[][] lines = {{hzEast, shHongqiao}, {shSquare, hzSquare}, {gzSouth, szNorth}, {szNorth, gzSouth}};
        String[] times = {"08:00:00", "15:30:00"};
        for (int day = 0; day < 7; day++) {
            for (Place[] line : lines) {
                for (int t = 0; t < times.length; t++) {
                    Route r = new Route();
                    r.id = "R" + (routes.size() + 1);
                    r.start = line[0];
                    r.end = line[1];
                    r.driver = drivers.get(driverId(cities.get(line[0].city()), t + 1));
                    r.goTime = LocalDate.now().plusDays(day) + " " + times[t];
                    r.price = Calls.seatPrice(distance(line[0].lat(), line[0].lng(), line[1].lat(), line[1].lng()) / 1000);
                    routes.add(r);
                }
            }
        }
        for (Template t : List.of(
                new Template("T1", 3, "快车满20减5元", 2, "5", "5", "20", 30),
                new Template("T2", 2, "专车8折券", 1, "0.8", "10", "0", 7),
                new Template("T3", 0, "通用立减3元", 2, "3", "3", "0", -1),
                new Template("T4", 5, "城际9折券", 1, "0.9", "20", "0", 30),
                new Template("T5", 4, "出租车满30减8元", 2, "8", "8", "30", 15))) {
            templates.put(t.id(), t);
        }
    }

    private static String driverId(City c, int n) {
        return "D" + c.code() + n;
    }

    /** Six cars at 60° steps, 0.6 to 4.1 km from the centre, each driving crosswise with two trail points. */
    private void addFleet(City c, int cityNo) {
        for (int i = 1; i <= 6; i++) {
            Driver d = new Driver();
            d.id = driverId(c, i);
            d.city = c.name();
            d.vip = i % 2 == 1;
            d.name = "王李张刘陈杨".charAt(i - 1) + "师傅";
            d.color = List.of("白色", "黑色", "银色", "蓝色", "红色", "灰色").get(i - 1);
            d.model = List.of("大众帕萨特", "丰田凯美瑞", "本田雅阁", "别克君威", "日产轩逸", "比亚迪秦").get(i - 1);
            d.phone = String.format("1380%03d%04d", cityNo, 1000 + i);
            d.carNum = c.plate() + "·" + (char) ('A' + i) + (3000 + i * 137 * cityNo);
            double[] at = offset(c.lat(), c.lng(), 600 + 700 * (i - 1), 60 * i - 45);
            d.heading = (60 * i + 45) % 360;
            for (int k = 2; k >= 0; k--) d.trail.add(offset(at[0], at[1], 60 * k, d.heading + 180));
            drivers.put(d.id, d);
        }
    }

    int next() {
        return ++serial;
    }

    static final double EARTH = 6371008.8;

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * EARTH * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing in degrees from north, 0-360. */
    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2), x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The point metres away along bearing degrees. */
    static double[] offset(double lat, double lng, double metres, double degrees) {
        double d = metres / EARTH, b = Math.toRadians(degrees), p = Math.toRadians(lat);
        double p2 = Math.asin(Math.sin(p) * Math.cos(d) + Math.cos(p) * Math.sin(d) * Math.cos(b));
        double l2 = Math.toRadians(lng) + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(p), Math.cos(d) - Math.sin(p) * Math.sin(p2));
        return new double[]{Math.toDegrees(p2), Math.toDegrees(l2)};
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 to BD-09 "lat,lng". */
    static String toBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return (z * Math.sin(theta) + 0.006) + "," + (z * Math.cos(theta) + 0.0065);
    }

    /** BD-09 "lat,lng" to GCJ-02 {lat, lng}. */
    static double[] toGcj(String bd) {
        double[] p = point(bd);
        double x = p[1] - 0.0065, y = p[0] - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** "lat,lng" as {lat, lng}. */
    static double[] point(String s) {
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }
}
