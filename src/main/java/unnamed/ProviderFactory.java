/*
 * Returns a value chosen by kind: the Mobile class if it loads, a fixed integer, or a new
 * Container on every call.
 */
package unnamed;

import kotlin.Result;

import mobile.Mobile;

public final class ProviderFactory implements PendingAction {
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                Object outcome;
                try {
                    // Calling a static method forces Mobile's class initialization
                    Mobile.touch();
                    outcome = Mobile.class;
                } catch (Throwable e) {
                    outcome = kotlin.ResultKt.createFailure(e);
                }

                // Any failure while loading Mobile yields null instead of an exception.
                return (Class) (outcome instanceof Result.Failure ? null : outcome);
            case 1:
                return 33554432;
            default:
                // Every kind other than 0 and 1 lands here.
                return new Container();
        }
    }
}
