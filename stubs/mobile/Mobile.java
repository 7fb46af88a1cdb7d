/*
 * Stand-in for the Go core (gomobile's mobile.Mobile): a small state machine, Idle or Running, that
 * records each call as a diagnostic log line and reports its state, version and logs.
 */
package mobile;

import java.util.ArrayList;
import java.util.List;

public final class Mobile {
    /** Called by the bridge to force this class to load. */
    public static void touch() {
    }

    private static String state = "Idle";
    private static String assetDir;
    private static boolean prepared;
    private static boolean debug;
    private static String tunFd;
    private static DialerController dialer;
    private static final List<String> logs = new ArrayList<>();

    private static void log(String line) {
        logs.add(line);
    }

    public static synchronized void init(String dir) {
        assetDir = dir;
        log("init assets=" + dir);
    }

    public static synchronized void prepare() {
        if (assetDir == null) {
            throw new IllegalStateException("core not initialised");
        }
        prepared = true;
        log("prepared");
    }

    public static synchronized void configureDiagnostics(boolean enabled) {
        debug = enabled;
    }

    public static synchronized void registerDialerController(DialerController controller) {
        dialer = controller;
        log("dialer controller registered");
    }

    private static String run(String verb, String shareUrl, String opId, String fd, String rules) {
        if (shareUrl == null || shareUrl.trim().isEmpty()) {
            throw new IllegalArgumentException("empty share url");
        }
        tunFd = fd;
        state = "Running";
        log(verb + " opId=" + opId + (fd != null ? " tunFd=" + fd : "") + (rules != null ? " rules" : "")
                + (debug ? " url=" + shareUrl : ""));
        return state;
    }

    public static synchronized void start(String shareUrl, String opId) {
        run("start", shareUrl, opId, null, null);
    }

    public static synchronized void startWithRules(String shareUrl, String opId, String rules) {
        run("start", shareUrl, opId, null, rules);
    }

    public static synchronized String startWithTunFdAndState(String shareUrl, String opId, String fd, String logLevel) {
        log("log level " + logLevel);
        return run("start", shareUrl, opId, fd, null);
    }

    public static synchronized String startWithTunFdRulesAndState(String shareUrl, String opId, String fd, String logLevel,
            String rules) {
        log("log level " + logLevel);
        return run("start", shareUrl, opId, fd, rules);
    }

    public static synchronized void reload(String shareUrl, String opId) {
        run("reload", shareUrl, opId, tunFd, null);
    }

    public static synchronized void reloadWithRules(String shareUrl, String opId, String rules) {
        run("reload", shareUrl, opId, tunFd, rules);
    }

    public static synchronized String reloadWithTunFdAndState(String shareUrl, String opId, String fd) {
        return run("reload", shareUrl, opId, fd, null);
    }

    public static synchronized String reloadWithTunFdRulesAndState(String shareUrl, String opId, String fd, String rules) {
        return run("reload", shareUrl, opId, fd, rules);
    }

    public static synchronized void stop(String opId) {
        state = "Idle";
        tunFd = null;
        log("stop opId=" + opId);
    }

    /** The core's state, "Idle" or "Running". */
    public static synchronized String statusJSON() {
        return state;
    }

    public static String coreVersion() {
        return "stand-in 1.0";
    }

    public static synchronized String diagnosticLogs() {
        return String.join("\n", logs);
    }
}
