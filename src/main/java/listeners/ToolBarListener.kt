package listeners

/** What FentaLinToolBar's buttons call on the home screen. */
interface ToolBarListener {
    fun showHelpMenu() {}

    fun onPurchaseStateChanged(isPurchased: Boolean) {}

    fun onUpgradeClicked() {}

    fun onBackPressed() {}
}
