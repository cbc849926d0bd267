/*
 * Opens a WebView with JavaScript enabled and titles the toolbar from the intent's "title" extra.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import org.jetbrains.anko.find

/**
 * Shows the page of the "url" extra, with the "title" extra (or nothing) in the toolbar.
 */
class BrowserActivity : AppCompatActivity(), ToolbarManager {
    override val toolbar by lazy { find<Toolbar>(R.id.view_toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        initToolbar(this, intent.getStringExtra("title") ?: "") { onBackPressed() }
        find<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            // Without a "url" extra, onCreate returns here and the page stays blank.
            loadUrl(intent.getStringExtra("url") ?: return)
        }
    }
}
