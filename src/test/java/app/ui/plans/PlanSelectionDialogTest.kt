package app.ui.plans

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.fentalin.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlanSelectionDialogTest {
    @Test
    fun highlightsThePlanSetsItsButtonTextAndHandsItOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = ArrayList<String>()
        val dialog = PlanSelectionDialog()
        dialog.callbacks = object : PlanSelectionListener {
            override fun planSelected(sku: String) { chosen += sku }
            override fun restoreClicked() {}
            override fun onPrivacyPolicyClicked() {}
        }
        dialog.show(activity.supportFragmentManager, "plans")
        ShadowLooper.idleMainLooper()
        val b = dialog.binding
        val color = { id: Int -> activity.getColor(id) }
        val cards = listOf(b.monthlyCard to b.monthlyCheck, b.yearlyCard to b.yearlyCheck, b.lifetimeCard to b.lifetimeCheck)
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
        val end = System.currentTimeMillis() + 15000
        while (b.monthlyCard.cardBackgroundColor.defaultColor != color(R.color.plan_checked) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        assertHighlighted(b.monthlyCard, R.string.plan_dialog_continue_cta, View.VISIBLE)
        b.lifetimeCard.performClick()
        assertHighlighted(b.lifetimeCard, R.string.plan_dialog_continue_cta_lifetime, View.GONE)
        b.yearlyCard.performClick()
        assertHighlighted(b.yearlyCard, R.string.plan_dialog_continue_cta_yearly, View.VISIBLE)

        b.continueButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("mfchrompro002nt"), chosen)
        assertFalse(dialog.isAdded)
    }
}
