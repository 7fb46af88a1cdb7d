/* Stand-in for the Flutter engine's EventChannel.EventSink; emit is its success (one event to Dart). */
package unnamed;

public interface EngineSession {
    void emit(Object event);
}
