/*
 * Contract for loading EmojiCompat metadata and reporting through the given callback.
 */
package emoji

import androidx.emoji2.text.EmojiCompat

interface MetadataLoader {
    fun initialize(callback: EmojiCompat.MetadataRepoLoaderCallback)
}
