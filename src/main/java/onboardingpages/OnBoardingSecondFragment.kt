/*
 * Static onboarding page that asks the user to join the phone and the TV to the same Wi-Fi
 * network.
 */
package onboardingpages

class OnBoardingSecondFragment : OnBoardingPage("Same Wi-Fi", "Connect the phone and the TV to the same Wi-Fi network.")
