/*
 * resolveLocalAddress fills the shared localAddress field, trying the Wi-Fi connection first and
 * then the first non-loopback IPv4 address on any interface. Callers read the field afterwards; it
 * keeps its earlier value, or stays null, if both lookups fail.
 */
package app.net;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/** The device's LAN IPv4 address, resolved once and cached. */
public final class NetworkUtils {
    public static String localAddress;

    public static void resolveLocalAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // An address of 0 means there is no Wi-Fi connection info, which sends the lookup on to
        // the interface scan.
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            localAddress = String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
            return;
        }
        try {
            // Interfaces come in whatever order the system lists them, so with several IPv4
            // interfaces the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        localAddress = address.getHostAddress();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("NetworkUtils", e);
        }
    }

    /**
     * Opening the stream truncates any file of that name in the app's files directory, and the
     * caller must close it.
     */
    public static FileOutputStream createOutputFile(Context context, String name) throws IOException {
        return new FileOutputStream(new File(context.getFilesDir(), name));
    }
}
