/*
 * Runs the home screen: it binds the layout by hand, fills a grid of action tiles and a
 * popular-content list, and switches between demo, upgrade and purchased states. The purchased
 * state is the INAPPPURCHASE flag in shared preferences. In onResume the fragment observes five
 * billing products; each observer sets one flag, and refreshSubscriptionState writes their OR back
 * before refreshContents and onStart read it to show or hide the demo label, upgrade layout and ad
 * row. When nothing is purchased, onViewCreated also gathers ad consent and loads a banner ad at
 * most once per view.
 */
package app.di

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import adapters.ElementsAdapter
import adapters.PopularContentsAdapter

import com.fentalin.app.R

import billing.BillingManager

import com.fentalin.app.FentaLinApplication
import com.fentalin.app.ui.home.HomeActivity
import com.fentalin.app.ui.utils.FentaLinTextView
import com.fentalin.app.ui.utils.FentaLinToolBar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import config.BannerIds
import config.Entitlement

import databinding.FragmentHomeBinding

import devices.Renderer

import help.HelpMenuFragment

import listeners.ToolBarListener

import logging.AppLogger

import mirror.MirrorFragment

import models.HomeElement
import models.PopularContent

import player.PlayerControllerFragment

import prefs.SharedPreferencesHelper

import purchase.PurchaseFragment

import java.util.ArrayList
import java.util.Locale

/**
 * Receives toolbar callbacks through ToolBarListener. Its view state is split between binding,
 * which is non-null only from onCreateView to onDestroyView, and the lateinit list fields that
 * onViewCreated assigns.
 */
class HomeFragment : Fragment(), ToolBarListener {
    /**
     * Bound to the main looper, so posted work runs on the UI thread after the current callback
     * returns.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted once in onViewCreated and removed in onDestroyView. Deferring the first refresh lets
     * it run after onViewCreated has assigned mPopularContentsView, which refreshContents reads.
     */
    val updateRunnable = Runnable { refreshContents() }
    /**
     * Set to true by showInstallReceiverDialog only when a renderer alias matches;
     * createTextDialog shows nothing unless this value is passed as true.
     */
    var installDialogShown: Boolean = false
    /**
     * Holds the info dialog so onDestroyView can dismiss it with the view.
     */
    var dialog: AlertDialog? = null
    /**
     * Holds the receiver-install dialog that createTextDialog builds on the UI thread.
     */
    var secondaryDialog: AlertDialog? = null
    /**
     * Guards setupAds: both consent callbacks check it and set it, so one view gets only one ad.
     * It is reset when the view is destroyed.
     */
    var consentGathered: Boolean = false
    var purchaseChecked: Boolean = false
    /**
     * One flag per billing product observed in onResume; refreshSubscriptionState treats any true
     * flag as a purchase.
     */
    var lifetimeSubscribed = false
    var yearlySubscribed = false
    var weeklySubscribed = false
    var monthlySubscribed = false
    var discountSubscribed = false
    /**
     * Assigned from the binding in onViewCreated; reading it before then throws, because it is
     * lateinit.
     */
    lateinit var mElementsView: RecyclerView
    lateinit var mPopularContentsView: RecyclerView
    /**
     * Scoped to the activity, so the connected device it exposes is shared with the activity
     * rather than owned by this fragment.
     */
    val viewModel: Lazy<HomeViewModel> = activityViewModels<HomeViewModel>()
    /**
     * Replaced with the three built-in entries in onViewCreated; refreshContents builds a fresh
     * adapter over it on each call.
     */
    var popularItems: ArrayList<PopularContent> = ArrayList()

    // true when the go_pro_banner view id can be looked up
    val goProBannerFlag: Lazy<Boolean> = lazy {
        // getField finds only public fields. runCatching turns the lookup failure into false, and
        // the lazy delegate runs the reflection just once per fragment.
        runCatching { BannerIds::class.java.getField("go_pro_banner") }.isSuccess
    }

    /**
     * Null outside the view lifecycle, which is why most view access below uses the safe-call
     * operator.
     */
    private var binding: FragmentHomeBinding? = null

    /**
     * Shows the help menu screen.
     */
    override fun showHelpMenu() {
        // Uses the activity's fragment manager so the help menu replaces the whole content
        // container and Back returns here.
        val manager = requireActivity().supportFragmentManager
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.replace(R.id.fragmentContainerView, HelpMenuFragment(), "HelpMenuFragment")
        fragmentTransaction.addToBackStack("HelpMenuFragment")
        fragmentTransaction.commit()
    }

    /**
     * Passes the purchase state on to the view model.
     */
    override fun onPurchaseStateChanged(isPurchased: Boolean) {
        viewModel.value.updatePurchaseState(isPurchased)
    }

    /**
     * This method open the player controller.
     */
    fun showPlayerController() {
        // The container starts hidden and is made visible before the controller fragment is placed
        // into it. No back-stack entry is added, so Back does not remove the controller.
        binding?.playerViewContainer?.visibility = View.VISIBLE
        val player = PlayerControllerFragment()
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.playerViewContainer, player, "PlayerControllerFragment")
        transaction.commit()
    }

    /**
     * This method opens the purchase screen.
     */
    fun openPurchaseFragment() {
        val fragment = PurchaseFragment()
        // Tells the purchase screen it was not opened as the current subscription view.
        fragment.currentSubFromHome = false
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        // Added to the back stack under its tag, so Back returns to this screen.
        transaction.replace(R.id.fragmentContainerView, fragment, "PurchaseFragment").addToBackStack("PurchaseFragment")
            .commit()
    }

    /**
     * This method is called when upgrade to premium button is clicked
     */
    override fun onUpgradeClicked() {
        openPurchaseFragment()
    }

    /**
     * Shows the demo banner text with a highlighted go-pro link.
     */
    fun showBannerText() {
        // Builds the go-pro link as a font tag and passes it as the argument of the banner string,
        // so that resource needs a matching %s. The color is masked to its low 24 bits to drop
        // alpha; for example, 0xFF2196F3 becomes the text 2196F3.
        var resource = String.format(
            resources.getString(R.string.banner_using_demo),
            String.format(
                "<font color=\"#%s\">" + resources.getString(R.string.go_pro) + "</font>",
                String.format("%06X", resources.getColor(R.color.accent, null) and 0xFFFFFF)
            )
        )
        // Without a view there is nothing to set; FROM_HTML_MODE_LEGACY renders the font tag as
        // colored text.
        if (this.binding != null) {
            val textView: FentaLinTextView? = binding!!.bannerView
            if (textView != null) {
                textView.setText(
                    Html.fromHtml(resource,
                        Html.FROM_HTML_MODE_LEGACY)
                )
            }
        }
    }

    /**
     * Stores whether any subscription is active, logs it
     * and refreshes the contents.
     */
    fun refreshSubscriptionState() {
        // Any one active product counts as a purchase, for example only the weekly flag set gives
        // true.
        val hasSubscription = monthlySubscribed || yearlySubscribed ||
                lifetimeSubscribed || discountSubscribed || weeklySubscribed
        // commit writes synchronously, and the preference read just below sees the value that was
        // written.
        SharedPreferencesHelper.sharedPreferences?.edit()?.putBoolean(
            "INAPPPURCHASE",
            hasSubscription
        )?.commit()
        if (SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)) {
            var subname = " "
            // The first true flag in this order names the log entry: monthly, yearly, weekly,
            // discount. If monthly and yearly are both set, the log says monthly. The else branch
            // is reached only when lifetime is the sole active flag.
            when {
                monthlySubscribed -> subname = " monthly subscription"
                yearlySubscribed -> subname = " yearly subscription"
                weeklySubscribed -> subname = " weekly subscription"
                discountSubscribed -> subname = " discount subscription"
                else -> {
                    subname = "lifeTime subscription"
                }
            }
            AppLogger.log("HomeFragment", "user has $subname")
        } else {
            AppLogger.log("HomeFragment", "user has no subscription")
        }

        Log.d("HomeFragment", "onResume: SharedPreferencesHelper.isProductPurchased= ${SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)} $weeklySubscribed $monthlySubscribed $yearlySubscribed $lifetimeSubscribed")
        // Re-applies the demo label and upgrade layout for the new purchase state.
        refreshContents()
    }

    /**
     * Checks each required child by hand. Before each check it records that child's id, so when a
     * check fails the exception names the first missing view. Only when every required view exists
     * does it build the binding and return the root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        var id = R.id.bannerView
        val bannerView: FentaLinTextView? = ViewBindings.findChildViewById(view, R.id.bannerView)
        if (bannerView != null) {
            id = R.id.bannerViewLayout
            val bannerViewLayout: LinearLayout? = ViewBindings.findChildViewById(view, R.id.bannerViewLayout)
            if (bannerViewLayout != null) {
                id = R.id.bottomLayout
                val bottomLayout: LinearLayout? = ViewBindings.findChildViewById(view, R.id.bottomLayout)
                if (bottomLayout != null) {
                    id = R.id.browseOption
                    val browseOption: FentaLinTextView? = ViewBindings.findChildViewById(view, R.id.browseOption)
                    if (browseOption != null) {
                        id = R.id.buyPremium
                        val buyPremium: FentaLinTextView? = ViewBindings.findChildViewById(view, R.id.buyPremium)
                        if (buyPremium != null) {
                            id = R.id.contentsView
                            val contentsView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.contentsView)
                            if (contentsView != null) {
                                id = R.id.description_text
                                if (ViewBindings.findChildViewById<FentaLinTextView>(view, R.id.description_text) != null) {
                                    val guideline: Guideline? = ViewBindings.findChildViewById(view, R.id.guideline)
                                    id = R.id.playerViewContainer
                                    val playerViewContainer: FrameLayout? = ViewBindings.findChildViewById(view, R.id.playerViewContainer)
                                    if (playerViewContainer != null) {
                                        id = R.id.popularContentsText
                                        val popularContentsText: FentaLinTextView? = ViewBindings.findChildViewById(view, R.id.popularContentsText)
                                        if (popularContentsText != null) {
                                            id = R.id.popularContentsView
                                            val popularContentsView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.popularContentsView)
                                            if (popularContentsView != null) {
                                                val textGuideline: Guideline? = ViewBindings.findChildViewById(view, R.id.textGuideline)
                                                id = R.id.toolbar
                                                val toolbar: FentaLinToolBar? = ViewBindings.findChildViewById(view, R.id.toolbar)
                                                if (toolbar != null) {
                                                    id = R.id.unsupported
                                                    if (ViewBindings.findChildViewById<FentaLinTextView>(view, R.id.unsupported) != null) {
                                                        id = R.id.unsupportedLayout
                                                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.unsupportedLayout) != null) {
                                                            // The layout root must be a ConstraintLayout; any
                                                            // other root type makes this cast throw.
                                                            val rootLayout = view as ConstraintLayout
                                                            binding = FragmentHomeBinding(
                                                                rootLayout,
                                                                bannerView,
                                                                bannerViewLayout,
                                                                bottomLayout,
                                                                browseOption,
                                                                buyPremium,
                                                                contentsView,
                                                                playerViewContainer,
                                                                popularContentsText,
                                                                popularContentsView,
                                                                toolbar)
                                                            return rootLayout
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the view that failed its lookup. getResourceName gives its
        // package:id/name form for the message.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a refresh that was posted but has not run yet, so it cannot run against a
        // destroyed view.
        mainHandler.removeCallbacks(updateRunnable)
        // Clearing the binding lets the old view be garbage-collected; any later safe call on it
        // does nothing.
        binding = null
        // The next view asks for consent again and gets its own ad; the dialog goes with the view.
        consentGathered = false
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("HomeFragment", "onResume")
        // The billing manager comes from the application's container; if the application is of
        // another type, billing stays null and no product is observed.
        val application = context?.applicationContext as? FentaLinApplication
        val billing: BillingManager? = application?.appContainer()?.billingManager
        // Asks for fresh purchase data before observing, so the observers can receive current
        // results.
        billing?.refreshPurchases()
        // Each product's status flow becomes LiveData tied to the view lifecycle. Each update sets
        // one flag, with null read as false, and then recomputes the whole purchase state.
        billing?.let { iapVm ->
            iapVm.purchaseStatus("mfchrompro004ntprom").asLiveData().observe(viewLifecycleOwner) { purchased ->
                discountSubscribed = purchased == true
                refreshSubscriptionState()
            }
            iapVm.purchaseStatus("mfchrompro001nt").asLiveData().observe(viewLifecycleOwner) { purchased ->
                monthlySubscribed = purchased == true
                refreshSubscriptionState()
            }
            iapVm.purchaseStatus("mfchrompro002nt").asLiveData().observe(viewLifecycleOwner) { purchased ->
                yearlySubscribed = purchased == true
                refreshSubscriptionState()
            }
            iapVm.purchaseStatus("mfchrompro006nt").asLiveData().observe(viewLifecycleOwner) { purchased ->
                weeklySubscribed = purchased == true
                refreshSubscriptionState()
            }
            iapVm.purchaseStatus("mfchrompro003").asLiveData().observe(viewLifecycleOwner) { purchased ->
                lifetimeSubscribed = purchased == true
                refreshSubscriptionState()
            }
        }

        // Runs even without a billing manager, so the demo label and upgrade layout still reflect
        // the stored flag.
        refreshContents()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d("HomeFragment", "onSaveInstanceState")

    }

    override fun onStart() {
        super.onStart()
        // Reads the stored flag: a purchase hides the ad row, otherwise it is shown.
        binding?.bannerViewLayout?.visibility =
            if (SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)) View.GONE else View.VISIBLE
    }

    /**
     * Reads the stored purchase flag and the billing manager to decide the demo label and the
     * upgrade layout, then rebinds the popular list adapter. It is reached from the posted
     * runnable, onResume, subscription updates and entitlement changes.
     */
    fun refreshContents() {
        // Demo mode: nothing purchased and the billing manager reports demo
        val purchase: BillingManager? =
            (context?.applicationContext as? FentaLinApplication)?.appContainer()?.billingManager
        val hasPro = SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)
        // Demo mode needs a billing manager that exists and reports demo; with no manager the
        // label stays hidden.
        val isDemo = !hasPro && (purchase != null && purchase.isDemo())

        // The demo label is only shown in demo mode
        binding?.toolbar?.binding?.demoLabel?.visibility = if(isDemo){
            View.VISIBLE
        }else{
            View.GONE
        }

        // The adapter needs a context, so nothing below runs while the fragment is detached.
        context?.let { ctx ->
            val adapter = PopularContentsAdapter(popularItems, ctx)
            adapter.homeFragment = this
            mPopularContentsView.adapter = adapter

            // The go-pro banner, when present, stands in for the upgrade layout.
            val showUpgrade = !goProBannerFlag.value && !SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false) &&
                    (purchase == null || purchase.isDemo())
            binding?.root?.findViewById<View>(R.id.unsupportedLayout)?.visibility =
                if (showUpgrade) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sets up the screen in a fixed order: purchase-dependent banners, list layouts and adapters,
     * click handlers and observers, and last ad consent. The first refresh is posted rather than
     * called, because the list fields are assigned further down.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the toolbar call back into showHelpMenu, onUpgradeClicked and
        // onPurchaseStateChanged.
        binding?.toolbar?.setToolBarListener(this)


        mainHandler.post(updateRunnable)

        if (!SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)) {
            if (goProBannerFlag.value) {
                // go_pro_banner is looked up by name; show it with its compose content
                try {
                    // getInt(null) reads the static field's value as a view id, which is then
                    // looked up as a ComposeView in this layout.
                    val bannerId = BannerIds::class.java.getField("go_pro_banner").getInt(null)
                    binding?.root?.findViewById<ComposeView>(bannerId)?.let { banner ->
                        banner.visibility = View.VISIBLE
                        // The compose content is set here, not in the layout, so the banner shows
                        // only when nothing is purchased.
                        banner.setContent { GoProBanner() }
                    }
                } catch (e: Exception) {
                    Log.e("HomeFragment", "Error accessing go_pro_banner: ${e.message}")
                }

                binding?.root?.findViewById<View>(R.id.unsupportedLayout)?.visibility =
                    View.GONE
            } else {
                // No go-pro banner: show the ad row and the upgrade layout
                binding?.bannerViewLayout?.visibility = View.VISIBLE
                binding?.root?.findViewById<View>(R.id.unsupportedLayout)?.let {
                    it.visibility = View.VISIBLE
                    // Tapping the upgrade layout opens the purchase screen.
                    it.setOnClickListener { openPurchaseFragment() }
                }
            }
        } else {
            // Purchased: hide the go-pro banner, the upgrade layout and the ad row
            if (goProBannerFlag.value) {
                try {
                    val bannerId = BannerIds::class.java.getField("go_pro_banner").getInt(null)
                    binding?.root?.findViewById<ComposeView>(bannerId)?.visibility = View.GONE
                } catch (e: Exception) {
                    Log.e("HomeFragment", "Error accessing go_pro_banner: ${e.message}")
                }
            }
            binding?.root?.findViewById<View>(R.id.unsupportedLayout)?.visibility = View.GONE
            // A purchase hides every upsell surface together.
            binding?.bannerViewLayout?.visibility = View.GONE
        }
        mElementsView = binding!!.contentsView
        mPopularContentsView = binding!!.popularContentsView

        // The resource flag gives three-column grids for both lists on large screens. On other
        // screens the actions use two columns and the popular list scrolls horizontally.
        if (resources.getBoolean(R.bool.isLargeScreen)) {
            mElementsView.layoutManager = GridLayoutManager(context, 3)
            mPopularContentsView.layoutManager = GridLayoutManager(context, 3)
        } else {
            mElementsView.layoutManager = GridLayoutManager(context, 2)
            mPopularContentsView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        val elements = ArrayList<HomeElement>()

        // Each element holds an icon, a title, a click action and an optional badge drawable, here
        // left null.
        elements.add(
            HomeElement(
                R.drawable.ic_menu_black_24dp,
                resources.getString(R.string.fentalin_options),
                { showHelpMenu() },
                null
            )
        )

        elements.add(
            HomeElement(
                R.drawable.ic_share_white_24dp,
                resources.getString(R.string.share_app_title),
                {
                    // Builds a plain-text send intent whose text carries a store page link made
                    // from the package name. It is started directly, without a chooser wrapper.
                    val chooser = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        val link = "https://play.google.com/store/apps/details?id=${context?.packageName}"
                        putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_download_google_tv, link))
                    }
                    startActivity(chooser)
                },
                R.drawable.bg_share_badge
            )
        )

        elements.add(
            HomeElement(
                R.drawable.ic_mirror,
                resources.getString(R.string.mirror_to_tv),
                {
                    // Sent as the stop notification's intent is, so HomeActivity.onNewIntent opens its MirrorFragment.
                    startActivity(Intent(context, HomeActivity::class.java)
                        .putExtra("fragmentDestination", MirrorFragment::class.java.canonicalName)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                },
                null
            )
        )

        // Built by hand with three action tiles, each linked back to this fragment.
        val adapter = ElementsAdapter()
        adapter.items = elements
        adapter.homeFragment = this
        mElementsView.adapter = adapter

        val contentItems = ArrayList<PopularContent>()
        val infoStreamTitle = resources.getString(R.string.infostream_video_title)
        contentItems.add(
            PopularContent(
                R.drawable.infowar_wallpaper,
                infoStreamTitle
            )
        )
        val initBTitle = resources.getString(R.string.initb_video_title)
        contentItems.add(
            PopularContent(
                R.drawable.initb_wallpaper,
                initBTitle
            )
        )
        val europeTitle = resources.getString(R.string.europe_by_drone_title)
        contentItems.add(
            PopularContent(
                R.drawable.ic_europe_wallpaper,
                europeTitle
            )
        )
        // The list is filled and bound, then hidden together with its heading, so the popular
        // section stays out of view.
        popularItems = contentItems
        context?.let {
            val adapter = PopularContentsAdapter(popularItems, it)
            adapter.homeFragment = this
            mPopularContentsView.adapter = adapter
            mPopularContentsView.visibility = View.GONE
            binding?.popularContentsText?.visibility = View.GONE
        }

        // Called after the binding exists so the banner text view can be filled.
        showBannerText()
        binding?.bottomLayout?.visibility = View.GONE

        // Shows the player at once if a device is already connected; the observer below covers
        // devices that connect later.
        if ((viewModel.value.connectedDevice.value) != null){
            showPlayerController()
        }
        // Sets the same click handler as the non-purchased branch above, so the upgrade layout
        // opens the purchase screen in every state.
        binding?.root?.findViewById<View>(R.id.unsupportedLayout)?.setOnClickListener{
            openPurchaseFragment()
        }

        if (goProBannerFlag.value) {
            // Read unguarded here; the flag above already confirmed the field exists.
            val bannerId = BannerIds::class.java.getField("go_pro_banner").getInt(null)
            binding?.root?.findViewById<ComposeView>(bannerId)?.
            setOnClickListener {
                openPurchaseFragment()
            }
        }
        binding?.browseOption?.setOnClickListener {
            // requireActivity is safe here because clicks only arrive while the view is attached.
            showInfoDialog(requireActivity())
        }

        // Buy premium button
        binding?.buyPremium?.setOnClickListener{
            openPurchaseFragment()
        }

        // Re-check the contents whenever the entitlement changes
        Entitlement.changes.observe(viewLifecycleOwner) { refreshContents() }

        // any time the VM changes, decide if we should show player
        viewModel.value.connectedDevice.observe(viewLifecycleOwner) { device ->
            if (device != null) {
                showPlayerController()
            }
        }

        // Ask for ad consent only when nothing was purchased
        if (isAdded && !consentGathered && !SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)) {
            val params = ConsentRequestParameters.Builder()
                .build()
            val tag= "HomeFragment"
            Log.d(tag, "gatherConsent")

            // The consent state is kept per activity by the messaging platform.
            val consentInformation = UserMessagingPlatform.getConsentInformation(requireActivity())
            if (!isAdded || activity == null) return
            val activityForGather = activity ?: return
            Log.d(tag, "checking consent form")
            // Both callbacks lead to the same check. Success first shows any required form, and
            // failure falls back to whatever consent is already stored. Either path can call
            // setupAds, but only the first to get there does, because consentGathered is set
            // first.
            consentInformation.requestConsentInfoUpdate(
                activityForGather,
                params,
                { // onSuccess: a form that the user's region requires is shown first
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activityForGather) { _ ->
                        if (consentInformation.canRequestAds() && !consentGathered) {
                            consentGathered = true
                            setupAds()
                        }
                    }
                },
                { _ ->
                    // prevent duplicate add
                    if (consentInformation.canRequestAds() && !consentGathered) {
                        consentGathered = true
                        setupAds()
                    }
                }
            )
        }
    }

    /**
     * Shows a dialog with a custom colored title and a single neutral button. Back on key release
     * closes it.
     */
    fun showInfoDialog(activity: Activity) {

        val text = activity.resources?.getString(R.string.scroll_content_text) ?: ""
        val tv: TextView = createMessageView(activity, text)
        // Falls back to color 0 when the fragment has no activity.
        tv.setTextColor(this@HomeFragment.activity?.resources?.getColor(R.color.colorPrimary) ?: 0)

        // dialog
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setCustomTitle(tv)
        builder.setMessage(activity.resources?.getString(R.string.error_code))
        builder.setNeutralButton(R.string.got_it, DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
        })
        builder.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dialogInterface.dismiss()
                true
            } else {
                false
            }
        })
        // Kept in the dialog field so onDestroyView can dismiss it.
        dialog = builder.create()

        // padding
        val padH = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, activity.resources?.displayMetrics
        )
        val padV = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 15f, activity.resources?.displayMetrics
        )

        // The dialog's buttons exist only once it is shown, so the neutral button (button3) is
        // padded in the show listener.
        dialog?.setOnShowListener { shownDialog ->
            (shownDialog as Dialog).findViewById<View>(android.R.id.button3)
                ?.setPadding(padH.toInt(), padV.toInt(), padH.toInt(), padV.toInt())
        }
        dialog?.show()
    }

    /**
     * Called only from the consent callbacks. It reads the stored purchase flag again and adds a
     * banner AdView only when nothing is purchased.
     */
    fun setupAds() {
        binding?.bannerViewLayout?.visibility =
            if (!SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)) View.VISIBLE else View.GONE
        if (!SharedPreferencesHelper.sharedPreferences!!.getBoolean("INAPPPURCHASE", false)) {
            context?.let {
                // The context must be a HomeActivity; any other host makes this cast throw.
                val adView = AdView(it as HomeActivity).apply {
                    setAdSize(AdSize.BANNER)
                    adUnitId = "YOUR_AD_UNIT_ID"
                }

                // Each call adds another AdView to bannerViewLayout. The consentGathered guard is
                // what keeps onViewCreated from calling this twice for one view.
                binding?.bannerViewLayout?.addView(adView)

                // The ad is sized as a standard banner before it is attached and loaded.
                val request = AdRequest.Builder().build()

                // start loading the ad in the background
                adView.loadAd(request)

                adView.adListener = object : AdListener() {}
            }
        }
    }

    /**
     * Picks a title and message from the renderer's alias, compared in lowercase. One pair of
     * aliases gets a receiver message that depends on the API level, and another pair gets an
     * unsupported-model message. Any other alias, or a null renderer, shows nothing.
     */
    fun showInstallReceiverDialog(activity: Activity, renderer: Renderer?) {
        var installReceiverSubText: String? = null
        var installTitleText: String? = null

        if (renderer == null) {
            return
        }
        val friendlyName = renderer.friendlyName
        val manufacturer = renderer.manufacturer
        val alias: String = renderer.alias

        Log.d(
            "HomeFragment",
            "showInstallReceiverAppDialog renderer friendlyname =$friendlyName, manufacturer = $manufacturer alias = $alias"
        )

        // Lowercasing both sides with Locale.ROOT makes the match case-insensitive whatever the
        // device locale.
        if (alias.lowercase(Locale.ROOT) == ("FIRETVDIAL").lowercase(Locale.ROOT) || alias.lowercase(Locale.ROOT) == ("FireTVFling").lowercase(
                Locale.ROOT
            )
        ) {
            // Q is API 29, so API 30 and later get the receiver message and older versions get the
            // store message.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                installReceiverSubText = activity.resources?.getString(R.string.install_receiver_for_fire_tv)
            } else {
                installReceiverSubText =
                    activity.resources?.getString(R.string.install_lbe_from_google_play)
            }
            installTitleText = activity.resources?.getString(R.string.receiver_required)
            installDialogShown = true
        } else if (alias.lowercase(Locale.ROOT) == "lg" || alias.lowercase(Locale.ROOT) == "LGDLNATV".lowercase(
                Locale.ROOT
            )
        ) {
            installTitleText = activity.resources?.getString(R.string.receiver_required)
            installReceiverSubText = activity.resources?.getString(R.string.sorry_certain_lg_no_support)
            installDialogShown = true
        }

        // A title is set only in the matching branches, so a non-matching alias ends here with no
        // dialog.
        if (installTitleText != null) {
            createTextDialog(
                activity,
                installTitleText,
                installReceiverSubText,
                installDialogShown,
                renderer
            )
        }
    }

    /**
     * Does nothing unless installDialogShown is true. The dialog is built and shown through
     * runOnUiThread, so callers may be on any thread.
     */
    fun createTextDialog(
        activity: Activity,
        installTitleText: String,
        installReceiverSubText: String?,
        installDialogShown: Boolean,
        renderer: Renderer
    ) {
        Log.d(
            "HomeFragment",
            "showReceiverDialog installTitleText=$installTitleText, installReceiverSubText=$installReceiverSubText"
        )

        if (!installDialogShown) {
            return
        }

        val textView = createMessageView(activity, installTitleText)

        // The dialog is kept in secondaryDialog; the title view is built before switching threads.
        activity.runOnUiThread {
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setCustomTitle(textView)
            builder.setMessage(installReceiverSubText)
            secondaryDialog = builder.create()
            secondaryDialog?.show()
        }
    }

    companion object {
        /**
         * Builds the 16sp title view in the primary color that both dialogs use. It is padded 24dp
         * on top, 16dp at the sides and 0 at the bottom; for example, 72px and 48px on a
         * density-3.0 screen.
         */
        fun createMessageView(activity: Activity, text: String?): FentaLinTextView {
            val textView = FentaLinTextView(activity)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            textView.text = text
            // Without resources the color falls back to 0.
            textView.setTextColor(activity.resources?.getColor(R.color.colorPrimary) ?: 0)

            val paddingTop = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                activity.resources?.displayMetrics
            )
            val paddingLeftRight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                activity.resources?.displayMetrics
            ).toInt()

            textView.setPadding(
                paddingLeftRight,
                paddingTop.toInt(),
                paddingLeftRight,
                0
            )
            return textView
        }
    }
}
