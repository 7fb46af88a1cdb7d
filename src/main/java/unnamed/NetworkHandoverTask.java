/*
 * A Runnable that performs one of two JumperVpnService jobs. Kind 0 drops the network watch and
 * submits a StartTask through ServiceExecutor with the service's tunFd. Any other kind picks a
 * network from the service's networkState candidates, binds the process to it, sets it as the
 * VPN's underlying network and notifies the engine; when no network qualifies, it clears the
 * underlying networks instead. On failure it sets underlyingUpdateFailed, begins engine recovery
 * once, and reposts the service's refreshTask with a delay that doubles up to 30 seconds. The
 * service's initialized, underlyingUpdateFailed and refreshDelayMillis fields carry this state
 * from one run to the next.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;

public final class NetworkHandoverTask implements Runnable {
    // Selects which task run() performs
    public final int kind;
    /**
     * The service whose fields both jobs read and update; this task keeps no state of its own.
     */
    public final JumperVpnService service;

    public NetworkHandoverTask(JumperVpnService service, int kind) {
        // A kind of 0 restarts through StartTask; every other value runs the handover.
        this.kind = kind;
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JumperVpnService jumperVpnService = this.service;
        switch (this.kind) {
            case 0:
                jumperVpnService.unregisterNetworkWatch();
                ExecutorService executorService = EngineController.singleExecutor;
                // StartTask is built with kind 1 and runs against the service's current tunFd.
                ServiceExecutor.execute(jumperVpnService, jumperVpnService.tunFd, new StartTask(jumperVpnService, 1));
                break;
            default:
                // The handover runs only while the service is not stopping, a VPN descriptor
                // exists, and this service is still the static instance; otherwise run() does
                // nothing.
                if (!jumperVpnService.stopping) {
                    if (JumperVpnService.vpnFd != null && JumperVpnService.instance == jumperVpnService) {
                        ConnectivityManager connectivityManager = jumperVpnService.getSystemService(ConnectivityManager.class);
                        if (connectivityManager != null) {
                            KeyEventHelper keyEventHelper = jumperVpnService.networkState;
                            Network activeNetwork = connectivityManager.getActiveNetwork();
                            // candidates maps each Network to its UnderlyingCandidate, and the
                            // copied key list fixes the index order that both arrayList and select
                            // rely on.
                            LinkedHashMap linkedHashMap = (LinkedHashMap) keyEventHelper.candidates;
                            List list = kotlin.collections.CollectionsKt.toList(linkedHashMap.keySet());
                            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                Network network = (Network) it.next();
                                Object candidate = linkedHashMap.get(network);
                                if (candidate == null && !linkedHashMap.containsKey(network)) {
                                    throw new NoSuchElementException("Key " + network + " is missing in the map.");
                                }
                                UnderlyingCandidate underlyingCandidate = (UnderlyingCandidate) candidate;
                                // A candidate that lacks internet or appears in excluded is
                                // replaced by withoutPhysical's copy, and it keeps the same
                                // index as in list.
                                if (!underlyingCandidate.hasInternet || ((LinkedHashSet) keyEventHelper.excluded).contains(network)) {
                                    underlyingCandidate = UnderlyingCandidate.withoutPhysical(underlyingCandidate);
                                }
                                arrayList.add(underlyingCandidate);
                            }
                            int indexOf = list.indexOf(activeNetwork);
                            // The system's active network is kept only if it is a candidate whose
                            // adjusted entry is both physical and validated. For example, an
                            // active network at index 2 whose entry is not physical sends the
                            // choice to NetworkSelector.select. A null result from select leaves
                            // activeNetwork null.
                            if (indexOf < 0 || !((UnderlyingCandidate) arrayList.get(indexOf)).physical || !((UnderlyingCandidate) arrayList.get(indexOf)).validated) {
                                Number select = NetworkSelector.selectIndex(arrayList);
                                activeNetwork = select != null ? (Network) list.get(select.intValue()) : null;
                            }
                            try {
                                // When nothing qualifies, the first such run (initialized false)
                                // sets initialized, begins recovery and clears the underlying
                                // networks. Later runs repeat the clear only if the last update
                                // failed; otherwise they break out with no change.
                                if (activeNetwork == null) {
                                    if (!jumperVpnService.initialized) {
                                        jumperVpnService.initialized = true;
                                        jumperVpnService.engine().beginRecovery();
                                    } else if (!jumperVpnService.underlyingUpdateFailed) {
                                        break;
                                    }
                                    // A false result is turned into an IOException so that the
                                    // catch block schedules a retry.
                                    if (jumperVpnService.setUnderlyingNetworks(new Network[0])) {
                                        jumperVpnService.underlyingUpdateFailed = false;
                                        jumperVpnService.refreshDelayMillis = 1000L;
                                    } else {
                                        throw new IOException("VPN underlying network update rejected");
                                    }
                                } else if (!activeNetwork.equals(JumperVpnService.underlyingNetwork) || jumperVpnService.initialized || jumperVpnService.underlyingUpdateFailed) {
                                    if (!connectivityManager.bindProcessToNetwork(activeNetwork)) {
                                        throw new IOException("physical bind failed");
                                    }
                                    // The bind is confirmed by reading back the process's bound
                                    // network, and a mismatch throws so that the retry path runs.
                                    if (!MiscUtils.isSameNetwork(connectivityManager.getBoundNetworkForProcess(), activeNetwork)) {
                                        throw new IOException("VPN physical handover unverified");
                                    }
                                    // underlyingNetwork is recorded only after the system accepts
                                    // the new one-element set.
                                    if (jumperVpnService.setUnderlyingNetworks(new Network[]{activeNetwork})) {
                                        JumperVpnService.underlyingNetwork = activeNetwork;
                                        // The value returned by beginRecovery is handed to
                                        // NetworkRecoveryTask along with the network, on the engine's
                                        // single executor.
                                        int beginRecovery = jumperVpnService.engine().beginRecovery();
                                        EngineController engine = jumperVpnService.engine();
                                        engine.getClass();
                                        EngineController.notifyState(engine, "physical_changed", activeNetwork, null, 4);
                                        EngineController engine2 = jumperVpnService.engine();
                                        engine2.getClass();
                                        EngineController.singleExecutor.execute(new NetworkRecoveryTask(engine2, activeNetwork, beginRecovery, 0));
                                        // Success clears both flags and resets the retry delay to
                                        // 1000 ms.
                                        jumperVpnService.initialized = false;
                                        jumperVpnService.underlyingUpdateFailed = false;
                                        jumperVpnService.refreshDelayMillis = 1000L;
                                        Log.i("JumperVpnService", "physical network handover complete");
                                    } else {
                                        throw new IOException("VPN underlying network update rejected");
                                    }
                                }
                            } catch (Throwable error) {
                                // Any Throwable lands here, including the IOExceptions above, and
                                // only its simple class name is logged.
                                Log.w("JumperVpnService", "physical network handover failed type=" + error.getClass().getSimpleName());
                                // Recovery begins only on the first failure in a row, because
                                // underlyingUpdateFailed stays set until a later success clears
                                // it.
                                if (!jumperVpnService.underlyingUpdateFailed) {
                                    jumperVpnService.underlyingUpdateFailed = true;
                                    jumperVpnService.engine().beginRecovery();
                                }
                                // The retry is posted with the current delay, which then doubles
                                // for the next failure: 1000, 2000, 4000, 8000 and 16000 ms, then
                                // held at 30000.
                                jumperVpnService.mainHandler.postDelayed(jumperVpnService.refreshTask, jumperVpnService.refreshDelayMillis);
                                long doubledDelay = jumperVpnService.refreshDelayMillis * 2;
                                jumperVpnService.refreshDelayMillis = doubledDelay <= 30000 ? doubledDelay : 30000L;
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }
}
