package app.ui.plans

/** Implemented by whoever shows PlanSelectionDialog. */
interface PlanSelectionListener {
    fun planSelected(sku: String)

    fun restoreClicked()

    fun onPrivacyPolicyClicked()
}
