/*
 * Connects host method calls to the VPN engine. On engine attach it creates a VpnEngineClient and
 * hands itself to the jumper_engine channel. onMethodCall then switches on the method name: it
 * answers some calls inline, forwards engine commands through sendCommand or request, and runs
 * three network calls on a two-thread executor. VPN consent goes through VpnService.prepare with
 * request code 7714, and notification permission uses code 7715, each with at most one waiting
 * result. Activity attach and detach keep the activity and the listener sets in step, and engine
 * detach fails every outstanding engine request and shuts the executor down.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VpnPlugin
        implements FlutterPlugin, MethodCallHandler, ActivityAware, ActivityResultListener, PermissionResultListener {

    public Context context;

    public Activity activity;

    public ActivityPluginBinding binding;

    /**
     * Holds the vpnPrepare result while the notification permission request is in flight; while it
     * is set, another vpnPrepare is refused.
     */
    public MethodResult pendingPrepareResult;

    /** Dedicated executor for the network calls (tunnelNetworkHttp/directNetworkHttp/protectedTcpProbe). */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VpnEngineClient engineClient;

    public MethodChannel channel;

    public EngineSession engine;

    /**
     * volatile so a change made by setCaptureProxyEnabled is seen by other threads reading the
     * flag.
     */
    public volatile boolean captureProxyEnabled;

    /**
     * The single waiting VPN consent result, filled by requestVpnPermission and cleared in
     * onActivityResult; while set, it also stops vpnPrepare from asking for notification
     * permission.
     */
    public MethodResult pendingResult;

    public final void requestVpnPermission(Activity activity, MethodResult result) {
        // prepare returns null when the app already holds VPN consent, so the call succeeds at
        // once without showing any screen.
        Intent intent = VpnService.prepare(activity);
        if (intent == null) {
            result.success("granted");
            return;
        }
        // Only one consent screen may be open, so a second caller gets an error and the first
        // keeps its place.
        if (pendingResult != null) {
            result.error("vpn", "permission request already in flight", null);
            return;
        }
        pendingResult = result;
        activity.startActivityForResult(intent, 7714);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is left alone and reported as not handled.
        if (requestCode != 7714)
            return false;
        MethodResult result = pendingResult;
        // pendingResult is cleared before replying, so the reply can start a new request without
        // being refused.
        pendingResult = null;
        // With no waiting result, code 7714 is still claimed as handled.
        if (result == null)
            return true;
        if (resultCode == Activity.RESULT_OK) {
            result.success("granted");
        } else {
            result.error("vpn", "user denied VPN permission", null);
        }
        return true;
    }

    /**
     * Answers the notification permission request (code 7715) that vpnPrepare made: the waiting
     * result is taken and, granted or denied, the call goes on to the VPN consent step.
     */
    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 7715)
            return false;
        MethodResult result = pendingPrepareResult;
        pendingPrepareResult = null;
        if (result == null)
            return true;
        Activity current = this.activity;
        if (current == null) {
            result.error("vpn", "no activity", null);
            return true;
        }
        requestVpnPermission(current, result);
        return true;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        // Throws NullPointerException when binding is null.
        binding.getClass();
        this.binding = binding;

        EngineActivityBinding binding0 = (EngineActivityBinding) binding;
        Activity activity = binding0.activity;

        this.activity = activity;

        // The plugin adds itself to both listener sets; both detach methods take it out of them,
        // and reattachment repeats this step.
        HashSet permissionListeners = binding0.requestPermissionsResultListeners;
        permissionListeners.add(this);
        HashSet resultListeners = binding0.activityResultListeners;
        resultListeners.add(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getClass();
        Context context = flutterPluginBinding.applicationContext;
        this.context = context;
        // The engine client calls back into this plugin through PluginCallback(2, this).
        engineClient = new VpnEngineClient(Objects.requireNonNull(context), new PluginCallback(2, this));
        MethodChannel channel = new MethodChannel(flutterPluginBinding.binaryMessenger, "jumper_engine");
        this.channel = channel;
        channel.setMethodCallHandler(this);

        // A second channel, jumper_engine/events, is given BitmapDecoderBase(27, this) as its stream handler.
        new EventChannel(flutterPluginBinding.binaryMessenger, "jumper_engine/events")
                .setStreamHandler(new BitmapDecoderBase(27, this));
    }

    /**
     * The two detach methods are identical; clearing activity makes vpnEstablish and vpnPrepare
     * fail until an activity is attached again.
     */
    @Override
    public final void onDetachedFromActivity() {
        ActivityPluginBinding current = this.binding;
        if (current != null) {
            ((EngineActivityBinding) current).removeRequestPermissionsResultListener(this);
        }
        current = this.binding;
        if (current != null) {
            ((EngineActivityBinding) current).activityResultListeners.remove(this);
        }
        this.binding = null;
        this.activity = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        ActivityPluginBinding current = this.binding;
        if (current != null) {
            ((EngineActivityBinding) current).removeRequestPermissionsResultListener(this);
        }
        current = this.binding;
        if (current != null) {
            ((EngineActivityBinding) current).activityResultListeners.remove(this);
        }
        this.binding = null;
        this.activity = null;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getClass();

        MethodChannel channel = this.channel;
        // channel is set in onAttachedToEngine; if it is missing, an
        // UninitializedPropertyAccessException is thrown, so nothing is torn down.
        if (channel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        } else {
            // Passing null undoes the channel.setMethodCallHandler(this) from attach.
            channel.setMethodCallHandler(null);
            VpnEngineClient vpnEngineClient = this.engineClient;
            if (vpnEngineClient != null) {
                vpnEngineClient.detached = true;
                vpnEngineClient.resetConnection();
                // Each pending command's callback gets a null value with the message engine client
                // detached, then the map is cleared; queued ClientRecords get the same message
                // through onError.
                Iterator iterator = kotlin.collections.CollectionsKt.toList(vpnEngineClient.pendingRequests.values()).iterator();
                while (iterator.hasNext()) {
                    PendingCommand pendingCommand = (PendingCommand) iterator.next();
                    Object value = null;
                    pendingCommand.callback.invoke(value, "engine client detached");
                }
                vpnEngineClient.pendingRequests.clear();

                iterator = kotlin.collections.CollectionsKt.toList(vpnEngineClient.pendingCallbacks).iterator();
                while (iterator.hasNext()) {
                    ClientRecord pendingCallback = (ClientRecord) iterator.next();
                    ((ErrorCallback) pendingCallback.second).onError("engine client detached");
                }
                vpnEngineClient.pendingCallbacks.clear();
            }

            // Without engineClient, later engine calls take their client-unavailable branches.
            this.engineClient = null;
            this.context = null;
            this.engine = null;
            // shutdown lets already queued network calls finish but refuses new ones.
            this.executor.shutdown();
        }
    }

    @Override
    public final void onMethodCall(ChannelCall call, MethodResult result) {
        call.getClass();
        String method = call.method;
        // A null method name falls through to notImplemented at the end.
        if (method != null) {
            // flags is read only by setCaptureProxyEnabled, which fills it from the application's
            // flags.
            int flags = 0;
            // network calls leave this block and run on the executor
            network: {
                // A plain break, used by nativeAvailable, reload, status, prepare, coreVersion,
                // stop and start, leaves the switch but stays inside the block, so those calls go
                // to the engine with the argument bundle built below.
                switch (method) {
                    // The helper calls and recoverNetwork always succeed with unsupported.
                    case "helperRegister":
                        result.success("unsupported");
                        return;
                    case "tunnelNetworkHttp":
                        break network;
                    case "requirePhysicalProcessNetwork": {
                        VpnEngineClient client = this.engineClient;
                        if (client == null) {
                            result.error("physical_network_unavailable", "Engine client unavailable", null);
                            return;
                        }
                        VpnEngineClient.sendCommand(client, "snapshot", new BundleCallback(this, result, client));
                        return;
                    }
                    case "helperUnregister":
                        result.success("unsupported");
                        return;
                    case "nativeAvailable":
                        break;
                    case "reload":
                        break;
                    case "status":
                        break;
                    case "directNetworkHttp":
                        break network;
                    case "helperResidualReport":
                        result.success("unsupported");
                        return;
                    case "helperStatus":
                        result.success("unsupported");
                        return;
                    case "vpnEstablish": {
                        Activity current = this.activity;
                        // Consent counts as granted only when an activity is present and prepare
                        // returns null; otherwise the caller gets VPN permission required.
                        if ((current != null ? VpnService.prepare(current) : null) == null && this.activity != null) {
                            VpnEngineClient client = this.engineClient;
                            if (client != null) {
                                ResultHandler handler = new ResultHandler(0, result);
                                // Asks the engine for physical, and the reply reaches the caller
                                // through ResultHandler(0, result).
                                VpnEngineClient.sendCommand(client, "physical", new BundleCallback(handler, 4, client));
                            }
                            return;
                        }
                        result.error("vpn", "VPN permission required", null);
                        return;
                    }
                    case "prepare":
                        break;
                    case "coreVersion":
                        break;
                    case "stop":
                        break;
                    case "start":
                        break;
                    case "connectionSnapshot": {
                        VpnEngineClient client = this.engineClient;
                        if (client == null) {
                            result.error("vpn", "engine client unavailable", null);
                            return;
                        }
                        VpnEngineClient.sendCommand(client, "snapshot", new SnapshotCallback(result, this));
                        return;
                    }
                    case "setCaptureProxyEnabled": {
                        Context ctx = this.context;
                        int resId;
                        if (ctx == null) {
                            resId = 0;
                        } else {
                            // The environment comes from the string resource
                            // jumper_api_environment, and is prod when there is no context or no
                            // such resource.
                            resId = ctx.getResources()
                                    .getIdentifier("jumper_api_environment", "string", ctx.getPackageName());
                        }
                        String environment;
                        if (ctx != null && resId != 0) {
                            environment = ctx.getString(resId);
                        } else {
                            environment = "prod";
                        }
                        Context appContext = this.context;
                        if (appContext != null) {
                            ApplicationInfo applicationInfo = appContext.getApplicationInfo();
                            if (applicationInfo != null) {
                                flags = applicationInfo.flags;
                            }
                        }
                        // only debuggable builds in the dev/test environments
                        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                                && (environment.equals("dev") || environment.equals("test"))) {
                            boolean enabled = kotlin.jvm.internal.Intrinsics.areEqual(call.argument("enabled"), Boolean.TRUE);
                            try {
                                // Only enabling calls CaptureProxy.enable, and disabling just
                                // clears the flag; if enable throws, the flag keeps its old value
                                // and the caller gets capture_proxy_unavailable.
                                if (enabled) {
                                    CaptureProxy.enable(ctx);
                                }
                                captureProxyEnabled = enabled;
                                result.success(null);
                                return;
                            } catch (Exception e) {
                                result.error("capture_proxy_unavailable", "Wi-Fi HTTP proxy unavailable", null);
                                return;
                            }
                        }
                        result.error("capture_proxy", "test capture unavailable", null);
                        return;
                    }
                    case "protectedTcpProbe":
                        break network;
                    case "recoverNetwork":
                        result.success("unsupported");
                        return;
                    case "vpnPrepare": {
                        Activity current = this.activity;
                        if (current == null) {
                            result.error("vpn", "no activity", null);
                            return;
                        }
                        // Before API 33 notification permission needs no runtime request, and 0 is
                        // PERMISSION_GRANTED, so in either case the call goes straight to the VPN
                        // consent step.
                        if (Build.VERSION.SDK_INT < 33
                                || current.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                            requestVpnPermission(current, result);
                            return;
                        }
                        // Notification permission is requested with code 7715 only when no
                        // permission result is waiting, which keeps one permission request open at
                        // a time.
                        if (this.pendingPrepareResult == null && this.pendingResult == null) {
                            this.pendingPrepareResult = result;
                            current.requestPermissions(
                                    new String[] {"android.permission.POST_NOTIFICATIONS"},
                                    7715);
                            return;
                        }
                        result.error("vpn", "permission request already in flight", null);
                        return;
                    }
                    case "helperOpenSettings":
                        result.success(null);
                        return;
                    case "verifyAccessPath": {
                        Context ctx = this.context;
                        File filesDir;
                        String absolutePath;
                        // Answers an empty string when there is no context or no files directory,
                        // and otherwise the absolute path of verify-access.log in the files
                        // directory.
                        if (ctx == null || (filesDir = ctx.getFilesDir()) == null
                                || (absolutePath = new File(filesDir, "verify-access.log").getAbsolutePath())
                                == null) {
                            absolutePath = "";
                        }
                        result.success(absolutePath);
                        return;
                    }
                    case "diagnosticLogs": {
                        VpnEngineClient client = this.engineClient;
                        // Without a client the call still succeeds, with text saying diagnostics
                        // are unavailable.
                        if (client != null) {
                            VpnEngineClient.sendCommand(client, "diagnosticLogs", new SnapshotCallback(this, result));
                            return;
                        }
                        result.success("VPN engine diagnostics unavailable");
                        return;
                    }
                    default:
                        result.notImplemented();
                        return;
                }
                Bundle bundle = new Bundle();
                // Only non-null string arguments are copied, so absent keys are missing from the
                // bundle rather than stored as null.
                for (String key : (List<String>) kotlin.collections.ArraysKt.asList(new String[] {"shareUrl", "opId", "tunFd", "routingMode"})) {
                    String value = (String) call.argument(key);
                    if (value != null) {
                        bundle.putString(key, value);
                    }
                }
                Object debugLog = call.argument("debugLog");
                Boolean trueValue = Boolean.TRUE;
                // debugLog and diagnosticLogs are always put, so a stop call with no arguments
                // sends a bundle holding only these two booleans.
                bundle.putBoolean("debugLog", kotlin.jvm.internal.Intrinsics.areEqual(debugLog, trueValue));
                bundle.putBoolean("diagnosticLogs", kotlin.jvm.internal.Intrinsics.areEqual(call.argument("diagnosticLogs"), trueValue));
                List routingRules = (List) call.argument("routingRules");
                // routingRules is copied into a new ArrayList, which putStringArrayList takes.
                if (routingRules != null) {
                    bundle.putStringArrayList("routingRules", new ArrayList<>(routingRules));
                }
                VpnEngineClient client = this.engineClient;
                if (client == null) {
                    result.error("vpn", "engine client unavailable", null);
                    return;
                }
                // The method name itself is the engine command, for example start or stop.
                client.request(call.method, bundle, new BundleCallback(result, 1, call));
                return;
            }
            Context ctx = this.context;
            if (ctx == null) {
                result.error("network", "context unavailable", null);
                return;
            }
            // CommandRunner(call, ctx, this, result, 0) runs on one of the two executor threads,
            // so at most two network calls run at once and any others wait in the queue.
            this.executor.execute(new CommandRunner(call, ctx, this, result, 0));
            return;
        }
        result.notImplemented();
    }

    /**
     * Reattaching after a configuration change repeats the full attach, adding the plugin to both
     * listener sets again.
     */
    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        onAttachedToActivity(binding);
    }
}
