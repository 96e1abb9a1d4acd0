package emoji;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiLoader {
    public static boolean isConfigured() {
        return EmojiCompat.isConfigured();
    }

    public static EmojiCompat get() {
        return EmojiCompat.get();
    }
}
