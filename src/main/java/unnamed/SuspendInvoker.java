/*
 * Holds a suspending call whose frame is a SuspendContinuation: invoke(argument, frame) runs or
 * resumes it, returning its value or COROUTINE_SUSPENDED.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendInvoker {
    Object invoke(Object argument, Continuation frame);
}
