/*
 * Decodes a BaseSource's byte stream into a Bitmap, using the pixel config taken from
 * SourceOptions, and wraps the Bitmap in a SourceResult.
 */
package app.stream2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import options.SourceOptions

class SourceResult(val bitmap: Bitmap)

fun readResult(source: BaseSource, options: SourceOptions): SourceResult {
    val decodeOptions = BitmapFactory.Options().apply { inPreferredConfig = options.config }
    val bitmap = BitmapFactory.decodeStream(source.getSource().inputStream(), null, decodeOptions)
    /**
     * decodeStream returns null for data it cannot decode. checkNotNull turns that into an
     * IllegalStateException, so no result ever holds a null bitmap.
     */
    return SourceResult(checkNotNull(bitmap) { "BitmapFactory returned a null bitmap" })
}
