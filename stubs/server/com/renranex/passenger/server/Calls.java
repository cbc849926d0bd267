// Stand-in for the app's back end: answers the app's calls and the driver-side requests from Data.
package com.renranex.passenger.server;

import com.renranex.passenger.server.Data.Coupon;
import com.renranex.passenger.server.Data.Driver;
import com.renranex.passenger.server.Data.Order;
import com.renranex.passenger.server.Data.Route;
import com.renranex.passenger.server.Data.Template;
import com.renranex.passenger.server.Data.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * One method per call. Statuses and book types are those of model/OrderStatus.kt. Replies are
 * maps and lists for Server's JSON encoder: {"returnCode","returnMsg","data"}, "00" on success.
 */
final class Calls {

    /** A request: the call's path after "/mobile/" (or "driver/..."), its form, login keys, and this server's address. */
    record Request(String call, Map<String, String> form, String userId, String secretKey, String base) {
        String get(String name) {
            return form.get(name);
        }

        int num(String name, int orElse) {
            String v = form.get(name);
            return v == null || v.isEmpty() ? orElse : Integer.parseInt(v);
        }

        double dbl(String name) {
            return Double.parseDouble(form.get(name));
        }
    }

    static final int WAITING = 0, ACCEPTED = 1, CLOSED = 2, ARRIVED = 3, BOARDED = 4, IN_TRIP = 31,
        ARRIVAL_CONFIRMED = 32, TO_PAY = 42, INTERCITY_TO_PAY = 51, TO_EVALUATE = 6, FINISHED = 7,
        INTERCITY_TO_EVALUATE = 8, INTERCITY_FINISHED = 9, BOOK_INTERCITY = 5;
    static final Set<Integer> DONE = Set.of(CLOSED, TO_EVALUATE, FINISHED, INTERCITY_TO_EVALUATE, INTERCITY_FINISHED);
    static final long WAIT_MS = 10 * 60_000, PAY_MS = 15 * 60_000;
    static final double NEAR = 5000;

    private final Data data;
    private final Random random = new Random();

    Calls(Data data) {
        this.data = data;
    }

    Object answer(Request r) {
        try {
            return call(r);
        } catch (RuntimeException e) {
            return fail("99", "请求有误: " + e);
        }
    }

    private Object call(Request r) {
        switch (r.call()) {
            case "passenger/getCode": return getCode(r);
            case "passenger/login": return login(r);
            case "taxi/around": return ok(around(r.dbl("latitude"), r.dbl("longitude"), r.get("city"), false));
            case "taxi/rankers": return ok(around(r.dbl("latitude"), r.dbl("longitude"), null, true));
            case "ad/list": return ok(ads(r));
            case "menu/list": return ok(menus(r.get("city")));
            case "city/servicePhone": return ok(servicePhone(r.get("city")));
            case "order/price": return ok(prices(r));
            case "evaluate/labels": return ok(labels());
            case "intercity/routes": return ok(routes(r));
            case "intercity/addresses": return ok(addresses(r.get("city")));
            default:
        }
        if (r.call().startsWith("driver/")) return driver(r);
        User u = r.userId() == null ? null : data.users.get(r.userId());
        if (u == null || !u.key.equals(r.secretKey())) return fail("01", "未登录");
        switch (r.call()) {
            case "passenger/queryUser": return ok(map("name", u.name, "headImgUrl", head(r.base(), u.id), "UNAME", null, "UDCARDNO", null));
            case "passenger/updateMyArea":
                u.province = r.get("province");
                u.city = r.get("city");
                u.district = r.get("district");
                return ok(map());
            case "coupon/queryAvailable":
                u.pocketCity = r.get("city");
                List<Template> left = pocketLeft(u);
                return ok(left == null ? List.of() : left.stream().map(t -> coupon(t, null)).toList());
            case "coupon/get": return getCoupons(u);
            case "coupon/list": return ok(u.coupons.stream().filter(c -> !c.used && !c.expired()).map(c -> coupon(c.t, c)).toList());
            case "coupon/active": return activate(u, r.get("code"));
            case "message/list": return ok(map());
            case "wallet/balance": return ok(map("balance", u.balance, "details", u.details));
            case "order/create": return create(u, r);
            case "order/unfinished": return ok(list(u, false, 1, Integer.MAX_VALUE, r.base()));
            case "order/finished": return ok(list(u, true, r.num("pageNum", 1), r.num("pageSize", 10), r.base()));
            case "pay/ali", "pay/wechat":
                if (r.num("type", 0) == 1) return ok(payInfo(r, "R" + data.next()));
                break;
            default:
        }
        Order o = data.orders.get(r.get(r.form().containsKey("orderId") ? "orderId" : "id"));
        if (o == null || o.user != u) return fail("04", "订单不存在");
        refresh(o);
        switch (r.call()) {
            case "order/query": return ok(orderModel(o, r.base()));
            case "order/detail": return detail(o, r.base());
            case "order/updateStatus": return updateStatus(o, r.num("status", -1), r.num("query", 0) == 1);
            case "order/latestTrack":
                if (o.driver == null) return fail("15", "司机未接单");
                double[] at = o.driver.at();
                return ok(map("point", Data.toBd(at[0], at[1]), "direction", o.driver.heading));
            case "evaluate/submit":
                if (o.status != TO_EVALUATE && o.status != INTERCITY_TO_EVALUATE) return fail("03", "订单不可评价");
                o.userStar = r.num("starNum", 5);
                o.userContent = r.get("content");
                o.userBq = r.get("labelTexts");
                o.status = o.status == TO_EVALUATE ? FINISHED : INTERCITY_FINISHED;
                return ok(map());
            case "coupon/usable": return ok(u.coupons.stream().filter(c -> usable(c, o)).map(c -> coupon(c.t, c)).toList());
            case "coupon/use": return useCoupon(o, r.get("couponId"));
            case "pay/balance": return payByBalance(o);
            case "pay/ali", "pay/wechat": return ok(payInfo(r, o.id));
            default: return fail("404", "未知请求: " + r.call());
        }
    }

    // Login and user

    private Object getCode(Request r) {
        String phone = r.get("phone"), key = "SALT_PLACEHOLDER" + phone;
        for (int i = 0; i < 3; i++) key = md5(key).toUpperCase();
        if (phone == null || !key.equals(r.get("key"))) return map("returnCode", "02", "returnMsg", "签名错误");
        int[] count = data.smsCount.computeIfAbsent(phone, p -> new int[2]);
        int today = (int) java.time.LocalDate.now().toEpochDay();
        if (count[0] != today) count[1] = 0;
        count[0] = today;
        if (++count[1] > 5) return map("returnCode", "050", "returnMsg", "今日短信已达上限");
        String code = String.format("%06d", random.nextInt(1_000_000));
        data.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return map("returnCode", "00", "returnMsg", "发送成功");
    }

    private Object login(Request r) {
        String phone = r.get("phone");
        if (phone == null || !data.smsCodes.containsKey(phone) || !data.smsCodes.get(phone).equals(r.get("code"))) {
            return fail("02", "验证码错误");
        }
        data.smsCodes.remove(phone);
        User u = data.users.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(10000 + data.next());
            u.phone = phone;
            u.name = phone;
            u.balance = 200;
            u.details.add(0, entry(3, 0, 200, "新用户赠送"));
            data.users.put(u.id, u);
        }
        u.key = UUID.randomUUID().toString().replace("-", "");
        return ok(map("userId", u.id, "secretKey", u.key));
    }

    // Main map

    private List<?> around(double lat, double lng, String city, boolean vip) {
        return data.drivers.values().stream()
            .filter(d -> vip ? d.vip : d.city.equals(city))
            .filter(d -> Data.distance(lat, lng, d.at()[0], d.at()[1]) <= NEAR)
            .sorted(Comparator.comparingDouble(d -> Data.distance(lat, lng, d.at()[0], d.at()[1])))
            .map(d -> map("ownerId", d.id, "carLoc", d.trail.stream().map(p -> Data.toBd(p[0], p[1])).collect(Collectors.joining("-")),
                "carLastDirection", d.heading))
            .toList();
    }

    private Object ads(Request r) {
        Data.City c = data.cities.get(r.get("city"));
        if (c == null) return map("ads", List.of(), "pop", null);
        List<Object> ads = new ArrayList<>();
        for (int i = 1; i <= 2; i++) ads.add(ad(r.base(), c.code() + "_" + i));
        return map("ads", ads, "pop", ad(r.base(), c.code() + "_pop"));
    }

    private static Object ad(String base, String name) {
        return map("image", base + "/img/ad_" + name + ".png", "url", base + "/ad/" + name);
    }

    private List<Object> menus(String city) {
        if (!data.cities.containsKey(city)) return List.of();
        String[] names = {"专车", "快车", "出租车", "城际"};
        List<Object> menus = new ArrayList<>();
        for (int i = 0; i < names.length; i++) menus.add(map("menuNum", i + 1, "menuName", names[i], "isDisplay", 0));
        return menus;
    }

    private String servicePhone(String city) {
        Data.City c = data.cities.get(city);
        return c == null ? "400-800-6000" : c.code() + "-96" + c.code().substring(c.code().length() - 3);
    }

    // Ordering

    /** The fare in yuan: base price covers 3 km; mode 1 economy, 2 comfort (×1.3), 3 business (×1.8). */
    static double fare(int type, int mode, double km, int seats) {
        if (type == BOOK_INTERCITY) return round(seatPrice(km) * seats);
        double base = type == 2 ? 12 : type == 4 ? 11 : 8, perKm = type == 2 ? 3.2 : type == 4 ? 2.5 : 2.2;
        double factor = mode == 3 ? 1.8 : mode == 2 ? 1.3 : 1;
        return round((base + perKm * Math.max(0, km - 3)) * factor);
    }

    static double seatPrice(double km) {
        return Math.round(10 + 0.35 * km);
    }

    private List<Object> prices(Request r) {
        double[] from = Data.point(r.get("from")), to = Data.point(r.get("to"));
        double km = Data.distance(from[0], from[1], to[0], to[1]) / 1000;
        int type = r.num("type", 3);
        if (r.get("mode") != null) return List.of(map("wyPrice", fare(type, r.num("mode", 1), km, r.num("num", 1))));
        List<Object> list = new ArrayList<>();
        for (int mode = 1; mode <= 3; mode++) list.add(map("wyPrice", fare(type, mode, km, 1)));
        return list;
    }

    private Object create(User u, Request r) {
        Order o = new Order();
        o.bookType = r.num("useType", 3);
        o.passengerNum = r.num("ph", 1);
        String owner = r.get("from_owner_id");
        if (o.bookType == BOOK_INTERCITY && owner != null) {
            Route route = data.routes.stream().filter(x -> x.driver.id.equals(owner) && (r.get("yuYueTime") == null || x.goTime.equals(r.get("yuYueTime"))))
                .findFirst().orElse(null);
            if (route == null) return fail("06", "线路不存在");
            if (route.remaining < o.passengerNum) return fail("05", route.remaining == 0 ? "该线路座位已满" : "余座不足，仅剩" + route.remaining + "座");
            route.remaining -= o.passengerNum;
            o.route = route;
            o.wyPrice = round(route.price * o.passengerNum);
        } else {
            if (r.get("startPoint") == null || r.get("endPoint") == null) return fail("09", "缺少起点或终点");
            double[] s = Data.toGcj(r.get("startPoint")), e = Data.toGcj(r.get("endPoint"));
            double thanks = r.get("thank_fee") == null || r.get("thank_fee").isEmpty() ? 0 : Double.parseDouble(r.get("thank_fee"));
            o.wyPrice = round(fare(o.bookType, r.num("carType", 1), Data.distance(s[0], s[1], e[0], e[1]) / 1000, o.passengerNum) + thanks);
        }
        if (owner != null) o.driver = data.drivers.get(owner);
        o.id = String.valueOf(2_000_000 + data.next());
        o.user = u;
        o.startTitle = r.get("startTitle");
        o.endTitle = r.get("endTitle");
        o.startPoint = r.get("startPoint");
        o.endPoint = r.get("endPoint");
        o.remark = r.get("remark");
        o.pretype = "1".equals(r.get("yuYue")) ? 1 : 0;
        o.pretime = r.get("yuYueTime");
        o.createTime = LocalDateTime.now().format(Data.MINUTE);
        o.deadline = System.currentTimeMillis() + WAIT_MS;
        if (o.pretype == 1 && o.pretime != null && o.pretime.length() >= 16) {
            long at = LocalDateTime.parse(o.pretime.substring(0, 16), Data.MINUTE).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            o.deadline = Math.max(o.deadline, at);
        }
        data.orders.put(o.id, o);
        return ok(map("id", o.id));
    }

    /** Closes a waiting order whose time ran out. */
    private static void refresh(Order o) {
        if (o.status == WAITING && System.currentTimeMillis() > o.deadline) o.status = CLOSED;
    }

    private List<?> list(User u, boolean done, int page, int size, String base) {
        List<Order> all = new ArrayList<>();
        for (Order o : data.orders.values()) {
            refresh(o);
            if (o.user == u && DONE.contains(o.status) == done) all.add(0, o);
        }
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size)).stream().map(o -> orderModel(o, base)).toList();
    }

    private Object updateStatus(Order o, int status, boolean query) {
        if (status == CLOSED) {
            if (o.status != WAITING && o.status != ACCEPTED && o.status != ARRIVED && o.status != INTERCITY_TO_PAY) {
                return fail("03", "当前状态不能取消");
            }
            Double fee = o.bookType == BOOK_INTERCITY && o.status != WAITING ? round(o.wyPrice * 0.2) : null;
            if (query) return ok(fee);
            if (o.route != null) o.route.remaining += o.passengerNum;
            double refund = round(o.paid - (fee == null ? 0 : fee));
            if (refund > 0) {
                o.user.balance = round(o.user.balance + refund);
                o.user.details.add(0, entry(0, 0, refund, "取消订单退款"));
            }
            o.totalFee = fee == null ? 0 : fee;
            o.status = CLOSED;
            return ok(fee);
        }
        if (status == BOARDED && o.status == ARRIVED || status == ARRIVAL_CONFIRMED && o.status == IN_TRIP) {
            o.status = status;
            return ok(null);
        }
        return fail("03", "状态错误");
    }

    private Map<String, Object> orderModel(Order o, String base) {
        long left = o.status == WAITING || o.status == TO_PAY || o.status == INTERCITY_TO_PAY ? o.deadline : 0;
        Map<String, Object> order = map("id", o.id, "bookType", o.bookType, "status", o.status, "pretype", o.pretype,
            "pretime", o.pretime, "createTime", o.createTime, "startLocation", o.startTitle, "endLocation", o.endTitle,
            "startPoint", o.startPoint, "endPoint", o.endPoint, "remark", o.remark, "passengerNum", o.passengerNum,
            "wyPrice", String.format("%.2f", o.wyPrice), "totalFee", o.totalFee, "reductionFee", 0.0, "payFee", o.payFee,
            "couponId", o.couponId, "remainingTime", Math.max(0, (left - System.currentTimeMillis()) / 1000));
        Driver d = o.status == WAITING ? null : o.driver;
        return map("order", order, "user", d == null ? null : map("ownername", d.name, "ownerhead", head(base, d.id),
            "ownerphone", d.phone, "carnum", d.carNum, "carcolor", d.color, "seable", d.model));
    }

    private static String head(String base, String id) {
        return base + "/img/head_" + id + ".png";
    }

    private Object detail(Order o, String base) {
        Driver d = o.driver;
        return map("returnCode", "00", "returnMsg", "成功", "netSendsingle", map(
            "uname", o.user.name, "uheadUrl", head(base, o.user.id),
            "userImpression", o.userStar, "userContent", o.userContent, "userBq", o.userBq,
            "name", d == null ? null : d.name, "headUrl", d == null ? null : head(base, d.id),
            "ownerImpression", o.ownerStar, "ownerContent", o.ownerContent, "ownerBq", o.ownerBq));
    }

    private static List<Object> labels() {
        String[] texts = {"车内整洁", "准时到达", "服务热情", "驾驶平稳", "路线熟悉", "态度礼貌"};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) list.add(map("id", String.valueOf(i + 1), "content", texts[i]));
        return list;
    }

    // Coupons, pay and wallet

    /** The pocket's templates the user has not got yet, null where no pocket is offered. */
    private List<Template> pocketLeft(User u) {
        if (!data.cities.containsKey(u.pocketCity != null ? u.pocketCity : u.city)) return null;
        return data.pocket.stream().filter(id -> !u.pocketTaken.contains(id)).map(data.templates::get).toList();
    }

    private Object getCoupons(User u) {
        List<Template> left = pocketLeft(u);
        if (left == null) return fail("07", "该地区暂无可领取的优惠券");
        if (left.isEmpty()) return fail("27", "您已领取过优惠券");
        for (Template t : left) {
            give(u, t);
            u.pocketTaken.add(t.id());
        }
        return ok(map());
    }

    private Object activate(User u, String code) {
        String id = code == null ? null : data.codes.get(code.trim().toUpperCase());
        if (id == null) return fail("11", "兑换码无效");
        if (!data.usedCodes.add(code.trim().toUpperCase())) return fail("12", "兑换码已被使用");
        give(u, data.templates.get(id));
        return ok(map());
    }

    private void give(User u, Template t) {
        Coupon c = new Coupon();
        c.id = "C" + data.next();
        c.t = t;
        c.getTime = LocalDateTime.now();
        u.coupons.add(c);
    }

    private static Map<String, Object> coupon(Template t, Coupon c) {
        return map("id", c == null ? t.id() : c.id, "bookType", t.bookType(), "couponTitle", t.title(), "couponType", t.type(),
            "couponMoney", t.money(), "maxMoney", t.max(), "fullMoney", t.full(), "effective", t.effective(),
            "getTime", (c == null ? LocalDateTime.now() : c.getTime).format(Data.SECOND));
    }

    private static boolean usable(Coupon c, Order o) {
        Template t = c.t;
        return !c.used && !c.expired() && (t.bookType() == 0 || t.bookType() == o.bookType)
            && (t.type() == 1 || o.totalFee >= Double.parseDouble(t.full()));
    }

    /** {coupon deduction, balance part, left to pay} of the order's fee. */
    private static double[] split(Order o, Coupon c) {
        double off = 0;
        if (c != null) {
            Template t = c.t;
            double max = Double.parseDouble(t.max());
            off = t.type() == 1 ? o.totalFee * (1 - Double.parseDouble(t.money())) : Double.parseDouble(t.money());
            if (t.type() == 1 && max > 0) off = Math.min(off, max);
            off = round(Math.min(off, o.totalFee));
        }
        double rest = round(o.totalFee - off), balance = Math.min(o.user.balance, rest);
        return new double[]{off, balance, round(rest - balance)};
    }

    private Coupon chosen(Order o, String id) {
        return o.user.coupons.stream().filter(c -> c.id.equals(id) && usable(c, o)).findFirst().orElse(null);
    }

    private Object useCoupon(Order o, String couponId) {
        if (o.status != TO_PAY && o.status != INTERCITY_TO_PAY) return fail("03", "订单不在待支付状态");
        Coupon c = "0".equals(couponId) ? null : chosen(o, couponId);
        if (c == null && !"0".equals(couponId)) return fail("13", "优惠券不可用");
        double[] s = split(o, c);
        o.couponId = c == null ? "0" : c.id;
        o.payFee = s[2];
        return ok(map("couponFee", s[0], "balanceFee", s[1], "payFee", s[2]));
    }

    private Object payByBalance(Order o) {
        if (o.status != TO_PAY && o.status != INTERCITY_TO_PAY) return fail("03", "订单不在待支付状态");
        Coupon c = chosen(o, o.couponId);
        double[] s = split(o, c);
        if (s[2] > 0) return fail("14", "余额不足");
        if (c != null) c.used = true;
        o.couponId = c == null ? "0" : c.id;
        o.user.balance = round(o.user.balance - s[1]);
        if (s[1] > 0) o.user.details.add(0, entry(0, 1, s[1], "订单" + o.id + "支付"));
        o.paid = s[1];
        o.payFee = 0;
        o.status = o.status == TO_PAY ? TO_EVALUATE : ACCEPTED;
        return ok(map());
    }

    /** Pay request for the SDKs (type 1 is a recharge, its amount in orderId); nothing is paid until a pay call. */
    private static Object payInfo(Request r, String tradeNo) {
        return r.call().equals("pay/ali") ? aliPay(tradeNo, r.get("price"), r.num("type", 0)) : wechatPay(tradeNo);
    }

    private static String aliPay(String tradeNo, String price, int type) {
        String content = "app_id=2021000000000000&biz_content=" + URLEncoder.encode("{\"out_trade_no\":\"" + tradeNo
            + "\",\"total_amount\":\"" + price + "\",\"subject\":\"" + (type == 1 ? "余额充值" : "车费") + "\"}", StandardCharsets.UTF_8)
            + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
            + URLEncoder.encode(LocalDateTime.now().format(Data.SECOND), StandardCharsets.UTF_8) + "&version=1.0";
        // The sign here is the Base64 of an MD5 hex digest of the request text, while Alipay's
        // RSA2 sign_type stands for an RSA signature over SHA-256 made with the merchant's private
        // key.
        return content + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(md5(content).getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static Object wechatPay(String tradeNo) {
        // WeChat Pay issues the prepayid from its unified order request; in this stub it is built
        // from the current time and the trade number.
        Map<String, Object> m = map("appid", "wx0000000000000000", "partnerid", "1900000109",
            "prepayid", "wx" + System.currentTimeMillis() + tradeNo, "package", "Sign=WXPay",
            "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign text keeps the map's insertion order and has no merchant key appended, whereas
        // WeChat Pay signs the parameters sorted by key name with the merchant key added before
        // the MD5.
        String text = m.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        m.put("sign", md5(text).toUpperCase());
        return m;
    }

    private static Map<String, Object> entry(int listType, int incomeType, double money, String source) {
        return map("listType", listType, "incomeType", incomeType, "money", money,
            "createTime", LocalDateTime.now().format(Data.SECOND), "source", source);
    }

    // Intercity

    private List<?> routes(Request r) {
        String now = LocalDateTime.now().format(Data.SECOND);
        return data.routes.stream()
            .filter(x -> x.goTime.compareTo(now) > 0)
            .filter(x -> matches(r.get("startCity"), x.start.city()) && matches(r.get("endCity"), x.end.city()))
            .filter(x -> r.get("startName") == null || x.start.name().contains(r.get("startName")))
            .filter(x -> r.get("endName") == null || x.end.name().contains(r.get("endName")))
            .filter(x -> r.get("goTime") == null || x.goTime.startsWith(r.get("goTime")))
            .sorted(Comparator.comparing(x -> x.goTime))
            .map(x -> map("id", x.id, "ownerId", x.driver.id, "driverName", x.driver.name, "driverAvatar", head(r.base(), x.driver.id),
                "carBrand", x.driver.model, "carColor", x.driver.color, "carNum", x.driver.carNum,
                "startCity", x.start.city(), "endCity", x.end.city(), "startLocation", x.start.name(), "endLocation", x.end.name(),
                "startPoint", Data.toBd(x.start.lat(), x.start.lng()), "endPoint", Data.toBd(x.end.lat(), x.end.lng()),
                "goTime", x.goTime, "singleMileagePrice", x.price, "seatNum", x.seats, "remainingNum", x.remaining))
            .toList();
    }

    private static boolean matches(String wanted, String city) {
        return wanted == null || wanted.isEmpty() || city.equals(wanted);
    }

    private List<Object> addresses(String city) {
        Map<String, Object> found = new LinkedHashMap<>();
        for (Route x : data.routes) {
            for (Data.Place p : List.of(x.start, x.end)) {
                if (p.city().equals(city)) found.putIfAbsent(p.name(), map("addName", p.name(), "address", p.address()));
            }
        }
        return new ArrayList<>(found.values());
    }

    // Driver and dispatch side

    private Object driver(Request r) {
        if (r.call().equals("driver/code")) {
            String code = data.smsCodes.get(r.get("phone"));
            return code == null ? fail("02", "未发送验证码") : ok(code);
        }
        Order o = data.orders.get(r.get("id"));
        if (o == null) return fail("04", "订单不存在");
        refresh(o);
        switch (r.call()) {
            case "driver/accept" -> {
                if (o.status != WAITING) return fail("03", "订单不在等待接单状态");
                Driver d = r.get("driver") != null ? data.drivers.get(r.get("driver")) : o.route != null ? o.route.driver : o.driver;
                if (d == null) d = nearest(Data.toGcj(o.startPoint));
                if (d == null) return fail("16", "附近没有车辆");
                o.driver = d;
                if (o.bookType == BOOK_INTERCITY) {
                    o.status = INTERCITY_TO_PAY;
                    o.totalFee = o.payFee = o.wyPrice;
                    o.deadline = System.currentTimeMillis() + PAY_MS;
                } else {
                    o.status = ACCEPTED;
                }
            }
            case "driver/arrive" -> {
                if (o.status != ACCEPTED) return fail("03", "状态错误");
                double[] s = Data.toGcj(o.startPoint);
                o.driver.moveTo(s[0], s[1]);
                o.status = ARRIVED;
            }
            case "driver/start" -> {
                if (o.status != BOARDED) return fail("03", "状态错误");
                o.status = IN_TRIP;
            }
            case "driver/finish" -> {
                if (o.status != ARRIVAL_CONFIRMED) return fail("03", "状态错误");
                double[] e = Data.toGcj(o.endPoint);
                o.driver.moveTo(e[0], e[1]);
                if (o.bookType == BOOK_INTERCITY) {
                    o.status = INTERCITY_TO_EVALUATE;
                } else {
                    o.totalFee = o.payFee = r.get("fee") == null ? o.wyPrice : round(r.dbl("fee"));
                    o.deadline = System.currentTimeMillis() + PAY_MS;
                    o.status = TO_PAY;
                }
            }
            case "driver/evaluate" -> {
                if (!DONE.contains(o.status) || o.status == CLOSED) return fail("03", "状态错误");
                o.ownerStar = r.num("star", 5);
                o.ownerContent = r.get("content");
                o.ownerBq = r.get("labels");
            }
            default -> {
                return fail("404", "未知请求: " + r.call());
            }
        }
        return ok(orderModel(o, r.base()));
    }

    private Driver nearest(double[] p) {
        return data.drivers.values().stream()
            .min(Comparator.comparingDouble(d -> Data.distance(p[0], p[1], d.at()[0], d.at()[1]))).orElse(null);
    }

    // Helpers

    static Map<String, Object> ok(Object data) {
        return map("returnCode", "00", "returnMsg", "成功", "data", data);
    }

    static Map<String, Object> fail(String code, String message) {
        return map("returnCode", code, "returnMsg", message);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
