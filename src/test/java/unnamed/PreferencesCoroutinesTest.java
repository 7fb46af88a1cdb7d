/*
 * Tests the preference-store writers by calling each suspend lambda's invoke directly, then
 * checking what landed in a Robolectric SharedPreferences file named "store" or in a StoreWriter
 * sink. setUp points the store at that file before each test. The same task object is passed as
 * both receiver and continuation, and each result is read from invoke's return value. Constructor
 * shape picks the mode: the store-based writers return Boolean.TRUE, the key-based ones put into a
 * sink and return Unit, and PreferenceSuspendAction's trailing int picks read-all (1) or list
 * write (2). One test routes a writer through a queuing dispatcher, and the last posts work to the
 * main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preference store writers, run as the suspend lambdas they are, and the main-thread executor. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesCoroutinesTest {
    /**
     * Opaque text that StoreDoubleCoroutine writes ahead of the number; the test only concatenates
     * and compares it.
     */
    private static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";
    /**
     * Empty-context task used as both receiver and continuation, so tests can take each writer's
     * result straight from invoke.
     */
    private final CoroutineTask task = new CoroutineTask(EmptyCoroutineContext.INSTANCE);
    private PreferenceStore store;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Tests read back through this same instance to see what the writers stored.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("store", Context.MODE_PRIVATE);
        store = new PreferenceStore();
        // The store's preferences must be assigned before any writer runs;
        // unsetPreferencesFailAndWriteNothing shows what happens otherwise.
        store.preferences = prefs;
    }

    @Test
    public void writerKind0WritesBoolean() {
        assertEquals(Boolean.TRUE, new PreferenceWriter(store, "flag", true, null).invoke(task, task));
        assertTrue(prefs.getBoolean("flag", false));
    }

    @Test
    public void storeDoubleKind0WritesPrefixAndText() {
        // The double is stored as a string: prefix followed by the Double's text, so 2.5 becomes
        // the prefix plus "2.5".
        assertEquals(Boolean.TRUE, new StoreDoubleCoroutine(2.5, store, "d", null).invoke(task, task));
        assertEquals(DOUBLE_PREFIX + "2.5", prefs.getString("d", null));
    }

    @Test
    public void unsetPreferencesFailAndWriteNothing() {
        PreferenceStore unset = new PreferenceStore();
        // Touching the unassigned preferences throws UninitializedPropertyAccessException before
        // any write happens, for both the writer and the read-all action.
        assertThrows(UninitializedPropertyAccessException.class, () -> new PreferenceWriter(unset, "k", true, null).invoke(task, task));
        assertThrows(UninitializedPropertyAccessException.class, () -> new PreferenceSuspendAction(unset, "p.", null, null, 1).invoke(task, task));
    }

    @Test
    public void kind1FormsPutIntoTheirSink() {
        StoreWriter sink = new StoreWriter();
        StoreKey flag = new StoreKey("flag");
        StoreKey ratio = new StoreKey("ratio");
        // Key-based forms take the sink as receiver, put the value into sink.values and return
        // Unit rather than a Boolean.
        assertSame(Unit.INSTANCE, new PreferenceWriter(flag, true, null).invoke(sink, task));
        assertSame(Unit.INSTANCE, new StoreDoubleCoroutine(ratio, 0.25, null).invoke(sink, task));
        // A freshly built StoreKey finds the entry, so key lookup goes by StoreKey equality, not
        // identity.
        assertEquals(Boolean.TRUE, sink.values.get(new StoreKey("flag")));
        assertEquals(0.25, sink.values.get(ratio));
    }

    @Test
    public void removeUnderPrefixAllOrAllowListed() {
        prefs.edit().putString("p.a", "1").putString("p.b", "2").putString("p.c", "3").putString("q.a", "4").commit();
        // With a key list, only keys that are listed and also start with the prefix are removed:
        // "p.a" goes, "q.a" stays because it lacks "p.", and "p.b" and "p.c" stay because they are
        // not listed.
        Object done = new PreferenceSuspendAction(store, Arrays.asList("p.a", "q.a"), "p.", null).invoke(task, task);
        assertEquals(Boolean.TRUE, done);
        assertEquals(new HashSet<>(Arrays.asList("p.b", "p.c", "q.a")), prefs.getAll().keySet());
        // A null list removes every key under the prefix, leaving only "q.a".
        new PreferenceSuspendAction(store, null, "p.", null).invoke(task, task);
        assertEquals(new HashSet<>(Arrays.asList("q.a")), prefs.getAll().keySet());
    }

    @Test
    public void readAllUnderPrefixIntoReadOnlyMapAndRestoreSetsAsLists() {
        prefs.edit().putString("p.s", "text").putInt("p.i", 5).putStringSet("p.set", new HashSet<>(Arrays.asList("x")))
                .putLong("q.other", 1).commit();
        // Mode 1 with no allow list reads every key starting with "p.", so "q.other" is left out
        // and the map holds three entries.
        Map map = (Map) new PreferenceSuspendAction(store, "p.", null, null, 1).invoke(task, task);
        assertEquals(3, map.size());
        assertEquals("text", map.get("p.s"));
        assertEquals(5, map.get("p.i"));
        // A stored string set comes back as a list.
        assertEquals(Arrays.asList("x"), map.get("p.set"));
        // the set is stored again as the codec's text of the list
        assertEquals(store.codec.encode(Arrays.asList("x")), prefs.getString("p.set", null));
        // The returned map is read-only.
        assertThrows(UnsupportedOperationException.class, () -> map.put("p.new", 1));

        // "p.i" is listed and under the prefix, so it is kept; "q.other" is listed but lacks the
        // prefix, so it is dropped, giving {p.i=5}.
        Map allowed = (Map) new PreferenceSuspendAction(store, "p.", Arrays.asList("p.i", "q.other"), null, 1).invoke(task, task);
        assertEquals(Map.of("p.i", 5), new java.util.HashMap<>(allowed));
        // When nothing matches, the shared ArrayHashMap.EMPTY instance is returned, not a new
        // empty map.
        assertSame(ArrayHashMap.EMPTY, new PreferenceSuspendAction(store, "none.", null, null, 1).invoke(task, task));
    }

    @Test
    public void kind2WritesStringListThroughCodec() {
        // Elements contain a comma and quotes, so the round trip checks that the codec keeps
        // separators and quotes intact.
        List<String> list = Arrays.asList("a", "b,c", "\"d\"");
        // In mode 2 the first string slot holds the target key and the second slot holds the list.
        assertEquals(Boolean.TRUE, new PreferenceSuspendAction(store, "p.list", list, null, 2).invoke(task, task));
        assertEquals(list, store.codec.decode(prefs.getString("p.list", null)));
    }

    @Test
    public void startCoroutineCancellableRunsWriterThroughDispatcher() {
        ArrayDeque<Runnable> queue = new ArrayDeque<>();
        // The dispatcher only enqueues runnables, which lets the test choose when the writer
        // actually runs.
        CoroutineTask started = new CoroutineTask(new ContinuationDispatcher(queue::add));
        SystemCompat.startCoroutineCancellable(new PreferenceWriter(store, "late", true, null), started, started);
        // Starting only schedules the write: nothing is stored yet and exactly one runnable is
        // queued.
        assertFalse(prefs.contains("late"));
        assertEquals(1, queue.size());
        // Running the queued step performs the write and resumes the completion, which records
        // Boolean.TRUE in started.result.
        queue.poll().run();
        assertTrue(prefs.getBoolean("late", false));
        assertEquals(Boolean.TRUE, started.result);
    }

    @Test
    public void mainThreadExecutorRunsDispatchTaskOnMainLooper() {
        // One-element arrays act as mutable cells the lambda can update.
        Looper[] ranOn = new Looper[1];
        int[] runs = new int[1];
        Worker worker = () -> {
            runs[0]++;
            ranOn[0] = Looper.myLooper();
        };
        // Mode 0 makes dispatch post the work to the main looper, so it has not run when dispatch
        // returns.
        new MainThreadExecutor().dispatch(new DispatchTask(0, worker, Worker.class, "doWork", "doWork()V", 0, 0, 0));
        assertEquals(0, runs[0]);
        // Robolectric holds posted tasks until the looper is idled; idling runs the worker once,
        // on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
        assertSame(Looper.getMainLooper(), ranOn[0]);
        // Mode 1 runs doWork directly inside get() and returns Unit, which raises the run count to
        // two.
        assertSame(Unit.INSTANCE, new DispatchTask(0, worker, Worker.class, "doWork", "doWork()V", 0, 0, 1).get());
        assertEquals(2, runs[0]);
    }
}
