/*
 * Turns engine replies into channel results, event emissions and network lookups. Each reply is a
 * Bundle plus an error string, and mode picks the behavior. target and arg hold whatever objects
 * that mode casts them to. Mode 3 changes a reply and then forwards it to another callback, so one
 * callback can sit in front of another.
 */
package unnamed;

import android.net.Network;
import android.os.BaseBundle;
import android.os.Bundle;

import kotlin.Result;
import kotlin.Unit;

public final class BundleCallback implements EngineResultCallback {
    public final int mode;
    public final Object target;
    public final Object arg;

    /**
     * The handler argument is not stored; mode 0 only uses the result and the client.
     */
    public BundleCallback(VpnPlugin handler, MethodResult result, VpnEngineClient client) {
        this.mode = 0;
        this.target = result;
        this.arg = client;
    }

    public BundleCallback(VpnEngineClient client, EngineResultCallback delegate) {
        this.mode = 3;
        this.arg = client;
        this.target = delegate;
    }

    public BundleCallback(Object target, int mode, Object arg) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0: {
                Bundle map = (Bundle)p1;
                String message = (String)p2;
                BaseBundle baseBundle = map;
                String fdv = baseBundle != null ? baseBundle.getString("fd") : null;
                // The VPN counts as active when the reply carries a non-empty fd string.
                final boolean vpnActive =  !(fdv == null || fdv.length() == 0);
                // Success needs no error, a reply bundle and a positive network check; every other
                // path reports the same recovering error.
                if (message == null && map != null) {
                    Object outcome;

                    try {
                        VpnEngineClient client = (VpnEngineClient)arg;
                        outcome = client.hasUsableNetwork(vpnActive);
                    } catch (Throwable e) {
                        outcome = kotlin.ResultKt.createFailure(e);
                    }

                    // A failed check counts as no usable network
                    Boolean passed = (Boolean) (outcome instanceof Result.Failure ? Boolean.FALSE : outcome);
                    if (passed) {
                        ((MethodResult)target).success((Object)null);
                    } else ((MethodResult)target).error("physical_network_unavailable", "Physical network is recovering",  (Object)null);
                } else ((MethodResult)target).error("physical_network_unavailable", "Physical network is recovering",  (Object)null);
                // Every mode returns Unit so it fits the two-argument callback contract.
                return Unit.INSTANCE;
            }
            case 1: {
                MethodResult result = (MethodResult)target;
                // Answers a channel call: the method name picks which bundle key becomes the
                // reply, and unknown methods get null.
                ChannelCall call = (ChannelCall)arg;
                Bundle bundle = (Bundle)p1;
                String error = (String)p2;
                if (error != null) {
                    result.error("vpn", error, null);
                } else {
                    Object value = null;
                    String method = call.method;
                    if (method != null) {
                        switch (method) {
                            case "nativeAvailable":
                                // A missing bundle yields false rather than an error.
                                value = bundle != null ? bundle.getBoolean("available") : false;
                                break;
                            case "status":
                            case "coreVersion":
                                if (bundle != null) {
                                    value = bundle.getString("value");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    result.success(value);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                VpnPlugin handler = (VpnPlugin)target;
                EngineSession emitter = (EngineSession)arg;
                Bundle bundle = (Bundle)p1;
                String error = (String)p2;
                // Only the emitter that is still attached gets the restore event
                if (handler.engine == emitter && error == null
                        && kotlin.jvm.internal.Intrinsics.areEqual(bundle != null ? bundle.getString("state") : null, "Running")) {
                    // Reaching here means getString returned Running, so bundle is non-null; the
                    // five entries form the restored event map.
                    ClientRecord[] entries = new ClientRecord[5];
                    entries[0] = new ClientRecord("event", "restored");
                    entries[1] = new ClientRecord("state", "Running");
                    // opId and fd are copied as given and are null if the reply lacks those keys.
                    entries[2] = new ClientRecord("opId", bundle.getString("opId"));
                    entries[3] = new ClientRecord("tunFd", bundle.getString("fd"));
                    Boolean recovering = bundle.getBoolean("recovering");
                    entries[4] = new ClientRecord("recovering", recovering);
                    emitter.emit(MapFactory.mapOf(entries));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                VpnEngineClient client = (VpnEngineClient)arg;
                EngineResultCallback delegate = (EngineResultCallback)target;
                Bundle bundle = (Bundle)p1;
                String error = (String)p2;
                // Mark a running engine as recovering while the client recovers
                if (client.bindPending && kotlin.jvm.internal.Intrinsics.areEqual(bundle != null ? bundle.getString("state") : null, "Running")) {
                    // bundle is non-null here because its state equalled Running; the flag is
                    // written into the same bundle the delegate receives.
                    bundle.putBoolean("recovering", true);
                }
                // The delegate is called in every case, with or without the added flag.
                delegate.invoke(bundle, error);
                return Unit.INSTANCE;
            }
            case 4: {
                EngineResultCallback callback = (EngineResultCallback)target;
                VpnEngineClient client = (VpnEngineClient)arg;
                Bundle bundle = (Bundle)p1;
                String error = (String)p2;
                // An engine error is passed on unchanged, with no network.
                if (error != null) {
                    callback.invoke(null, error);
                } else {
                    Network network;
                    if (bundle != null) {
                        network = (Network) bundle.getParcelable("network");
                    } else {
                        network = null;
                    }
                    if (network == null) {
                        callback.invoke(null, "physical network unavailable");
                    } else {
                        // The epoch and session id are read now on the calling thread, while the
                        // bind runs on the client's executor.
                        int epoch = client.epoch;
                        String sessionId = client.sessionId;
                        client.executor.execute(new NetworkBindTask(epoch, client, sessionId, callback, network));
                    }
                }
                return Unit.INSTANCE;
            }
            // Every mode above 4 or below 0 lands here and reads arg as a failure reason string.
            default: {
                EngineResultCallback callback = (EngineResultCallback)target;
                String reason = (String)arg;
                // Falls back to the fixed message when no reason was supplied.
                callback.invoke(null, reason != null ? reason : "physical network unavailable");
                return Unit.INSTANCE;
            }
        }
    }
}
