/*
 * Reads a whole raw resource as text, returning null and logging the id and kind when opening or
 * reading throws; kind is used only in that message.
 */
package utilities

import android.content.Context
import android.util.Log
import androidx.annotation.RawRes

object ResourceUtils {
    fun readRawResource(context: Context, @RawRes id: Int, kind: Int): String? = try {
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        Log.w("ResourceUtils", "raw resource $id ($kind) unreadable", e)
        null
    }
}
