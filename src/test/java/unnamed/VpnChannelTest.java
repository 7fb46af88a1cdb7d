/*
 * Robolectric tests that drive the "jumper_engine" method channel end to end: a BinaryMessenger
 * delivers each ChannelCall to VpnPlugin, which works through its engine client against the
 * JumperVpnService instance bound in setUp and answers into a Reply. setUp names the process with
 * a ":vpn" suffix, registers the service's binder for bindService, attaches the plugin to the
 * engine and the activity, and grants the notification permission. Replies and events can arrive
 * from the plugin's executor, so await and until poll: they idle the main looper and sleep 5 ms
 * per round, for up to 1000 rounds. tearDown stops a running core, clears the service's static fd
 * and network, and shuts down the executor, so no session carries over into the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

/** The jumper_engine channel through VpnPlugin, the engine client and the bound engine service. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = VpnChannelTest.InterfaceShadow.class)
public class VpnChannelTest {
    /** The system hands out the VPN interface as a file descriptor. */
    @org.robolectric.annotation.Implements(android.net.VpnService.Builder.class)
    public static class InterfaceShadow {
        /**
         * Builder.establish returns a read-write descriptor on a new temporary file, so
         * establishing the interface succeeds in tests.
         */
        @org.robolectric.annotation.Implementation
        protected android.os.ParcelFileDescriptor establish() throws java.io.IOException {
            return android.os.ParcelFileDescriptor.open(File.createTempFile("tun", null), android.os.ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    /**
     * Share link passed to start and reload; tests that expect success use it as given.
     */
    static final String URL = "demo://share-link";

    Application app;
    JumperVpnService service;
    BinaryMessenger messenger;
    VpnPlugin plugin;
    Activity activity;
    EngineActivityBinding binding;
    /**
     * Every message from the events channel, in arrival order.
     */
    final List<Object> events = new ArrayList<>();

    /**
     * Any outcome sets done, so the polling loops stop on errors as well as on results.
     * notImplemented is stored as the code "notImplemented".
     */
    static final class Reply implements MethodResult {
        boolean done;
        Object value;
        String code;
        String message;

        public void success(Object result) {
            done = true;
            value = result;
        }

        public void error(String code, String message, Object details) {
            done = true;
            this.code = code;
            this.message = message;
        }

        public void notImplemented() {
            done = true;
            code = "notImplemented";
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The process name is set before the service is created.
        ShadowApplication.setProcessName(app.getPackageName() + ":vpn");
        Intent control = new Intent(app, JumperVpnService.class).setAction(JumperVpnService.ACTION_CONTROL);
        service = Robolectric.buildService(JumperVpnService.class, control).create().get();
        // A bindService call for this component receives the binder from onBind with the control
        // intent, so the plugin's client talks to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JumperVpnService.class), service.onBind(control));
        messenger = new BinaryMessenger();
        plugin = new VpnPlugin();
        plugin.onAttachedToEngine(new FlutterPluginBinding(app, messenger));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        binding = new EngineActivityBinding(activity);
        plugin.onAttachedToActivity(binding);
        // Granted by default; only the first prepare test denies it.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDown() {
        // The core is stopped only when it reports "Running", so the next test starts from "Idle".
        if ("Running".equals(mobile.Mobile.statusJSON())) {
            mobile.Mobile.stop("");
        }
        // These statics outlive the service object, so they are reset by hand.
        JumperVpnService.vpnFd = null;
        JumperVpnService.underlyingNetwork = null;
        plugin.executor.shutdown();
    }

    Reply send(String method, Object... keyValues) {
        Reply reply = start(method, keyValues);
        await(reply);
        return reply;
    }

    /**
     * Pairs the varargs as key, value, key, value. An odd count fails with
     * ArrayIndexOutOfBoundsException on the last key. Returns at once; the reply may still be
     * open.
     */
    Reply start(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        Reply reply = new Reply();
        messenger.invokeMethod("jumper_engine", new ChannelCall(method, args), reply);
        return reply;
    }

    /**
     * Gives up after roughly 1000 rounds of at least 5 ms each, then fails with "no reply".
     */
    static void await(Reply reply) {
        for (int i = 0; i < 1000 && !reply.done; i++) {
            idle();
            sleep();
        }
        assertTrue("no reply", reply.done);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A validated Wi-Fi network with internet, the one physical network there is. */
    Network wifi() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(1001);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(network, null);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        return network;
    }

    String establish() {
        wifi();
        Reply reply = send("vpnEstablish");
        // The error message is the assertion's text, and the error code must be null.
        assertNull(reply.message, reply.code);
        return (String) reply.value;
    }

    String running(String opId) {
        String fd = establish();
        // Starts the core on the fd just established, with one routing rule.
        Reply reply = send("start", "shareUrl", URL, "opId", opId, "tunFd", fd, "routingRules", java.util.Arrays.asList("geosite:x"));
        assertNull(reply.message);
        return fd;
    }

    /**
     * With notifications denied, prepare first asks for that permission with request code 7715,
     * and a second prepare meanwhile fails. A denial still moves on to the VPN consent request
     * with code 7714. The first reply stays open until consent comes back, and RESULT_OK answers
     * "granted".
     */
    @Test
    public void vpnPrepareAsksNotificationPermissionFirstThenVpnConsent() {
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        Reply first = start("vpnPrepare");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7715, asked.requestCode);
        assertEquals("permission request already in flight", send("vpnPrepare").message);
        // A denial still goes on to the VPN consent step.
        assertTrue(binding.onRequestPermissionsResult(7715, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED}));
        assertEquals(7714, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(first.done);
        // A null prepare result makes VpnService.prepare report that consent is already given.
        ShadowVpnService.setPrepareResult(null);
        assertTrue(binding.onActivityResult(7714, Activity.RESULT_OK, null));
        assertEquals("granted", first.value);
    }

    /**
     * With notifications allowed, prepare goes straight to consent, and only one request may be
     * open at a time. Cancelling answers the denial message. Once consent is already given,
     * prepare answers "granted" without starting an activity, and after the activity detaches it
     * answers "no activity".
     */
    @Test
    public void vpnConsentIsAskedOnceAtATime() {
        Reply first = start("vpnPrepare");
        assertEquals(7714, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals("permission request already in flight", send("vpnPrepare").message);
        binding.onActivityResult(7714, Activity.RESULT_CANCELED, null);
        assertEquals("user denied VPN permission", first.message);
        ShadowVpnService.setPrepareResult(null);
        assertEquals("granted", send("vpnPrepare").value);
        plugin.onDetachedFromActivity();
        assertEquals("no activity", send("vpnPrepare").message);
    }

    /**
     * Without consent, establish fails. With consent, the answered fd equals the service's static
     * vpnFd and is registered in FdHelper.open, and the process is bound to the Wi-Fi network.
     * After the activity detaches, establish asks for permission again.
     */
    @Test
    public void vpnEstablishBindsThePhysicalNetworkAndAnswersTheFd() {
        assertEquals("VPN permission required", send("vpnEstablish").message);
        ShadowVpnService.setPrepareResult(null);
        Network wifi = wifi();
        String fd = establish();
        assertEquals(JumperVpnService.vpnFd, fd);
        assertTrue(FdHelper.open.containsKey(fd));
        assertEquals(wifi, app.getSystemService(ConnectivityManager.class).getBoundNetworkForProcess());
        plugin.onDetachedFromActivity();
        assertEquals("VPN permission required", send("vpnEstablish").message);
    }

    /**
     * A blank share URL fails, and so does a tunFd that differs from the established one. A
     * 16385-character URL fails where 16384 characters succeed. A 70000-character URL is refused
     * by the client before anything is sent.
     */
    @Test
    public void startAndReloadRunTheCoreWithinTheirBounds() {
        ShadowVpnService.setPrepareResult(null);
        String fd = running("op-1");
        assertEquals("Running", mobile.Mobile.statusJSON());
        assertNull(send("reload", "shareUrl", URL, "opId", "op-2", "tunFd", fd).message);
        assertEquals("Running", send("status").value);
        String failed = "VPN engine operation failed";
        assertEquals(failed, send("start", "shareUrl", " ", "opId", "op-3").message);
        assertEquals(failed, send("start", "shareUrl", URL, "opId", "op-3", "tunFd", fd + "9").message);
        char[] url = new char[16385];
        java.util.Arrays.fill(url, 'a');
        assertEquals(failed, send("start", "shareUrl", new String(url), "opId", "op-4").message);
        assertNull(send("start", "shareUrl", new String(url, 0, 16384), "opId", "op-5").message);
        // Over 64 KiB once parcelled, the client refuses the request itself.
        assertEquals("engine request too large", send("start", "shareUrl", new String(new char[70000]).replace('\0', 'a')).message);
    }

    /**
     * Stop returns the core to Idle, drops the fd from FdHelper.open, takes the service out of the
     * foreground and has it stop itself, and disconnects the client. The logs still mention the
     * stop, and re-initialising the core does not change what diagnosticLogs returns.
     */
    @Test
    public void stopTearsTheServiceDownAndKeepsItsLogs() {
        ShadowVpnService.setPrepareResult(null);
        String fd = running("op-1");
        Reply reply = send("stop", "opId", "op-1");
        assertNull(reply.message);
        assertEquals("Idle", mobile.Mobile.statusJSON());
        assertFalse(FdHelper.open.containsKey(fd));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(plugin.engineClient.connected);
        String logs = (String) send("diagnosticLogs").value;
        assertTrue(logs, logs.contains("stop opId=op-1"));
        mobile.Mobile.init("later");
        assertEquals(logs, send("diagnosticLogs").value);
    }

    /**
     * The start and the stop are sent without waiting. The queued start is refused with "engine
     * stopping", the stop succeeds, and the core ends Idle.
     */
    @Test
    public void stopWhileAStartIsQueuedRefusesTheStart() {
        Reply start = start("start", "shareUrl", URL, "opId", "op-1");
        Reply stop = start("stop");
        await(stop);
        await(start);
        assertEquals("engine stopping", start.message);
        assertNull(stop.message);
        assertEquals("Idle", mobile.Mobile.statusJSON());
    }

    /**
     * Each query is answered by the core: "prepare" succeeds and is recorded in the diagnostic
     * logs, and status is Idle.
     */
    @Test
    public void coreQueriesAnswerFromTheCore() {
        assertEquals(true, send("nativeAvailable").value);
        assertEquals("stand-in 1.0", send("coreVersion").value);
        Reply prepare = send("prepare");
        assertNull(prepare.message);
        assertTrue(prepare.done);
        assertEquals("Idle", send("status").value);
        assertTrue(((String) send("diagnosticLogs").value).contains("prepared"));
    }

    /**
     * The snapshot reports fd, state, opId and recovering, and has pid and network keys. The
     * physical-network check passes while the process is bound to the network and fails with the
     * code physical_network_unavailable once it is unbound.
     */
    @Test
    public void connectionSnapshotAndPhysicalNetworkCheck() {
        ShadowVpnService.setPrepareResult(null);
        String fd = running("op-1");
        Map snapshot = (Map) send("connectionSnapshot").value;
        assertEquals(fd, snapshot.get("fd"));
        assertEquals("Running", snapshot.get("state"));
        assertEquals("op-1", snapshot.get("opId"));
        assertEquals(false, snapshot.get("recovering"));
        assertTrue(snapshot.containsKey("pid") && snapshot.containsKey("network"));
        Reply bound = send("requirePhysicalProcessNetwork");
        assertTrue(bound.done && bound.code == null);
        app.getSystemService(ConnectivityManager.class).bindProcessToNetwork(null);
        assertEquals("physical_network_unavailable", send("requirePhysicalProcessNetwork").code);
    }

    /**
     * verifyAccessPath is answered without the engine: verify-access.log in the files directory.
     * The five helper and recovery methods answer "unsupported", helperOpenSettings answers
     * success with null, and an unknown method is not implemented. After detaching from the engine
     * the channel no longer answers, while a direct diagnosticLogs call gets a fixed text.
     */
    @Test
    public void localAnswersAndDetach() {
        assertEquals(new File(app.getFilesDir(), "verify-access.log").getAbsolutePath(), send("verifyAccessPath").value);
        for (String method : new String[] {"helperRegister", "helperUnregister", "helperResidualReport", "helperStatus", "recoverNetwork"}) {
            assertEquals("unsupported", send(method).value);
        }
        Reply settings = send("helperOpenSettings");
        assertTrue(settings.done && settings.value == null && settings.code == null);
        assertEquals("notImplemented", send("noSuchMethod").code);
        plugin.onDetachedFromEngine(new FlutterPluginBinding(app, messenger));
        assertEquals("notImplemented", send("status").code);
        Reply logs = new Reply();
        plugin.onMethodCall(new ChannelCall("diagnosticLogs", null), logs);
        assertEquals("VPN engine diagnostics unavailable", logs.value);
    }

    /**
     * Listening while a session runs first delivers a "restored" event carrying the opId, tunFd
     * and state. A revoke sends "revoked" with state Idle, and the service ends the session
     * itself: core stopped, fd released, a "stop opId=revoke" log line, and the service stopped. A
     * new start then runs again.
     */
    @Test
    public void eventsStreamRestoresARunningEngineAndForwardsEngineEvents() {
        ShadowVpnService.setPrepareResult(null);
        String fd = running("op-1");
        messenger.listen("jumper_engine/events", null, events::add);
        until(1);
        Map restored = (Map) events.get(0);
        assertEquals("restored", restored.get("event"));
        assertEquals("op-1", restored.get("opId"));
        assertEquals(fd, restored.get("tunFd"));
        assertEquals("Running", restored.get("state"));
        service.onRevoke();
        until(2);
        Map revoked = (Map) events.get(1);
        assertEquals("revoked", revoked.get("event"));
        assertEquals("Idle", revoked.get("state"));
        // The service side ends the session: core stopped, fd released, foreground left.
        assertEquals("Idle", send("status").value);
        assertNull(((Map) send("connectionSnapshot").value).get("fd"));
        assertTrue(((String) send("diagnosticLogs").value).contains("stop opId=revoke"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        running("op-2");
        assertEquals("Running", send("status").value);
    }

    /**
     * Waits for at least count events, then requires exactly count, so an extra event also fails;
     * the list is the failure message.
     */
    void until(int count) {
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            idle();
            sleep();
        }
        assertEquals(events.toString(), count, events.size());
    }

    /**
     * The first status call connects the client. An event and a timeout tagged with the previous
     * epoch are ignored: no event is forwarded and the client stays connected. Request 77 times
     * out once with "engine response timed out", and the late reply and second timeout for 77 add
     * nothing more.
     */
    @Test
    public void staleEpochsAndRequestIdsAreIgnored() throws Exception {
        send("status");
        VpnEngineClient client = plugin.engineClient;
        messenger.listen("jumper_engine/events", null, events::add);
        idle();
        events.clear();
        Bundle data = new Bundle();
        data.putString("event", "physical_recovering");
        data.putInt("epoch", client.epoch - 1);
        // A message with what 2 carrying the event bundle, sent back through the client's reply
        // messenger as the service would.
        Message old = Message.obtain(null, 2);
        old.setData(data);
        client.replyMessenger.send(old);
        new TimeoutTask(client.epoch - 1, client).run();
        idle();
        assertTrue(events.isEmpty());
        assertTrue(client.connected);
        List<Object> answers = new ArrayList<>();
        client.pendingRequests.put(77, new PendingCommand("status", (reply, error) -> answers.add(error)));
        new TimeoutTask(client, 77).run();
        // A late reply for request 77, which has already been answered.
        client.replyMessenger.send(Message.obtain(null, 1, 77, 0));
        new TimeoutTask(client, 77).run();
        idle();
        assertEquals(java.util.Collections.singletonList("engine response timed out"), answers);
    }
}
