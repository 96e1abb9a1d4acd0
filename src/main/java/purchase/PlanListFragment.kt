/*
 * Subclasses supply the product ids. The buttons are built once, when the view is created, from
 * the billing data source in the application's container.
 */
package purchase

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.fentalin.app.FentaLinApplication

/** The discount screen's list: one button per plan with its title and price from the store; a tap opens the store's sheet. */
abstract class PlanListFragment : Fragment() {
    abstract val skus: Array<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val billing = (requireActivity().application as FentaLinApplication).appContainer().billingDataSource
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        // Clickable so that taps on the list's empty area are consumed instead of reaching views
        // behind it.
        layout.isClickable = true
        // The owned state is read once at creation: while premium is unlocked every plan button is
        // disabled, and a later purchase shows only after the view is rebuilt.
        val owned = billing.isPremiumUnlocked()
        for (sku in skus) {
            val details = billing.billingLibrary.skuDetailsMap[sku]
            layout.addView(Button(requireContext()).apply {
                // For example, details titled Monthly with price 2.99 give "Monthly  2.99"; a
                // product whose details are not loaded shows its raw id.
                text = if (details == null) sku else "${details.title}  ${details.price}"
                isEnabled = !owned
                setOnClickListener { billing.launchBillingFlow(requireActivity(), sku) }
            })
        }
        layout.addView(Button(requireContext()).apply {
            setText(android.R.string.cancel)
            // Cancel pops the parent fragment manager's back stack, which closes this list when it
            // was added with a back stack entry.
            setOnClickListener { parentFragmentManager.popBackStack() }
        })
        return layout
    }
}
