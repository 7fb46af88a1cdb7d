/*
 * Coroutine lambda with two forms chosen by kind: kind 0 writes a boolean under a string key into
 * a PreferenceStore's SharedPreferences, and kind 1 hands a SettingKey and a boolean to a
 * SettingSink. invoke always builds a fresh instance through create and runs invokeSuspend on it
 * with Unit, passing the key, flag and receiver to each new instance. Neither form suspends; each
 * returns its result directly.
 */
package unnamed;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PreferenceWriter extends CoroutineLambda implements EngineResultCallback {
    public final int kind;
    public Object receiver;
    public final Object subject;
    public final boolean flag;

    public PreferenceWriter(PreferenceStore store, String str, boolean z, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.receiver = store;
        this.subject = str;
        this.flag = z;
    }

    /**
     * This constructor leaves receiver unset; create fills it with the sink passed to invoke.
     */
    public PreferenceWriter(StoreKey key, boolean z, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.subject = key;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((PreferenceWriter) create((CoroutineScopeHandle) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PreferenceWriter) create((StoreWriter) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.kind;
        boolean z = this.flag;
        Object obj2 = this.subject;
        switch (i) {
            case 0:
                return new PreferenceWriter((PreferenceStore) this.receiver, (String) obj2, z, continuation);
            // For kind 1 the receiver is the invoke argument, while kind 0 keeps the store
            // captured at construction and ignores the argument.
            default:
                PreferenceWriter preferenceWriter = new PreferenceWriter((StoreKey) obj2, z, continuation);
                preferenceWriter.receiver = obj;
                return preferenceWriter;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        boolean z = this.flag;
        Object obj2 = this.subject;
        switch (i) {
            case 0:
                kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences sharedPreferences = ((PreferenceStore) this.receiver).preferences;
                if (sharedPreferences != null) {
                    // commit writes synchronously, and the Boolean it returns, true on success,
                    // becomes the lambda's result.
                    return Boolean.valueOf(sharedPreferences.edit().putBoolean((String) obj2, z).commit());
                }
                // A store whose preferences were never set is reported uninitialized through
                // throwUninitialized, and nothing is written.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            default:
                StoreWriter sink = (StoreWriter) this.receiver;
                kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(obj);
                sink.update((StoreKey) obj2, z);
                return Unit.INSTANCE;
        }
    }
}
