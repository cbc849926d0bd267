/*
 * Holds the small helpers the screens share: network access, the two preference files, preference
 * writes, toasts, colours, image loading, hashing and the click guards. The login guard is built
 * on the delay guard.
 */
package com.renranex.passenger.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.renranex.passenger.GlideApp
import com.renranex.passenger.PassengerApp
import com.renranex.passenger.R
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.ui.LoginActivity
import com.renranex.passenger.ui.MainActivity
import java.io.File
import java.security.MessageDigest

/** 网络接口, 所有 ViewModel 共用一个 */
fun getNetRepository(viewModel: ViewModel? = null): WebService = HttpFactory.webService

/** 用户信息 (登录密钥、用户 id、手机号), 退出登录时清空 */
fun getSharedPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("user_info", Context.MODE_PRIVATE)

/**
 * The extension and the top-level getSharedPreferences both compile to a static method taking a
 * Context, so this one gets another JVM name; getUserId, color and myToast pair up the same way.
 */
@JvmName("userPreferences")
fun Context.getSharedPreferences() = getSharedPreferences(this)

/** 应用配置 (开屏广告等), 退出登录后保留 */
fun getAppConfig(context: Context): SharedPreferences =
    context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

/**
 * Null when no user id is stored.
 */
fun SharedPreferences.getUserId(): String? = getString("user_id", null)

@JvmName("userIdOf")
fun getUserId(preferences: SharedPreferences) = preferences.getUserId()

/** 写入多个值; null 删除该键 */
fun SharedPreferences.put(vararg pairs: Pair<String, Any?>) {
    val editor = edit()
    for ((key, value) in pairs) {
        // Types without a branch are stored as text, e.g. a Double 1.5 becomes "1.5".
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
    }
    // One editor and one apply, so all pairs are written together, in memory at once and to disk
    // in the background.
    editor.apply()
}

fun Context.color(id: Int) = ContextCompat.getColor(this, id)

@JvmName("colorOf")
fun color(context: Context, id: Int) = context.color(id)

fun myToast(context: Context, message: CharSequence) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

@JvmName("toast")
fun Context.myToast(message: CharSequence) = myToast(this, message)

fun Fragment.myToast(message: CharSequence) = myToast(requireContext(), message)

/** 打开拨号界面 */
fun Context.makeDial(phone: String) {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}

/**
 * Lowercase hex, two digits per byte, so an MD5 result is 32 characters; negative bytes format as
 * their unsigned value.
 */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

fun Any.toJson(): String = Gson().toJson(this)

/** 按 JSON 形式比较两个列表 */
fun equal(a: List<Any?>, b: List<Any?>) = a.toJson() == b.toJson()

/** 秒数显示为 分:秒, 如 125 显示 02:05 */
fun Long.formatTime() = "%02d:%02d".format(this / 60, this % 60)

fun newThread(block: () -> Unit) = Thread(block).start()

/** 将 assets 中的文件复制到 [dir] 下 */
fun copyToSDCard(assets: AssetManager, fileName: String, dir: File) {
    // An existing file of that name is overwritten; both streams are closed even when the copy
    // fails.
    dir.mkdirs()
    assets.open(fileName).use { input ->
        File(dir, fileName).outputStream().use { input.copyTo(it) }
    }
}

/** 列表分隔线, [height] 像素 */
fun setDivider(recyclerView: RecyclerView, height: Int) {
    val divider = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
    divider.setDrawable(GradientDrawable().apply {
        setColor(Color.parseColor("#EEEEEE"))
        // The divider takes its thickness from this drawable's intrinsic height.
        setSize(0, height)
    })
    recyclerView.addItemDecoration(divider)
}

fun ImageView.setImageUrl(url: String?, placeholder: Int? = null, isCircle: Boolean = false) {
    // Placeholder and circle crop are applied only when asked for.
    var request = GlideApp.with(this).load(url)
    if (placeholder != null) request = request.placeholder(placeholder)
    if (isCircle) request = request.circleCrop()
    request.into(this)
}

fun BaseViewHolder.setImageUrl(viewId: Int, url: String?): BaseViewHolder {
    getView<ImageView>(viewId).setImageUrl(url)
    return this
}

/** 两次点击的最短间隔, 毫秒 */
private const val CLICK_DELAY = 1000L

/** 点击后 [CLICK_DELAY] 毫秒内的再次点击被忽略 */
fun View.setOnClickListenerWithDelay(onClick: (View) -> Unit) {
    // Starting at -CLICK_DELAY lets the first click through even when the clock reads under 1000
    // ms. Each call keeps its own lastClick for its listener.
    var lastClick = -CLICK_DELAY
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // E.g. after a click at 5000 ms, one at 5600 is dropped and one at 6000 runs.
        if (now - lastClick >= CLICK_DELAY) {
            lastClick = now
            onClick(it)
        }
    }
}

/** 未登录时先打开登录页, 结果回到 [MainActivity.REQUEST_CODE_LOGIN] */
fun View.setOnClickListenerWithAuth(onClick: (View) -> Unit) = setOnClickListenerWithDelay {
    if (PassengerApp.isLogin()) {
        onClick(it)
    } else {
        // The view's context must be the Activity itself, or the cast throws.
        val activity = context as Activity
        activity.startActivityForResult(Intent(activity, LoginActivity::class.java), MainActivity.REQUEST_CODE_LOGIN)
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim)
    }
}
