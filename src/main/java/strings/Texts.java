/*
 * Appends a and then b to the given builder, which is changed in place, and returns its whole
 * contents, including any earlier text.
 */
package strings;

public final class Texts {
    public static String concatToString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
