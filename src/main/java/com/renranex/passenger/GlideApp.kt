package com.renranex.passenger

import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * Glide 请求入口, 请求随 fragment / view 的生命周期
 */
object GlideApp {
    fun with(fragment: Fragment) = Glide.with(fragment)

    fun with(view: View) = Glide.with(view)
}
