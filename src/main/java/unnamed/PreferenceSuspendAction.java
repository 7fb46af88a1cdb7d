/*
 * Runs one of three SharedPreferences operations as a coroutine body, chosen by kind; all three
 * use the same store, prefix and keys. Kind 0 deletes each stored key that starts with prefix,
 * optionally narrowed to keys, and commits. Kind 1 reads the matching entries into a read-only
 * ArrayHashMap, converting some string values and rewriting string sets in place as codec-encoded
 * strings. Kind 2 stores keys, encoded by the store's codec, under the single key prefix. invoke
 * makes a fresh copy through create with the caller's continuation and runs its body at once.
 */
package unnamed;

import android.content.SharedPreferences;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PreferenceSuspendAction extends CoroutineLambda implements EngineResultCallback {

    /**
     * Selects the operation: 0 removes, 1 reads, any other value writes; invoke, create and
     * invokeSuspend all switch on it.
     */
    public final int kind;

    /**
     * Optional key filter for kinds 0 and 1, where null accepts every prefixed key; for kind 2 it
     * is the value that gets encoded and stored.
     */
    public final List keys;
    /**
     * Prefix that entry keys must start with for kinds 0 and 1; for kind 2 it is the exact key
     * written.
     */
    public final String prefix;
    public final PreferenceStore store;

    @Override
    public final Object invoke(Object receiver, Object completion) {
        CoroutineScopeHandle coroutineScope = (CoroutineScopeHandle) receiver;
        Continuation continuation = (Continuation) completion;
        // Every kind takes the same path: a new instance bound to the given continuation runs its
        // body with Unit as the resume value.
        switch (this.kind) {
            case 0:
                return ((PreferenceSuspendAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((PreferenceSuspendAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PreferenceSuspendAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Kind 0 uses the four-argument constructor, which fixes kind at 0; the others pass kind
        // explicitly and take prefix before the list.
        switch (this.kind) {
            case 0:
                return new PreferenceSuspendAction(this.store, this.keys, this.prefix, continuation);
            case 1:
                return new PreferenceSuspendAction(this.store, this.prefix, this.keys, continuation, 1);
            default:
                return new PreferenceSuspendAction(this.store, this.prefix, this.keys, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Set set;
        int i = this.kind;
        List list = this.keys;
        String prefix = this.prefix;
        PreferenceStore preferenceStore = this.store;
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (i) {
            case 0:
                // If the resume value carries a failure, it is rethrown before any preference work
                // starts.
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences sharedPreferences = preferenceStore.preferences;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Turning the filter into a set makes each membership test a hash lookup; a
                    // null list leaves set null, which lets every prefixed key through.
                    if (list != null) {
                        set = kotlin.collections.CollectionsKt.toSet(list);
                    } else {
                        set = null;
                    }
                    SharedPreferences sharedPreferences2 = preferenceStore.preferences;
                    if (sharedPreferences2 != null) {
                        Iterable<String> keySet = sharedPreferences2.getAll().keySet();
                        // Matching keys are collected first and removed afterwards, so the editor
                        // is only used once the pass over the key set has ended.
                        ArrayList arrayList = new ArrayList();
                        for (String key : keySet) {
                            key.getClass();
                            prefix.getClass();
                            if (key.startsWith(prefix) && (set == null || set.contains(key))) {
                                arrayList.add(key);
                            }
                        }
                        for (Object key : arrayList) {
                            edit.remove((String) key);
                        }
                        // commit writes synchronously, and its boolean success becomes the
                        // coroutine's result.
                        return edit.commit();
                    }
                    // Reached when preferences was never initialised: this call throws, so the
                    // throw null after it never runs.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                if (list != null) {
                    set = kotlin.collections.CollectionsKt.toSet(list);
                } else {
                    set = null;
                }
                // The map is built with an initial capacity of 8 and sealed once filling ends.
                ArrayHashMap mapBuilder = new ArrayHashMap(8);
                SharedPreferences sharedPreferences3 = preferenceStore.preferences;
                if (sharedPreferences3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                Map<String, ?> all = sharedPreferences3.getAll();
                all.getClass();
                for (Map.Entry entry : all.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    key.getClass();
                    prefix.getClass();
                    // Null values and keys outside the prefix or the filter are skipped; for
                    // example, with prefix "app." and keys null, "app.x" is kept and "other" is
                    // not.
                    if (key.startsWith(prefix) && value != null && (set == null || set.contains(key))) {
                        Token token = preferenceStore.codec;
                        if (value instanceof String) {
                            String str5 = (String) value;
                            if (str5.startsWith("")) {
                                if (!str5.startsWith("")) {
                                    value = token.decode(str5.substring(40));
                                }
                            } else if (str5.startsWith("")) {
                                // Radix 36 reads digits 0-9 and letters a-z, so "z" parses as 35
                                // and "10" as 36.
                                value = new BigInteger(str5.substring(44), 36);
                            } else if (str5.startsWith("")) {
                                value = Double.parseDouble(str5.substring(40));
                            }
                        } else {
                            // A string set is returned as a list, and its stored entry is replaced
                            // by the codec's string form using apply, which writes asynchronously
                            // while the loop goes on.
                            if (value instanceof Set) {
                                List list4 = kotlin.collections.CollectionsKt.toList((Set) value);
                                value = list4;
                                SharedPreferences sharedPreferences5 = preferenceStore.preferences;
                                if (sharedPreferences5 != null) {
                                    sharedPreferences5.edit().remove(key).putString(key, "".concat(token.encode(list4))).apply();
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                                    throw null;
                                }
                            }
                        }
                        mapBuilder.put(key, value);
                    }
                }
                // Sealing makes the returned map read-only, and an empty result is swapped for the
                // shared EMPTY instance.
                mapBuilder.checkIsMutable();
                mapBuilder.isReadOnly = true;
                if (mapBuilder.length <= 0) {
                    mapBuilder = ArrayHashMap.EMPTY;
                    mapBuilder.getClass();
                }
                return mapBuilder;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences sharedPreferences4 = preferenceStore.preferences;
                if (sharedPreferences4 != null) {
                    // The whole list is encoded as one string under prefix, and commit's success
                    // is returned.
                    return sharedPreferences4.edit().putString(prefix, "".concat(preferenceStore.codec.encode(list))).commit();
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
        }
    }

    /**
     * Kind 0 constructor; the arity 2 passed to the superclass matches invoke taking a receiver
     * and a completion.
     */
    public PreferenceSuspendAction(PreferenceStore preferenceStore, List list, String str, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.store = preferenceStore;
        this.keys = list;
        this.prefix = str;
    }

    /**
     * Constructor for every other kind; unlike the kind 0 constructor, it takes prefix before the
     * list.
     */
    public PreferenceSuspendAction(PreferenceStore preferenceStore, String str, List list, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.store = preferenceStore;
        this.prefix = str;
        this.keys = list;
    }
}
