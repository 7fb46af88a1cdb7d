/*
 * Builds the messages of failure helpers from fixed text and values.
 */
package unnamed;

public final class CommonUtils {
    public static String concat(String text, Object value) {
        return text + value;
    }

    /** ("fromIndex: ", " > toIndex: ", 3, 1) gives "fromIndex: 3 > toIndex: 1". */
    public static String concatPair(String first, String second, int a, int b) {
        return first + a + second + b;
    }
}
