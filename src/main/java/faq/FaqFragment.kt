/*
 * Builds the FAQ screen in code: a padded vertical list with the title, then each question
 * followed by its answer, inside a ScrollView painted with the theme's background colour.
 */
package faq

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.fentalin.app.R
import com.fentalin.app.ui.utils.FentaLinTextView

class FaqFragment : Fragment() {
    /**
     * Shown in list order; each pair becomes a 17sp question line followed by a 15sp answer line.
     */
    private val entries = listOf(
        "How do I mirror my screen?" to "Connect the phone and the TV to the same Wi-Fi network, pick the TV and start mirroring.",
        "My TV is not found." to "Check that the TV is on and on the same Wi-Fi network, then wait a few seconds for the search.",
        "The picture lags." to "Move closer to the router or choose a lower quality.",
        "Is there sound?" to "Sound is sent when audio is switched on before mirroring starts."
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16dp in pixels: at density 2.0 this is 32 px, and each line gets half of it, 16 px, as
        // top padding.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        // Appends to the end of the list, so call order is display order.
        fun line(text: String, size: Float) = list.addView(FentaLinTextView(context).apply {
            this.text = text
            textSize = size
            setPadding(0, pad / 2, 0, 0)
        })
        line(getString(R.string.FAQ_SHORTCUT_ITEM), 22f)
        entries.forEach { (question, answer) ->
            line(question, 17f)
            line(answer, 15f)
        }
        val background = TypedValue()
        // With resolveRefs true, background.data holds the resolved colour value.
        context.theme.resolveAttribute(android.R.attr.colorBackground, background, true)
        return ScrollView(context).apply {
            setBackgroundColor(background.data)
            // Clickable, so taps land here instead of reaching views underneath.
            isClickable = true
            addView(list)
        }
    }
}
