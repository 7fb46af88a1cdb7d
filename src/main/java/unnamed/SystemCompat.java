/*
 * Gathers unrelated static helpers under a small abstract base whose instances come only from
 * createForOrientation. The network helpers form one chain. probeTcpConnect asks
 * findPhysicalNetwork for a non-VPN network with internet, then asks resolveHost for an address on
 * that network. resolveHost tries a literal address first, then the network's resolver, then raw
 * UDP queries to the link's IPv4 DNS servers. probeTcpConnect then binds a socket to that network
 * and times the connect. Other helpers copy collections into arrays, parse font-family XML
 * resources with skipSubTree, and write and read the app-locales XML record file. The class keeps
 * no mutable state; network selection reads the VPN service's static underlyingNetwork field.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import com.jumpervpn.jumper_engine.JumperVpnService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Subclasses supply the two flag setters and applyFilters; callers obtain instances through
 * createForOrientation rather than choosing a subclass themselves.
 */
public abstract class SystemCompat {
    public SystemCompat(LayoutHost host) {
        new Rect();
    }

    /**
     * Shared zero-length array returned by toObjectArray for every empty input, so callers get the
     * same instance each time and must not treat it as freshly allocated.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final FeatureEnum closedEmptyMarker = new FeatureEnum("CLOSED_EMPTY", 3);
    public static final FeatureEnum nullMarker = new FeatureEnum("NULL", 3);

    public abstract void setAllCaps(boolean value);

    public abstract void setEnabled(boolean value);

    public static final IndexedToken intTwoValue = new IndexedToken(2);
    public static final IndexedToken intZeroValue = new IndexedToken(0);
    public static final IndexedToken intOneValue = new IndexedToken(1);

    public static final WidgetClassRef listViewType = new WidgetClassRef(
            "android.widget.ListView");
    public static final WidgetClassRef radioGroupType = new WidgetClassRef(
            "android.widget.RadioGroup");
    public static final WidgetClassRef menuItemType = new WidgetClassRef(
            "android.view.MenuItem");

    public static final ContinuationInterceptorKey eighteenValue = new ContinuationInterceptorKey(18);

    public abstract InputFilter[] applyFilters(InputFilter[] filters);

    public SystemCompat() {}

    /**
     * Call with the parser on a START_TAG: depth starts at 1 for that tag and the loop returns
     * once its matching END_TAG is read, leaving the parser there. Example: entered at <a> in
     * <a><b/>x</a>, events START b (2), END b (1), TEXT (1), END a (0) stop. Text and other event
     * types never change depth.
     */
    public static void skipSubTree(XmlPullParser p) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            switch (p.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    continue;
                case XmlPullParser.START_TAG:
                    depth++;
                    continue;
            }
        }
    }

    /**
     * Builds a coroutine from block with receiver and completion, intercepts it so it resumes
     * through its dispatcher, and starts it by resuming with Unit. If creation or the first resume
     * throws, completion is resumed with the failure and the same throwable is rethrown.
     */
    public static final void startCoroutineCancellable(EngineResultCallback block, CoroutineTask receiver,
            CoroutineTask completion) {
        try {
            Continuation continuation = CoroutineWrappersKt.intercepted(
                    CoroutineWrappersKt.createCoroutineUnintercepted(block, receiver, completion));
            MiscUtils.resumeCancellable(Unit.INSTANCE, continuation);
        } catch (Throwable e) {
            Throwable cause = e;
            // A WrappedThrowable carries the real error in wrapped, so unwrapping lets both
            // completion and the caller see the original exception rather than the wrapper.
            if (cause instanceof WrappedThrowable) {
                cause = ((WrappedThrowable) cause).wrapped;
            }
            completion.resumeWith(ResultKt.createFailure(cause));
            // sneakyThrow never returns, so this throw only marks the path as ending; the
            // unwrapped cause propagates unchanged even when it is a checked exception.
            throw sneakyThrow(cause);
        }
    }

    /**
     * Always throws; the message follows the platform ClassCastException wording, e.g.
     * "java.lang.String cannot be cast to kotlin.jvm.functions.Function2", and a null source is
     * reported as "null".
     */
    public static void throwClassCast(Object from, String to) {
        String fromName = from == null ? "null" : from.getClass().getName();
        final ClassCastException ex = new ClassCastException(fromName + " cannot be cast to " + to);
        MiscUtils.sanitizeStackTrace(ex, SystemCompat.class.getName());
        throw ex;
    }

    /**
     * Copies a collection into an exactly sized Object[] while tolerating a size that changes
     * during iteration. Example: size() reports 4 but the iterator yields 6: after four items the
     * array grows to 6, and once the sixth is stored with nothing left it is returned. If only 2
     * items arrive, the array is trimmed to length 2.
     */
    public static final Object[] toObjectArray(Collection<?> collection) {
        int size = collection.size();
        if (size == 0) return EMPTY_OBJECTS;

        Iterator<?> it = collection.iterator();
        // size() and the iterator can disagree, so an iterator that is already exhausted still
        // yields the shared empty array.
        if (!it.hasNext()) return EMPTY_OBJECTS;

        Object[] result = new Object[size];
        int i = 0;
        while (true) {
            result[i++] = it.next();
            if (i >= result.length) {
                // collection grew while copying
                if (!it.hasNext()) return result;
                // Grows by about half: i = 4 gives (13 >>> 1) = 6. The unsigned shift keeps the
                // result right even when i * 3 + 1 wraps negative; for example, i = 1,000,000,000
                // still gives 1,500,000,000. Only when the product passes 2^32 does newSize fall
                // to i or below, and the overflow branch then caps it.
                int newSize = (i * 3 + 1) >>> 1;
                if (newSize <= i) {
                    // overflow
                    if (i >= 2147483645) throw new OutOfMemoryError();
                    newSize = 2147483645;
                }
                result = Arrays.copyOf(result, newSize);
            } else {
                if (!it.hasNext()) {
                    // size overestimated
                    return Arrays.copyOf(result, i);
                }
            }
        }
    }

    /**
     * Follows the Collection.toArray(T[]) contract. If array can hold every reported element it is
     * filled and returned; otherwise a new array of the same component type is made. Example:
     * array length 5 and 3 elements gives array back with slot 3 set to null. Array length 2 and 3
     * elements gives a new array of length 3.
     */
    public static final Object[] toTypedArray(Collection<?> collection, Object[] array) {
        int size = collection.size();

        // Even for an empty collection the first slot of a non-empty array is nulled, so a caller
        // scanning to the first null sees zero elements.
        if (size == 0) { if (array.length > 0) array[0] = null; return array; }

        Iterator<?> it = collection.iterator();
        if (!it.hasNext()) { if (array.length > 0) array[0] = null; return array; }

        // Array.newInstance keeps the caller's component type, so a String[] argument yields a
        // String[] result rather than Object[].
        Object[] result = array.length >= size
                ? array
                : (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        int i = 0;
        while (true) {
            result[i++] = it.next();
            if (i >= result.length) {
                // collection grew while copying
                if (!it.hasNext()) return result;
                int newSize = (i * 3 + 1) >>> 1;
                if (newSize <= i) {
                    // overflow
                    if (i >= 2147483645) throw new OutOfMemoryError();
                    newSize = 2147483645;
                }
                // After growth result is no longer the caller's array, so a later overestimate is
                // trimmed with copyOf rather than null-terminated.
                result = Arrays.copyOf(result, newSize);
            } else {
                if (!it.hasNext()) {
                    // size overestimated
                    if (result == array) {
                        // Only the slot right after the last element is cleared; later slots keep
                        // their old contents. This branch runs only while i is below the length,
                        // so the index is always valid.
                        array[i] = null;
                        return array;
                    } else {
                        return Arrays.copyOf(result, i);
                    }
                }
            }
        }
    }

    /**
     * Returns the same instance when it has 127 or fewer chars; otherwise returns its first 127
     * UTF-16 chars. value must not be null.
     */
    public static String truncateTo127(String value) {
        if (value.length() <= 127) return value;
        return value.substring(0, 127);
    }

    /**
     * Reads the system property sys.user.<id>.ce_available through reflection; user 10, for
     * example, gives sys.user.10.ce_available. If the property reads true or siblingFile is null,
     * the original exception is returned. Otherwise a test file is created inside siblingFile.
     * Only an IOException from that create turns the result into a SiblingAccessException wrapping
     * the original exception.
     */
    public static final Exception checkSiblingFileCreatable(String siblingFile, FileNotFoundException exception) {
        boolean isCeDirAvailable = false;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method sysPropsGet = systemPropertiesClass.getMethod(
                    "get",
                    String.class,
                    String.class
            );
            int currentUserId = 0;
            try {
                // The current user's handle is written to a Parcel and its first int read back as
                // the id; any failure keeps user 0 and is only logged.
                Parcel userParcel = Parcel.obtain();
                android.os.Process.myUserHandle().writeToParcel(userParcel, 0);
                userParcel.setDataPosition(0);
                currentUserId = userParcel.readInt();
            } catch (Throwable e1) {
                Log.d("DirectBootExceptionUtil", "Error when reading current user id. Selected default user id `0`.");
            }

            String key = "sys.user." + currentUserId + ".ce_available";
            // The default "false" means a missing property counts as unavailable; only the exact
            // string "true" skips the file probe.
            String availableRead = (String) sysPropsGet.invoke(null, key, "false");
            isCeDirAvailable = availableRead.equals("true");
        } catch (Throwable e) {
            // A reflection failure is attached as suppressed to the original exception, and
            // isCeDirAvailable stays false, so the file probe still runs.
            exception.addSuppressed(e);
        }

        if (isCeDirAvailable || siblingFile == null) {
            return exception;
        }

        // siblingFile is used as a directory; the probe file is removed before the attempt and
        // again in finally, whether or not creation succeeded.
        File siblingTestFile = new File(siblingFile, "siblingTestFile.txt");
        if (siblingTestFile.exists()) {
            siblingTestFile.delete();
        }
        try {
            siblingTestFile.createNewFile();
        } catch (IOException e) {
            // createNewFile returning false is not an IOException, so an existing, undeletable
            // file still ends with the original exception being returned.
            return new SiblingAccessException(exception);
        } finally {
            siblingTestFile.delete();
        }

        return exception;

    }

    /**
     * Never changes the file or its permissions; it only builds a diagnostic IOException, e.g.
     * "Inoperable file: canonical[<path>] freeSpace[0]", with exception as its cause. If
     * getCanonicalPath throws, the message notes the failure instead. getFreeSpace is evaluated
     * only after the path succeeds.
     */
    public static IOException ensureAccessible(File file, IOException exception) {
        StringBuilder message = new StringBuilder("Inoperable file:");

        try {
            message.append(
                    " canonical[" + file.getCanonicalPath() + "]"
                            + " freeSpace[" + file.getFreeSpace() + "]"
            );
        } catch (final IOException ex) {
            message.append(" failed to attach additional metadata");
        }

        return new IOException(message.toString(), exception);
    }

    /**
     * Looks up the controller stored under the saved-state view-model tag and attaches it once,
     * guarded by its attached flag. While the lifecycle is past INITIALIZED but not yet STARTED,
     * restoring is deferred to a StateObserver. In every other state the registry's restore is
     * scheduled at once.
     */
    public static final void attachSavedStateViewModel(TaggedModel model, StateRegistry registry,
            LifecycleBase lifecycle) {
        HashMap tags = model.tags;
        Object controllerTag;
        if (tags == null) {
            controllerTag = null;
        } else {
            // The tags map is guarded by its own monitor, so the read synchronizes on it; a null
            // map means nothing was ever tagged.
            synchronized (tags) {
                controllerTag = model.tags.get("androidx.lifecycle.savedstate.vm.tag");
            }
        }
        StateController controller = (StateController) controllerTag;
        if (controller != null && !controller.attached) {
            controller.attachTo(registry, lifecycle);
            // lifecycle must be a LifecycleImpl, or this cast throws ClassCastException.
            LifecycleState state = ((LifecycleImpl) lifecycle).state;
            if (state != LifecycleState.INITIALIZED && state.compareTo(LifecycleState.STARTED) < 0) {
                lifecycle.addObserver(new StateObserver(lifecycle, 1, registry));
                return;
            }
            registry.scheduleRestore();
        }
    }

    /**
     * Whatever the parent's existence, type or permissions, every branch returns
     * ensureAccessible's diagnostic IOException wrapping originalException; a null parent takes
     * the same path.
     */
    public static IOException handleErrorHybrid(File file, final IOException originalException) {
        final File parent = file.getParentFile();

        if (parent == null) {
            return ensureAccessible(file, originalException);
        } else if (parent.exists()) {
            if (parent.isFile()) {
                if (parent.canRead()) {
                    if (parent.canWrite()) {
                        return ensureAccessible(file, originalException);
                    } else {
                        // Missing Write permission.
                        return ensureAccessible(file, originalException);
                    }
                } else {
                    if (parent.canWrite()) {
                        // Missing Read permission.
                        return ensureAccessible(file, originalException);
                    } else {
                        return ensureAccessible(file, originalException);
                    }
                }
            } else {
                if (parent.canRead()) {
                    if (parent.canWrite()) {
                        return ensureAccessible(file, originalException);
                    } else {
                        return ensureAccessible(file, originalException);
                    }
                } else {
                    if (parent.canWrite()) {
                        return ensureAccessible(file, originalException);
                    } else {
                        return ensureAccessible(file, originalException);
                    }
                }
            }
        } else {
            // In this case, the parent does not exist.
            return ensureAccessible(file, originalException);
        }
    }

    /**
     * Registers a callback for networks with the given transport and the INTERNET capability. It
     * then waits up to 400 ms for NetworkWaiter to release the latch, and returns what ref holds
     * at that point. A timeout or any exception returns null. The callback is unregistered in
     * finally, and errors there are swallowed, including when registration itself failed.
     */
    public static Network requestNetwork(ConnectivityManager cm, int transport) {
        final AtomicReference<Network> ref = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        final NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(transport)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        final ConnectivityManager.NetworkCallback callback = new NetworkWaiter(cm, ref, latch);
        try {
            cm.registerNetworkCallback(request, callback);
            return latch.await(400L, TimeUnit.MILLISECONDS) ? ref.get() : null;
        } catch (final Exception error) {
            return null;
        } finally {
            try { cm.unregisterNetworkCallback(callback); } catch (final Throwable ignored) {}
        }
    }

    /**
     * A null obj passes; anything else must report this arity, or a ClassCastException naming e.g.
     * kotlin.jvm.functions.Function2 is thrown.
     */
    public static void checkFunctionArity(int arity, Object obj) {
        if (obj == null || isFunctionOfArity(arity, obj)) return; throwClassCast(obj, "kotlin.jvm.functions.Function" + arity);
    }

    /**
     * Null capabilities yield all-false flags. The first flag is true only for Wi-Fi, cellular or
     * Ethernet without the VPN transport. A VPN over Wi-Fi carries both transports, so it gives
     * first flag false, vpn true and wifi true. The INTERNET and VALIDATED capabilities fill the
     * third and fourth flags.
     */
    public static UnderlyingCandidate toTransportInfo(NetworkCapabilities cap) {
        final boolean wifi = cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        final boolean mobile = cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        final boolean ethernet = cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        final boolean vpn = cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        return new UnderlyingCandidate(
                (wifi || mobile || ethernet) && !vpn,
                vpn,
                cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                wifi
        );
    }

    /**
     * Bounds are checked before order, so (-1, -2, 4) reports IndexOutOfBoundsException, not the
     * ordering error. (2, 5, 4) fails on end > size; (3, 1, 4) passes bounds and reaches
     * Logger.illegalArgument.
     */
    public static void checkRangeBounds(int start, int end, int size) {
        if (start < 0 || end > size)
            throw new IndexOutOfBoundsException("fromIndex: " + start + ", toIndex: " + end + ", size: " + size);
        if (start > end)
            Logger.illegalArgument(CommonUtils.concatPair("fromIndex: ", " > toIndex: ", start, end));
    }

    /**
     * With no restored bundle, defaults are copied into a HashMap, or an empty handle is made when
     * both are null. Otherwise the bundle must hold parallel "keys" and "values" lists of equal
     * length. These are zipped into an insertion-ordered map. Missing or mismatched lists go to
     * Logger.invalidState and yield null.
     */
    public static StateHandle restoreStateBundle(Bundle restoredState, Bundle defaultState) {
        if (restoredState == null) {
            if (defaultState == null) return new StateHandle();
            HashMap state = new HashMap();
            for (String key : defaultState.keySet()) {
                state.put(key, defaultState.get(key));
            }
            return new StateHandle(state);
        }

        ClassLoader loader = StateHandle.class.getClassLoader();
        // The class loader must be set before the lists are read so that values of this module's
        // Parcelable types can be unparcelled.
        restoredState.setClassLoader(loader);

        ArrayList keys = restoredState.getParcelableArrayList("keys");
        ArrayList values = restoredState.getParcelableArrayList("values");
        if (keys == null || values == null || keys.size() != values.size()) {
            Logger.invalidState("Invalid bundle passed as restored state");
            return null;
        }

        LinkedHashMap state = new LinkedHashMap();
        // Example: keys [a, b] and values [1, 2] give {a=1, b=2}; a repeated key keeps its first
        // position but takes the later value.
        for (int i = 0, size = keys.size(); i < size; i++) {
            String key = (String) keys.get(i);
            Object value = values.get(i);
            state.put(key, value);
        }

        return new StateHandle(state);
    }

    /**
     * Modes 0 and 1 both build SystemCompatImpl around host; any other mode reaches
     * Logger.illegalArgument, and null is returned if that call returns.
     */
    public static SystemCompat createForOrientation(LayoutHost host, int mode) {
        if (mode == 0) return new SystemCompatImpl(host);
        if (mode == 1) return new SystemCompatImpl(host);
        Logger.illegalArgument("invalid orientation");
        return null;
    }

    /**
     * Every child is visited even after a failure, because childResult is computed before being
     * combined with &&. A directory reports false only when some listFiles call returned null. A
     * plain file always reports true, because delete()'s result is ignored.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            boolean result = true;
            File[] children = file.listFiles();
            if (children == null) return false;
            for (File child : children) {
                boolean childResult = deleteRecursively(child);
                result = result && childResult;
            }
            return result;
        } else {
            file.delete();
            return true;
        }
    }

    /**
     * Keeps the VPN service's current underlying network when it is still physical, has internet
     * and is validated. Otherwise it scores every known network through
     * NetworkSelector.selectIndex. If no index comes back, it falls back to one-shot requests for
     * Wi-Fi, then cellular, then Ethernet, each waiting up to 400 ms, so the worst case is about
     * 1.2 s.
     */
    public static Network findPhysicalNetwork(Context context) {
        Network network;
        final ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) return null;
        Network currentUnderlying = JumperVpnService.underlyingNetwork;
        if (currentUnderlying != null) {
            final UnderlyingCandidate current = toTransportInfo(
                    connectivityManager.getNetworkCapabilities(currentUnderlying)
            );
            if (current.physical && current.hasInternet && current.validated) return currentUnderlying;
        }
        final Network[] networks = connectivityManager.getAllNetworks();
        // candidates and infos are filled in the same order, which is what lets the index returned
        // for infos be used directly on candidates.
        final List<ClientRecord> candidates = new ArrayList<ClientRecord>(networks.length);
        for (final Network candidate : networks) {
            final UnderlyingCandidate info = toTransportInfo(
                    connectivityManager.getNetworkCapabilities(candidate)
            );
            candidates.add(new ClientRecord(info, candidate));
        }
        final List<UnderlyingCandidate> infos = new ArrayList<UnderlyingCandidate>(
                kotlin.collections.CollectionsKt.collectionSizeOrDefault(candidates, 10)
        );
        for (ClientRecord entry : candidates) {
            UnderlyingCandidate info = (UnderlyingCandidate) entry.first;
            // Networks lacking INTERNET are replaced in the scoring list by withoutPhysical's
            // copy, while each ClientRecord keeps the original info.
            if (!info.hasInternet) {
                info = UnderlyingCandidate.withoutPhysical(info);
            }
            infos.add(info);
        }
        final Number pick = NetworkSelector.selectIndex(infos);
        if (pick != null) {
            return (Network) candidates.get(pick.intValue()).second;
        }
        // Fall back to a one-shot request per transport.
        network = requestNetwork(connectivityManager, NetworkCapabilities.TRANSPORT_WIFI);
        if (network == null) {
            network = requestNetwork(connectivityManager, NetworkCapabilities.TRANSPORT_CELLULAR);
            if (network == null) {
                network = requestNetwork(connectivityManager, NetworkCapabilities.TRANSPORT_ETHERNET);
            }
        }
        return network;
    }

    /**
     * Tries each registered handler, then attaches a ContextDiagnostic to exception as suppressed
     * and hands it to the current thread's uncaught-exception handler. Failures while attaching or
     * reporting are swallowed, so this method itself never throws.
     */
    public static final void handleCoroutineException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        for (final ExceptionHandlerEntry handler : ExceptionHandlers.handlers) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerError) {
                Throwable reported = exception;
                if (reported != handlerError) {
                    // A handler failure that differs from the original is reported as a wrapper
                    // carrying it as cause and the original as suppressed; the very same throwable
                    // is reported as is.
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    reported.addSuppressed(exception);
                }
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler h = thread.getUncaughtExceptionHandler();
                try {
                    h.uncaughtException(thread, reported);
                } catch (Throwable ignored) {}
            }
        }
        try {
            exception.addSuppressed(new ContextDiagnostic(context));
        } catch (Throwable ignored) {}
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler h = thread.getUncaughtExceptionHandler();
        try {
            h.uncaughtException(thread, exception);
        } catch (Throwable ignored) {}
    }

    /**
     * Matches registered WebFeature entries by name; an unknown name goes to Logger.unsupported
     * and yields false. Kinds 0, 1 and 3 to 6 return true as soon as they are reached. Kind 2
     * depends on isSupported. Any other kind returns true on API 33 or later and otherwise depends
     * on isSupported. Because || short-circuits, isSupported runs only when shouldQueryPM is
     * false.
     */
    public static boolean hasSystemFeature(String featureName) {
        // Touch the registry so its features are initialized.
        WebFeature registryEntry = FeatureRegistry.feature;
        Collection collection = Collections.unmodifiableSet(WebFeature.registered);
        HashSet hashSet = new HashSet();

        for (WebFeature feature : (Collection<WebFeature>) collection) {
            if (feature.name.equals(featureName)) hashSet.add(feature);
        }

        if (hashSet.isEmpty()) {
            Logger.unsupported(CommonUtils.concat("Unknown feature ", featureName));
            return false;
        }

        for (WebFeature uc : (HashSet<WebFeature>) hashSet) {
            boolean shouldQueryPM;
            switch (uc.kind) {
                case 0:
                    shouldQueryPM = true;
                    break;
                case 1:
                    shouldQueryPM = true;
                    break;
                case 2:
                    shouldQueryPM = false;
                    break;
                case 3:
                    shouldQueryPM = true;
                    break;
                case 4:
                    shouldQueryPM = true;
                    break;
                case 5:
                    shouldQueryPM = true;
                    break;
                case 6:
                    shouldQueryPM = true;
                    break;
                default:
                    shouldQueryPM = Build.VERSION.SDK_INT >= 33;
            }

            if (shouldQueryPM || uc.isSupported()) {
                return true;
            }
        }

        return false;
    }

    /**
     * obj must implement FunctionMarker. An explicit getArity wins. Otherwise the first matching
     * interface decides: PendingAction 0, SuspendFunction 1, EngineResultCallback 2,
     * SuspendFunction3 3. Anything else gets -1, which matches no non-negative arity.
     */
    public static boolean isFunctionOfArity(int arity, Object obj) {
        return obj instanceof FunctionMarker && (obj instanceof kotlin.jvm.internal.FunctionBase ? ((kotlin.jvm.internal.FunctionBase) obj).getArity()
                : obj instanceof PendingAction ? 0 : obj instanceof SuspendFunction ? 1
                : obj instanceof EngineResultCallback ? 2 : obj instanceof SuspendFunction3 ? 3 : -1) == arity;
    }

    /**
     * Compares the signed byte: 0x80 (-128) and 0xBF (-65) give false, while 0xC3 (-61) and 'A'
     * (65) give true. So only the range 0x80 to 0xBF returns false.
     */
    public static boolean isUtf8ContinuationByte(byte value) {
        return value > -65;
    }

    /**
     * Same lookup as hasSystemFeature but over ContextFeature entries, where support is decided by
     * each matching feature's isSupported with context; reading FeatureRegistry.feature first
     * forces the registry's class to initialize.
     */
    public static boolean hasFeature(Context context, String featureName) {
        // Touch the registry so its features are initialized.
        WebFeature registryEntry = FeatureRegistry.feature;
        Collection collection = Collections.unmodifiableSet(ContextFeature.registered);
        HashSet hashSet = new HashSet();

        for (ContextFeature feature : (Collection<ContextFeature>) collection) {
            if (feature.name.equals(featureName)) {
                hashSet.add(feature);
            }
        }

        if (hashSet.isEmpty()) {
            Logger.unsupported(CommonUtils.concat("Unknown feature ", featureName));
            return false;
        }

        for (ContextFeature feature : (HashSet<ContextFeature>) hashSet) {
            if (feature.isSupported(context)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns an immutable list of exactly one element; a null item is kept as that element.
     */
    public static List singletonListOf(Object item) {
        return Collections.singletonList(item);
    }

    /**
     * Measures TCP connect time in milliseconds to host:port over the physical network, bypassing
     * the VPN. The socket is created before any lookup so that finally always closes it. A missing
     * network, a failed bind or a failed connect ends in IOException. The failure's class name is
     * logged before the exception is rethrown.
     */
    public static int probeTcpConnect(Context context, String host, int port, int timeoutMs) throws IOException {
        final Socket socket = new Socket();
        try {
            final Network network = findPhysicalNetwork(context);
            if (network == null) throw new IOException("physical network unavailable");
            InetAddress resolved;
            resolved = resolveHost(context, network, host, timeoutMs);
            // Binding routes this socket over the chosen network instead of the default route; a
            // socket left closed by the bind is treated as a failure.
            network.bindSocket(socket);
            if (socket.isClosed()) throw new IOException("physical bind failed");
            final long startedAt = SystemClock.elapsedRealtime();
            // Socket.connect treats 0 as no timeout, so any value below 1 is raised to 1 ms rather
            // than letting the probe block indefinitely.
            final int safeTimeout = timeoutMs < 1 ? 1 : timeoutMs;
            socket.connect(new InetSocketAddress(resolved, port), safeTimeout);
            // elapsedRealtime is monotonic, and a negative difference is still clamped to 0 so the
            // reported time is never below zero.
            final int elapsed = (int) (SystemClock.elapsedRealtime() - startedAt);
            final int connectMs = elapsed < 0 ? 0 : elapsed;
            Log.i("ProtectedTcpProbe", "probe connectMs=" + connectMs);
            return connectMs;
        } catch (final IOException ex) {
            Log.w("ProtectedTcpProbe", "probe fail type=" + ex.getClass().getSimpleName());
            throw ex;
        } finally {
            try { socket.close(); } catch (final Throwable ignored) {}
        }
    }

    /**
     * Skips to the first START_TAG and requires it to be font-family. When both provider
     * attributes are present, it returns a provider entry built from its fallback children or from
     * its query attributes. Otherwise it returns a file entry built from its font children, or
     * null when there are none. Non-matching children are skipped whole with skipSubTree.
     */
    public static FontFamilyEntry parseFontFamily(XmlResourceParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        // unit is consumed only by closeAttributes' wait loop in its ExecutorService branch.
        TimeUnit unit = TimeUnit.DAYS;
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            TypedArray familyArray = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.family);
            String authority = familyArray.getString(0);
            String providerPackage = familyArray.getString(5);
            String query = familyArray.getString(6);
            String secondQuery = familyArray.getString(2);
            int certificatesId = familyArray.getResourceId(1, 0);
            // Defaults apply when the attributes are absent: strategy 1 and timeout 500.
            int strategy = familyArray.getInteger(3, 1);
            int timeout = familyArray.getInteger(4, 500);
            String familyName = familyArray.getString(7);
            // All family attributes are read into locals first, so the TypedArray can be recycled
            // before the children are parsed.
            familyArray.recycle();
            if (authority != null && providerPackage != null) {
                List certificates = readBase64Arrays(resources, certificatesId);
                ArrayList requests = new ArrayList();
                // Each child is consumed up to its own end tag, so the next END_TAG seen at this
                // level is the font-family's own, which ends the loop.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if (parser.getName().equals("fallback")) {
                        TypedArray fallbackArray = resources.obtainAttributes(Xml.asAttributeSet(parser),
                                FontStyleables.fallback);
                        ProviderRequest request;
                        try {
                            String fallbackQuery = fallbackArray.getString(0);
                            String primaryExtra = fallbackArray.getString(1);
                            String secondaryExtra = fallbackArray.getString(2);
                            if (fallbackQuery == null) {
                                throw new XmlPullParserException("query attribute must be set in fallback element");
                            }
                            // Any content nested inside a fallback element is discarded, leaving
                            // the parser on the fallback's end tag before the request is built.
                            while (parser.next() != XmlPullParser.END_TAG) {
                                skipSubTree(parser);
                            }
                            request = new ProviderRequest(authority, providerPackage, fallbackQuery, certificates,
                                    primaryExtra, secondaryExtra);
                        } catch (Throwable e) {
                            try {
                                closeAttributes(fallbackArray, unit);
                            } catch (Throwable closeError) {
                                e.addSuppressed(closeError);
                            }
                            throw e;
                        }
                        closeAttributes(fallbackArray, unit);
                        requests.add(request);
                        continue;
                    }
                    skipSubTree(parser);
                }
                // Fallback children take priority; only when none exist are query and the optional
                // second query used, giving one or two requests.
                if (!requests.isEmpty()) {
                    return new ProviderFontEntry(requests, strategy, timeout, familyName);
                }
                if (query == null) {
                    Logger.illegalArgument("The provider font XML requires query attribute or fallback children.");
                    return null;
                }
                requests.add(new ProviderRequest(authority, providerPackage, query, certificates, null, null));
                if (secondQuery != null) {
                    requests.add(new ProviderRequest(authority, providerPackage, secondQuery, certificates, null, null));
                }
                return new ProviderFontEntry(requests, strategy, timeout, familyName);
            }
            ArrayList fonts = new ArrayList();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("font")) {
                    TypedArray fontArray = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.font);
                    // Each font attribute is read from its first index when present, otherwise
                    // from the paired index. Weight, for example, comes from 8, else 1, with
                    // default 400.
                    int weight = fontArray.getInt(fontArray.hasValue(8) ? 8 : 1, 400);
                    // italic is true only when the stored value is exactly 1; absence gives 0 and
                    // so false.
                    boolean italic = 1 == fontArray.getInt(fontArray.hasValue(6) ? 6 : 2, 0);
                    int ttcIndexAttr = fontArray.hasValue(9) ? 9 : 3;
                    String variationSettings = fontArray.getString(fontArray.hasValue(7) ? 7 : 4);
                    int ttcIndex = fontArray.getInt(ttcIndexAttr, 0);
                    int resourceAttr = fontArray.hasValue(5) ? 5 : 0;
                    int resourceId = fontArray.getResourceId(resourceAttr, 0);
                    fontArray.getString(resourceAttr);
                    fontArray.recycle();
                    while (parser.next() != XmlPullParser.END_TAG) {
                        skipSubTree(parser);
                    }
                    fonts.add(new FontFileEntry(weight, italic, variationSettings, ttcIndex, resourceId));
                    continue;
                }
                skipSubTree(parser);
            }
            // A family with no font children gives null rather than an empty entry.
            if (fonts.isEmpty()) {
                return null;
            }
            return new FontFilesEntry((FontFileEntry[]) fonts.toArray(new FontFileEntry[0]));
        }
        skipSubTree(parser);
        return null;
    }

    // Releases the attributes the way a Kotlin use block does.
    private static void closeAttributes(TypedArray array, TimeUnit unit) {
        // TypedArray implements AutoCloseable from API 31, so there it is closed; on earlier
        // versions the call falls through to recycle.
        if (array instanceof AutoCloseable) {
            try {
                ((AutoCloseable) array).close();
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        } else if (array instanceof ExecutorService) {
            // The executor branch waits in one-unit steps until termination, switches to
            // shutdownNow on the first interrupt, and restores the interrupt flag afterwards; the
            // common pool is never shut down.
            ExecutorService service = (ExecutorService) array;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, unit);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            array.recycle();
        }
    }

    /**
     * An empty string deletes the record file instead of writing one. Any other value is written
     * as a UTF-8 XML document holding a single locales element whose application_locales attribute
     * is the string as given. Failures to open or write are only logged, never thrown, and the
     * stream is closed in finally.
     */
    public static void persistAppLocales(Context context, String appLocalesString) {
        if (appLocalesString.equals("")) {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            return;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream =
                    context.openFileOutput(
                            "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file",
                            Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.w(
                    "AppLocalesStorageHelper",
                    "Storing App Locales : FileNotFoundException: "
                            + "Cannot open file "
                            + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
                            + " for writing ");
            return;
        }

        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(outputStream, null);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(/* namespace= */ null, "locales");
            serializer.attribute(/* namespace= */ null, "application_locales", appLocalesString);
            serializer.endTag(/* namespace= */ null, "locales");
            serializer.endDocument();
            Log.d(
                    "AppLocalesStorageHelper",
                    "Storing App Locales : app-locales: "
                            + appLocalesString
                            + " persisted successfully.");
        } catch (Exception e) {
            Log.w(
                    "AppLocalesStorageHelper",
                    "Storing App Locales : Failed to persist app-locales: " + appLocalesString,
                    e);
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    /**
     * Accumulates values without allocating for the single case. null then a gives a. a then b
     * gives [a, b]. [a, b] then c appends in place and returns the same list. A first value that
     * is itself an ArrayList is treated as the accumulator.
     */
    public static final Object appendToList(Object current, Object value) {
        if (current == null) return value;
        if (current instanceof ArrayList) { ((ArrayList) current).add(value); return current; } ArrayList<Object> list = new ArrayList<Object>(4); list.add(current); list.add(value); return list;
    }

    /**
     * Uses the first track whose MIME type starts with image/. It copies opts.width and
     * opts.height to the output size, swapping them for 90 or 270 degrees, and stores the
     * rotation, which defaults to 0. Example: 400x300 at 90 becomes out 300x400. Without an image
     * track opts is untouched. Exceptions are logged, not thrown.
     */
    public static void readHeifRotation(DecodeOptions opts, MediaExtractor extractor) {
        try {
            int rotation = 0;
            int trackCount = extractor.getTrackCount();
            for (int track = 0; track < trackCount; track++) {
                MediaFormat format = extractor.getTrackFormat(track);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("image/")) {
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        rotation = format.getInteger(MediaFormat.KEY_ROTATION);
                    }

                    int width = opts.width;
                    int height = opts.height;

                    // Adjust the dimensions based on the rotation
                    if (rotation == 90 || rotation == 270) {
                        opts.outWidth = height;
                        opts.outHeight = width;
                    } else {
                        opts.outWidth = width;
                        opts.outHeight = height;
                    }

                    // Also store the rotation
                    opts.rotationDegrees = rotation;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", e);
        }
    }

    /**
     * Resource id 0 yields the shared empty list without touching resources. If the first entry is
     * a reference, each non-zero reference is read as its own string array, giving one list per
     * array. Otherwise the resource itself is one string array, giving a single list. Every string
     * is decoded with Base64 flag 0 into a byte[].
     */
    public static List readBase64Arrays(Resources resources, int resId) {
        if (resId == 0) { return Collections.EMPTY_LIST; }
        TypedArray typedArray = resources.obtainTypedArray(resId);
        try {
            if (typedArray.length() == 0) {
                return Collections.EMPTY_LIST;
            }
            List result = new ArrayList();
            if (typedArray.getType(0) == TypedValue.TYPE_REFERENCE) {
                for (int index = 0; index < typedArray.length(); index++) {
                    int arrayId = typedArray.getResourceId(index, 0);
                    if (arrayId != 0) {
                        String[] rawArray = resources.getStringArray(arrayId);
                        List item = new ArrayList();
                        for (String rawItem : rawArray) { item.add(Base64.decode(rawItem, Base64.DEFAULT)); }
                        result.add(item);
                    }
                }
            } else {
                String[] rawArray = resources.getStringArray(resId);
                List item = new ArrayList();
                for (String rawItem : rawArray) { item.add(Base64.decode(rawItem, Base64.DEFAULT)); }
                result.add(item);
            }

            return result;
        } finally {
            // The TypedArray is recycled in finally, so it is released even when decoding throws.
            typedArray.recycle();
        }
    }

    /**
     * Returns "" when the record file is missing. Otherwise it returns the application_locales
     * attribute of the first locales element. Parse errors are only logged. When the result is
     * empty the file is deleted, so an unreadable record is removed on this read.
     */
    public static String readAppLocales(Context context) {
        FileInputStream inputStream = null;
        String appLocales = "";
        try {
            inputStream =
                    context.openFileInput(
                            "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
        } catch (FileNotFoundException e) {
            Log.w(
                    "AppLocalesStorageHelper",
                    "Reading app Locales : Locales record file not found: "
                            + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            return appLocales;
        }
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            // Depth is 0 before the root, so the loop ends at END_DOCUMENT or at the first locales
            // element, whichever comes first.
            int outerDepth = xmlPullParser.getDepth();
            while (true) {
                int type = xmlPullParser.next();
                if (type == XmlPullParser.END_DOCUMENT
                        || (type == XmlPullParser.END_TAG && xmlPullParser.getDepth() <= outerDepth)) {
                    break;
                }
                if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                    continue;
                }
                String tagName = xmlPullParser.getName();
                if (tagName.equals("locales")) {
                    appLocales = xmlPullParser.getAttributeValue(null, "application_locales");
                    break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w(
                    "AppLocalesStorageHelper",
                    "Reading app Locales : Unable to parse through file :"
                            + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // Ignored.
            }
        }

        if (!appLocales.isEmpty()) {
            Log.d(
                    "AppLocalesStorageHelper",
                    "Reading app Locales : Locales read from file: "
                            + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
                            + " , "
                            + "appLocales: "
                            + appLocales);
        } else {
            context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
        }

        return appLocales;
    }

    /**
     * Strips surrounding whitespace and one bracket at each end, then checks for an IPv4 or IPv6
     * literal before any lookup. Next it uses the network's own resolver, preferring the first
     * IPv4 result. Last, it sends raw UDP queries to the link's IPv4 DNS servers. If every step
     * fails, Logger.ioFailure is called, and null is returned if that call returns.
     */
    public static InetAddress resolveHost(Context context, Network network, String host, int timeoutMs) throws IOException {
        String normalized = kotlin.text.StringsKt.trim((CharSequence) host).toString();
        if (normalized.startsWith("[")) {
            normalized = normalized.substring(1);
        }
        if (normalized.endsWith("]")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        boolean literal;
        if (Pattern.compile("^(?:\\d{1,3}\\.){3}\\d{1,3}$").matcher(normalized).matches()) {
            // The pattern guarantees one to three digits per part.
            literal = true;
            for (Object part : kotlin.text.StringsKt.split(normalized, new char[]{'.'}, false, 0)) {
                if (Integer.parseInt((String) part) > 255) {
                    literal = false;
                    break;
                }
            }
        } else if (normalized.indexOf(':') >= 0) {
            literal = false;
            if (Pattern.compile("^[0-9A-Fa-f:]+$").matcher(normalized).matches()) {
                int colons = 0;
                for (int i = 0; i < normalized.length(); i++) {
                    if (normalized.charAt(i) == ':') {
                        colons++;
                    }
                }
                // Only hex digits and colons with at least two colons count as IPv6: ::1
                // qualifies, while a:b with one colon does not.
                literal = colons >= 2;
            }
        } else {
            literal = false;
        }
        InetAddress bound = null;
        if (literal) {
            try {
                bound = InetAddress.getByName(normalized);
            } catch (Throwable e) {
                bound = null;
            }
        }
        if (bound != null) return bound;

        InetAddress resolved;
        try {
            // The normalized host is passed here; an empty result is turned into an exception so
            // that it leads to the same null fallback as a resolver failure.
            List viaNetwork = kotlin.collections.ArraysKt.toList(network.getAllByName(normalized));
            if (viaNetwork.isEmpty()) {
                throw new IOException("underlying dns empty");
            }
            InetAddress picked = null;
            for (Object candidate : viaNetwork) {
                if (candidate instanceof Inet4Address) {
                    picked = (InetAddress) candidate;
                    break;
                }
            }
            resolved = picked != null ? picked : (InetAddress) kotlin.collections.CollectionsKt.first(viaNetwork);
        } catch (Throwable e) {
            resolved = null;
        }
        if (resolved != null) { Log.i("ProtectedTcpProbe", "probe dns=network"); return resolved; }

        Iterable dnsServers = null;
        ConnectivityManager cm;
        cm = context.getSystemService(ConnectivityManager.class);
        LinkProperties linkProperties;
        if (cm != null && (linkProperties = cm.getLinkProperties(network)) != null)
            dnsServers = linkProperties.getDnsServers();
        // Without a ConnectivityManager, link properties or DNS list, an empty list stands in,
        // so the loops run zero times and the method goes straight to failure.
        Iterable servers = dnsServers == null ? kotlin.collections.CollectionsKt.emptyList() : dnsServers;
        ArrayList<Inet4Address> underlyingUdp = new ArrayList<Inet4Address>();
        for (final Object candidate : servers) { if (candidate instanceof Inet4Address) underlyingUdp.add((Inet4Address) candidate); }
        // Query each IPv4 DNS server of the link directly.
        for (final Inet4Address dns : underlyingUdp) {
            final DatagramSocket socket = new DatagramSocket();
            InetAddress result = null;
            try {
                // Example: timeoutMs 50 is raised to 200 and 5000 is lowered to 2000; the clamped
                // value bounds each receive wait per server.
                socket.setSoTimeout(kotlin.ranges.RangesKt.coerceIn(timeoutMs, 200, 2000));
                // A failed bind or a socket left closed skips this server; the finally still
                // closes the socket before the loop continues.
                Object bindResult; try { network.bindSocket(socket); bindResult = Unit.INSTANCE; } catch (Throwable e) { bindResult = ResultKt.createFailure(e); } if (bindResult instanceof Result.Failure || socket.isClosed()) continue;
                // The local port already fits in 16 bits, so the mask only makes explicit that it
                // is used as the 16-bit query id.
                final int id = socket.getLocalPort() & 65535;
                final byte[] request = NetworkSelector.buildDnsQuery(id, normalized);
                socket.send(new DatagramPacket(request, request.length, new InetSocketAddress(dns, 53)));
                // 512 bytes is the standard limit for plain UDP DNS messages; a longer datagram is
                // cut to the buffer, and only packet.getLength() bytes are parsed.
                final byte[] response = new byte[512];
                final DatagramPacket packet = new DatagramPacket(response, response.length);
                socket.receive(packet);
                result = NetworkSelector.parseDnsResponse(response, packet.getLength());
            } catch (final IOException ignored) {
                result = null;
            } finally {
                try { socket.close(); } catch (final Throwable ignored) {}
            }
            if (result != null) {
                Log.i("ProtectedTcpProbe", "probe dns=link");
                return result;
            }
        }
        Log.w("ProtectedTcpProbe", "probe dns=fail");
        Logger.ioFailure("underlying dns failed");
        return null;
    }

    /**
     * Throws thrown unchanged without declaring it. T is inferred as RuntimeException at call
     * sites, and the cast is erased, so checked exceptions pass through too. The method never
     * returns normally, which is why callers write throw before it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
