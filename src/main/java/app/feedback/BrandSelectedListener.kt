/*
 * Logs each TV brand picked in the spinner under the FeedbackFragment tag, to logcat and, once
 * Logger is set up, the log file. Clearing the selection does nothing.
 */
package app.feedback

import android.view.View
import android.widget.AdapterView
import app.logging.Logger

class BrandSelectedListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Logger.log("FeedbackFragment", "TV brand: " + parent?.getItemAtPosition(position))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
