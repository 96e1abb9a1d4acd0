/*
 * Keeps a FeedbackFragment's selectedProblems list in step with checkbox toggles: unchecking
 * removes the item, and checking adds it only if it is absent.
 */
package app.common

import app.feedback.FeedbackFragment

class CallbackDispatcher(kind: Int, val target: Any) {
    fun onItemToggled(item: String, isChecked: Boolean) {
        val selected = (target as FeedbackFragment).selectedProblems
        if (!isChecked) selected.remove(item) else if (item !in selected) selected.add(item)
    }
}
