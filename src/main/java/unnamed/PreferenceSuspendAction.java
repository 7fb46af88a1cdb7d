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

    public final int kind;

    public final List keys;
    public final String prefix;
    public final PreferenceStore store;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        CoroutineScopeHandle coroutineScope = (CoroutineScopeHandle) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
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
        switch (this.kind) {
            case 0:
                List list = this.keys;
                String str = this.prefix;
                PreferenceStore preferenceStore = this.store;
                return new PreferenceSuspendAction(preferenceStore, list, str, continuation);
            case 1:
                List list2 = this.keys;
                return new PreferenceSuspendAction(this.store, this.prefix, list2, continuation, 1);
            default:
                List list3 = this.keys;
                return new PreferenceSuspendAction(this.store, this.prefix, list3, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Set set;
        int i = this.kind;
        List list = this.keys;
        String str = this.prefix;
        PreferenceStore preferenceStore = this.store;
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (i) {
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences sharedPreferences = preferenceStore.preferences;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    if (list != null) {
                        set = kotlin.collections.CollectionsKt.toSet(list);
                    } else {
                        set = null;
                    }
                    SharedPreferences sharedPreferences2 = preferenceStore.preferences;
                    if (sharedPreferences2 != null) {
                        Iterable<String> keySet = sharedPreferences2.getAll().keySet();
                        ArrayList arrayList = new ArrayList();
                        for (String str2 : keySet) {
                            str2.getClass();
                            str.getClass();
                            if (str2.startsWith(str) && (set == null || set.contains(str2))) {
                                arrayList.add(str2);
                            }
                        }
                        for (Object obj2 : arrayList) {
                            edit.remove((String) obj2);
                        }
                        return edit.commit();
                    }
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
                ArrayHashMap mapBuilder = new ArrayHashMap(8);
                SharedPreferences sharedPreferences3 = preferenceStore.preferences;
                if (sharedPreferences3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                Map<String, ?> all = sharedPreferences3.getAll();
                all.getClass();
                for (Map.Entry entry : all.entrySet()) {
                    String str4 = (String) entry.getKey();
                    Object value = entry.getValue();
                    str4.getClass();
                    str.getClass();
                    if (str4.startsWith(str) && value != null && (set == null || set.contains(str4))) {
                        Token token = preferenceStore.executor;
                        if (value instanceof String) {
                            String str5 = (String) value;
                            if (str5.startsWith("")) {
                                if (!str5.startsWith("")) {
                                    value = token.decode(str5.substring(40));
                                }
                            } else if (str5.startsWith("")) {
                                String substring2 = str5.substring(44);
                                value = new BigInteger(substring2, 36);
                            } else if (str5.startsWith("")) {
                                value = Double.parseDouble(str5.substring(40));
                            }
                        } else {
                            if (value instanceof Set) {
                                List list4 = kotlin.collections.CollectionsKt.toList((Set) value);
                                value = list4;
                                SharedPreferences sharedPreferences5 = preferenceStore.preferences;
                                if (sharedPreferences5 != null) {
                                    sharedPreferences5.edit().remove(str4).putString(str4, "".concat(token.encode(list4))).apply();
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                                    throw null;
                                }
                            }
                        }
                        mapBuilder.put(str4, value);
                    }
                }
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
                    return sharedPreferences4.edit().putString(str, "".concat(preferenceStore.executor.encode(list))).commit();
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
        }
    }

    public PreferenceSuspendAction(PreferenceStore preferenceStore, List list, String str, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.store = preferenceStore;
        this.keys = list;
        this.prefix = str;
    }

    public PreferenceSuspendAction(PreferenceStore preferenceStore, String str, List list, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.store = preferenceStore;
        this.prefix = str;
        this.keys = list;
    }
}
