/*
 * Opens the plan selection dialog from HomeActivity with onboarding marked done. It checks that
 * exactly one of the three plan cards is highlighted at a time, and that the continue button text
 * and the save label follow the chosen plan. The privacy policy button must close the dialog and
 * start a view of the policy URL. Highlighting is judged both by card background color and by the
 * fill color of each card's check icon.
 */
package app.ui.plans

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.content.Intent
import androidx.cardview.widget.CardView
import com.fentalin.app.R
import com.fentalin.app.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.PreferencesHolder

@RunWith(RobolectricTestRunner::class)
class PlanSelectionDialogTest {
    @Test
    fun highlightsThePlanSetsItsButtonTextAndOpensThePrivacyPolicy() {
        PreferencesHolder.preferences!!.edit().putBoolean("ONBOARDING", true).commit()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.onPlanSelectionClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("PlanSelectionDialog") as PlanSelectionDialog
        val b = dialog.binding
        val color = { id: Int -> activity.getColor(id) }
        val cards = listOf(b.monthlyCard to b.monthlyCheck, b.yearlyCard to b.yearlyCheck, b.lifetimeCard to b.lifetimeCheck)
        // Compares icons by the fill color of their GradientDrawable rather than by instance, so a
        // freshly loaded drawable can be matched against the one shown. Each card must look
        // checked only when it is the given card.
        fun assertHighlighted(card: CardView, cta: Int, save: Int) {
            for ((c, icon: ImageView) in cards) {
                val on = c === card
                val fill = { d: Drawable? -> (d as GradientDrawable).color!!.defaultColor }
                assertEquals(fill(activity.getDrawable(if (on) R.drawable.ic_checked else R.drawable.ic_unchecked)), fill(icon.drawable))
                assertEquals(color(if (on) R.color.plan_checked else R.color.plan_unchecked), c.cardBackgroundColor.defaultColor)
            }
            assertEquals(activity.getString(cta), b.continueButton.text.toString())
            assertEquals(save, b.saveLabel.visibility)
        }
        // The monthly highlight can land after a delay. The loop idles the main looper every 5 ms
        // until the card turns checked or 15 seconds pass; on timeout, the assertion below fails
        // with the real colors.
        val end = System.currentTimeMillis() + 15000
        while (b.monthlyCard.cardBackgroundColor.defaultColor != color(R.color.plan_checked) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertHighlighted(b.monthlyCard, R.string.plan_dialog_continue_cta, View.VISIBLE)
        b.lifetimeCard.performClick()
        // Lifetime has its own button text and hides the save label (GONE), while monthly and
        // yearly show it.
        assertHighlighted(b.lifetimeCard, R.string.plan_dialog_continue_cta_lifetime, View.GONE)
        b.yearlyCard.performClick()
        assertHighlighted(b.yearlyCard, R.string.plan_dialog_continue_cta_yearly, View.VISIBLE)

        b.privacyPolicyButton.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
        val policy = Intent.ACTION_VIEW to activity.getString(R.string.privacy_policy_url)
        // Drains all started intents, since other launches may come first, and passes if any one
        // is ACTION_VIEW with the policy URL as its data string.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.action to it.dataString == policy })
    }
}
