/*
 * A message posted from a WebView page: its data.
 */
package unnamed;

public final class PostedMessage {
    public final String data;

    public PostedMessage(String data) {
        this.data = data;
    }
}
