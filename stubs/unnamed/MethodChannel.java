/* Stand-in for the Flutter engine's MethodChannel; setMethodCallHandler(null) removes the handler. */
package unnamed;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    /**
     * Sets no codec; Flutter's MethodChannel constructor defaults to StandardMethodCodec.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.methodHandlers.remove(name);
        } else {
            messenger.methodHandlers.put(name, handler);
        }
    }
}
