/*
 * The start example: it does the Flutter engine's part for the VPN plug-in and no more. On a
 * Robolectric application it builds the plug-in binding (stand-ins in stubs/), attaches VpnPlugin
 * to the engine and to an activity, lets bindService reach the engine service's own onBind (the
 * process named <package>:vpn, as the manifest declares the service), then sends each call of the
 * file named on the command line (one a line: method and JSON arguments; "$tunFd" stands for the
 * fd vpnEstablish answered) on jumper_engine and prints each reply and each jumper_engine/events
 * event. Like the host, it answers the permission and VPN consent requests with "granted". A line
 * "@network wifi", "@network cellular" or "@network none" plays the device's part instead: that
 * link becomes the one physical network with validated internet (none: no network has internet),
 * as Android's network callbacks report it, and the example waits about 4 s for the handover.
 * main runs this class under Robolectric's JUnit runner; it is no test.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.os.Looper;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ChannelExample.InterfaceShadow.class, ChannelExample.UnderlyingShadow.class})
public final class ChannelExample {
    /** Android's part of a handover: the system takes the VPN's new underlying networks. */
    @Implements(VpnService.class)
    public static class UnderlyingShadow extends ShadowVpnService {
        @Implementation
        protected boolean setUnderlyingNetworks(Network[] networks) {
            return true;
        }
    }

    /** Android's part of establish: the system hands out the VPN interface as a file descriptor. */
    @Implements(VpnService.Builder.class)
    public static class InterfaceShadow {
        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    public static void main(String[] args) {
        System.setProperty("channelExample.calls", args.length > 0 ? args[0] : "example/calls.txt");
        org.junit.runner.Result result = JUnitCore.runClasses(ChannelExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One channel reply as Dart would see it. */
    static final class Reply implements MethodResult {
        String text;
        Object value;

        public void success(Object result) {
            value = result;
            text = "success " + result;
        }

        public void error(String code, String message, Object details) {
            text = "error " + code + ": " + message;
        }

        public void notImplemented() {
            text = "notImplemented";
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName() + ":vpn");
        Intent control = new Intent(app, JumperVpnService.class).setAction("com.jumpervpn.jumper_engine.CONTROL");
        JumperVpnService service = Robolectric.buildService(JumperVpnService.class, control).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JumperVpnService.class), service.onBind(control));

        // The device's part: its active network is a validated Wi-Fi link with internet.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        shadowOf(connectivity).setNetworkCallbacksEnabled(true);

        BinaryMessenger messenger = new BinaryMessenger();
        VpnPlugin plugin = new VpnPlugin();
        plugin.onAttachedToEngine(new FlutterPluginBinding(app, messenger));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EngineActivityBinding binding = new EngineActivityBinding(activity);
        plugin.onAttachedToActivity(binding);
        messenger.listen("jumper_engine/events", null, event -> System.out.println("event " + event));

        String tunFd = "";
        for (String line : Files.readAllLines(Paths.get(System.getProperty("channelExample.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("@network ")) {
                System.out.println("device " + line.substring(1));
                switchNetwork(connectivity, line.substring(9).trim());
                // The handover, the client's rebinding (1 s) and the recovery checks (2 s apart)
                // play out in about 4 s.
                for (int i = 0; i < 200; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                    Thread.sleep(20);
                }
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            String json = space < 0 ? "" : line.substring(space + 1).trim().replace("$tunFd", tunFd);
            System.out.println("call  " + line);
            Reply reply = new Reply();
            messenger.invokeMethod("jumper_engine", new ChannelCall(method, json.isEmpty() ? null : toJava(new JSONObject(json))), reply);
            ShadowActivity.PermissionsRequest answered = null;
            for (int i = 0; i < 3000 && reply.text == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // The host's part: the activity's permission and consent results go to the binding.
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null && asked != answered) {
                    answered = asked;
                    int[] grants = new int[asked.requestedPermissions.length];
                    java.util.Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
                    binding.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);
                }
                ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
                if (consent != null) {
                    // The user accepts: from now on the system holds the app's VPN consent.
                    ShadowVpnService.setPrepareResult(null);
                    binding.onActivityResult(consent.requestCode, Activity.RESULT_OK, null);
                }
                if (reply.text == null) {
                    Thread.sleep(5);
                }
            }
            System.out.println("reply " + (reply.text != null ? reply.text : "(none)"));
            if (method.equals("vpnEstablish") && reply.value != null) {
                tunFd = reply.value.toString();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's part of a network change: link (wifi or cellular) becomes the active network with
     * validated internet and the other one loses internet; none takes internet from every network
     * but keeps the networks, as a device that loses its links does. The network callbacks hear of
     * it as Android would tell them.
     */
    static void switchNetwork(ConnectivityManager connectivity, String link) {
        int type = link.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        Network[] all = connectivity.getAllNetworks();
        if (!link.equals("none")) {
            shadowOf(connectivity).setActiveNetworkInfo(connectivity.getNetworkInfo(type));
        }
        Network active = link.equals("none") ? null : connectivity.getActiveNetwork();
        for (Network network : all) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            if (network.equals(active)) {
                shadowOf(caps).addTransportType(type == ConnectivityManager.TYPE_WIFI
                        ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
                // internet, validated, not VPN, not restricted, trusted, not VCN-managed
                for (int capability : new int[] {12, 16, 15, 13, 14, 28}) {
                    shadowOf(caps).addCapability(capability);
                }
            }
            shadowOf(connectivity).setNetworkCapabilities(network, caps);
        }
    }

    static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
