/*
 * Shows an about screen with the logo, app version, a link that opens an in-app browser and a
 * tappable phone number. A tap on the number goes to the permission extension, which either dials
 * at once or asks for permission; the system's answer comes back through
 * onRequestPermissionsResult below.
 */
package com.renranex.passenger.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.bumptech.glide.Glide
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class AboutUsActivity : AppCompatActivity(), ToolbarManager {
    /**
     * Lazy, so the lookup runs only after setContentView has inflated the layout.
     */
    override val toolbar by lazy { find<Toolbar>(R.id.toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        initToolbar(this, "关于我们", false, navigationClick = { onBackPressed() })

        Glide.with(this).load(R.mipmap.ic_launcher).into(find<ImageView>(R.id.iv_logo))

        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val tvVersion = find<TextView>(R.id.tv_version)
        // For example, a versionName of "1.2" is shown as "V1.2".
        tvVersion.text = "V${packageInfo.versionName}"

        find<TextView>(R.id.btn_url).setOnClickListener {
            startActivity<BrowserActivity>("url" to "http://www.app-site.example")
        }
        find<TextView>(R.id.tv_phone).setOnClickListener { callPhoneWithPermissionCheck() }
    }

    fun callPhone() {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This resolves to the two-argument extension, not this override, so there is no
        // recursion; that extension dials once the grant is verified.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
