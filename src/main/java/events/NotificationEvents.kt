package events

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

data class NotificationEvent(val fragment: Fragment?, val title: String, val text: String)

/** App-wide notification bus: NotificationService posts a notification for every event. */
object NotificationEvents {
    val current = MutableLiveData<NotificationEvent>()
}
