package app.callback

import app.logging.Logger

class ResponseCallback(val kind: Int) {
    fun onResponse(code: Int, body: String?) {
        Logger.log("FeedbackFragment", "upload answered $code: $body")
    }
}
