package com.renranex.passenger.network

import com.renranex.passenger.model.AdModel
import com.renranex.passenger.model.AroundTaxiModel
import com.renranex.passenger.model.BalanceModel
import com.renranex.passenger.model.CommonModel
import com.renranex.passenger.model.CouponModel
import com.renranex.passenger.model.LabelModel
import com.renranex.passenger.model.LatestTrack
import com.renranex.passenger.model.LoginModel
import com.renranex.passenger.model.MenuModel
import com.renranex.passenger.model.OrderGeneratedModel
import com.renranex.passenger.model.OrderModel
import com.renranex.passenger.model.PriceModel
import com.renranex.passenger.model.RoutesModel
import com.renranex.passenger.model.SimpleOrderModel
import com.renranex.passenger.model.UseFavorableModel
import com.renranex.passenger.model.UserModel
import com.renranex.passenger.model.VerifyCodeModel
import com.renranex.passenger.network.callback.CommonCallback.Reply
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The server's calls. Most replies are `{"returnCode","returnMsg","data"}`, read by CommonCallback;
 * the caller's login keys are added by HttpFactory.
 */
interface WebService {

    /** Sends a login code by SMS; key is the salted phone number, MD5-hashed three times. */
    @FormUrlEncoded
    @POST("passenger/getCode")
    fun getCode(@Field("phone") phone: String, @Field("key") key: String): Call<VerifyCodeModel>

    /** Logs in with phone and SMS code. */
    @FormUrlEncoded
    @POST("passenger/login")
    fun doLogin(@Field("phone") phone: String, @Field("code") code: String): Call<Reply<LoginModel>>

    /** The logged-in user's info. */
    @POST("passenger/queryUser")
    fun queryUser(): Call<Reply<UserModel>>

    /** Stores the user's current area. */
    @FormUrlEncoded
    @POST("passenger/updateMyArea")
    fun updateMyArea(
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("district") district: String?
    ): Call<Reply<Any>>

    /** Coupons the user can still get in the area. */
    @FormUrlEncoded
    @POST("coupon/queryAvailable")
    fun queryAvailableCoupon(
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("area") area: String?
    ): Call<Reply<List<Any>>>

    /** Gets the area's available coupons into the user's pocket. */
    @POST("coupon/get")
    fun getCoupon(): Call<Reply<Any>>

    /** The user's coupons. */
    @POST("coupon/list")
    fun queryCoupons(): Call<Reply<List<CouponModel>>>

    /** Activates a coupon code. */
    @FormUrlEncoded
    @POST("coupon/active")
    fun activeCode(@Field("code") code: String): Call<Reply<Any>>

    /** The user's coupons usable for the order. */
    @FormUrlEncoded
    @POST("coupon/usable")
    fun queryUsableCoupons(@Field("orderId") orderId: String): Call<Reply<List<CouponModel>>>

    /** Applies a coupon ("0" for none) and the balance to the order, giving what is left to pay. */
    @FormUrlEncoded
    @POST("coupon/use")
    fun notifyCoupon(
        @Field("orderId") orderId: String,
        @Field("couponId") couponId: String
    ): Call<Reply<UseFavorableModel>>

    /** Running cars around a point (gcj-02). */
    @FormUrlEncoded
    @POST("taxi/around")
    fun getAroundTaxi(
        @Field("longitude") longitude: Double,
        @Field("latitude") latitude: Double,
        @Field("city") city: String
    ): Call<Reply<List<AroundTaxiModel>>>

    /** VIP drivers around a point (gcj-02), for the ranker marks. */
    @FormUrlEncoded
    @POST("taxi/rankers")
    fun queryRankers(
        @Field("longitude") longitude: Double,
        @Field("latitude") latitude: Double
    ): Call<Reply<List<AroundTaxiModel>>>

    /** Ads for the area. */
    @FormUrlEncoded
    @POST("ad/list")
    fun queryAds(@Field("city") city: String, @Field("district") district: String): Call<Reply<AdModel>>

    /** Service menus of the city. */
    @FormUrlEncoded
    @POST("menu/list")
    fun queryMenuList(@Field("city") city: String): Call<Reply<List<MenuModel>>>

    /** Service phone of the city. */
    @FormUrlEncoded
    @POST("city/servicePhone")
    fun queryServicePhone(@Field("city") city: String): Call<Reply<String>>

    /** Price estimates from `from` to `to` ("lat,lng"), per car type, or for one mode and seat count. */
    @FormUrlEncoded
    @POST("order/price")
    fun queryPrice(
        @Field("from") from: String,
        @Field("to") to: String,
        @Field("city") city: String,
        @Field("district") district: String,
        @Field("type") type: Int,
        @Field("mode") mode: Int? = null,
        @Field("num") num: Int? = null
    ): Call<Reply<List<PriceModel>>>

    /** Intercity routes, all filters optional. */
    @FormUrlEncoded
    @POST("intercity/routes")
    fun queryRoutes(
        @Field("startCity") startCity: String?,
        @Field("endCity") endCity: String?,
        @Field("startName") startName: String?,
        @Field("endName") endName: String?,
        @Field("goTime") goTime: String?
    ): Call<Reply<List<RoutesModel>>>

    /** Creates an order; points are BD-09 "lat,lng". */
    @FormUrlEncoded
    @POST("order/create")
    fun createOrder(
        @Field("startCity") startCity: String?,
        @Field("startArea") startArea: String?,
        @Field("endCity") endCity: String?,
        @Field("endArea") endArea: String?,
        @Field("startTitle") startTitle: String?,
        @Field("startPoint") startPoint: String?,
        @Field("endTitle") endTitle: String?,
        @Field("endPoint") endPoint: String?,
        @Field("phone") phone: String?,
        @Field("name") name: String?,
        @Field("proxyPhone") proxyPhone: String?,
        @Field("yuYue") yuYue: String,
        @Field("yuYueTime") yuYueTime: String?,
        @Field("useType") useType: Int,
        @Field("subType") subType: Int?,
        @Field("ph") ph: Int?,
        @Field("remark") remark: String?,
        @Field("carType") carType: Int?,
        @Field("thank_fee") thank_fee: String?,
        @Field("from_owner_id") from_owner_id: String?
    ): Call<Reply<OrderGeneratedModel>>

    /** One order with its driver. */
    @FormUrlEncoded
    @POST("order/query")
    fun queryOrderById(@Field("id") id: String): Call<Reply<OrderModel>>

    /** An order with both sides' evaluations; the reply carries it under "netSendsingle". */
    @FormUrlEncoded
    @POST("order/detail")
    fun queryOrderDetail(@Field("id") id: String): Call<SimpleOrderModel>

    /** Sets the order's status; with query = 1 only answers the cancel fee (data null: none). */
    @FormUrlEncoded
    @POST("order/updateStatus")
    fun updateOrderStatus(
        @Field("id") id: String?,
        @Field("status") status: Int,
        @Field("query") query: Int? = null
    ): Call<Reply<Float>>

    /** The user's orders not yet finished. */
    @POST("order/unfinished")
    fun queryUnfinishedOrders(): Call<Reply<List<OrderModel>>>

    /** The user's finished orders, one page. */
    @FormUrlEncoded
    @POST("order/finished")
    fun queryFinishedOrders(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Call<Reply<List<OrderModel>>>

    /** The latest track point of the order's driver. */
    @FormUrlEncoded
    @POST("order/latestTrack")
    fun queryLatestTrack(@Field("id") id: String): Call<Reply<LatestTrack>>

    /** Evaluation labels. */
    @POST("evaluate/labels")
    fun getLabels(): Call<Reply<List<LabelModel>>>

    /** Evaluates the order's driver. */
    @FormUrlEncoded
    @POST("evaluate/submit")
    fun evaluate(
        @Field("id") id: String,
        @Field("starNum") starNum: Int,
        @Field("content") content: String,
        @Field("labelIds") labelIds: String,
        @Field("labelTexts") labelTexts: String
    ): Call<Reply<Any>>

    /** Balance and its details. */
    @POST("wallet/balance")
    fun getBalance(): Call<Reply<BalanceModel>>

    /** Pays the order from the balance. */
    @FormUrlEncoded
    @POST("pay/balance")
    fun payByBalance(@Field("orderId") orderId: String): Call<Reply<Any>>

    /** Signed Alipay order string for an order (type 0) or a recharge (type 1). */
    @FormUrlEncoded
    @POST("pay/ali")
    fun getAliPayInfo(
        @Field("userId") userId: String?,
        @Field("orderId") orderId: String,
        @Field("price") price: String,
        @Field("type") type: Int
    ): Call<Reply<String>>

    /** WeChat pay request fields (appid, partnerid, prepayid, package, noncestr, timestamp, sign). */
    @FormUrlEncoded
    @POST("pay/wechat")
    fun getWechatPayInfo(
        @Field("orderId") orderId: String,
        @Field("type") type: Int
    ): Call<Reply<Map<String, String>>>

    /** The user's notice messages. */
    @POST("message/list")
    fun getMessage(): Call<Reply<CommonModel>>

    /** The intercity pick-up and drop-off addresses of a city. */
    @FormUrlEncoded
    @POST("intercity/addresses")
    fun queryOutCityAdd(@Field("city") city: String?): Call<Reply<List<com.renranex.passenger.model.AddressModel>>>
}
