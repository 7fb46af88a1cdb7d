/* Text clean-up for the core's diagnostic logs. */
package unnamed;

public final class TextHelpers {
    /** Line endings become "\n" and the surrounding blank space is dropped. */
    public static String normalize(String text) {
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }
}
