/*
 * Spinner adapter that shows each brand string in the platform's simple dropdown row layout,
 * reusing convertView when one is given.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

class TvBrandAdapter : BaseAdapter() {
    /**
     * brands and inflater must both be set before the adapter is used; reading either one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var brands: Array<String>
    lateinit var inflater: LayoutInflater

    override fun getCount() = brands.size

    override fun getItem(position: Int) = brands[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        (view as TextView).text = brands[position]
        return view
    }
}
