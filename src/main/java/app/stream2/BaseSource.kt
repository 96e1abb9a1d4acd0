package app.stream2

import java.io.Closeable
import stream.ByteSource

abstract class BaseSource : Closeable {
    abstract fun getDataSource(): com.bumptech.glide.d_2

    abstract fun getSource(): ByteSource
}
