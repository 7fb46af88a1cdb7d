/*
 * Kind 2: the engine client's event sink; it hands each engine event to the plug-in's listener sink
 * (VpnPlugin.engine) on the main thread, and drops it while nobody listens.
 */
package unnamed;

public final class PluginCallback implements EngineSession {
    public final int kind;
    public final Object target;

    public PluginCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void emit(Object event) {
        VpnPlugin plugin = (VpnPlugin) this.target;
        plugin.mainHandler.post(() -> {
            EngineSession sink = plugin.engine;
            if (sink != null) {
                sink.emit(event);
            }
        });
    }
}
