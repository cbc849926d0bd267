/*
 * Records each activity created while registered and drops it when destroyed, so finishAllActivity
 * can close all of them at once.
 */
package com.renranex.passenger.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 已打开界面的栈, 由应用注册为界面生命周期回调; 退出登录时关闭全部界面
 */
class ActivityStack : Application.ActivityLifecycleCallbacks {
    companion object {
        /** 应用启动时设置 */
        var manager: ActivityStack? = null
    }

    private val activities = mutableListOf<Activity>()

    fun finishAllActivity() {
        // Iterates a copy, so a destroy callback that removes an activity can't disturb the loop.
        // Clearing afterwards empties the list before those callbacks arrive.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
