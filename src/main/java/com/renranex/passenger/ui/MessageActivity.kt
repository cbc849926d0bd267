/*
 * Screen that sets up its toolbar with a back action, then builds a Retrofit service over the
 * HttpFactory client with Gson conversion and enqueues one getMessage request. Back presses from
 * both the toolbar and the system go through onBackPressed, which adds a custom exit transition.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.model.CommonModel
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.network.callback.CommonCallback
import org.jetbrains.anko.find
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MessageActivity : AppCompatActivity(), ToolbarManager {
    /**
     * Lazy, so the lookup runs only after setContentView in onCreate has inflated the layout that
     * holds view_toolbar.
     */
    override val toolbar by lazy { find<Toolbar>(R.id.view_toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        initToolbar(this, "通知消息") { onBackPressed() }
        initData()
    }

    private fun initData() {
        // A new Retrofit instance is built on each call; Retrofit requires the base URL to end in
        // a slash so relative endpoint paths resolve under it.
        val webService = Retrofit.Builder()
            .baseUrl("https://api.passenger.example/server/mobile/")
            .client(HttpFactory.getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WebService::class.java)

        // enqueue runs the call asynchronously, so onCreate returns before any result arrives.
        webService.getMessage()
            .enqueue(object : CommonCallback<CommonModel> {
                override fun onSuccess(model: CommonModel?) {

                }

                override fun onFailure(code: String?, message: String?) {

                }

            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the custom exit animation replaces the default one for the finishing
        // activity.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_left)
    }
}
