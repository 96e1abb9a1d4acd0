package app.toolbar

/** listeners.ToolBarListener under the names the feedback screen uses: help, Boolean, no-arg. */
interface ToolBarListener : listeners.ToolBarListener {
    fun onHelpClick() {}
    fun setViewModelLoading(isLoading: Boolean) {}
    override fun showHelpMenu() = onHelpClick()
    override fun onPurchaseStateChanged(isPurchased: Boolean) = setViewModelLoading(isPurchased)
    override fun onUpgradeClicked() = onBackPressed()
}
