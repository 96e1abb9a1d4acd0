/*
 * Hosts a full-screen paywall view. The launching intent may carry an offering id, which is passed
 * to the view together with a listener built on this activity and a dismiss handler that finishes
 * the activity.
 */
package com.fentalin.app.ui

import android.os.Bundle
import android.util.Log

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

import com.fentalin.app.databinding.ActivityPaywallViewBinding

import paywall.PaywallActivityListener

class PaywallViewActivity : AppCompatActivity() {

    private val logTag = "PaywallViewActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent status bar, default scrim on the navigation bar
        enableEdgeToEdge()

        // getStringExtra returns null when the extra is absent, and that null is handed to the
        // view unchanged.
        val offeringIdExtra = intent.getStringExtra(EXTRA_OFFERING_ID)

        val binding = ActivityPaywallViewBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.paywallView.setOfferingId(offeringIdExtra)
        binding.paywallView.setPaywallListener(PaywallActivityListener(this))
        binding.paywallView.setDismissHandler { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(logTag, "onDestroy")
    }

    companion object {
        const val EXTRA_OFFERING_ID = "offering_id"
    }
}
