/*
 * Packs four unrelated two-argument callbacks into one class, chosen by kind, and each callback
 * reads target as a different type. Kind 0 reports a bundle or an error to a MethodResult. Kind 1
 * folds coroutine context elements into a count and checks that emission comes from the
 * collector's own job. Kind 2 finds the next index of any char from an array. Any other kind
 * forwards a fixed message to another ResultCallback. Kind 0 and the default return Unit.
 */
package unnamed;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ResultCallback implements EngineResultCallback {

    public final int kind;

    public final Object target;

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0:
                MethodResult methodResult = (MethodResult) target;
                Bundle bundle = (Bundle) first;
                String error = (String) second;
                if (error != null) {
                    // A non-null error takes priority over any bundle and is passed as the
                    // message, with no details.
                    methodResult.error("", error, null);
                    break;
                } else {
                    // On success the bundle's "value" string is sent, or null when no bundle
                    // arrived.
                    methodResult.success(bundle != null ? bundle.getString("value") : null);
                    break;
                }
            case 1:
                SafeCollector safeCollector = (SafeCollector) target;
                int count = ((Integer) first).intValue();
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                CoroutineContext.Key key = element.getKey();
                // count is the fold's running total: an element identical to the collector's own
                // for the same key adds one, and any mismatch resets it to Integer.MIN_VALUE,
                // leaving the result far below any real count.
                CoroutineContext.Element element2 = safeCollector.collectContext.get(key);
                if (key != JobKey.INSTANCE) {
                    if (element != element2) {
                        count = Integer.MIN_VALUE;
                    } else {
                        count++;
                    }
                } else {
                    Job job = (Job) element2;
                    Job element3 = (Job) element;
                    // Walk up through scope coroutines to the job that actually emits
                    while (true) {
                        if (element3 != null) {
                            if (element3 == job || !(element3 instanceof ScopeCoroutine)) {
                                break;
                            }
                            ScopeCoroutine scopeCoroutine = (ScopeCoroutine) element3;
                            // A scope coroutine's parent comes from the CoroutineRegistry.jobs
                            // map; an unregistered one ends the walk with null.
                            ActiveJob activeJob = (ActiveJob) CoroutineRegistry.jobs.get(scopeCoroutine);
                            if (activeJob != null) {
                                element3 = activeJob.getParent();
                            } else {
                                element3 = null;
                            }
                        } else {
                            element3 = null;
                            break;
                        }
                    }
                    // The walk must end at the collector's own job; for example, a null collector
                    // job passes only when the walk also ends at null.
                    if (element3 != job) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + element3 + ", expected child of " + job + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // A Job element adds to the count only when the collector's context holds one.
                    if (job != null) {
                        count++;
                    }
                }
                return count;
            case 2:
                char[] chars = (char[]) target;
                CharSequence charSequence = (CharSequence) first;
                int startIndex = ((Integer) second).intValue();
                charSequence.getClass();
                // Case-sensitive search from startIndex; a hit yields a ClientRecord made from the
                // index and 1, and a miss yields null.
                int indexOfAny = kotlin.text.StringsKt.indexOfAny(charSequence, chars, startIndex, false);
                if (indexOfAny >= 0) {
                    return new ClientRecord(Integer.valueOf(indexOfAny), 1);
                } else {
                    return null;
                }
            default:
                ((ResultCallback) target).invoke(null, "physical network changed during establish");
                break;
        }
        return Unit.INSTANCE;
    }

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
