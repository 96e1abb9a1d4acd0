/*
 * Checks that calls made on an AdLoaderProxy wrapped around an AdLoaderStub reach the stub's
 * overridden methods, and that the stub's return values come back through the proxy's properties.
 */
package app.ads

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdLoaderStubTest {
    @Test
    fun proxyCallsReachStubAndRepliesComeBack() {
        val loads = mutableListOf<String>()
        val stub = object : AdLoaderStub() {
            // isReady is derived from the list of loads, so the proxy reading false before any
            // load and true after shows both sides share the same stub state.
            override fun isReady() = loads.isNotEmpty()
            override fun loadAd(request: AdRequestParcel) { loads += request.extras.getString("unit")!! }
            override fun loadAdWithRetries(request: AdRequestParcel, i: Int) { loads += request.extras.getString("unit") + "x$i" }
            override fun getErrorMessage() = "no fill"
            override fun getMediatorName() = "mediator"
        }
        val proxy = AdLoaderProxy(stub, "com.google.android.gms.ads.internal.client.IAdLoader", 0)
        assertEquals(false, proxy.isReady)
        proxy.loadAd(AdRequestParcel(Bundle().apply { putString("unit", "banner") }))
        proxy.loadAdWithRetries(AdRequestParcel(Bundle().apply { putString("unit", "video") }), 3)
        // loadAdWithRetries appends x and the count, so the video request with 3 gives videox3,
        // and the list order shows the two calls ran in sequence.
        assertEquals(listOf("banner", "videox3"), loads)
        assertTrue(proxy.isReady)
        assertEquals("no fill", proxy.errorMessage)
        assertEquals("mediator", proxy.mediatorName)
    }
}
