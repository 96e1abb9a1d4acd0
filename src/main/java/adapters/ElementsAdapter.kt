/*
 * Shows a list of HomeElement tiles, each a centered TextView with the element's icon drawn above
 * its title, and clicking a tile invokes that element's action. items is read directly at bind
 * time, so replacing it needs a notify call before the list redraws.
 */
package adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.di.HomeFragment

import models.HomeElement

/** The home tiles: icon above title; a click runs the tile's action. */
class ElementsAdapter : RecyclerView.Adapter<ElementsAdapter.Holder>() {
    var items: ArrayList<HomeElement> = ArrayList()
    var homeFragment: HomeFragment? = null

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = TextView(parent.context)
        view.gravity = Gravity.CENTER
        /**
         * Converts 16 dp to pixels: at density 2.0 this gives 32 px of padding on each side and 16
         * px between icon and title.
         */
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(pad, pad, pad, pad)
        view.compoundDrawablePadding = pad / 2
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val element = items[position]
        holder.view.text = element.title
        // Passing the icon in the top slot places it above the text, and 0 in the other slots
        // means no drawable there.
        holder.view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, element.iconRes, 0, 0)
        // Only elements with an extraRes get a background resource; a null extraRes leaves the
        // view's background as it is.
        element.extraRes?.let { holder.view.setBackgroundResource(it) }
        holder.view.setOnClickListener { element.action() }
    }

    override fun getItemCount() = items.size
}
