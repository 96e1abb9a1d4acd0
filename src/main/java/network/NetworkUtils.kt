/*
 * Facade over app.net.NetworkUtils: init resolves the local address from a Context, and ipAddress
 * reads the current value on every access.
 */
package network

import android.content.Context
import app.net.NetworkUtils as LocalAddress

object NetworkUtils {
    val ipAddress: String? get() = LocalAddress.localAddress

    fun init(context: Context) = LocalAddress.resolveLocalAddress(context)
}
