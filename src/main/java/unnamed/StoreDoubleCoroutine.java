/*
 * Coroutine body that stores one double in one of two ways, chosen by state at construction. State
 * 0 writes it as text into a PreferenceStore's SharedPreferences under a string key, and state 1
 * puts it boxed into the StoreWriter the coroutine is started with. invoke makes a fresh copy through
 * create and runs invokeSuspend on that copy, so the instance holding the arguments is never run itself.
 */
package unnamed;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StoreDoubleCoroutine extends CoroutineLambda implements EngineResultCallback {
    public final double value;
    public Object payload;
    public final Object key;
    /**
     * 0 selects the preferences write and 1 the StoreWriter put; this value drives every switch
     * below.
     */
    public final int state;

    public StoreDoubleCoroutine(StoreKey key, double value, Continuation continuation) {
        super(2, continuation);
        this.state = 1;
        this.key = key;
        this.value = value;
    }

    public StoreDoubleCoroutine(double value, PreferenceStore preferenceManager, String key, Continuation continuation) {
        super(2, continuation);
        this.state = 0;

        this.value = value;
        this.payload = preferenceManager;
        this.key = key;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        switch (this.state) {
            case 0:
                return ((StoreDoubleCoroutine) this.create((CoroutineScopeHandle) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StoreDoubleCoroutine) this.create((StoreWriter) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);

        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (this.state) {
            case 0: {
                PreferenceStore preferenceStore = (PreferenceStore) this.payload;
                String key = (String) this.key;
                return new StoreDoubleCoroutine(this.value, preferenceStore, key, continuation);
            }
            default: {
                StoreDoubleCoroutine coroutine = new StoreDoubleCoroutine((StoreKey) this.key, this.value, continuation);
                // In state 1 the receiver becomes payload, so invokeSuspend can write to it.
                coroutine.payload = receiver;
                return coroutine;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.state) {
            case 0: {
                kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(result);

                String s = String.valueOf(this.value);
                SharedPreferences preferences = ((PreferenceStore) this.payload).preferences;
                // throwUninitializedPropertyAccessException throws when preferences was never set.
                if (preferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // The stored text is a fixed prefix followed by String.valueOf(value), so 2.5 is
                // stored as the prefix then 2.5; commit writes synchronously, and its boolean
                // success is the result.
                return preferences.edit().putString((String) this.key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + s).commit();
            }
            default: {
                StoreWriter writer = (StoreWriter) this.payload;

                kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(result);

                Double boxed = new Double(this.value);
                writer.put((StoreKey) this.key, boxed);
                return Unit.INSTANCE;
            }
        }
    }
}
