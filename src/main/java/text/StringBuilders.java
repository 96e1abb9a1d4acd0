/*
 * Creates a new builder holding the three strings in order, ready for further appends.
 */
package text;

public class StringBuilders {
    public static StringBuilder of(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
