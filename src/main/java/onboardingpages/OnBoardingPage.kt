/*
 * Builds each onboarding page in code: a vertical, centred LinearLayout holding a large title and
 * a smaller body text. Subclasses either pass the two strings or add views to the returned layout.
 */
package onboardingpages

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.fentalin.app.ui.utils.FentaLinTextView

/** One static onboarding page: a title and a short text, centred. */
open class OnBoardingPage(private val title: String, private val text: String) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Converts 24 dp to pixels, so density 2.0 gives 48 px, for both the outer padding and the
        // gap above the body.
        val pad = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            addView(FentaLinTextView(context).apply { text = title; textSize = 24f; gravity = Gravity.CENTER })
            addView(FentaLinTextView(context).apply {
                // The qualifier is required because inside this apply block a bare text would mean
                // the text view's own property, not the page's string.
                text = this@OnBoardingPage.text
                textSize = 16f
                gravity = Gravity.CENTER
                setPadding(0, pad, 0, 0)
            })
        }
    }
}
