/*
 * Exposes a loading flag as LiveData that starts false and is set on the main thread.
 */
package app.di

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingViewModel : ViewModel() {
    val loading = MutableLiveData(false)

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }
}
