/*
 * Shows the settings screen with the cache size, the app version or upgrade status, and entries
 * for the user editor, the about page, clearing the cache and logging out. onCreate inflates the
 * layout before anything touches the toolbar or views. initView then fills the cache and version
 * texts and wires the click handlers. Clearing the cache calls setCacheSize again to refresh its
 * text. Logging out wipes the stored preferences, marks the app as logged out, finishes the
 * tracked activities and restarts MainActivity.
 */
package com.renranex.passenger.ui

import android.content.pm.PackageInfo
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.renranex.passenger.PassengerApp
import com.renranex.passenger.R
import com.renranex.passenger.manager.ActivityStack
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.util.CacheUtil
import com.renranex.passenger.util.getSharedPreferences
import com.tencent.bugly.beta.Beta

import kotlinx.android.synthetic.main.activity_settings.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class SettingsActivity : AppCompatActivity(), ToolbarManager {
    /**
     * Lazy, so the view lookup runs on first use, which has to come after setContentView in
     * onCreate.
     */
    override val toolbar by lazy {
        findViewById<Toolbar>(R.id.view_toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // The back action in the toolbar behaves the same as the system back button.
        initToolbar(this, "设置", false) {
            onBackPressed()
        }
        initView()
    }

    private fun initView() {
        setCacheSize()

        loadUpgradeInfo()

        btn_clear_cache.setOnClickListener {
            alert {
                message = "是否清空缓存?"
                negativeButton(android.R.string.no) {}
                positiveButton(android.R.string.yes) {
                    // Only a true result shows the toast and refreshes the size; on false the
                    // dialog closes with no feedback.
                    if (CacheUtil.clearAllCache(applicationContext)) {
                        Toast.makeText(this@SettingsActivity, "清除缓存成功", Toast.LENGTH_SHORT)
                                .show()
                        setCacheSize()
                    }
                }
            }.show()
        }
        tv_user.setOnClickListener { startActivity<UserEditorActivity>() }
        btn_upgrade_version.setOnClickListener { Beta.checkUpgrade() }
        tv_logout.setOnClickListener {
            alert("确定退出当前账号吗?") {
                positiveButton(android.R.string.ok) {
                    // Order matters: stored preferences and the login flag are reset before the
                    // activities are torn down and MainActivity starts fresh.
                    getSharedPreferences(this@SettingsActivity).edit().clear().apply()
                    PassengerApp.setLogin(false)
                    // If the manager is null, no activities are finished here and only the
                    // clear-top intent below trims the back stack.
                    ActivityStack.manager?.finishAllActivity()
                    startActivity(intentFor<MainActivity>().clearTop())
                }
                negativeButton(android.R.string.cancel) { }
            }.show()
        }
        tv_about.setOnClickListener { startActivity<AboutUsActivity>() }
    }

    private fun loadUpgradeInfo() {
        // A null upgrade info means Bugly has no pending upgrade, so the installed version is
        // shown instead of an update prompt.
        if (null == Beta.getUpgradeInfo()) {
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            // For example, versionName 1.2 with versionCode 5 gives "V1.2.5"; the debug suffix is
            // added only when the two compared literals are equal.
            tv_version.text = "当前为最新版本 V${packageInfo.versionName}.${packageInfo.versionCode}${if ("https://api.example/" == "http://203.0.113.10:8080/") "-debug" else ""}"
        } else {
            tv_version.text = "有新版本可用,点击更新"
        }
    }

    fun setCacheSize() {
        // Any exception while measuring the cache shows a failure message in place of the size.
        tv_cache_size.text = try {
            CacheUtil.getTotalCacheSize(applicationContext)
        } catch (e: Exception) {
            "获取缓存信息失败"
        }
    }
}
