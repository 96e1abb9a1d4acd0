package app.toolbar

interface ToolBarListener {
    fun onHelpClick() {}
    fun setViewModelLoading(z: Boolean) {}
    fun onBackPressed() {}
    fun showHelpMenu() = onHelpClick()
    fun onPurchaseStateChanged(isPurchased: Boolean) = setViewModelLoading(isPurchased)
    fun onUpgradeClicked() = onBackPressed()
}
