/*
 * Logs the upload response code and body under the FeedbackFragment tag.
 */
package app.callback

import app.logging.Logger

class ResponseCallback(kind: Int) {
    fun onResponse(code: Int, body: String?) {
        Logger.log("FeedbackFragment", "upload answered $code: $body")
    }
}
