package app.di

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingViewModel : ViewModel() {
    val loading = MutableLiveData(false)

    fun setLoading(z: Boolean) {
        loading.value = z
    }
}
