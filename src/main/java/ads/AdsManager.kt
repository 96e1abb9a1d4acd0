/*
 * Holds two ad configuration strings for the whole process, reached through getInstance; the
 * app-open value is written through setAppOpenAdConfig and read through appOpenAdConfig.
 */
package ads

class AdsManager private constructor() {
    private var appOpen: String? = null
    val appOpenAdConfig: String?
        get() = appOpen
    var interstitialAdConfig: String? = null

    fun setAppOpenAdConfig(config: String?) {
        appOpen = config
    }

    companion object {
        private val instance = AdsManager()

        fun getInstance() = instance
    }
}
