/* Stand-in for the Flutter engine's MethodChannel.Result: one reply to a method call. */
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
