package callbacks

import androidx.emoji2.text.EmojiCompat

abstract class LoaderCallback : EmojiCompat.MetadataRepoLoaderCallback()
