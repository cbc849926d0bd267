/*
 * Lets a passenger cancel the order named by the ORDER_ID and ORDER_TYPE intent extras, after
 * picking a reason and confirming in a dialog. Picking the fourth reason button shows the
 * free-text field, and the other three hide it. On submit, intercity bookings first send a status
 * request with an extra argument, and its Float reply chooses the confirmation text; other order
 * types confirm straight away. Every confirmed path calls cancelOrder, which sends the CLOSED
 * status and, on success, returns RESULT_OK and finishes.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.OrderStatus
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.myToast
import org.jetbrains.anko.alert
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CancelOrderActivity : AppCompatActivity(), ToolbarManager {

    /**
     * These are the intent extra keys. Callers must put the order id as a String and the type as
     * an Int, because initView reads them with getStringExtra and getIntExtra.
     */
    companion object {
        const val ORDER_ID = "order_id"
        const val ORDER_TYPE = "order_type"
    }

    /**
     * The lookup is lazy, so it runs on first use, after setContentView has inflated the layout.
     */
    override val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order)

        // The back arrow goes through onBackPressed, so leaving this way sets no result and the
        // caller gets RESULT_CANCELED.
        initToolbar(this, "取消行程") { onBackPressed() }
        initView()
    }

    private fun initView() {

        findViewById<RadioGroup>(R.id.rg_reason).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> findViewById<EditText>(R.id.et_reason).visibility = View.GONE
                R.id.rb_2 -> findViewById<EditText>(R.id.et_reason).visibility = View.GONE
                R.id.rb_3 -> findViewById<EditText>(R.id.et_reason).visibility = View.GONE
                R.id.rb_4 -> findViewById<EditText>(R.id.et_reason).visibility = View.VISIBLE
            }
        }

        val orderId = intent.getStringExtra(ORDER_ID)
        // If the type extra is missing, it defaults to 0. The order id may be null, and it is
        // passed to the requests as is.
        val type = intent.getIntExtra(ORDER_TYPE, 0)
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Intercity orders first query the cancellation fee before confirming
            if (type == OrderStatus.BOOK_INTERCITY) {
                val service = Retrofit.Builder()
                        .baseUrl("https://api.ridehail.example/server/mobile/")
                        .client(HttpFactory.client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(WebService::class.java)

                service.updateOrderStatus(orderId, OrderStatus.CLOSED, 1)
                        .enqueue(object : CommonCallback<Float> {

                            override fun onSuccess(model: Float?) {
                                // A null reply shows the cancel-without-liability prompt.
                                // Otherwise the value is formatted to two decimals inside the fee
                                // warning, so 12.5 appears as "12.50元".
                                if (model == null) {
                                    alert("本次取消，可无责取消，确定取消吗?") {
                                        positiveButton(android.R.string.ok) { cancelOrder(orderId) }
                                        negativeButton(android.R.string.cancel) {}
                                    }.show()
                                } else {
                                    alert("当前取消订单，将产生${String.format("%.2f元", model)}违约金，确定取消吗?") {
                                        positiveButton(android.R.string.ok) { cancelOrder(orderId) }
                                        negativeButton(android.R.string.cancel) {}
                                    }.show()
                                }
                            }

                            // A failed request only shows a toast and opens no dialog, so the
                            // order stays open and the user can tap submit again.
                            override fun onFailure(code: String, message: String) {
                                myToast("网络错误")
                            }
                        })

            } else {
                alert("确定取消本次行程吗?") {
                    positiveButton(android.R.string.ok) { cancelOrder(orderId) }
                    negativeButton(android.R.string.cancel) {}
                }.show()
            }
        }
    }

    /**
     * Each confirm button calls this method, and each call builds its own Retrofit service. It
     * sends CLOSED without the third argument that the intercity query passes.
     */
    fun cancelOrder(orderId: String?) {
        val service = Retrofit.Builder()
                .baseUrl("https://api.ridehail.example/server/mobile/")
                .client(HttpFactory.client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebService::class.java)
        service.updateOrderStatus(orderId, OrderStatus.CLOSED)
                .enqueue(object : CommonCallback<Float> {

                    // The returned Float is ignored. Any success shows a toast, sets RESULT_OK so
                    // a caller that started this screen for a result can tell the trip was
                    // cancelled, and then closes the screen.
                    override fun onSuccess(model: Float?) {
                        myToast("行程已取消")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onFailure(code: String, message: String) {
                        myToast("网络错误")
                    }
                })
    }
}
