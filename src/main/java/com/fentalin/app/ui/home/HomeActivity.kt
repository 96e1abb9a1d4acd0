/*
 * Hosts the app's home screen and runs a screen-mirroring session from the activity. onCreate
 * builds the layout, notification channel, connectivity receiver and LiveData observers, then
 * routes a launcher shortcut or incoming intent to a fragment; onNewIntent does the same routing
 * for later intents. When the screen-capture consent result arrives in onActivityResult, it starts
 * the notification service, the native layer and a local HTTP stream server, hands the stream URL
 * to the current device and starts a three-second polling loop in checkMirroringState. That loop
 * ends the session through stopMirroringToDevice when the device is lost, the trial runs out or a
 * stop is requested. The isResumed flag tracks whether dialogs and fragment transactions may still
 * be touched.
 */
package com.fentalin.app.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.Log
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.cast2.CastDevice
import app.di.BackKeyListener
import app.di.DelayedTask
import app.di.DismissClickListener
import app.di.ExpiryDialogShowListener
import app.di.HomeDialogClickListener
import app.di.HomeFragment
import app.di.HomeObserver
import app.di.HomeViewModel
import app.di.HomeViewModelFactory
import app.di.ScreenCaptureSource
import app.di.StartupJob
import app.di.WifiDialogShowListener
import app.feedback.FeedbackFragment
import app.stream.MirrorHttpServer
import app.ui.plans.OnboardingHost
import app.ui.plans.PlanSelectionDialog
import app.ui.plans.PlanSelectionListener
import binding.ActivityHomeBinding
import com.fentalin.app.FentaLinApplication
import com.fentalin.app.NativeWrapper
import com.fentalin.app.NotificationService
import com.fentalin.app.R
import com.fentalin.app.ui.utils.FentaLinTextView
import com.fentalin.app.videocore.ScreenRecorderService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import devices.DeviceManager
import dialogs.InfoDialogFragment
import discount.DiscountFragment
import faq.FaqFragment
import helpers.RawResourceReader
import helpers.ReviewPrompt
import insets.InsetsListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import live.LiveDataObserver
import logging.AppLogger
import mirror.MirrorFragment
import net.IpAddressProvider
import network.ConnectivityReceiver
import observers.ObserverWrapper
import prefs.SharedPreferencesHelper
import purchase.PurchaseFragment
import state.MirrorStatus
import state.MirroringState
import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

/**
 * Implements OnboardingHost and PlanSelectionListener so the plan dialog opened from
 * onPlanSelectionClick reports its choices back to this activity.
 */
class HomeActivity : AppCompatActivity(), OnboardingHost, PlanSelectionListener {
    /**
     * Expiry dialog built in onResume; showWifiNotConnectedDialog cancels it if it is still
     * showing while the activity is resumed.
     */
    var dialog: AlertDialog? = null
    /**
     * Single instance reused by onNewIntent; its canonical class name is also the
     * fragmentDestination value put on the stop notification's intent.
     */
    val mirrorFragment = MirrorFragment()
    /**
     * Assigned in onCreate, with isEmbedded set false, before onNewIntent can route to it.
     */
    lateinit var purchaseFragment: PurchaseFragment
    /**
     * Fallback target in onNewIntent for any fragmentDestination that matches neither the mirror
     * nor the purchase fragment.
     */
    val defaultFragment = HomeFragment()
    var viewModel: HomeViewModel? = null

    lateinit var binding: ActivityHomeBinding

    /**
     * Created per session by startAndroidWebServer and stopped in stopMirroringToDevice; its
     * streamUrl prefixes the URL handed to the device.
     */
    var androidWebServer: MirrorHttpServer? = null

    /**
     * Full stream address of the current session: the server's streamUrl, then /spiegel/ or
     * /mirror/, then a client ID made from System.nanoTime.
     */
    var streamUrl = ""
    var wifiDialog: AlertDialog? = null  // connect to wifi dialog
    var alertDialog: AlertDialog? = null
    /**
     * First port tried; startAndroidWebServer advances it by one after each start or failure, so
     * sessions use 8554, 8555 and so on, and retries stop once it reaches 9999.
     */
    var webServerPort = 8554

    /**
     * Guards startAndroidWebServer against starting a second server and tells
     * stopMirroringToDevice whether there is a server to stop.
     */
    var webServerRunning = false
    var isAutoStart = true
    @JvmField var qualityString = "1080p"
    @JvmField var withAudio: Boolean? = false

    var connectivityReceiver: ConnectivityReceiver? = null
    var dialogFragment: InfoDialogFragment? = null

    /**
     * System.nanoTime at the start of the current session, the base for durations in
     * checkMirroringState and stopMirroringToDevice; stays -1 until a first session starts.
     */
    var mirroringStartTime: Long = -1

    /**
     * True only from onResume until onPause, onStop or onSaveInstanceState; checked before
     * cancelling dialogs or popping the back stack, since fragment state changes after the state
     * is saved can throw.
     */
    private var isResumed = false

    var isInitialized = false

    companion object {
        /**
         * Static so Java callers can read it as a field; rewritten on every checkMirroringState
         * pass.
         */
        @JvmField
        var trialExpired = false
    }

    /**
     * Clears isResumed because once the state is saved, dialog and fragment changes made elsewhere
     * must wait for the next onResume.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isResumed = false
    }

    /**
     * The persistable overload gets the same reset, so either save path stops fragment work.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        isResumed = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent so the FrameLayout root can be wrapped by the binding and
        // passed straight to setContentView.
        val rootView = layoutInflater.inflate(R.layout.activity_home, null, false)
            ?: throw NullPointerException("rootView")
        val layout = rootView as FrameLayout
        binding = ActivityHomeBinding(layout, layout, 14)
        setContentView(layout)

        // The home fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one already there. commitNow makes it present before the routing below adds
        // fragments over it.
        if (savedInstanceState == null) {
            val bottomNavBarFragment = HomeFragment()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainerView, bottomNavBarFragment, HomeFragment::class.java.canonicalName)
                commitNow()
            }

        }
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        ViewCompat.setOnApplyWindowInsetsListener(binding.container, InsetsListener(10))

        purchaseFragment = PurchaseFragment()
        purchaseFragment.isEmbedded = false

        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity instance.
        connectivityReceiver =
            ConnectivityReceiver(2, this)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(connectivityReceiver, filter)

        // The channel id matches the one NotificationCompat.Builder uses in stopMirroringToDevice,
        // so the channel exists before any stop notification is posted; creating it again on a
        // later onCreate does not add a second channel.
        val name = getString(R.string.app_name)
        val descriptionText = "description"
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel("com.fentalin.app", name, importance)
        mChannel.description = descriptionText
        mChannel.setAllowBubbles(true)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)

        // ONBOARDING is false only on the first launch that reaches here, so the review prompt
        // shows once; the flag is then committed true whatever the prompt does.
        if (!SharedPreferencesHelper.sharedPreferences!!.getBoolean("ONBOARDING", false)) {
            ReviewPrompt.show(this, this)
        }
        SharedPreferencesHelper.sharedPreferences?.edit()?.putBoolean("ONBOARDING", true)?.commit()


        // Alias data is loaded only when DeviceManager has none, so recreating the activity does
        // not load it again.
        if (DeviceManager.getInstance().aliasJson == null) {
            loadAliasJson()
        }

        // Orientation follows the sensor but is locked to landscape or portrait by the
        // landscapeMode resource.
        this.requestedOrientation = if (resources.getBoolean(R.bool.landscapeMode)) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // Observers are tied to this activity's lifecycle; each source gets its own HomeObserver
        // index: 0 here, 1 for videoUrl, 2 for purchase results and 3 for pendingAction.
        MirroringState.currentDevice.observe(this, ObserverWrapper(HomeObserver(this, 0), 2))

        MirroringState.videoUrl.observe(this, ObserverWrapper(HomeObserver(this, 1), 2))

        MirroringState.pulseUrl.observe(this, LiveDataObserver(3, this))

        val billingDataSource = (application as FentaLinApplication).appContainer().billingDataSource

        viewModel = ViewModelProvider(
            this, HomeViewModelFactory(
                billingDataSource,
                0
            )
        ).get(HomeViewModel::class.java)
        // Cleared before its observer is attached further down, so that observer's first delivery
        // is null rather than an action left over in the view model.
        viewModel?.pendingAction?.value = null
        // Show fragment specified in shortcut
        val data = intent?.data
        // A launcher shortcut sets the action extra; when it is present, the intent action and
        // data are not routed below.
        val shorCutAction = intent.getStringExtra("action")
        val action = intent.action
        Log.d("HomeActivity", "acttion=$action")
        // Notification permission is requested only once more than 24 hours (86,400,000 ms) have
        // passed since install; an INSTALL_TIME of 0, or the -1 written by the ACTION_VIEW
        // branches, keeps this branch off.
        if (System.currentTimeMillis() - SharedPreferencesHelper.getInstallTime() > 24 * 60 * 60 * 1000 && SharedPreferencesHelper.getInstallTime() > 0) {
            Log.d("HomeActivity", "showRemoteSuggestionNotification")
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 103)
            }
        } else {
            Log.d("HomeActivity", "System.currentTimeMillis()=${System.currentTimeMillis()}, SharedPreferencesHelper.installTimeInMillisec=${SharedPreferencesHelper.getInstallTime()}")
        }
        if (shorCutAction != null) {
            Log.d("HomeActivity", "shortCutAction = $shorCutAction")
            when {
                // Matching compares against the decimal text of each string resource ID, not the
                // string's text, and the first branch whose ID appears in the extra wins.
                shorCutAction.contains(R.string.RECOMMEND_SHORTCUT_ITEM.toString()) -> {
                    val appPackageName = "com.example.chromecast"
                    val shareBody = getResources().getString(R.string.shared_app_text) + appPackageName
                    val sendIntent: Intent = Intent().apply {
                        this.action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, shareBody)
                        type = "text/plain"
                    }
                    // Opens the system share sheet with the app's share text followed by the
                    // package name.
                    val shareIntent = Intent.createChooser(sendIntent, getString(R.string.RECOMMEND_SHORTCUT_ITEM))
                    startActivity(shareIntent)


                }

                // FAQ is added over home and pushed on the back stack, so Back returns to home.
                shorCutAction.contains(R.string.FAQ_SHORTCUT_ITEM.toString()) -> {
                    Log.d("HomeActivity", "shorttcut faq")
                    val faqFragment = FaqFragment()
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.fragmentContainerView, faqFragment, "FAQFragment")
                        addToBackStack("FAQFragment")
                        commit()
                    }

                }

                // The feedback screen is tagged and stacked as DiagnosticFragment, so look-ups by
                // that tag find it.
                shorCutAction.contains(R.string.FEEDBACK_SHORTCUT_ITEM.toString()) -> {
                    val fragment = FeedbackFragment()
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.fragmentContainerView, fragment, "DiagnosticFragment")
                        addToBackStack("DiagnosticFragment")
                        setReorderingAllowed(true)
                        commit()
                    }

                }

                shorCutAction.contains(R.string.AGENT_SHORTCUT_ITEM.toString()) -> {
                    val fragment = DiscountFragment()
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.fragmentContainerView, fragment, "DiscountFragment")
                        addToBackStack("DiscountFragment")
                        setReorderingAllowed(true)
                        commit()
                    }
                }

            }
        } else {
            Log.d("HomeActivity", "no shortCutAction")

            when {
                // The purchase screen opens either for the PurchaseFragment action or for a data
                // URI containing subscription; this branch is checked first, so a VIEW intent
                // whose URI contains subscription opens it instead of being forwarded.
                action.equals(PurchaseFragment::class.java.canonicalName, ignoreCase = false) || data?.toString()?.contains("subscription") == true -> {
                    val subscriptionFragment = PurchaseFragment()
                    subscriptionFragment.isEmbedded = false
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.fragmentContainerView, subscriptionFragment, PurchaseFragment::class.java.canonicalName)
                        commitNow()
                    }
                }

                // A VIEW intent with data is forwarded to whatever handles that URI, and
                // INSTALL_TIME is set to -1, which turns off the 24-hour notification check above
                // on later launches.
                action.equals(Intent.ACTION_VIEW, ignoreCase = false) -> {
                    if (data != null) {
                        startActivity(Intent(Intent.ACTION_VIEW, data))
                        SharedPreferencesHelper.sharedPreferences?.edit()?.putLong("INSTALL_TIME", -1L)?.commit()
                    }
                    Log.d("HomeActivity", data.toString())
                }
            }

        }


        val appcontainer = (applicationContext as FentaLinApplication).appContainer()
        val billingSource = appcontainer.billingDataSource

        // Purchase results are observed for the activity's lifetime with HomeObserver index 2.
        billingSource.billingStore.purchaseResult.observe(this, ObserverWrapper(HomeObserver(this, 2), 2))

        viewModel?.pendingAction?.observe(this, ObserverWrapper(HomeObserver(this, 3), 2))

        // StartupJob runs on the IO dispatcher in its own scope, off the main thread, while
        // onCreate continues.
        CoroutineScope(Dispatchers.IO).launch(block = StartupJob(this, null))
        // This request runs on every onCreate whenever the permission is missing, apart from the
        // install-time branch above.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 103)
        }

    }

    /**
     * Pops the back stack synchronously, entry by entry, so the home fragment is on top when it
     * returns; checkMirroringState calls it when the device is lost and the activity is resumed.
     */
    fun clearFragmentBackStack() {
        AppLogger.log("HomeActivity", "goBackToHomePage")
        val count = supportFragmentManager.backStackEntryCount
        if (count > 0) {
            for (i in 0..count) {
                supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreate before the activity is torn down.
     */
    override fun onDestroy() {
        isResumed = false
        connectivityReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * Retries every two seconds on the calling thread's looper until DeviceManager reports alias
     * data, with no limit on attempts.
     */
    fun loadAliasJson() {
        Log.d("HomeActivity", "loadAliasJson")

        // Returns the text of res/raw/alias.json, or null when it cannot be read.
        val alias = RawResourceReader.read(this, R.raw.alias, 5)
        DeviceManager.getInstance().loadAliases(alias)
        if (DeviceManager.getInstance().aliasJson == null) {
            Handler().postDelayed({
                loadAliasJson()
            }, 2000)
        }
    }

    /**
     * Receives intents while the activity already exists, such as the stop notification, whose
     * CLEAR_TOP and SINGLE_TOP flags deliver it here with fragmentDestination set to the mirror
     * fragment.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLogger.log("HomeActivity", "onNewIntent$intent")

        // Keep the newest intent as the activity's intent.
        setIntent(intent)
        val extras: Bundle? = intent.extras
        val action = intent.action
        Log.d("HomeActivity", "extras=" + extras + ", action=" + action)

        // A fragmentDestination extra takes priority over a VIEW action; its value serves as both
        // the fragment tag and the back stack name.
        if (extras != null && extras.containsKey("fragmentDestination")) {
            val destinationFragment = extras.getString("fragmentDestination")
            AppLogger.log("HomeActivity", "frag to load $destinationFragment")
            // For example, the mirror fragment's canonical name selects mirrorFragment, while an
            // unknown or missing value falls back to defaultFragment.
            val fragment =
                when {
                    destinationFragment.equals(mirrorFragment.javaClass.canonicalName, ignoreCase = false) -> {
                        mirrorFragment
                    }

                    destinationFragment.equals(PurchaseFragment::class.java.canonicalName, ignoreCase = false) -> {
                        purchaseFragment
                    }

                    else -> {
                        defaultFragment
                    }
                }
            // The destinations are single instances: one already on screen is not added again.
            if (!fragment.isAdded) supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainerView, fragment, destinationFragment)
                addToBackStack(destinationFragment)
                setReorderingAllowed(true)
                commit()
            }

            Log.d("HomeActivity", "new intent value fragDestinationName $destinationFragment")

        } else if (intent.action.equals(Intent.ACTION_VIEW, ignoreCase = false)) {
            // Same forwarding as in onCreate: the URI is passed on and INSTALL_TIME is set to -1.
            val data = intent.data
            if (data != null) {
                startActivity(Intent(Intent.ACTION_VIEW, data))
                SharedPreferencesHelper.sharedPreferences?.edit()?.putLong("INSTALL_TIME", -1L)?.commit()
            }
        }
    }

    /**
     * Returns true only when the active network has Wi-Fi transport; cellular, other transports or
     * no active network give false. On Wi-Fi it also records an address of wlan0 in IP_ADDRESS,
     * and still returns true if that lookup throws.
     */
    fun checkNetworkConnected(): Boolean {
        var networkPresent = false
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val n = cm.activeNetwork
        Log.d("HomeActivity", "active network $n")
        if (n != null) {
            val nc = cm.getNetworkCapabilities(n)
            if (nc != null) {
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    try {
                        // Only the wlan0 interface is read; if it does not exist, nothing is
                        // stored.
                        val networkInterface = NetworkInterface.getByName("wlan0")
                        if (networkInterface != null) {
                            val enumeration: Enumeration<*> = networkInterface.inetAddresses
                            while (enumeration.hasMoreElements()) {
                                val nextElement = enumeration.nextElement() as InetAddress
                                // Each non-link-local address overwrites IP_ADDRESS, so the last
                                // one enumerated is what remains.
                                if (!nextElement.isLinkLocalAddress) {
                                    var ip: String? = nextElement.hostAddress
                                    if (ip != null && !ip.contains("192.168")) {
                                        ip = IpAddressProvider.getIpAddress()
                                    }
                                    Log.d("HomeActivity", "IP Address: $ip")
                                    if (ip != null) {
                                        SharedPreferencesHelper.sharedPreferences?.edit()
                                            ?.putString("IP_ADDRESS", ip)?.commit()
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        Log.d("HomeActivity", "Exception" + ex.message)
                    }
                    networkPresent = true
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    AppLogger.log("HomeActivity", "cellular network connected")
                } else {
                    AppLogger.log("HomeActivity", "internet not connected")
                }
            }
        }
        return networkPresent
    }

    /**
     * Without POST_NOTIFICATIONS it requests the permission with code 103 and starts nothing.
     * Otherwise it scans running services for NotificationService by package and class name and
     * returns if one is found; it starts the service only when hasForegroundServicePermission is
     * true.
     */
    fun startNotificationService() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 103)
            return
        }
        Log.d("HomeActivity", "isServiceRunning")
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (packageName.equals(service.service.packageName) && "com.fentalin.app.NotificationService".equals(service.service.className)) {
                return
            }
        }

        if (hasForegroundServicePermission()) {
            val serviceIntent = Intent(this, NotificationService::class.java)
            startService(serviceIntent)

        }

    }

    /**
     * The media-projection foreground-service permission exists from API 34 (UPSIDE_DOWN_CAKE), so
     * below that this returns true; from 34 on it reports whether that permission is granted.
     */
    fun hasForegroundServicePermission(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        AppLogger.log("HomeActivity", "Build.VERSION.SDK_INT=$sdkVersion")
        if (sdkVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        }
        val permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
        AppLogger.log("HomeActivity", "permissionStatus=$permissionStatus")
        return permissionStatus == PackageManager.PERMISSION_GRANTED

    }

    /**
     * Before showing the Wi-Fi dialog it drops the selected device from MirroringState and the
     * view model and posts STOPPED if mirroring is playing, so the UI no longer points at a device
     * on the lost network.
     */
    @SuppressLint("InflateParams")
    fun showWifiNotConnectedDialog() {
        AppLogger.log("HomeActivity", "showWifiNotConnectedDialog")

        val dialogMessage = FentaLinTextView(this)
        dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        dialogMessage.text = getString(R.string.wifi_not_connected)
        dialogMessage.setTextColor(resources.getColor(R.color.background))
        // Message padding is 16 dp on the sides and 24 dp on top, converted with the display
        // density; at density 2.0 that is 32 px and 48 px.
        val topEdge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics)
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
        dialogMessage.setPadding(pad.toInt(), topEdge.toInt(), pad.toInt(), 0)

        AppLogger.log("HomeActivity", "wifi not connected unsetting the cur dev")
        MirroringState.selectDevice(null)

        viewModel?.selectedDevice?.value = null
        if (MirroringState.mirrorStatus.value == MirrorStatus.MIRRORING_TO_TV_PLAYING) {
            AppLogger.log(MirroringState.TAG, "stopMirroring")
            // postValue hands the stopped status to observers on the main thread later rather than
            // at once.
            MirroringState.mirrorStatus.postValue(MirrorStatus.MIRRORING_TO_TV_STOPPED)
        }

        // The expiry dialog is cancelled only while the activity is resumed and not finishing or
        // destroyed; otherwise it is left alone.
        if (dialog?.window?.decorView != null && dialog?.isShowing == true) {
            if (!isFinishing && isResumed && !isDestroyed) {
                dialog?.cancel()
                dialog = null
            }
        }
        // The info dialog fragment is dismissed only while resumed, because dismissing after the
        // state is saved can throw.
        if (isResumed && !isFinishing && !isDestroyed) {
            if (dialogFragment?.isAdded == true && !dialogFragment!!.isDetached && dialogFragment!!.showsDialog) {
                dialogFragment?.dismiss()
            }
        }

        // A new wifiDialog is built on each call; both buttons use HomeDialogClickListener, with
        // indexes 0 and 1, and key presses go to BackKeyListener.
        wifiDialog = MaterialAlertDialogBuilder(this).apply {
            setView(dialogMessage)
            setTitle(R.string.network)
            setPositiveButton(R.string.action_ok, HomeDialogClickListener(this@HomeActivity, 0))
            setNegativeButton(R.string.settings, HomeDialogClickListener(this@HomeActivity, 1))
            setOnKeyListener(BackKeyListener(0, this@HomeActivity))
        }.create()
        // The 16 dp side value and this 15 dp top value go to WifiDialogShowListener, which
        // receives them once the dialog is showing.
        val top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics)


        wifiDialog?.setOnShowListener(
            WifiDialogShowListener(
                this,
                pad,
                top,
            )
        )

        // Showing a dialog for a destroyed activity fails, so the call is skipped in that case.
        if (!isDestroyed) {
            wifiDialog?.show()
        }

    }



    /**
     * When no session is active it only forwards the reason to MirroringState.requestStop.
     * Otherwise it clears isMirroring first, which ends the checkMirroringState loop on its next
     * pass, then stops the HTTP server and its video stream, stops the current device with the
     * same reason, posts a notification, stops the recorder service and finally releases the
     * native layer that onActivityResult initialised.
     */
    fun stopMirroringToDevice(resetReason: String) {
        AppLogger.log("HomeActivity", "stopMirroringToDevice because $resetReason")
        if (!MirroringState.isMirroring) {
            MirroringState.requestStop(resetReason)
            return
        }
        MirroringState.isMirroring = false
        if (webServerRunning) {
            if (androidWebServer != null) {
                androidWebServer?.stop()
                AppLogger.log("AndroidWebServer", "stop web server")

                val vs = androidWebServer?.videoStream
                Log.d("VideoStream", "stop videostream")
                // Flags the stream stopped, then closes the output only if the server reports it
                // open; an IOException from close is printed and otherwise ignored.
                vs?.stopped = true
                if (androidWebServer?.streamOpen == true) {
                    try {
                        androidWebServer?.stream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            webServerRunning = false
            Log.d("HomeActivity", "stopAndroidWebserver")
        }

        val currentDevice = DeviceManager.getInstance().currentDevice
        if (currentDevice != null) {
            currentDevice.stop(resetReason)
        } else {
            AppLogger.log("DeviceManager", "stop has been called but the current device is null")
        }
        // The device name for the notification text comes from MirroringState and stays an empty
        // string when no device is selected.
        var currentAppDeviceName: String? = ""
        if (MirroringState.currentDevice.value != null) {
            val host = MirroringState.currentDevice.value
            currentAppDeviceName = host?.name
        }
        val notificationTitle = getString(R.string.notification_title)
        val notificationText = String.format(getString(R.string.notification_text), currentAppDeviceName)


        // Tapping the notification reopens this activity with fragmentDestination set to the
        // mirror fragment; CLEAR_TOP with SINGLE_TOP reuses an existing instance through
        // onNewIntent.
        val intent = Intent(this, HomeActivity::class.java)
        intent.removeExtra("fragmentDestination")
        intent.putExtra("fragmentDestination", mirrorFragment.javaClass.canonicalName)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.action = Intent.ACTION_MAIN
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(this, "com.fentalin.app")
            .setSmallIcon(R.drawable.ic_notification2)
            .setContentTitle(notificationTitle)
            .setContentText(notificationText)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // The ID is the current time truncated to an Int, so each stop posts a separate
        // notification rather than replacing the previous one.
        with(NotificationManagerCompat.from(this)) {
            // notificationId is a unique int for each notification that you must define.
            notify(System.currentTimeMillis().toInt(), builder.build())
        }


        // Screen capture is stopped only after the server and the device stream are shut down.
        val stopIntent = Intent(this, ScreenRecorderService::class.java)
        stopIntent.action = ScreenRecorderService.ACTION_STOP
        stopService(stopIntent)


        // Elapsed nanoseconds are divided into whole seconds; past 1,200 s (20 minutes), such as a
        // 25-minute session at 1,500 s, the review prompt shows and the saved_high_score_key
        // preference is reset to 0.
        if ((System.nanoTime() - mirroringStartTime) / 1000000000 > 20 * 60) {
            ReviewPrompt.show(this, this)
            val preferences = getPreferences(Context.MODE_PRIVATE) ?: return
            val editor = preferences.edit()
            editor.putInt(getString(R.string.saved_high_score_key), 0)
            editor.apply()
        }


        // Releases the native state set up by NativeWrapper.init in onActivityResult; it runs
        // last, after the stream and service are stopped.
        NativeWrapper.getInstance().release()

    }

    /**
     * Shows the dialog before returning it, so the caller gets an already visible dialog it can
     * dismiss; the single button uses DismissClickListener index 0.
     */
    @SuppressLint("InflateParams")
    fun createTextDialog(message: String): AlertDialog {
        Log.d("HomeActivity", "creating dialog" + message)
        val textView = FentaLinTextView(this);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        textView.text = message
        textView.setTextColor(resources.getColor(R.color.background))
        val top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics)
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        textView.setPadding(pad, top.toInt(), pad, 0)
        val dialog = MaterialAlertDialogBuilder(this).apply {
            setView(textView)
            setPositiveButton(R.string.ios_screen_capture_split_button_title, DismissClickListener(0))
        }.create()
        dialog.show()
        return dialog
    }


    /**
     * Request code 1 carries the screen-capture consent result; code 2 only logs a billing result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("HomeActivity", "onActivityResult requestCode $requestCode resultCode $resultCode")

        if (1 == requestCode) {
            // The consent request is answered, so a later tap on a TV may ask again.
            MirrorFragment.mirroringRequested = false
            // On API 34 and later, a missing media-projection foreground-service permission is
            // requested with code 102 and this consent result is dropped, so mirroring starts only
            // after the user asks again.
            if (!hasForegroundServicePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                AppLogger.log("HomeActivity", "forground permission not granted")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION), 102);
                }

                return
            }
            val TAG = "HomeActivity"
            Log.d(TAG, "onScreenCaptureRequestResult, resultCode=$resultCode")

            // A session starts only when consent was given and result data is present, since that
            // data is what ScreenCaptureSource is built from.
            if (resultCode == Activity.RESULT_OK && data != null) {

                startNotificationService()

                /* start a streaming session - client ID is needed to route code to the correct client. */
                val timestamp = System.nanoTime()
                // The client ID is the nanoTime as decimal text, for example 123456789012, and it
                // ends the stream path.
                val clientId = "" + timestamp
                Log.d("NativeWrapper", "Re-Init the NativeWrapper.")
                // NativeWrapper is initialised before the server starts and released at the end of
                // stopMirroringToDevice.
                NativeWrapper.init()
                startAndroidWebServer(
                    ScreenCaptureSource(
                        this,
                        resultCode,
                        data
                    )
                )
                // isMirroring must be true before checkMirroringState runs below, or that method
                // returns at once and no polling starts.
                MirroringState.isMirroring = true
                // Publishes a notification event with the channel name and the device name, or an
                // empty name when no device is selected.
                events.NotificationEvents.current.value = events.NotificationEvent(null, getString(R.string.channel_name), MirroringState.currentDevice.value?.name ?: "")

                // The path segment depends on the device manager's stream mode; the server URL,
                // segment and client ID are joined into streamUrl and handed to the current
                // device.
                val streamPath = if (DeviceManager.usesSpiegelStream()) "/spiegel/" else "/mirror/"
                streamUrl = androidWebServer?.streamUrl + streamPath + clientId
                DeviceManager.getInstance().startStream(streamUrl)

                // The start time is taken after the server and device stream are set up, so
                // session durations count from here.
                mirroringStartTime = System.nanoTime()
                Log.d("TEST", "startTime ")
                // stopRequested is reset before polling, or a stop left over from an earlier
                // session would end this one on the first pass.
                MirroringState.stopRequested.value = false
                checkMirroringState()
                val handler = Handler(Looper.getMainLooper())
                // Schedules DelayedTask(0) on the main looper after 300,000 ms (five minutes).
                handler.postDelayed(DelayedTask(0), 5 * 60 * 1000L)

            } else {
                Log.d(TAG, "no permission")
            }
        } else if (2 == requestCode) {
            AppLogger.log("HomeActivity", "billing request result code = $resultCode")
        }

    }

    /**
     * Does nothing while a server is running, and a port of 0 is treated as a failure. On any
     * exception it moves to the next port and calls itself again, so a failure on 8554 tries 8555
     * and so on until the port reaches 9999; after a success the port also advances, so the next
     * session starts one higher.
     */
    fun startAndroidWebServer(captureSource: ScreenCaptureSource) {

        if (webServerRunning) {
            return
        }
        try {
            if (webServerPort == 0) {
                throw Exception();
            }
            androidWebServer = MirrorHttpServer(this, webServerPort, captureSource)
            androidWebServer?.start()
            this.webServerRunning = true
            AppLogger.log("HomeActivity", "androidWebServer ip = " + androidWebServer?.streamUrl)

            webServerPort += 1;
        } catch (ioe: Exception) {
            ioe.printStackTrace()
            // try another time
            if (webServerPort < 9999) {
                webServerPort += 1;
                startAndroidWebServer(captureSource)
            }
        }
    }

    /**
     * Runs while isMirroring is true and reschedules itself every 3,000 ms on the main looper; a
     * pass that finds the device lost, the trial over or a stop requested ends the session
     * instead.
     */
    fun checkMirroringState() {
        if (!MirroringState.isMirroring) {
            return
        }
        val restartForFirstFragment = false

        val streamStartTime = MirroringState.streamStartTime
        val currentTime = System.nanoTime()
        // Duration in seconds from nanoTime; for example, 4.5e10 ns elapsed gives 45.0.
        val mirroringDuration = (currentTime - mirroringStartTime) / 1000000000.0

        var notify = false
        // The device counts as lost once the session is over 50 s old and more than 5E10 ns (50 s)
        // have passed since MirroringState.streamStartTime; with a 60 s session and a stream start
        // 55 s ago notify becomes true, but with a stream start 40 s ago it stays false.
        if (mirroringDuration > 50.0 && currentTime > streamStartTime + 5E10) {
            notify = true
        }

        // A session ends as a trial after 300 s unless INAPPPURCHASE is set; at 301.0 s without a
        // purchase, trialExpired becomes true.
        trialExpired = mirroringDuration > 300 && !SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)



        if (mirroringDuration > 5.0 && DeviceManager.isReady() && DeviceManager.usesSpiegelStream()) {
            val currentDevice = DeviceManager.instance.currentDevice
        }

        Log.d("HomeActivity", "checkMirroringState mirroringDuration=$mirroringDuration, restartForFirstFragment=$restartForFirstFragment")


        // Polling continues only when none of the three stop conditions holds.
        if (!notify && MirroringState.stopRequested.value != true && !trialExpired) {

            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                this.checkMirroringState()
            }, 3000)

        } else {

            // When several apply, DeviceLost wins over TrialExpired, and StopFromSDK is used only
            // for a requested stop; TrialExpired also commits EXPIRY_ALERT so that onResume shows
            // the expiry dialog.
            val stopReason = if (notify) "DeviceLost"
                else if (trialExpired) {
                    SharedPreferencesHelper.sharedPreferences?.edit()
                        ?.putBoolean("EXPIRY_ALERT", true)?.commit()
                    "TrialExpired"
                } else "StopFromSDK"
            // The session is stopped before the device is removed and unselected, so
            // stopMirroringToDevice still finds the current device to stop and its name for the
            // notification.
            stopMirroringToDevice(stopReason)
            if (notify) {
                DeviceManager.getInstance().removeDevice(MirroringState.currentDevice.value as CastDevice?)
                AppLogger.log("HomeActivity", "lost device unsetting")
                MirroringState.selectDevice(null)
                // The back stack is cleared only while resumed, since popping after the state is
                // saved can throw.
                if (this.isResumed) {
                    clearFragmentBackStack()
                }
            } else if (trialExpired) {
                val device = DeviceManager.getInstance().currentDevice as CastDevice?
                if (device != null) {
                    // Only devices whose type matches the checked string, ignoring case, are sent
                    // command 10 with the purchase-code URI.
                    if (device.type != null && device.type?.equals("FireTV", ignoreCase = true) == true) {
                        device.sendCommand(10, "command://show_purchase_code")
                    }
                }
            }


        }


    }

    override fun onResume() {
        super.onResume()
        // EXPIRY_ALERT, written when a trial session ends, is cleared before the dialog is built,
        // so the expiry dialog shows on one resume only.
        if (SharedPreferencesHelper.sharedPreferences!!.getBoolean("EXPIRY_ALERT", false)) {
            SharedPreferencesHelper.sharedPreferences?.edit()?.putBoolean("EXPIRY_ALERT", false)?.commit()
            @SuppressLint("InflateParams")
            val dialogMessage = FentaLinTextView(this);
            dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            dialogMessage.text = getString(R.string.expired_text)
            dialogMessage.setTextColor(getColor(R.color.background))
            val top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23f, resources.displayMetrics)
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            dialogMessage.setPadding(pad, top.toInt(), pad, 0)
            dialog = MaterialAlertDialogBuilder(this).apply {
                setView(dialogMessage)
                setTitle(R.string.expired_title)
                setPositiveButton(R.string.what_now_title, HomeDialogClickListener(this@HomeActivity, 2))
                setNegativeButton(R.string.ok, DismissClickListener(1))
            }.create()
            val textView = dialog?.findViewById<TextView>(android.R.id.title)
            if (textView != null) {
                textView.textSize = 20f
            }
            // ExpiryDialogShowListener finishes the dialog's styling once it is showing.
            dialog?.setOnShowListener(ExpiryDialogShowListener(this, 1))
            dialog?.show()
        }

        // AppLogger's shared instance is created here only if nothing has set it yet.
        if (AppLogger.instance == null) {
            AppLogger.instance = AppLogger(this)
        }

        // After a purchase, back stack entries up to and including the one named PurchaseFragment
        // are popped; if no entry has that name, nothing is popped.
        if (SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)) {
            supportFragmentManager.popBackStack("PurchaseFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // Set last, after any dialog is shown and the back stack is adjusted.
        isResumed = true
    }

    override fun onStop() {
        super.onStop()
        isResumed = false
    }

    override fun onPause() {
        super.onPause() // Always call the superclass method first
        // The info dialog fragment is dismissed while state can still change, before isResumed is
        // cleared.
        if (null != dialogFragment && dialogFragment!!.isVisible) {
            dialogFragment!!.dismiss()
        }
        isResumed = false
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPlanSelectionClick() {
        // Sets this activity as the dialog's callbacks so that planSelected, restoreClicked and
        // onPrivacyPolicyClicked below receive its actions.
        PlanSelectionDialog().apply { callbacks = this@HomeActivity }.show(supportFragmentManager, "PlanSelectionDialog")
    }

    /** Home's plan screen is never the onboarding one, so there is no onboarding to finish here. */
    override fun onSplashFinished() {}

    override fun planSelected(sku: String) {
        // Starts the billing flow for the chosen SKU, with this activity as the host.
        billing.launchBillingFlow(this, sku)
    }

    override fun restoreClicked() {
        billing.refreshPurchases()
    }

    override fun onPrivacyPolicyClicked() {
        // Opens the privacy policy URL from resources with whatever app handles ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))))
    }

    /**
     * Read from the application container on each access rather than cached.
     */
    private val billing get() = (application as FentaLinApplication).appContainer().billingDataSource

}
