/*
 * Fills the profile screen from two sources. The phone number is read once from the user_info
 * preferences when the screen is created. Name and avatar come from a UserData LiveData, whose
 * observer runs again on each new value while the screen is started.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.renranex.passenger.R
import com.renranex.passenger.livedata.UserData
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.util.getSharedPreferences
import com.renranex.passenger.util.setImageUrl
import kotlinx.android.synthetic.main.activity_user_editor.*

/**
 * The user's avatar and name from the server, and the phone number of the login.
 */
class UserEditorActivity : AppCompatActivity(), ToolbarManager {
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_editor)
        initToolbar(this, "个人信息") { onBackPressed() }
        // Null when no phone is stored, which shows an empty field.
        tv_phone.text = getSharedPreferences().getString("phone_num", null)
        UserData().observe(this, Observer {
            tv_name.text = it?.name
            iv_avatar.setImageUrl(it?.headImgUrl, isCircle = true)
        })
    }
}
