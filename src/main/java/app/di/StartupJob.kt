package app.di

import app.net.NetworkUtils
import com.fentalin.app.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** HomeActivity's start-up IO work: resolves the LAN address the stream server announces. */
fun StartupJob(activity: HomeActivity, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    if (NetworkUtils.localAddress == null) NetworkUtils.resolveLocalAddress(activity)
}
