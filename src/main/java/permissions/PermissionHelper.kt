package permissions

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionHelper {
    fun check(context: Context?, permission: String): Int = ContextCompat.checkSelfPermission(context!!, permission)
}
