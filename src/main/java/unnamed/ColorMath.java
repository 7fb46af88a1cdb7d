package unnamed;

public final class ColorMath {
    /** The sRGB white point, CIE D65, in XYZ with Y = 100. */
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    /** CAM16's chromatic adaptation matrix, XYZ to cone responses (rows R, G, B). */
    public static final float[][] adaptationMatrix = {
        {0.401288f, 0.650173f, -0.051461f},
        {-0.250268f, 1.204414f, 0.045854f},
        {-0.002079f, 0.048952f, 0.953127f},
    };

    /** Luminance Y (white = 100) of a mid-grey background, L* = 50: Y = 100 * ((L* + 16) / 116)^3. */
    public static float backgroundLuminance() {
        double f = (50.0 + 16.0) / 116.0;
        return (float) (100.0 * f * f * f);
    }

    /**
     * Makes one HTTP request to url with the given method, headers and optional UTF-8 body, with
     * timeoutMs as connect and read timeout; through the Wi-Fi link's HTTP proxy (CaptureProxy)
     * when captureProxy is on. Reads the whole body, of the error stream for a status of 400 or more.
     */
    public static HttpResponseData performRequest(android.content.Context context, String url, String method,
            java.util.Map headers, String body, int timeoutMs, boolean captureProxy)
            throws java.io.IOException, RequestException {
        java.net.URL target = new java.net.URL(url);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) (captureProxy
                ? target.openConnection(CaptureProxy.enable(context)) : target.openConnection());
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            for (Object entry : headers.entrySet()) {
                java.util.Map.Entry header = (java.util.Map.Entry) entry;
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (java.io.OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            java.io.InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            if (in != null) {
                try (java.io.InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            java.util.Map<String, String> responseHeaders = new java.util.LinkedHashMap<>();
            for (java.util.Map.Entry<String, java.util.List<String>> header : connection.getHeaderFields().entrySet()) {
                // the status line is held under a null name
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), android.text.TextUtils.join(", ", header.getValue()));
                }
            }
            return new HttpResponseData(status, bytes.toByteArray(), responseHeaders, connection.getContentType());
        } finally {
            connection.disconnect();
        }
    }
}
