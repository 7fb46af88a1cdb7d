/*
 * Network helpers of the jumper_engine channel: the choice of a physical network among candidates,
 * the status of a GET through the tunnel, and the plain DNS A query and answer that resolveHost
 * exchanges over UDP with the link's DNS servers.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class NetworkSelector {

    /**
     * Index of the network to use: a candidate must be physical, without the VPN transport, and
     * have internet; a validated one beats an unvalidated one, and the first wins among equals.
     * Null when no candidate qualifies.
     */
    public static Integer selectIndex(List<UnderlyingCandidate> candidates) {
        int unvalidated = -1;
        for (int i = 0; i < candidates.size(); i++) {
            UnderlyingCandidate candidate = candidates.get(i);
            if (!candidate.physical || candidate.transportVpn || !candidate.hasInternet) {
                continue;
            }
            if (candidate.validated) {
                return i;
            }
            if (unvalidated < 0) {
                unvalidated = i;
            }
        }
        return unvalidated < 0 ? null : unvalidated;
    }

    /**
     * Status code of a GET on url over the app's default route, which is the tunnel while the VPN
     * is up (so context is not needed); redirects are followed only when asked.
     */
    public static int tunnelHttpStatus(Context context, String url, int timeoutMs, boolean followRedirects)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setInstanceFollowRedirects(followRedirects);
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A standard DNS query: 16-bit id, flags with recursion desired, one question for the A record
     * (type 1, class IN) of host, written as length-prefixed labels ending in a zero byte.
     */
    public static byte[] buildDnsQuery(int id, String host) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(id >> 8);
        out.write(id);
        out.write(0x01);
        out.write(0x00);
        // QDCOUNT 1; ANCOUNT, NSCOUNT and ARCOUNT 0
        out.write(0);
        out.write(1);
        for (int i = 0; i < 6; i++) {
            out.write(0);
        }
        for (String label : host.split("\\.")) {
            if (label.isEmpty()) {
                continue;
            }
            byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(0);
        out.write(1);
        return out.toByteArray();
    }

    /**
     * The first IPv4 address (an A record of class IN) among the answers of the first length bytes
     * of a DNS response. Null for a query, an error rcode, a cut message or no A record; other
     * answers such as CNAMEs are skipped.
     */
    public static InetAddress parseDnsResponse(byte[] data, int length) throws IOException {
        if (length < 12 || (data[2] & 0x80) == 0 || (data[3] & 0x0F) != 0) {
            return null;
        }
        int questions = readShort(data, 4);
        int answers = readShort(data, 6);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            pos = skipName(data, length, pos);
            if (pos < 0) {
                return null;
            }
            pos += 4;
        }
        for (int i = 0; i < answers; i++) {
            pos = skipName(data, length, pos);
            if (pos < 0 || pos + 10 > length) {
                return null;
            }
            int type = readShort(data, pos);
            int dnsClass = readShort(data, pos + 2);
            int dataLength = readShort(data, pos + 8);
            pos += 10;
            if (pos + dataLength > length) {
                return null;
            }
            if (type == 1 && dnsClass == 1 && dataLength == 4) {
                return InetAddress.getByAddress(Arrays.copyOfRange(data, pos, pos + 4));
            }
            pos += dataLength;
        }
        return null;
    }

    private static int readShort(byte[] data, int pos) {
        return ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
    }

    /** Position after a name of labels, or after a 2-byte pointer; -1 when the name is cut. */
    private static int skipName(byte[] data, int length, int pos) {
        while (pos < length) {
            int len = data[pos] & 0xFF;
            if (len == 0) {
                return pos + 1;
            }
            if ((len & 0xC0) == 0xC0) {
                return pos + 2 <= length ? pos + 2 : -1;
            }
            pos += len + 1;
        }
        return -1;
    }
}
