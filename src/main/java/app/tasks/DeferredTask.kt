package app.tasks

import app.feedback.FeedbackFragment

class DeferredTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        (target as FeedbackFragment).activity?.supportFragmentManager?.popBackStack()
    }
}
