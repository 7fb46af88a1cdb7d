/* Stand-in for the Flutter engine's ActivityPluginBinding (y4 is the engine's own binding). */
package unnamed;

public interface i2 {
}
