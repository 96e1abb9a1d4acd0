/*
 * Forwards raw-resource reads to ResourceUtils.readRawResource, passing the id and kind unchanged.
 */
package helpers

import android.content.Context
import androidx.annotation.RawRes
import utilities.ResourceUtils

object RawResourceReader {
    fun read(context: Context, @RawRes id: Int, kind: Int) = ResourceUtils.readRawResource(context, id, kind)
}
