/*
 * Shows the connected device reported by the activity's HomeViewModel, with a cancel button that
 * asks HomeActivity to stop mirroring.
 */
package player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import app.di.HomeViewModel

import com.fentalin.app.ui.home.HomeActivity

/** The connected device's name and a button that stops mirroring to it. */
class PlayerControllerFragment : Fragment() {
    private val viewModel by activityViewModels<HomeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.addView(TextView(requireContext()))
        layout.addView(Button(requireContext()).apply {
            setText(android.R.string.cancel)
            // If the host is not a HomeActivity, the as? cast yields null and the tap does
            // nothing.
            setOnClickListener { (activity as? HomeActivity)?.stopMirroringToDevice("StoppedByUser") }
        })
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on onCreateView adding the TextView as the first child; reordering the children
        // breaks this cast.
        val name = (view as ViewGroup).getChildAt(0) as TextView
        // The observer is bound to the view lifecycle, so updates stop once the view is destroyed;
        // a null device clears the label.
        viewModel.connectedDevice.observe(viewLifecycleOwner) { device -> name.text = device?.name }
    }
}
