/*
 * Collects a name and a phone on confirm, then finishes with RESULT_OK and both values in a
 * two-element String array. Leaving by back sets no result.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import org.jetbrains.anko.find
import org.jetbrains.anko.toast

/**
 * Asks for the rider's name and phone and returns them as "passenger_info" (name, phone).
 */
class PassengerActivity : AppCompatActivity(), ToolbarManager {
    override val toolbar by lazy { find<Toolbar>(R.id.view_toolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger)
        initToolbar(this, "乘车人") { onBackPressed() }
        find<View>(R.id.btn_confirm).setOnClickListener {
            val name = find<EditText>(R.id.et_name).text.toString().trim()
            val phone = find<EditText>(R.id.et_phone).text.toString().trim()
            // Both values are trimmed first, so blank input counts as empty; the phone gets no
            // other check.
            if (name.isEmpty() || phone.isEmpty()) {
                toast("请填写乘车人姓名和电话")
                return@setOnClickListener
            }
            // Index 0 holds the name and index 1 the phone.
            setResult(Activity.RESULT_OK, Intent().putExtra("passenger_info", arrayOf(name, phone)))
            finish()
        }
    }
}
