/*
 * Helpers for the engine's command executor: the routing rules text a start or reload request
 * carries, and running a service task that needs the VPN interface.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceExecutor {
    /**
     * The request's routingMode and routingRules as one JSON text, or "" when it has no rules, so
     * the core's variant without rules runs.
     */
    public static String rulesFrom(Bundle request) {
        ArrayList<String> rules = request.getStringArrayList("routingRules");
        if (rules == null || rules.isEmpty()) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("mode", request.getString("routingMode", ""));
            json.put("rules", new JSONArray(rules));
            return json.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("invalid routing rules", e);
        }
    }

    /** Runs task on the engine's single executor while the service holds the interface tunFd names. */
    public static void execute(JumperVpnService service, String tunFd, Runnable task) {
        if (tunFd == null || service.stopping || !tunFd.equals(JumperVpnService.vpnFd)) {
            Log.w("JumperVpnService", "restart skipped: no VPN interface");
            return;
        }
        EngineController.singleExecutor.execute(task);
    }
}
