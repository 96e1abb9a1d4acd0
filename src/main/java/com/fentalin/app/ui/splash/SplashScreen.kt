/*
 * Serves as the launch step that sets up process-wide services and then routes to the next screen.
 * onCreate logs Wi-Fi details and stores the network IP in preferences. It throws unless the
 * application package name matches a fixed value, then resets the mirror SDK listeners and starts
 * billing. Next it starts HomeActivity, forwarding the intent action, when the ONBOARDING
 * preference is true, or OnBoardingActivity otherwise, and calls finish. The remaining setup still
 * runs in the same call, because finish does not return from onCreate.
 */
package com.fentalin.app.ui.splash

import ads.AdsManager

import analytics.AnalyticsHelper

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.fentalin.app.FentaLinApplication
import com.fentalin.app.R
import com.fentalin.app.databinding.LayoutSplashBinding
import com.fentalin.app.ui.home.HomeActivity
import com.fentalin.app.ui.onboarding.OnBoardingActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

import config.AppConfig

import discovery.DeviceDiscovery

import dlna.DlnaService

import logging.AppLogger

import mirror.DummyMirrorToTVSDK

import network.NetworkUtils

import preferences.AppPreferences

import startup.StartupInitializer

import utilities.ResourceUtils

open class SplashScreen : AppCompatActivity() {

    private val logTag = "SplashScreen"
    /**
     * Captured from the launching intent in onCreate and forwarded to HomeActivity under the
     * "action" extra. It stays empty when the intent has no action.
     */
    var action = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        if (intent.action != null) {
            Log.d(logTag, " action ${intent.action}" + R.string.app_name)
            action = intent.action.toString()
        }

        val orientation = if (this.resources.getBoolean(R.bool.isTablet))
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        requestedOrientation = orientation
        val binding = LayoutSplashBinding.inflate(layoutInflater)

        if (AppLogger.instance == null) AppLogger.instance = AppLogger(this)

        val wifiManager = getSystemService(WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // Get the IP address of the device
        val ipAddress = wifiInfo.ipAddress
        // The int holds the first octet in its lowest byte, so the bytes are printed from low to
        // high. For example, 0x0100A8C0 becomes 192.168.0.1.
        val ip = String.format(
            "%d.%d.%d.%d", ipAddress and 0xff,
            (ipAddress shr 8 and 0xff),
            (ipAddress shr 16 and 0xff),
            (ipAddress shr 24 and 0xff)
        )
        val linkSpeed = wifiInfo.linkSpeed
        val txLinkSpeedMbps = wifiInfo.txLinkSpeedMbps
        val rxLinkSpeedMbps = wifiInfo.rxLinkSpeedMbps
        val name = wifiInfo.ssid
        Log.d("Util", "Network SSID: = $name\n" +
                " speed :$linkSpeed\n" +
                "txLinkSpeedMbps:$txLinkSpeedMbps\n" +
                "rxLinkSpeedMbps$rxLinkSpeedMbps\n" +
                " ipAddress= $ip")

        // NetworkUtils is initialized only while it has no address. A non-null address is
        // committed synchronously under IP_ADDRESS, and a null prefs object skips the write.
        if (NetworkUtils.ipAddress == null) NetworkUtils.init(this)
        NetworkUtils.ipAddress?.let {
            AppPreferences.prefs?.edit()?.putString("IP_ADDRESS", it)?.commit()
        }

        AppLogger.log(logTag, "packageName=$packageName" + "app packageName${application.packageName}")
        /* refuse to run under another package name */
        if (application.packageName != "com.fentalin.chromecast") {
            // The throw leaves onCreate, so none of the navigation or service setup below runs.
            throw Exception("not our app ${application.packageName} com.fentalin.chromecast")
        }


        /* reset the mirror SDK's device and playback listeners */
        DummyMirrorToTVSDK.deviceListeners.clear()

        DummyMirrorToTVSDK.playbackListeners.clear()
        // The observers receive the lists after they are emptied, so listeners left from an
        // earlier launch in the same process get no further events.
        DummyMirrorToTVSDK.deviceObserver.setListeners(DummyMirrorToTVSDK.deviceListeners)
        DummyMirrorToTVSDK.playbackObserver.setListeners(DummyMirrorToTVSDK.playbackListeners)
        AppLogger.log(DummyMirrorToTVSDK.TAG, "DummyMirrorToTVSDK init Mirror for Chromecast")

        (applicationContext as FentaLinApplication).appContainer().billingManager.initialize()

        /*for app open ads*/

        if (AdsManager.getInstance().appOpenAdConfig == null) AdsManager.getInstance()
            .setAppOpenAdConfig(ResourceUtils.readRawResource(this, R.raw.ad_app_open, 5))


        FirebaseMessaging.getInstance().token.addOnSuccessListener {

        }

        // The ONBOARDING preference picks the next screen, and prefs!! throws if preferences were
        // never set up. finish only schedules closing, so the code below still executes.
        if (AppPreferences.prefs!!.getBoolean(
                "ONBOARDING", false
            )
        ) {
            val intent = Intent(this, HomeActivity::class.java).apply {
                putExtra("action", this@SplashScreen.action)
            }
            startActivity(intent)
            finish()
        } else {
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finish()
        }

        DummyMirrorToTVSDK.initialize()
        /*
        * start service
        * */
        AppLogger.log(logTag, "startDLNAService")

        // The DLNA service is started only when no instance exists, so relaunching the splash in a
        // live process does not call start again.
        if (DlnaService.instance == null) DlnaService.start(
            applicationContext, false
        )
        DeviceDiscovery.getInstance(applicationContext).start()
        StartupInitializer.initialize(applicationContext)
        /*
        * app open ad  load
        * */
        AdsManager.getInstance()
            .setAppOpenAdConfig(ResourceUtils.readRawResource(this, R.raw.ad_app_open, 5))
        /*
        * interstititial  ad load
        * */

        AdsManager.getInstance().interstitialAdConfig = ResourceUtils.readRawResource(this, R.raw.ad_interstitial, 5)
        /* analytics init  */
        // The helper is built once per process, and later launches reuse the existing instance.
        if (AnalyticsHelper.instance == null) {
            val helper = AnalyticsHelper(29, false)
            helper.firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
            AnalyticsHelper.instance = helper
        }
        AnalyticsHelper.logEvent(1, null)
        AppConfig.instance = AppConfig(5)
        /* Save install time only if it's not already set*/
        if (AppPreferences.getInstallTime() == 0L) {
            Log.d(logTag, "setting install time")
            // Once written, this first-launch time stays fixed, because the write happens only
            // while getInstallTime returns 0.
            val currentTime = System.currentTimeMillis()
            AppPreferences.prefs?.edit()?.putLong("INSTALL_TIME", currentTime)?.commit()
        }
        Log.d(logTag, "install time = ${AppPreferences.getInstallTime()}")
        /*
        * notification
        * */
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Requested under code 103 whenever the permission is not granted, so the prompt can
            // be requested on each launch until it is granted.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 103
            )
        }
    }
}
