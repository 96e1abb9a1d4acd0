package app.feedback

// Supplies the activity's view model store, creation extras or factory, by kind.
class StoreSupplier(val fragment: FeedbackFragment, val kind: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        val feedbackFragment: FeedbackFragment = this.fragment
        when (this.kind) {
            0 -> {
                return feedbackFragment.requireActivity().viewModelStore
            }
            1 -> {
                return feedbackFragment.requireActivity().defaultViewModelCreationExtras
            }
            else -> {
                return feedbackFragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
