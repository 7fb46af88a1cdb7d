/*
 * One-argument task posted to the plug-in's main handler. Kind 8 answers a network call whose
 * capture proxy is unavailable (a RequestException) with the capture_proxy_unavailable error.
 */
package unnamed;

public final class SingleTask implements Runnable {
    public final int kind;
    public final Object target;

    public SingleTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((MethodResult) target).error("capture_proxy_unavailable", "Wi-Fi HTTP proxy unavailable", null);
    }
}
