/*
 * What ColorMath.performRequest read from an HTTP response: status code, body bytes, headers (name
 * to values joined with ", ") and the Content-Type, null when the response has none.
 */
package unnamed;

import java.util.Map;

public final class HttpResponseData {
    public final int status;
    public final byte[] body;
    public final Map<String, String> headers;
    public final String contentType;

    public HttpResponseData(int status, byte[] body, Map<String, String> headers, String contentType) {
        this.status = status;
        this.body = body;
        this.headers = headers;
        this.contentType = contentType;
    }
}
