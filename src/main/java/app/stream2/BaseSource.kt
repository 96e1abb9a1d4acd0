/*
 * Declares a closeable source that subclasses back with an okio BufferedSource and a d_2 value.
 */
package app.stream2

import java.io.Closeable
import okio.BufferedSource

abstract class BaseSource : Closeable {
    abstract fun getDataSource(): com.bumptech.glide.d_2

    abstract fun getSource(): BufferedSource
}
