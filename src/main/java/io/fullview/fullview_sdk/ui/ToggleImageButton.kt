/*
 * Extends ImageButton with Checkable. Each click flips the checked flag before the usual click
 * handling runs, and the listener is told only when the flag actually changes.
 */
package io.fullview.fullview_sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageButton

/**
 * An ImageButton that keeps a checked state, flips it on each click and reports the change.
 */
class ToggleImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageButton(context, attrs), Checkable {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: ToggleImageButton?, isChecked: Boolean)
    }

    private var checked = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        // Setting the current value is a no-op, so the listener never gets repeated reports.
        if (this.checked == checked) return
        this.checked = checked
        onCheckedChangeListener?.onCheckedChanged(this, checked)
    }

    override fun toggle() {
        isChecked = !checked
    }

    /**
     * Because the toggle runs before super, click listeners already see the new checked state.
     */
    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }
}
