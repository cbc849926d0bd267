/*
 * onDraw and onTouchEvent split the height into the same equal rows, one per character of
 * indexStr, so the letter drawn in a row is the one reported when that row is touched.
 * touchedIndex holds the last reported row, so a move within that row reports nothing new.
 */
package com.renranex.passenger.ui.widget.slidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical letter bar: draws one letter of [indexStr] per row and reports the letter under the
 * finger whenever it changes.
 */
class SlideBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var indexStr: String = ""
        set(value) {
            field = value
            invalidate()
        }

    private var onIndexChanged: (String) -> Unit = {}
    private var touchedIndex = -1

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * context.resources.displayMetrics.scaledDensity
    }

    fun setOnIndexChangedListener(listener: (String) -> Unit) {
        onIndexChanged = listener
    }

    override fun onDraw(canvas: Canvas) {
        if (indexStr.isEmpty()) return
        // E.g. 26 letters on a 520 px bar give 20 px rows.
        val rowHeight = height.toFloat() / indexStr.length
        indexStr.forEachIndexed { i, c ->
            canvas.drawText(c.toString(), width / 2f, rowHeight * i + (rowHeight + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (indexStr.isEmpty() || height == 0) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // E.g. y 515 on a 520 px bar with 26 letters gives 25, the last row; touches above
                // or below the bar clamp to the first or last letter.
                val index = (event.y / height * indexStr.length).toInt().coerceIn(0, indexStr.length - 1)
                if (index != touchedIndex) {
                    touchedIndex = index
                    onIndexChanged(indexStr[index].toString())
                }
            }
            else -> touchedIndex = -1
        }
        // Consuming the down event keeps the move events coming.
        return true
    }
}
