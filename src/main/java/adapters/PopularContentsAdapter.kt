/*
 * Shows a list of PopularContent cards, each a vertical LinearLayout built in code with an image
 * above a title. Each card is filled from the item at the bound position, and the list is given
 * once at construction.
 */
package adapters

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.di.HomeFragment

import models.PopularContent

/** Wallpaper and title cards. */
class PopularContentsAdapter(private val items: ArrayList<PopularContent>, private val context: Context) :
    RecyclerView.Adapter<PopularContentsAdapter.Holder>() {
    var homeFragment: HomeFragment? = null

    /**
     * Keeps the image and title views so binding does not have to look them up again.
     */
    class Holder(view: LinearLayout, val image: ImageView, val title: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val image = ImageView(context)
        /**
         * Lets the image resize its bounds to keep the drawable's aspect ratio.
         */
        image.adjustViewBounds = true
        val title = TextView(context)
        layout.addView(image)
        layout.addView(title)
        return Holder(layout, image, title)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageResource(items[position].imageRes)
        holder.title.text = items[position].title
    }

    override fun getItemCount() = items.size
}
