/* Stand-in for the Flutter engine's ActivityPluginBinding (EngineActivityBinding is the engine's own binding). */
package unnamed;

public interface ActivityPluginBinding {
}
