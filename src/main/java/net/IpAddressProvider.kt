/*
 * Forwards to app.net.NetworkUtils.localAddress and returns its nullable value unchanged.
 */
package net

import app.net.NetworkUtils

object IpAddressProvider {
    fun getIpAddress(): String? = NetworkUtils.localAddress
}
