package app.ui.plans

/** Implemented by the activity that hosts OnboardingFragment. */
interface NavigationFragment {
    fun onPlanSelectionClick()

    fun onSplashFinished()
}
