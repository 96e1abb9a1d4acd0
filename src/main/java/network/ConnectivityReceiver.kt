package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fentalin.app.ui.home.HomeActivity

/** Shows the Wi-Fi dialog when Wi-Fi is lost and dismisses it when Wi-Fi is back. */
class ConnectivityReceiver(val kind: Int, private val activity: HomeActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!activity.checkNetworkConnected()) {
            activity.showWifiNotConnectedDialog()
        } else {
            activity.wifiDialog?.dismiss()
        }
    }
}
