package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Checks a permission and, when it is missing, asks for it with request code 100. */
class PermissionUtils(private val activity: Activity, val kind: Int) {
    fun checkPermission(permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(permission), 100)
        return false
    }
}
