package app.viewbinding

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

object ViewFinder {
    fun findChild(rootView: View, id: Int): View? =
        (rootView as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findViewById<View>(id) }
}
