/*
 * Runs one of four background jobs, picked by kind, on four untyped arguments whose types depend
 * on that kind. Kind 0 serves a channel call doing a TCP probe or an HTTP request and posts the
 * reply to the plugin's main handler. Kind 1 broadcasts an engine event to every registered client
 * Messenger and prunes the unreachable ones. Kind 2 validates and executes an engine command
 * received as a Message and replies to it. Any other kind finishes a stop by tearing the service
 * down and replying with the collected logs. Kind 2 schedules that last kind itself after a stop.
 * Start, reload and stop raise the controller's operation counter, which kind 1 checks to drop
 * stale events.
 */
package unnamed;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.system.Os;
import android.util.Log;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.Result;
import kotlin.Unit;

import mobile.Mobile;

public final class CommandRunner implements Runnable {

    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * kind is the last constructor parameter, after the four arguments; those are stored unchanged
     * and cast only when run executes.
     */
    public CommandRunner(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // str starts empty and is the fallback for absent string arguments; obj initially aliases
        // it, so host and url default to the empty string.
        String str = "";
        Object obj = str;
        switch (kind) {
            case 0: {
                ChannelCall call = (ChannelCall) this.firstArg;
                Context context = (Context) this.secondArg;
                VpnPlugin vpnPlugin = (VpnPlugin) this.thirdArg;
                MethodResult methodResult = (MethodResult) this.fourthArg;
                try {
                    Integer timeoutArg = (Integer) call.argument("timeoutMs");
                    // An absent timeout defaults to 30000 ms, and the value is then passed to
                    // coerceIn with 1000 and 60000 as bounds before any request uses it.
                    int timeoutMs = kotlin.ranges.RangesKt.coerceIn(timeoutArg != null ? timeoutArg.intValue() : 30000, 1000, 60000);
                    String method = call.method;
                    boolean isTcpProbe = kotlin.jvm.internal.Intrinsics.areEqual(method, "protectedTcpProbe");
                    Object reply = obj;
                    // A protectedTcpProbe call defaults host to the empty string and port to 443,
                    // and whatever the probe returns becomes the reply unchanged.
                    if (isTcpProbe) {
                        String hostArg = (String) call.argument("host");
                        if (hostArg != null) {
                            obj = hostArg;
                        }
                        String host = (String) obj;
                        Integer portArg = (Integer) call.argument("port");
                        int port = portArg != null ? portArg.intValue() : 443;
                        reply = SystemCompat.probeTcpConnect(context, host, port, timeoutMs);
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(method, "tunnelNetworkHttp")) {
                        String urlArg = (String) call.argument("url");
                        if (urlArg != null) {
                            obj = urlArg;
                        }
                        String url = (String) obj;
                        // Redirects are followed only when the argument equals Boolean.TRUE, so an
                        // absent or non-boolean value means no redirects.
                        Object followRedirects = call.argument("followRedirects");
                        // The reply is an immutable one-entry map holding only the status.
                        reply = Collections.singletonMap("status", NetworkSelector.tunnelHttpStatus(context, url, timeoutMs, kotlin.jvm.internal.Intrinsics.areEqual(followRedirects, Boolean.TRUE)));
                    } else {
                        // Every method other than the two above is treated as a general HTTP
                        // request, with headers defaulting to an empty map, url to the empty
                        // string and method to GET.
                        Map map = (Map) call.argument("headers");
                        if (map == null) {
                            map = kotlin.collections.MapsKt.emptyMap();
                        }
                        Map headers = map;
                        String urlArg = (String) call.argument("url");
                        if (urlArg == null) {
                            urlArg = "";
                        }
                        String url = urlArg;
                        String requestMethod = (String) call.argument("method");
                        if (requestMethod == null) {
                            requestMethod = "GET";
                        }
                        // The result keeps insertion order: bypass is always false, followed by
                        // status, bodyBytes and headers from the response, with contentType
                        // appended only when the response has one.
                        Map resultMap = new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(4));
                        HttpResponseData response = ColorMath.performRequest(context, url, requestMethod, headers, (String) call.argument("body"), timeoutMs, vpnPlugin.captureProxyEnabled);
                        ClientRecord[] entries = {new ClientRecord("bypass", Boolean.FALSE), new ClientRecord("status", response.status), new ClientRecord("bodyBytes", response.body), new ClientRecord("headers", response.headers)};
                        for (int index = 0; index < 4; index++) {
                            ClientRecord entry = entries[index];
                            resultMap.put(entry.first, entry.second);
                        }
                        String contentType = response.contentType;
                        if (contentType != null) {
                            resultMap.put("contentType", contentType);
                        }
                        reply = resultMap;
                    }
                    // The reply is posted to mainHandler rather than delivered here, so the
                    // MethodResult is completed on that handler's thread.
                    vpnPlugin.mainHandler.post(new PairedTask(methodResult, 5, reply));
                    return;
                } catch (RequestException e) {
                    vpnPlugin.mainHandler.post(new SingleTask(8, methodResult));
                    return;
                } catch (Throwable error) {
                    vpnPlugin.mainHandler.post(new ErrorTask(methodResult, call, error, 3));
                    return;
                }
            }
            case 1: {
                // Arguments are the event's epoch, which may be null, the controller, the event
                // name and an optional network.
                Integer epoch = (Integer) this.firstArg;
                EngineController controller = (EngineController) this.secondArg;
                String event = (String) this.thirdArg;
                Network network = (Network) this.fourthArg;
                // An event tagged with an epoch other than the current operation counter belongs
                // to an earlier start, reload or stop and is discarded; an untagged event always
                // goes through. For example, an event created at epoch 4 after a stop raised the
                // counter to 5 is ignored.
                if (epoch != null && epoch.intValue() != controller.operationCounter.get()) {
                    return;
                }
                boolean physicalEvent = event.equals("physical_changed") || event.equals("physical_recovering") || event.equals("physical_ready");
                // physical network events are dropped while the service is stopping
                if (physicalEvent && controller.service.stopping) {
                    return;
                }
                // Any event that is not one of the three physical ones returns the controller
                // state to Idle before the broadcast.
                if (!physicalEvent) {
                    controller.state = "Idle";
                }
                // Binders whose send failed are gathered here and removed only after the loop, so
                // pendingRequests is not modified while its entry set is being iterated.
                ArrayList unreachable = new ArrayList();
                for (Map.Entry entry : (Set<Map.Entry>) controller.pendingRequests.entrySet()) {
                    IBinder binder = (IBinder) entry.getKey();
                    ClientRecord record = (ClientRecord) entry.getValue();
                    Bundle bundle = new Bundle();
                    bundle.putString("event", event);
                    bundle.putString("opId", controller.operationId);
                    // Each client's bundle carries that client's own epoch from its record, not
                    // the event's epoch.
                    bundle.putInt("epoch", ((Number) record.second).intValue());
                    if (network != null) {
                        bundle.putParcelable("network", network);
                    }
                    Object result;
                    try {
                        Message message = Message.obtain((Handler) null, 2);
                        message.setData(bundle);
                        ((Messenger) record.first).send(message);
                        result = Unit.INSTANCE;
                    } catch (Throwable sendError) {
                        result = kotlin.ResultKt.createFailure(sendError);
                    }
                    // clients that can no longer be reached are dropped
                    if (result instanceof Result.Failure) {
                        unreachable.add(binder);
                    }
                }
                Iterator it = unreachable.iterator();
                while (it.hasNext()) {
                    controller.pendingRequests.remove((IBinder) it.next());
                }
                return;
            }
            case 2: {
                // Arguments are the command name, the controller, the request Message to answer
                // and the request's Bundle.
                String command = (String) this.firstArg;
                EngineController controller = (EngineController) this.secondArg;
                Message message = (Message) this.thirdArg;
                Bundle request = (Bundle) this.fourthArg;
                try {
                    // Commands run only in a process whose name ends in :vpn; anywhere else the
                    // IllegalArgumentException falls to the outer catch and the caller gets the
                    // generic failure reply.
                    String processName = Application.getProcessName();
                    // getClass serves as a null check, so a null process name also ends in the
                    // outer catch.
                    processName.getClass();
                    if (!processName.endsWith(":vpn")) {
                        throw new IllegalArgumentException("Go requires VPN process");
                    }
                    switch (command) {
                        case "coreVersion": {
                            Bundle bundle = new Bundle();
                            Object version = MobileBridge.invokeMobile("coreVersion", new Class[0]);
                            // A null result from the bridge makes getClass throw, which turns into
                            // the generic failure reply.
                            version.getClass();
                            bundle.putString("value", (String) version);
                            Unit unit = Unit.INSTANCE;
                            EngineController.replyToMessage(message, bundle, null);
                            return;
                        }
                        case "establish": {
                            // establish is refused while the service is stopping.
                            if (controller.service.stopping) {
                                throw new IOException("VPN is stopping");
                            }
                            controller.initXrayAssets();
                            LazyClass mobileClass = MobileBridge.mobileClass;
                            JumperVpnService service = controller.service;
                            // The dialer controller is registered only when
                            // MobileBridge.isCoreProcess is true; a registration failure is logged
                            // and rethrown, aborting establish.
                            if (MobileBridge.isCoreProcess()) {
                                try {
                                    Mobile.registerDialerController(new ServiceDialerController(0, service));
                                    Log.i("SampleNativeGo", "DialerController registered");
                                } catch (Throwable registerError) {
                                    Log.e("SampleNativeGo", "registerDialerController failed", registerError);
                                    throw registerError;
                                }
                            }
                            JumperVpnService companion = JumperVpnService.instance;
                            // a running engine is replaced by the new one
                            if (JumperVpnService.vpnFd != null && MobileBridge.status().equals("Running")) {
                                MobileBridge.stopCore("explicit-replace");
                                controller.state = "Idle";
                            }
                            // establish does not reply here: the Message is handed to a task on
                            // the controller's main handler, which owns the reply.
                            controller.mainHandler.post(new PairedTask(controller, 8, message));
                            return;
                        }
                        case "nativeAvailable": {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("available", MobileBridge.isCoreProcess());
                            Unit unit = Unit.INSTANCE;
                            EngineController.replyToMessage(message, bundle, null);
                            return;
                        }
                        case "physical": {
                            // With no physical network the IOException produces the generic
                            // failure reply rather than a bundle without a network.
                            Network physicalNetwork = SystemCompat.findPhysicalNetwork(controller.service);
                            if (physicalNetwork == null) {
                                throw new IOException("physical network unavailable");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("network", physicalNetwork);
                            Unit unit = Unit.INSTANCE;
                            EngineController.replyToMessage(message, bundle, null);
                            return;
                        }
                        case "prepare": {
                            controller.initXrayAssets();
                            MobileBridge.invokeMobile("prepare", new Class[0]);
                            // After preparing, the cached state is refreshed from the engine
                            // before the empty reply.
                            controller.state = MobileBridge.status();
                            EngineController.replyToMessage(message, new Bundle(), null);
                            return;
                        }
                        case "start":
                        case "reload": {
                            // Raising the operation counter makes kind 1 drop any event still
                            // tagged with the previous epoch, and the recovery counter starts over
                            // for the new operation.
                            controller.operationCounter.incrementAndGet();
                            controller.recoveryCounter.set(0);
                            controller.initXrayAssets();
                            String shareUrl = request.getString("shareUrl");
                            if (shareUrl == null) {
                                shareUrl = "";
                            }
                            // An absent share URL becomes empty and is rejected like any blank
                            // one, as is one longer than 16384 characters: 16384 passes, 16385
                            // fails.
                            if (kotlin.text.StringsKt.isBlank(shareUrl) || shareUrl.length() > 16384) {
                                throw new IOException("invalid share request");
                            }
                            String tunFd = request.getString("tunFd");
                            // A supplied tunnel descriptor must equal the service's current vpnFd
                            // and the service must not be stopping; without a tunFd the check is
                            // skipped.
                            if (tunFd != null) {
                                JumperVpnService service = controller.service;
                                JumperVpnService companion = JumperVpnService.instance;
                                if (service.stopping || !kotlin.jvm.internal.Intrinsics.areEqual(JumperVpnService.vpnFd, tunFd)) {
                                    throw new IOException("stale VPN FD");
                                }
                            }
                            String opId = request.getString("opId");
                            // opId defaults to the empty string and is stored on the controller
                            // before the engine call, so the engine and later event broadcasts use
                            // the same id.
                            if (opId != null) {
                                str = opId;
                            }
                            controller.operationId = str;
                            ExecutorService executor = EngineController.singleExecutor;
                            String rules = ServiceExecutor.rulesFrom(request);
                            JumperVpnService appService = controller.service;
                            boolean debuggable = (appService.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                            LazyClass mobileClass = MobileBridge.mobileClass;
                            MobileBridge.invokeMobile("configureDiagnostics", new Class[]{Boolean.TYPE}, Boolean.valueOf(debuggable));
                            int verbose = 0;
                            // Verbose logging is on for debuggable builds or when the request asks
                            // for diagnosticLogs, choosing debug over info for the log-level
                            // environment variable.
                            if (debuggable || request.getBoolean("diagnosticLogs")) {
                                verbose = 1;
                            }
                            String logLevel = verbose != 0 ? "debug" : "info";
                            Os.setenv("JUMPER_XRAY_LOGLEVEL", logLevel, true);
                            // The access log path under the app's files directory is exported only
                            // for debuggable builds; otherwise the variable is removed from the
                            // process environment.
                            if (debuggable) {
                                Os.setenv("JUMPER_VERIFY_ACCESS", new File(controller.service.getFilesDir(), "verify-access.log").getAbsolutePath(), true);
                            } else {
                                Os.unsetenv("JUMPER_VERIFY_ACCESS");
                            }
                            String engineState;
                            // There are four engine paths. With a tunFd, reload goes through
                            // reloadWithTunFd and start through a state-returning start that also
                            // takes the log level. Without one, reload and start call the bridge
                            // and then read the status separately. In each path a blank rules
                            // string selects the variant without rules.
                            if (tunFd != null) {
                                boolean isReload = command.equals("reload");
                                String operationId = controller.operationId;
                                if (isReload) {
                                    engineState = MobileBridge.reloadWithTunFd(shareUrl, operationId, tunFd, rules);
                                } else {
                                    if (verbose == 0) {
                                        logLevel = "info";
                                    }
                                    if (kotlin.text.StringsKt.isBlank(rules)) {
                                        Object started = MobileBridge.invokeMobile("startWithTunFdAndState", new Class[]{String.class, String.class, String.class, String.class}, shareUrl, operationId, tunFd, logLevel);
                                        started.getClass();
                                        engineState = (String) started;
                                    } else {
                                        Object started = MobileBridge.invokeMobile("startWithTunFdRulesAndState", new Class[]{String.class, String.class, String.class, String.class, String.class}, shareUrl, operationId, tunFd, logLevel, rules);
                                        started.getClass();
                                        engineState = (String) started;
                                    }
                                }
                            } else if (command.equals("reload")) {
                                String operationId = controller.operationId;
                                if (kotlin.text.StringsKt.isBlank(rules)) {
                                    MobileBridge.invokeMobile("reload", new Class[]{String.class, String.class}, shareUrl, operationId);
                                } else {
                                    MobileBridge.invokeMobile("reloadWithRules", new Class[]{String.class, String.class, String.class}, shareUrl, operationId, rules);
                                }
                                engineState = MobileBridge.status();
                            } else {
                                String operationId = controller.operationId;
                                if (kotlin.text.StringsKt.isBlank(rules)) {
                                    MobileBridge.invokeMobile("start", new Class[]{String.class, String.class}, shareUrl, operationId);
                                } else {
                                    MobileBridge.invokeMobile("startWithRules", new Class[]{String.class, String.class, String.class}, shareUrl, operationId, rules);
                                }
                                engineState = MobileBridge.status();
                            }
                            // Whatever path ran, success requires the engine to report Running;
                            // any other state fails the command even though the call itself
                            // returned.
                            controller.state = engineState;
                            if (!controller.state.equals("Running")) {
                                throw new IOException("engine did not reach Running");
                            }
                            // The running configuration is kept in lastShareUrl, lastRules and
                            // lastOperationId; stop clears all three.
                            controller.lastShareUrl = shareUrl;
                            controller.lastRules = rules;
                            controller.lastOperationId = controller.operationId;
                            controller.physicalConnected = true;
                            EngineController.replyToMessage(message, new Bundle(), null);
                            return;
                        }
                        case "status": {
                            controller.state = MobileBridge.status();
                            Bundle bundle = new Bundle();
                            bundle.putString("value", controller.state);
                            Unit unit = Unit.INSTANCE;
                            EngineController.replyToMessage(message, bundle, null);
                            return;
                        }
                        case "diagnosticLogs": {
                            Bundle bundle = new Bundle();
                            Object logs = MobileBridge.invokeMobile("diagnosticLogs", new Class[0]);
                            logs.getClass();
                            bundle.putString("value", TextHelpers.normalize((String) logs));
                            Unit unit = Unit.INSTANCE;
                            EngineController.replyToMessage(message, bundle, null);
                            return;
                        }
                        case "stop": {
                            // The core is stopped only in the core process, passing the request's
                            // opId, or the empty string when it is absent.
                            if (MobileBridge.isCoreProcess()) {
                                String stopOpId = request.getString("opId");
                                if (stopOpId == null) {
                                    stopOpId = "";
                                }
                                MobileBridge.stopCore(stopOpId);
                            }
                            // Controller state is reset before the reply, and raising the
                            // operation counter discards events still in flight from the stopped
                            // operation.
                            controller.physicalConnected = false;
                            controller.operationCounter.incrementAndGet();
                            controller.recoveryCounter.set(0);
                            controller.lastShareUrl = null;
                            controller.lastRules = null;
                            controller.lastOperationId = null;
                            controller.state = "Idle";
                            JumperVpnService companion = JumperVpnService.instance;
                            // vpnFd is read now, before the teardown task runs, so that task
                            // releases the descriptor that was current at stop time.
                            String vpnFd = JumperVpnService.vpnFd;
                            // A failure to collect diagnostic logs does not fail the stop; the
                            // logs fall back to the empty string.
                            try {
                                Object logs = MobileBridge.invokeMobile("diagnosticLogs", new Class[0]);
                                logs.getClass();
                                obj = TextHelpers.normalize((String) logs);
                            } catch (Throwable logsError) {
                                obj = kotlin.ResultKt.createFailure(logsError);
                            }
                            if (obj instanceof Result.Failure) {
                                obj = str;
                            }
                            // The reply is deferred to a last-kind CommandRunner posted on the
                            // main handler, which tears the service down and then answers this
                            // Message with the logs.
                            controller.mainHandler.post(new CommandRunner(controller, vpnFd, message, (String) obj, 3));
                            return;
                        }
                        // An unknown command gets its own error reply instead of the generic
                        // failure.
                        default:
                            EngineController.replyToMessage(message, null, "unsupported engine request");
                            return;
                    }
                } catch (Throwable failure) {
                    // Only the command name and the exception's simple class name are logged, and
                    // the caller receives a fixed message with no failure details.
                    Log.w("SampleVpnRpc", "command=" + command + " failed type=" + failure.getClass().getSimpleName());
                    EngineController.replyToMessage(message, null, "VPN engine operation failed");
                    return;
                }
            }
            default: {
                // Arguments here are the controller, the vpnFd captured at stop, the Message to
                // answer and the collected logs.
                EngineController controller = (EngineController) this.firstArg;
                controller.retryCount++;
                JumperVpnService service = controller.service;
                JumperVpnService companion = JumperVpnService.instance;
                // The descriptor captured at stop is released and the process binding cleared
                // before the service flags are reset, so a later start begins from an
                // uninitialized service whose stopping flag is false.
                FdHelper.release((String) this.secondArg);
                service.clearProcessBinding();
                JumperVpnService.underlyingNetwork = null;
                service.initialized = false;
                service.underlyingUpdateFailed = false;
                service.tunFd = null;
                service.stopping = false;
                // The service leaves the foreground and stops itself, and the reply is sent only
                // after this teardown has been requested.
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
                service.stopSelf();
                Bundle bundle = new Bundle();
                bundle.putString("diagnosticLogs", (String) this.fourthArg);
                Unit unit = Unit.INSTANCE;
                EngineController.replyToMessage((Message) this.thirdArg, bundle, null);
                return;
            }
        }
    }
}
