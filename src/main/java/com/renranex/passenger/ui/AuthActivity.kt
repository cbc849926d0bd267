/*
 * Shows the user's stored name and ID card number from AuthViewModel's user LiveData in two
 * fields, and on submit hands the edited text to updateUser.
 */
package com.renranex.passenger.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renranex.passenger.R
import com.renranex.passenger.manager.ToolbarManager
import com.renranex.passenger.util.myToast
import com.renranex.passenger.viewmodel.AuthViewModel
import kotlinx.android.synthetic.main.activity_auth.*

/**
 * Real-name auth: the user's name and ID card number, shown from the server and kept as entered.
 */
class AuthActivity : AppCompatActivity(), ToolbarManager {
    override val toolbar by lazy { findViewById<Toolbar>(R.id.view_toolbar) }

    private val viewModel by lazy { ViewModelProviders.of(this).get(AuthViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        initToolbar(this, "实名认证") { onBackPressed() }
        // This runs again on every change of the user data, so an update replaces any text being
        // typed; a null user empties both fields.
        viewModel.getUser().observe(this, Observer {
            et_name.setText(it?.UNAME)
            et_card.setText(it?.UDCARDNO)
        })
        btn_submit.setOnClickListener {
            viewModel.updateUser(et_name.text.toString(), et_card.text.toString())
            // The toast shows straight after the call and does not wait for any result from
            // updateUser.
            myToast("已保存")
        }
    }
}
