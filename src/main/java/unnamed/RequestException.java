/*
 * A network call that cannot be made as asked: the capture proxy is on but the Wi-Fi link has no
 * HTTP proxy. CommandRunner answers it through SingleTask kind 8.
 */
package unnamed;

public final class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
