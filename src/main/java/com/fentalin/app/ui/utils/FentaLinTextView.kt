/*
 * AppCompatTextView under the app's own name. JvmOverloads generates both the (Context) and
 * (Context, AttributeSet) constructors, so code and XML inflation can each create it.
 */
package com.fentalin.app.ui.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class FentaLinTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
