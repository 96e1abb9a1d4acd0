/*
 * Lists strings as checkboxes, remembers the ticked ones in a set, and reports each toggle to the
 * listener.
 */
package app.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.common.CallbackDispatcher

class ProblemItemAdapter(val items: ArrayList<String>, context: Context?) : RecyclerView.Adapter<ProblemItemAdapter.Holder>() {
    var listener: CallbackDispatcher? = null
    /**
     * Ticked items are kept by value, so two equal strings in the list share one checked state.
     */
    private val checked = HashSet<String>()

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CheckBox(parent.context))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Clears the old listener first, because setting isChecked on a recycled box would
        // otherwise fire the previous item's listener and change that item's state.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = item
        holder.box.isChecked = item in checked
        holder.box.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checked.add(item) else checked.remove(item)
            listener?.onItemToggled(item, isChecked)
        }
    }
}
