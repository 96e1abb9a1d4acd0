package app.feedback

// Supplies the activity's view model store, creation extras or factory, by kind.
class StoreSupplier(val fragment: FeedbackFragment, val kind: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                return fragment.requireActivity().viewModelStore
            }
            1 -> {
                return fragment.requireActivity().defaultViewModelCreationExtras
            }
            else -> {
                return fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
