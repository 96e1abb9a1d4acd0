package app.di.component

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import kotlinx.coroutines.flow.Flow

/** The purchase messages (string ids) as LiveData for the activity. */
class BillingStore(events: Flow<Int>) {
    val purchaseResult: LiveData<Int> = events.asLiveData()
}
