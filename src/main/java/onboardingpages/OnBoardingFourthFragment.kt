/*
 * Static onboarding page that tells the user to pick a TV on the home screen and start mirroring.
 */
package onboardingpages

class OnBoardingFourthFragment : OnBoardingPage("Ready", "Pick your TV on the home screen and start mirroring.")
