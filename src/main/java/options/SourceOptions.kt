/*
 * Holds the bitmap pixel configuration, which is ARGB_8888 (four bytes per pixel) unless the
 * caller passes another.
 */
package options

import android.graphics.Bitmap

class SourceOptions(val config: Bitmap.Config = Bitmap.Config.ARGB_8888)
