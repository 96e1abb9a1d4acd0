/*
 * Builds a white vertical layout holding two buttons. Each click replaces fragmentContainerView
 * with a new screen and adds the step to the back stack, so Back returns to the menu.
 */
package help

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import app.feedback.FeedbackFragment

import com.fentalin.app.R

import faq.FaqFragment

/** The help menu: FAQ and feedback, each opened over the home screen. */
class HelpMenuFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        // Consumes taps so they don't reach views underneath.
        layout.isClickable = true
        layout.addView(button(R.string.FAQ_SHORTCUT_ITEM) { FaqFragment() })
        layout.addView(button(R.string.FEEDBACK_SHORTCUT_ITEM) { FeedbackFragment() })
        return layout
    }

    /**
     * The factory runs on every click, so each click opens a new fragment instance; the container
     * R.id.fragmentContainerView must be in the parent fragment manager's hierarchy.
     */
    private fun button(title: Int, screen: () -> Fragment) = Button(requireContext()).apply {
        setText(title)
        setOnClickListener {
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, screen(), null)
                .addToBackStack(null)
                .commit()
        }
    }
}
