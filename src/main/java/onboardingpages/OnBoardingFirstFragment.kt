/*
 * Static onboarding page that introduces showing the phone's screen live on a TV.
 */
package onboardingpages

class OnBoardingFirstFragment : OnBoardingPage("Mirror your screen", "Show your phone's screen on your TV, live.")
