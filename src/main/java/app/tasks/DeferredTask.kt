/*
 * Runnable that pops the back stack of the activity hosting a FeedbackFragment, and does nothing
 * when that fragment is detached.
 */
package app.tasks

import app.feedback.FeedbackFragment

class DeferredTask(kind: Int, val target: Any) : Runnable {
    override fun run() {
        (target as FeedbackFragment).activity?.supportFragmentManager?.popBackStack()
    }
}
