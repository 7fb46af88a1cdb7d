/*
 * The registered handlers of uncaught coroutine exceptions, tried in order.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExceptionHandlers {
    public static final List<ExceptionHandlerEntry> handlers = new CopyOnWriteArrayList<>();
}
