/*
 * Sends events to Firebase Analytics through a static instance that callers assign.
 */
package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsHelper(val kind: Int, val debug: Boolean) {
    var firebaseAnalytics: FirebaseAnalytics? = null

    companion object {
        var instance: AnalyticsHelper? = null

        fun logEvent(code: Int, params: Bundle?) {
            // Code 1 is logged as app_open and any other code as event_ plus the code, so 7 gives
            // event_7. Nothing is sent while instance or its firebaseAnalytics is null.
            val name = if (code == 1) "app_open" else "event_$code"
            instance?.firebaseAnalytics?.logEvent(name, params)
        }
    }
}
