package app.di

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.fentalin.app.R
import com.fentalin.app.ui.home.HomeActivity

import purchase.PurchaseFragment

/** 0 closes the Wi-Fi dialog, 1 opens the Wi-Fi settings, 2 opens the purchase screen from the expiry dialog. */
class HomeDialogClickListener(private val activity: HomeActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        when (kind) {
            1 -> activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            2 -> activity.supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainerView, PurchaseFragment(), "PurchaseFragment")
                .addToBackStack("PurchaseFragment")
                .commit()
        }
    }
}

class DismissClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

/** Back closes the dialog on key release and consumes the event. */
class BackKeyListener(val kind: Int, private val activity: HomeActivity) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        dialog.dismiss()
        return true
    }
}

/** Pads the Wi-Fi dialog's two buttons once they exist. */
class WifiDialogShowListener(private val activity: HomeActivity, private val pad: Float, private val top: Float) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        for (id in intArrayOf(android.R.id.button1, android.R.id.button2)) {
            (dialog as Dialog).findViewById<View>(id)?.setPadding(pad.toInt(), top.toInt(), pad.toInt(), top.toInt())
        }
    }
}

/** Enlarges the expiry dialog's title once the dialog exists. */
class ExpiryDialogShowListener(private val activity: HomeActivity, val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        (dialog as Dialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.textSize = 20f
    }
}
