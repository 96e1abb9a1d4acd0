package app.ui.plans

/** Implemented by the activity that hosts OnboardingFragment. */
interface OnboardingHost {
    fun onPlanSelectionClick()

    fun onSplashFinished()
}
