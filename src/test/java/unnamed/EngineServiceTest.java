/*
 * Runs the VPN service under Robolectric, talking to it through its Messenger protocol and network
 * callbacks while shadows replace the system parts. VpnShadow counts underlying-network updates
 * and accepts or refuses them, BuilderShadow hands out a temp-file descriptor, and FdShadow
 * numbers descriptors from 100. Tests establish the interface, feed capabilities through the
 * shadow ConnectivityManager, and advance the main looper so callbacks and delayed retries run.
 * Replies and events reach one client Messenger and are split by the message's what. tearDown
 * stops the core and clears the service's static fd, network and instance so no test inherits
 * another's state.
 */
package unnamed;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;
import static android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN;
import static android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import mobile.Mobile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The config installs the three shadows below for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineServiceTest.VpnShadow.class, EngineServiceTest.BuilderShadow.class,
        EngineServiceTest.FdShadow.class})
public class EngineServiceTest {
    /** The system side of the VPN: underlying-network updates are counted and accepted or refused. */
    @Implements(VpnService.class)
    public static class VpnShadow extends ShadowVpnService {
        /**
         * These are static because Robolectric creates the shadow instances; setUp resets accept
         * and calls before each test.
         */
        static boolean accept;
        static int calls;
        static Network[] last;

        @Implementation
        protected boolean setUnderlyingNetworks(Network[] networks) {
            // Every attempt is counted, refused or not, so the retry test can see each timed
            // retry.
            calls++;
            last = networks;
            return accept;
        }
    }

    /** The interface the system hands out: a file descriptor. */
    @Implements(VpnService.Builder.class)
    public static class BuilderShadow {
        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            // A temp file opened read-write gives the service a real descriptor object.
            return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    /** Robolectric reads a descriptor's number by reflection the JDK refuses; each one gets its own here. */
    @Implements(ParcelFileDescriptor.class)
    public static class FdShadow extends ShadowParcelFileDescriptor {
        /**
         * Numbers start at 100 and rise for each new descriptor within the run.
         */
        static int next = 100;
        int fd;

        @Implementation
        protected int getFd() {
            // The number is assigned on first read and then stays fixed for this descriptor.
            return fd != 0 ? fd : (fd = next++);
        }

        /**
         * Closing does nothing in tests.
         */
        @Implementation
        protected void close() {
        }
    }

    final android.app.Application app = RuntimeEnvironment.getApplication();
    JumperVpnService service;
    ConnectivityManager cm;
    EngineController controller;
    ShadowConnectivityManager shadowCm;
    ShadowLooper looper;
    Network cellular;
    Network wifi;
    // Command responses go here; messages with what 2 are events and go to the events list.
    final List<Bundle> replies = new ArrayList<>();
    final List<Bundle> events = new ArrayList<>();
    // Each message's data is copied into a new Bundle before it is stored.
    final Messenger client = new Messenger(new Handler(Looper.getMainLooper(), m -> {
        (m.what == 2 ? events : replies).add(new Bundle(m.getData()));
        return true;
    }));

    @Before
    public void setUp() {
        // The service is created as if running in its own ":vpn" process.
        ShadowApplication.setProcessName("com.jumpervpn.mobile:vpn");
        VpnShadow.accept = true;
        VpnShadow.calls = 0;
        // Each test gets a freshly created service and the engine controller it owns.
        service = Robolectric.buildService(JumperVpnService.class).create().get();
        controller = service.engine();
        cm = service.getSystemService(ConnectivityManager.class);
        shadowCm = shadowOf(cm);
        // This makes the shadow deliver capability changes to registered callbacks.
        shadowCm.setNetworkCallbacksEnabled(true);
        looper = shadowOf(Looper.getMainLooper());
        // The shadow's two default networks are used as cellular and Wi-Fi, in that order.
        Network[] all = cm.getAllNetworks();
        cellular = all[0];
        wifi = all[1];
    }

    @After
    public void tearDown() {
        // Clears the core and the service's static state so the next test starts with no core, fd,
        // network or instance.
        Mobile.stop("test");
        FdHelper.release(JumperVpnService.vpnFd);
        JumperVpnService.underlyingNetwork = null;
        JumperVpnService.instance = null;
    }

    // Alternates 10 ms of looper time with a 5 ms real sleep, because replies can come from the
    // engine's executor thread. It gives up after 1000 rounds, about 10 s of looper time.
    void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            looper.idleFor(10, MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("condition not reached");
    }

    // A command is a message with what 1 and arg1 1; replyTo routes the answer back to client.
    Message request(String command, Bundle data) {
        data.putString("command", command);
        Message message = Message.obtain(null, 1, 1, 0);
        message.setData(data);
        message.replyTo = client;
        return message;
    }

    // Remembers the reply count before sending so it waits for, and returns, exactly the new
    // reply.
    Bundle send(String command, Bundle data) throws Exception {
        int before = replies.size();
        controller.messenger.send(request(command, data));
        until(() -> replies.size() > before);
        return replies.get(before);
    }

    String establish() throws Exception {
        // The reply carries the interface fd as a string under "fd".
        return send("establish", new Bundle()).getString("fd");
    }

    static Bundle share(String fd) {
        // The start payload carries the share URL, the operation id and the tun fd, which may be
        // null.
        Bundle data = new Bundle();
        data.putString("shareUrl", "test://share");
        data.putString("opId", "op1");
        data.putString("tunFd", fd);
        return data;
    }

    void start(String fd) throws Exception {
        // A start counts as successful when its reply has no error.
        assertNull(send("start", share(fd)).getString("error"));
    }

    /** Holds the engine's command executor until the latch opens. */
    static CountDownLatch blockEngine() {
        // Queues a task that occupies the engine's single-thread executor, so later commands wait
        // behind it until countDown.
        CountDownLatch busy = new CountDownLatch(1);
        EngineController.singleExecutor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return busy;
    }

    /** Android reporting a network's capabilities to the registered callbacks. */
    void report(Network network, int transport, boolean validated) {
        // Once the looper runs, the registered callback sees these capabilities for the network.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        // internet, not VPN, not restricted, trusted, not VCN-managed
        for (int capability : new int[] {NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_VPN, 13, 14, 28}) {
            shadowOf(caps).addCapability(capability);
        }
        // Validation is optional so a network can be offered without it.
        if (validated) {
            shadowOf(caps).addCapability(NET_CAPABILITY_VALIDATED);
        }
        shadowCm.setNetworkCapabilities(network, caps);
    }

    List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (Bundle event : events) {
            names.add(event.getString("event"));
        }
        return names;
    }

    @Test
    public void establishWatchesNetworksUntilStopTearsDown() throws Exception {
        // Establishing makes the service foreground, stores the fd both statically and on the
        // instance, and registers one network callback.
        String fd = establish();
        assertNotNull(fd);
        assertEquals(fd, JumperVpnService.vpnFd);
        assertEquals(fd, service.tunFd);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(1, shadowCm.getNetworkCallbacks().size());

        // A validated Wi-Fi report makes it a physical candidate, the chosen underlying network,
        // and the network passed to setUnderlyingNetworks.
        report(wifi, NetworkCapabilities.TRANSPORT_WIFI, true);
        looper.idle();
        assertTrue(((UnderlyingCandidate) service.networkState.candidates.get(wifi)).physical);
        assertEquals(wifi, JumperVpnService.underlyingNetwork);
        assertEquals(wifi, VpnShadow.last[0]);

        // Stop answers with diagnostic logs and undoes every step of establish: callback,
        // candidates, fds, underlying network, foreground and the service itself.
        Bundle stopped = send("stop", new Bundle());
        assertTrue(stopped.getString("diagnosticLogs").contains("stop"));
        assertTrue(shadowCm.getNetworkCallbacks().isEmpty());
        assertTrue(service.networkState.candidates.isEmpty());
        assertNull(JumperVpnService.vpnFd);
        assertNull(service.tunFd);
        assertNull(JumperVpnService.underlyingNetwork);
        assertTrue(FdHelper.open.isEmpty());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void handoverChoosesCandidateOrClearsUnderlying() throws Exception {
        establish();
        // Both validated: the active (cellular) one is kept although Wi-Fi comes first.
        report(wifi, NetworkCapabilities.TRANSPORT_WIFI, true);
        report(cellular, NetworkCapabilities.TRANSPORT_CELLULAR, true);
        looper.idle();
        // The kept network also becomes the process's bound network.
        assertEquals(cellular, JumperVpnService.underlyingNetwork);
        assertEquals(cellular, cm.getBoundNetworkForProcess());
        // Blocked, the active network is no longer physical and the selector's choice wins.
        service.networkCallback.onBlockedStatusChanged(cellular, true);
        looper.idle();
        assertEquals(wifi, JumperVpnService.underlyingNetwork);
        // Without internet both networks are lost: the underlying networks are cleared.
        shadowCm.setNetworkCapabilities(wifi, ShadowNetworkCapabilities.newInstance());
        shadowCm.setNetworkCapabilities(cellular, ShadowNetworkCapabilities.newInstance());
        looper.idle();
        // With no candidates the service passes an empty array as underlying networks but stays
        // initialized.
        assertTrue(service.networkState.candidates.isEmpty());
        assertEquals(0, VpnShadow.last.length);
        assertTrue(service.initialized);
    }

    @Test
    public void handoverReportsChangeAndRecoveryEndsReady() throws Exception {
        // Start runs the core on the established fd, so network changes now produce events.
        start(establish());
        report(wifi, NetworkCapabilities.TRANSPORT_WIFI, true);
        until(() -> eventNames().contains("physical_ready"));
        // Recovery goes recovering, then changed with the new network, then ready carrying the op
        // id given at start.
        assertEquals(List.of("physical_recovering", "physical_changed", "physical_ready"), eventNames());
        assertEquals(wifi, events.get(1).getParcelable("network"));
        assertEquals("op1", events.get(2).getString("opId"));
        // After ready, the status reports Running on Wi-Fi and not recovering.
        Bundle status = controller.buildStatusBundle();
        assertFalse(status.getBoolean("recovering"));
        assertEquals(wifi, status.getParcelable("network"));
        assertEquals("Running", status.getString("state"));
    }

    @Test
    public void failedHandoverRetriesWithDoublingDelay() throws Exception {
        establish();
        // With updates refused, the first attempt fails and sets underlyingUpdateFailed.
        VpnShadow.accept = false;
        report(wifi, NetworkCapabilities.TRANSPORT_WIFI, true);
        looper.idle();
        assertEquals(1, VpnShadow.calls);
        assertTrue(service.underlyingUpdateFailed);
        // Each retry fires exactly at its delay: 1 s doubling to 16 s, then capped at 30 s. One
        // millisecond early, no call is made.
        for (long delay : new long[] {1000, 2000, 4000, 8000, 16000, 30000, 30000}) {
            int calls = VpnShadow.calls;
            looper.idleFor(delay - 1, MILLISECONDS);
            assertEquals(calls, VpnShadow.calls);
            looper.idleFor(1, MILLISECONDS);
            assertEquals(calls + 1, VpnShadow.calls);
        }
        // Recovery began on the first failure only.
        assertEquals(1, controller.operationCounter.get());
        // Once accepted, the next retry succeeds, clears the failure flag and resets the delay to
        // 1000 ms.
        VpnShadow.accept = true;
        looper.idleFor(30, SECONDS);
        assertEquals(wifi, JumperVpnService.underlyingNetwork);
        assertFalse(service.underlyingUpdateFailed);
        assertEquals(1000L, service.refreshDelayMillis);
    }

    @Test
    public void recoveryTasksAndEventsDropWhatIsStale() throws Exception {
        String fd = establish();
        Mobile.start("test://share", "op1");
        report(wifi, NetworkCapabilities.TRANSPORT_WIFI, true);
        looper.idle();
        events.clear();
        // Both counters are set to 3, so any task carrying 2 is stale.
        controller.operationCounter.set(3);
        controller.recoveryCounter.set(3);
        // Each of these five is dropped: a stale epoch, attempts past MAX_ATTEMPTS, a different
        // fd, a network other than the current one, and a stale command. The sleep and looper time
        // give any stray event a chance to appear.
        new NetworkRecoveryTask(controller, wifi, 2, 0).run();
        new NetworkRecoveryTask(controller, wifi, 3, NetworkRecoveryTask.MAX_ATTEMPTS + 1).run();
        new NetworkRetryTask(3, controller, "other fd", wifi, 0).run();
        new NetworkRetryTask(3, controller, fd, cellular, 0).run();
        new CommandRunner(2, controller, "physical_ready", null, 1).run();
        Thread.sleep(100);
        looper.idleFor(2, SECONDS);
        assertTrue(events.isEmpty());
        // A retry matching epoch, fd and network goes through, ends in physical_ready and resets
        // the recovery counter to 0.
        new NetworkRetryTask(3, controller, fd, wifi, 0).run();
        until(() -> eventNames().contains("physical_ready"));
        assertEquals(0, controller.recoveryCounter.get());

        // While stopping, physical events are dropped but others go out, and dead clients are pruned.
        events.clear();
        // Every transaction on this binder throws DeadObjectException, as for a client whose
        // process has died.
        Binder dead = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                throw new DeadObjectException();
            }
        };
        controller.pendingRequests.put(dead, new ClientRecord(new Messenger(dead), 0));
        // While stopping, physical_changed is dropped but revoked is sent. Sending to the dead
        // client fails, which removes it, and the state ends Idle.
        service.stopping = true;
        new CommandRunner(null, controller, "physical_changed", wifi, 1).run();
        new CommandRunner(null, controller, "revoked", null, 1).run();
        looper.idle();
        assertEquals(List.of("revoked"), eventNames());
        assertFalse(controller.pendingRequests.containsKey(dead));
        assertEquals("Idle", controller.state);
    }

    @Test
    public void restartRunsCoreAgainOnInterface() throws Exception {
        start(establish());
        int epoch = controller.operationCounter.get();
        // An intent with SERVICE_INTERFACE triggers a restart. The callback is dropped at once and
        // registered again once the core has run again.
        service.onStartCommand(new Intent(VpnService.SERVICE_INTERFACE), 0, 1);
        assertTrue(shadowCm.getNetworkCallbacks().isEmpty());
        until(() -> shadowCm.getNetworkCallbacks().size() == 1);
        // The core logs the stop under op id "restart", and the operation counter moves on by
        // exactly one.
        assertTrue(Mobile.diagnosticLogs().contains("stop opId=restart"));
        assertEquals("Running", controller.state);
        assertEquals(epoch + 1, controller.operationCounter.get());
    }

    @Test
    public void stopTimeoutTearsDownAfterFiveSeconds() throws Exception {
        establish();
        // With the engine blocked, the stop command cannot finish, so the service's own 5 s
        // timeout has to tear down.
        CountDownLatch busy = blockEngine();
        controller.messenger.send(request("stop", new Bundle()));
        // At 4999 ms the service is still stopping with the fd held; the final millisecond
        // triggers teardown.
        looper.idleFor(4999, MILLISECONDS);
        assertTrue(service.stopping);
        assertNotNull(service.tunFd);
        looper.idleFor(1, MILLISECONDS);
        assertFalse(service.stopping);
        assertNull(service.tunFd);
        assertNull(JumperVpnService.vpnFd);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Unblocking lets the queued stop answer, so the two replies are establish and stop.
        busy.countDown();
        until(() -> replies.size() == 2);
    }

    final List<Object> sink = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    // Records each result's error as text, which is "null" on success.
    final EngineResultCallback answer = (reply, error) -> {
        errors.add(String.valueOf(error));
        return null;
    };

    /** The app's side: a client bound to the service the way the manifest declares it. */
    VpnEngineClient startedClient() throws Exception {
        // Binding with the control action resolves to the service's own binder, registered on the
        // shadow application for its component.
        Intent control = new Intent(JumperVpnService.ACTION_CONTROL);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JumperVpnService.class), service.onBind(control));
        VpnEngineClient client = new VpnEngineClient(app, sink::add);
        // A start with a null tun fd must come back with no error.
        client.request("start", share(null), answer);
        until(() -> errors.size() == 1);
        assertEquals("null", errors.get(0));
        return client;
    }

    @Test
    public void clientFollowsEngineEvents() throws Exception {
        VpnEngineClient client = startedClient();
        // Events are sent straight from the controller. physical_changed makes the client bind the
        // process to cellular, and the wait also needs its resetting flag cleared.
        EngineController.notifyState(controller, "physical_recovering", null, null, 6);
        EngineController.notifyState(controller, "physical_changed", cellular, null, 4);
        until(() -> cellular.equals(cm.getBoundNetworkForProcess()) && !client.resetting);
        EngineController.notifyState(controller, "physical_ready", null, null, 6);
        // Revoking clears the process binding. The sink then holds recovering, ready and revoked,
        // but not changed, each with its state and op1.
        service.onRevoke();
        until(() -> sink.size() == 3);
        assertNull(cm.getBoundNetworkForProcess());
        List<Object> states = new ArrayList<>();
        for (Object event : sink) {
            states.add(((Map) event).get("event") + " " + ((Map) event).get("state") + " " + ((Map) event).get("opId"));
        }
        assertEquals(List.of("physical_recovering Running op1", "physical_ready Running op1", "revoked Idle op1"), states);
    }

    @Test
    public void clientDisconnectFailsPendingWork() throws Exception {
        VpnEngineClient client = startedClient();
        // The engine is blocked so the status command stays in flight.
        CountDownLatch busy = blockEngine();
        // The engine's process dies with a command in flight.
        client.request("status", new Bundle(), answer);
        looper.idle();
        // The disconnect fails the in-flight request and makes the client emit a revoked event.
        client.connection.onServiceDisconnected(null);
        until(() -> errors.size() == 2);
        assertEquals("engine process died", errors.get(1));
        assertEquals("revoked", ((Map) sink.get(0)).get("event"));
        // A command the engine never answers fails after 35 s.
        client.request("status", new Bundle(), answer);
        // The response timeout is 35 s: nothing has failed at 34 s, and the request fails at 35 s.
        looper.idleFor(34, SECONDS);
        assertEquals(2, errors.size());
        looper.idleFor(1, SECONDS);
        assertEquals("engine response timed out", errors.get(2));
        busy.countDown();
    }

    @Test
    public void clientWithoutConnectionFails() throws Exception {
        ComponentName component = new ComponentName(app, JumperVpnService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(JumperVpnService.ACTION_CONTROL)));
        VpnEngineClient client = new VpnEngineClient(app, sink::add);
        // The bind is under way when its 5 s run out; the late connection is then ignored.
        client.request("status", new Bundle(), answer);
        // Running the bind timeout by hand with the client's current epoch fails the waiting
        // request. The connection delivered afterwards on the looper does not mark the client
        // connected.
        new TimeoutTask(client.epoch, client).run();
        assertEquals(List.of("engine ownership unknown"), errors);
        looper.idle();
        assertFalse(client.connected);
        // A refused bind fails at once.
        shadowOf(app).declareComponentUnbindable(component);
        client.request("status", new Bundle(), answer);
        assertEquals(List.of("engine ownership unknown", "engine ownership unknown"), errors);
    }
}
