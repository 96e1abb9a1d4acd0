package emoji

import callbacks.LoaderCallback

interface MetadataLoader {
    fun initialize(callback: LoaderCallback)
}
