/*
 * Builds its four text items in code and lays them out in one vertically centred horizontal row
 * with equal padding. The demo label has weight 1 and absorbs the spare width between Back and
 * Help, which keeps Help and Upgrade at the right end. Clicks are silently dropped until
 * setToolBarListener is called.
 */
package com.fentalin.app.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import listeners.ToolBarListener

/** App bar with back, demo label, help and upgrade; clicks go to the screen's ToolBarListener. */
class FentaLinToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    class Binding(val back: FentaLinTextView, val demoLabel: FentaLinTextView, val help: FentaLinTextView, val upgrade: FentaLinTextView)

    val binding: Binding
    private var listener: ToolBarListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Converts 12 dp to pixels and truncates the result, so a density of 2.75 gives 33 px.
        val pad = (12 * resources.displayMetrics.density).toInt()
        fun item(label: String, weight: Float) = FentaLinTextView(context).also {
            it.text = label
            it.setPadding(pad, pad, pad, pad)
            // Width 0 with a positive weight makes the item fill the leftover row width. Items
            // with weight 0 take only their text width.
            addView(it, LayoutParams(if (weight > 0) 0 else LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight))
        }
        binding = Binding(item("Back", 0f), item("DEMO", 1f), item("Help", 0f), item("Upgrade", 0f))
        // INVISIBLE rather than GONE, so the hidden label still takes its share of the row and the
        // other items stay where they are.
        binding.demoLabel.visibility = View.INVISIBLE
        binding.back.setOnClickListener { listener?.onBackPressed() }
        binding.help.setOnClickListener { listener?.showHelpMenu() }
        binding.upgrade.setOnClickListener { listener?.onUpgradeClicked() }
    }

    fun setToolBarListener(listener: ToolBarListener) {
        this.listener = listener
    }
}
