package app.util;

public final class HashUtil {
    public static int hashCodeOf(int value) {
        return Integer.hashCode(value);
    }
}
