package network

import android.content.Context
import app.net.NetworkUtils as LocalAddress

object NetworkUtils {
    var ipAddress: String?
        get() = LocalAddress.localAddress
        set(value) {
            LocalAddress.localAddress = value
        }

    fun init(context: Context) = LocalAddress.resolveLocalAddress(context)
}
