/* Stand-in for the Flutter engine's MethodChannel; b is setMethodCallHandler (null removes it). */
package unnamed;

public final class mx {
    public final BinaryMessenger messenger;
    public final String name;

    public mx(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void b(kx handler) {
        if (handler == null) {
            messenger.methodHandlers.remove(name);
        } else {
            messenger.methodHandlers.put(name, handler);
        }
    }
}
