/*
 * Drives the plugin's methods on the jumper_engine channel against loopback HTTP servers and
 * networks registered with Robolectric's ConnectivityManager shadow, and checks several
 * SystemCompat and NetworkSelector helpers directly. Each test attaches a plugin to the shared
 * messenger; call then sends a method with arguments and keeps idling the main looper until the
 * Reply is finished, failing unless it finished on the main thread. setUp starts a fresh server
 * with four endpoints and clears all networks, so each test sees only the networks it adds, and
 * tearDown stops the server.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network calls of the jumper_engine channel, against servers started on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCallsTest {

    /** A channel reply, and whether it came on the main thread. */
    static final class Reply implements MethodResult {
        /**
         * Volatile so the polling thread sees completion; the other fields are written before
         * done, so they are visible once done reads true.
         */
        volatile boolean done;
        Object value;
        String code;
        String message;
        /**
         * Whether the reply was finished on the main looper's thread.
         */
        boolean onMain;

        public void success(Object result) {
            value = result;
            finish();
        }

        public void error(String errorCode, String errorMessage, Object errorDetails) {
            code = errorCode;
            message = errorMessage;
            finish();
        }

        public void notImplemented() {
            code = "notImplemented";
            finish();
        }

        /**
         * Records the thread before setting done, so onMain is already visible when call sees
         * done.
         */
        private void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private Application app;
    private ConnectivityManager cm;
    private HttpServer server;
    private String base;
    /**
     * Shared by every plugin attached in a test; call routes through it by channel name.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        cm = app.getSystemService(ConnectivityManager.class);
        // Port 0 lets the system pick a free port, and the server listens on loopback only.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Echoes method, body and the X-Test header with status 201 and two response headers, so
        // one call checks request and response handling together.
        server.createContext("/echo", ex -> {
            String text = ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + " " + ex.getRequestHeaders().getFirst("X-Test");
            ex.getResponseHeaders().add("Content-Type", "text/plain");
            ex.getResponseHeaders().add("X-Reply", "yes");
            respond(ex, 201, text);
        });
        // Sleeps for the number of milliseconds in the query string, so /slow?300 answers after
        // about 300 ms.
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(Long.parseLong(ex.getRequestURI().getQuery()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            respond(ex, 200, "late");
        });
        // Points to /final with a 302, so whether redirects are followed shows in the status.
        server.createContext("/redirect", ex -> {
            ex.getResponseHeaders().add("Location", "/final");
            respond(ex, 302, "");
        });
        // Answers 204 with no body; -1 tells HttpServer that no body follows.
        server.createContext("/final", ex -> {
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Starts each test with no networks, so physical network lookups see only those added in
        // the test.
        shadowOf(cm).clearAllNetworks();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * HttpServer reads a length of -1 as no body and 0 as chunked, so an empty body is sent as -1.
     */
    private static void respond(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    /**
     * Registers a new plugin on the shared messenger with the given context; the capture-proxy
     * tests differ only in which context they pass.
     */
    private VpnPlugin attach(Context context) {
        VpnPlugin plugin = new VpnPlugin();
        plugin.onAttachedToEngine(new FlutterPluginBinding(context, messenger));
        return plugin;
    }

    /**
     * keyValues must come in pairs of name and value, such as url, u, timeoutMs, 5000. Replies may
     * be posted to the main looper, which Robolectric runs only when idled, so the loop idles it
     * every 5 ms for up to 20 s.
     */
    private Reply call(String method, Object... keyValues) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        Reply reply = new Reply();
        messenger.invokeMethod("jumper_engine", new ChannelCall(method, args), reply);
        long end = System.currentTimeMillis() + 20000;
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(method + " answered", reply.done);
        assertTrue(method + " answered on the main thread", reply.onMain);
        return reply;
    }

    /**
     * Registers netId as a connected network with the listed transports, plus internet and
     * validated capabilities when asked; these capabilities decide how network choice ranks it.
     */
    private Network addNetwork(int netId, boolean internet, boolean validated, int... transports) {
        Network network = ShadowNetwork.newInstance(netId);
        shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) {
            shadowOf(caps).addTransportType(transport);
        }
        if (internet) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(network, caps);
        return network;
    }

    /** A context of a debuggable build whose jumper_api_environment is dev. */
    private Context devContext() {
        // Copies the application info so setting the debuggable flag leaves the app's own info
        // unchanged.
        ApplicationInfo info = new ApplicationInfo(app.getApplicationInfo());
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Resources appRes = app.getResources();
        // getIdentifier gives jumper_api_environment a fixed id and getString maps that id to dev;
        // every other name and id goes to the real resources.
        Resources res = new Resources(appRes.getAssets(), appRes.getDisplayMetrics(), appRes.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.equals("jumper_api_environment") ? 0x7f0fff01 : super.getIdentifier(name, type, pkg);
            }

            @Override
            public String getString(int id) {
                return id == 0x7f0fff01 ? "dev" : super.getString(id);
            }
        };
        // The wrapper hands out the altered info and resources and delegates everything else to
        // app.
        return new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }

            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    /**
     * The reply map's keys are compared in order, so insertion order must be kept. HttpServer
     * normalizes header names to a leading capital and lowercase rest, so X-Reply is found under
     * X-reply, and bodyBytes carries the raw echo, POST ping t1.
     */
    @Test
    public void directNetworkHttpMakesTheRequestAndReportsTheResponse() throws Exception {
        attach(app);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Test", "t1");
        Reply reply = call("directNetworkHttp", "url", base + "/echo", "method", "POST", "headers", headers,
                "body", "ping", "timeoutMs", 5000);
        Map result = (Map) reply.value;
        assertEquals(Arrays.asList("bypass", "status", "bodyBytes", "headers", "contentType"),
                Arrays.asList(result.keySet().toArray()));
        assertEquals(false, result.get("bypass"));
        assertEquals(201, result.get("status"));
        assertEquals("POST ping t1", new String((byte[]) result.get("bodyBytes"), StandardCharsets.UTF_8));
        assertEquals("yes", ((Map) result.get("headers")).get("X-reply"));
        assertEquals("text/plain", result.get("contentType"));
    }

    @Test
    public void timeoutIsClampedToAtLeastOneSecond() throws Exception {
        attach(app);
        // 1 ms becomes 1000 ms: a 300 ms answer arrives, a 1500 ms one times out.
        assertEquals(200, ((Map) call("directNetworkHttp", "url", base + "/slow?300", "timeoutMs", 1).value).get("status"));
        // The 1500 ms answer outlasts the clamped one-second timeout, and the error code is the
        // method name.
        Reply late = call("directNetworkHttp", "url", base + "/slow?1500", "timeoutMs", 1);
        assertEquals("directNetworkHttp", late.code);
    }

    /**
     * Without followRedirects the 302 is returned as it is; with it the client goes on to /final
     * and reports 204.
     */
    @Test
    public void tunnelNetworkHttpFollowsRedirectsOnlyWhenAsked() throws Exception {
        attach(app);
        assertEquals(302, ((Map) call("tunnelNetworkHttp", "url", base + "/redirect").value).get("status"));
        assertEquals(204, ((Map) call("tunnelNetworkHttp", "url", base + "/redirect", "followRedirects", true)
                .value).get("status"));
        // no url: the empty default is no URL, and the failure answers with the method
        assertEquals("tunnelNetworkHttp", call("tunnelNetworkHttp").code);
    }

    /**
     * The listener accepts on loopback while wifi is the only network and is physical. The probe
     * answers a non-negative integer, and the wifi shadow counting one bound socket shows the
     * probe socket was bound to that network.
     */
    @Test
    public void protectedTcpProbeConnectsOverThePhysicalNetwork() throws Exception {
        attach(app);
        Network wifi = addNetwork(100, true, true, NetworkCapabilities.TRANSPORT_WIFI);
        int port;
        try (ServerSocket listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            port = listener.getLocalPort();
            Reply reply = call("protectedTcpProbe", "host", "127.0.0.1", "port", port, "timeoutMs", 3000);
            assertTrue(((Integer) reply.value) >= 0);
            assertEquals(1, shadowOf(wifi).boundSocketCount());
        }
        // the port is closed now: the connect is refused
        assertEquals("protectedTcpProbe", call("protectedTcpProbe", "host", "127.0.0.1", "port", port).code);
    }

    /**
     * Wifi that also carries the VPN transport is not taken as physical, so there is no network to
     * bind and the message says so.
     */
    @Test
    public void protectedTcpProbeWithoutPhysicalNetworkFails() throws Exception {
        attach(app);
        addNetwork(101, true, true, NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN);
        Reply reply = call("protectedTcpProbe", "host", "127.0.0.1", "port", 9);
        assertEquals("protectedTcpProbe", reply.code);
        assertEquals("physical network unavailable", reply.message);
    }

    /**
     * The plain app context is not a debuggable dev build, so enabling is refused with code
     * capture_proxy, not the unavailable code of the next test.
     */
    @Test
    public void setCaptureProxyEnabledNeedsADebuggableDevBuild() throws Exception {
        attach(app);
        assertEquals("capture_proxy", call("setCaptureProxyEnabled", "enabled", true).code);
    }

    /**
     * A dev context passes the build check, but the first enable fails because wifi has no HTTP
     * proxy in its link properties, and the flag stays off. Once the link properties name a
     * loopback proxy, enabling succeeds with a null result, and a request to a .invalid host,
     * which never resolves, is answered by the proxy with the full URL it was sent.
     */
    @Test
    public void captureProxyCarriesDirectRequestsThroughTheWifiProxy() throws Exception {
        VpnPlugin plugin = attach(devContext());
        Network wifi = addNetwork(102, true, true, NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals("capture_proxy_unavailable", call("setCaptureProxyEnabled", "enabled", true).code);
        assertTrue(!plugin.captureProxyEnabled);

        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", ex -> respond(ex, 200, "proxied " + ex.getRequestURI()));
        proxy.start();
        try {
            LinkProperties link = new LinkProperties();
            link.setHttpProxy(ProxyInfo.buildDirectProxy("127.0.0.1", proxy.getAddress().getPort()));
            shadowOf(cm).setLinkProperties(wifi, link);
            Reply enabled = call("setCaptureProxyEnabled", "enabled", true);
            assertNull(enabled.code);
            assertNull(enabled.value);
            assertTrue(plugin.captureProxyEnabled);
            Map result = (Map) call("directNetworkHttp", "url", "http://capture.invalid/p").value;
            assertEquals("proxied http://capture.invalid/p",
                    new String((byte[]) result.get("bodyBytes"), StandardCharsets.UTF_8));

            // The proxy is gone while capture is on: the call answers the capture error.
            shadowOf(cm).setLinkProperties(wifi, new LinkProperties());
            assertEquals("capture_proxy_unavailable", call("directNetworkHttp", "url", base + "/echo").code);
        } finally {
            proxy.stop(0);
        }
    }

    /**
     * Spaces around the literal are trimmed and brackets around an IPv6 literal are accepted;
     * literals resolve without asking any DNS server.
     */
    @Test
    public void resolveHostTakesOnlyWellFormedLiterals() throws Exception {
        Network wifi = addNetwork(103, true, true, NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(InetAddress.getByName("127.0.0.1"), SystemCompat.resolveHost(app, wifi, " 127.0.0.1 ", 500));
        assertEquals(InetAddress.getByName("::1"), SystemCompat.resolveHost(app, wifi, "[::1]", 500));
        assertEquals(InetAddress.getByName("::1"), SystemCompat.resolveHost(app, wifi, "::1", 500));
        // Not literals: a part above 255, one colon only; with no resolver nor DNS server they fail.
        for (String host : new String[] {"127.0.0.256", "a:b"}) {
            try {
                SystemCompat.resolveHost(app, wifi, host, 500);
                fail(host + " resolved");
            } catch (IOException expected) {
                assertEquals("underlying dns failed", expected.getMessage());
            }
        }
    }

    /**
     * Following the DNS wire format, the query is the 12-byte header with ID 0x1234, recursion
     * desired and one question, then the name as length-prefixed labels ending in 0, then type 1
     * and class 1.
     */
    @Test
    public void dnsQueryAndAnswerFormat() throws Exception {
        byte[] query = NetworkSelector.buildDnsQuery(0x1234, "ab.cd");
        assertArrayEquals(new byte[] {0x12, 0x34, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0,
                2, 'a', 'b', 2, 'c', 'd', 0, 0, 1, 0, 1}, query);

        // The answer: the question, a CNAME, then the A record (names as pointers to offset 12).
        byte[] answer = new byte[query.length + 14 + 16];
        System.arraycopy(query, 0, answer, 0, query.length);
        // Marks the message as a response with recursion desired and available and rcode 0.
        answer[2] = (byte) 0x81;
        answer[3] = (byte) 0x80;
        // Sets the answer count to two records.
        answer[7] = 2;
        int p = query.length;
        // A CNAME record whose name is a pointer to offset 12, TTL 60, and two bytes of data that
        // are themselves the same pointer.
        byte[] cname = {(byte) 0xC0, 12, 0, 5, 0, 1, 0, 0, 0, 60, 0, 2, (byte) 0xC0, 12};
        // A type 1 record with four bytes of data, the address 127.0.0.1.
        byte[] a = {(byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 127, 0, 0, 1};
        System.arraycopy(cname, 0, answer, p, cname.length);
        System.arraycopy(a, 0, answer, p + cname.length, a.length);
        // Padded to 512 bytes, so the parser must stop at the given length rather than the
        // array's.
        byte[] padded = Arrays.copyOf(answer, 512);
        assertEquals(InetAddress.getByName("127.0.0.1"), NetworkSelector.parseDnsResponse(padded, answer.length));
        // cut before the address, an error rcode, or the query itself give nothing
        assertNull(NetworkSelector.parseDnsResponse(padded, answer.length - 2));
        padded[3] = (byte) 0x83;
        assertNull(NetworkSelector.parseDnsResponse(padded, answer.length));
        assertNull(NetworkSelector.parseDnsResponse(query, query.length));
    }

    /**
     * Wifi 110 with VPN is not physical, ethernet 111 lacks internet, cellular 112 has internet
     * but is not validated, and wifi 113 has both and wins. Once 113 is removed cellular beats
     * ethernet, so internet ranks above validation. A candidate that is physical but also has the
     * VPN transport yields no index.
     */
    @Test
    public void networkChoicePrefersPhysicalValidatedWithInternet() {
        addNetwork(110, true, true, NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN);
        addNetwork(111, false, true, NetworkCapabilities.TRANSPORT_ETHERNET);
        Network cellular = addNetwork(112, true, false, NetworkCapabilities.TRANSPORT_CELLULAR);
        Network wifi = addNetwork(113, true, true, NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(wifi, SystemCompat.findPhysicalNetwork(app));
        shadowOf(cm).removeNetwork(wifi);
        assertEquals(cellular, SystemCompat.findPhysicalNetwork(app));

        List<UnderlyingCandidate> vpnOnly = Arrays.asList(new UnderlyingCandidate(true, true, true, true, false));
        assertNull(NetworkSelector.selectIndex(vpnOnly));
    }
}
