// Stand-in for Anko's sdk27 listener helpers (run on the main thread, without coroutines).
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import android.widget.Adapter
import android.widget.AdapterView

fun View.onClick(handler: (v: View?) -> Unit) = setOnClickListener { handler(it) }

fun AdapterView<out Adapter>.onItemSelectedListener(init: __AdapterView_OnItemSelectedListener.() -> Unit) {
    onItemSelectedListener = __AdapterView_OnItemSelectedListener().apply(init)
}

class __AdapterView_OnItemSelectedListener : AdapterView.OnItemSelectedListener {
    private var _onItemSelected: ((AdapterView<*>?, View?, Int, Long) -> Unit)? = null

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        _onItemSelected?.invoke(p0, p1, p2, p3)
    }

    fun onItemSelected(listener: (AdapterView<*>?, View?, Int, Long) -> Unit) {
        _onItemSelected = listener
    }

    /**
     * Does nothing and has no handler setter, whereas Anko's listener class accepts an
     * onNothingSelected handler.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
}
