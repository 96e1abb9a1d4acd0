// Stand-in for Jetpack Compose's ComposeView (Compose is not on the class path): a plain FrameLayout that keeps the
// content it is given without composing it.
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable

class ComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var composition: (@Composable () -> Unit)? = null

    fun setContent(content: @Composable () -> Unit) {
        composition = content
    }
}
