package purchase

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import app.di.component.BillingDataSource

import com.fentalin.app.FentaLinApplication

/** A purchase screen: one button per plan with its title and price from the store; a tap opens the store's sheet. */
open class PlanListFragment : Fragment() {
    open val skus: Array<String> = BillingDataSource.subscriptionSkus.filter { it !in BillingDataSource.promoSkus }
        .toTypedArray() + BillingDataSource.nonConsumableSkus
    open val closable = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val billing = (requireActivity().application as FentaLinApplication).appContainer().billingDataSource
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        layout.isClickable = true
        val owned = billing.isPremiumUnlocked()
        for (sku in skus) {
            val details = billing.billingLibrary.skuDetailsMap[sku]
            layout.addView(Button(requireContext()).apply {
                text = if (details == null) sku else "${details.title}  ${details.price}"
                isEnabled = !owned
                setOnClickListener { billing.launchBillingFlow(requireActivity(), sku) }
            })
        }
        if (closable) {
            layout.addView(Button(requireContext()).apply {
                setText(android.R.string.cancel)
                setOnClickListener { parentFragmentManager.popBackStack() }
            })
        }
        return layout
    }
}
