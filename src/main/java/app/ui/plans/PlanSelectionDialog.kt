/*
 * Shows a bottom sheet where the user picks one of three plans by product id, then closes it and
 * reports the choice, a restore request or a privacy-policy tap to a listener. Card clicks and
 * plan data updates both go through updateSelectedPlan, which repaints all three cards, the
 * continue text and the save label from selectedPlan. The view model exists only when the
 * application is FentaLinApplication. Without it the cards still respond to clicks, but no plan
 * data is observed.
 */
package app.ui.plans

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import app.databinding.PlanDialogBinding
import app.di.ViewModelFactory
import app.viewmodel.PlanViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fentalin.app.FentaLinApplication
import com.fentalin.app.R

class PlanSelectionDialog : BottomSheetDialogFragment() {
    lateinit var binding: PlanDialogBinding
    /**
     * Stays null when the application is not FentaLinApplication, and the observers below are then
     * skipped.
     */
    var planViewModel : PlanViewModel? = null
    // Product id of the plan that is currently highlighted
    var selectedPlan: String = "mfchrompro006nt"
    /**
     * When null, the continue, restore and privacy buttons only dismiss the sheet.
     */
    var callbacks: PlanSelectionListener? = null

    /**
     * For example, "mfchrompro003" gives the lifetime card the checked look, shows the lifetime
     * button text and hides the save label. An id matching none of the three unchecks every card
     * and leaves the text and label as they were, since no when branch matches. The comparisons
     * are case-sensitive.
     */
    fun updateSelectedPlan(plan: String) {
        selectedPlan = plan

        highlightCard(binding.monthlyCard, binding.monthlyCheck, plan == "mfchrompro006nt")
        highlightCard(binding.lifetimeCard, binding.lifetimeCheck, selectedPlan == "mfchrompro003")
        highlightCard(binding.yearlyCard, binding.yearlyCheck, selectedPlan == "mfchrompro002nt")

        when {
            selectedPlan.equals("mfchrompro003", false) -> {
                binding.continueButton.text = getString(R.string.plan_dialog_continue_cta_lifetime)
                binding.saveLabel.visibility = View.GONE
            }
            selectedPlan.equals("mfchrompro002nt", false) -> {
                binding.continueButton.text = getString(R.string.plan_dialog_continue_cta_yearly)
                binding.saveLabel.visibility = View.VISIBLE
            }
            selectedPlan.equals("mfchrompro006nt", false) -> {
                binding.continueButton.text = getString(R.string.plan_dialog_continue_cta)
                binding.saveLabel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Calls requireContext, so it throws if the fragment is not attached to a context.
     */
    fun highlightCard(card: CardView, icon: ImageView, selected: Boolean) {
        icon.setImageResource(if (selected) R.drawable.ic_checked else R.drawable.ic_unchecked)
        card.setCardBackgroundColor(
            requireContext().getColor(if (selected) R.color.plan_checked else R.color.plan_unchecked)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { _ ->
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                // The flag is OR-ed in on show, so existing flags are kept and the sheet's window
                // stops taking input focus. Reassigning window.attributes applies the change.
                params.flags = params.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                window.attributes = params
            }
        }

       return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets up the lateinit binding that updateSelectedPlan and the listeners rely on.
        binding = PlanDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity().application as? FentaLinApplication)?.let { app ->
            planViewModel = ViewModelProvider(this, ViewModelFactory(app.appContainer.dataStore)
            )[PlanViewModel::class]
        }

        binding.monthlyCard.setOnClickListener { updateSelectedPlan("mfchrompro006nt") }
        binding.lifetimeCard.setOnClickListener { updateSelectedPlan("mfchrompro003") }
        binding.yearlyCard.setOnClickListener { updateSelectedPlan("mfchrompro002nt") }
        // The sheet is dismissed before the callback runs. The listener is held in a field, so it
        // is still called afterwards.
        binding.continueButton.setOnClickListener {
            dismiss()
            callbacks?.planSelected(selectedPlan)
        }

        binding.restoreButton.setOnClickListener {
            dismiss()
            callbacks?.restoreClicked()
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.privacyPolicyButton.setOnClickListener {
            dismiss()
            callbacks?.onPrivacyPolicyClicked()
        }

        // Refresh the plan cards whenever a plan's data changes
        planViewModel?.also {
            val monthlyPlan = it.getPlanState("mfchrompro006nt")
            monthlyPlan.liveData.observe(viewLifecycleOwner) {
                updateSelectedPlan(selectedPlan)
            }

            val yearlyPlan = it.getPlanState("mfchrompro002nt")
            yearlyPlan.liveData.observe(viewLifecycleOwner) {
                updateSelectedPlan(selectedPlan)
            }
            val lifetimePlan = it.getPlanState("mfchrompro003")
            lifetimePlan.liveData.observe(viewLifecycleOwner) {
                updateSelectedPlan(selectedPlan)
            }
        }
    }
}
