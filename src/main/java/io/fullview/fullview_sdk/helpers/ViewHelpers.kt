package io.fullview.fullview_sdk.helpers

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

object ViewHelpers {
    /**
     * Dispatches a tap (down, then up) at the given pixel position of the view.
     */
    fun sendClick(view: View, x: Float, y: Float) {
        // Both events share this down time, which ties them into one gesture.
        val downTime = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
            view.dispatchTouchEvent(event)
            // Each event is recycled after dispatch and goes back to MotionEvent's pool.
            event.recycle()
        }
    }
}
