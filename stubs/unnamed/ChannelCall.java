/* Stand-in for the Flutter engine's MethodCall: the method name and its arguments (a map or null). */
package unnamed;

import java.util.Map;

public final class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public final Object argument(String key) {
        return arguments == null ? null : ((Map) arguments).get(key);
    }
}
