/*
 * Drives the coroutine glue and the collection helpers directly under plain JUnit. Most tests
 * build continuations from the shared two-argument body suspending. When it gets a null receiver
 * it stores the continuation it was handed in held[0] and suspends, so the test can resume that
 * coroutine by hand later. CoroutineTask objects act as completions, and their result field
 * records what reached them, including Result.Failure wrappers. Other tests cover the flow
 * collector's context check, live entries of the array-backed map, and array copies from
 * collections whose size() disagrees with their iterator.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.stream.IntStream;

import kotlin.Result;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.FunctionBase;

import org.junit.Test;

/** Coroutine start and continuations, the flow context check, and the collection helpers. */
public class CoroutineRuntimeTest {
    /**
     * The marker a suspending call returns in place of a value; assertSame checks for that exact
     * singleton.
     */
    private static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    /**
     * A completion whose context has no dispatcher, so whatever the coroutine delivers is visible
     * at once in its result field.
     */
    private final CoroutineTask empty = new CoroutineTask(EmptyCoroutineContext.INSTANCE);
    /**
     * A one-slot holder that lets lambdas publish the continuation they received; each suspension
     * overwrites it.
     */
    private final Continuation[] held = new Continuation[1];
    /**
     * A null receiver suspends; any other receiver is returned at once as the value, so receiver
     * "r" completes with "r".
     */
    private final EngineResultCallback suspending = (receiver, cont) -> {
        held[0] = (Continuation) cont;
        return receiver == null ? SUSPENDED : receiver;
    };

    /**
     * A bare Job element under JobKey, giving a context that has a job but no dispatcher.
     */
    static final class TestJob extends AbstractCoroutineContextElement implements Job {
        TestJob() {
            super(JobKey.INSTANCE);
        }
    }

    /**
     * Implements the one-argument SuspendFunction but reports arity 3 through FunctionBase, so
     * arity checks that consult getArity reject it as a one-argument function.
     */
    static final class Arity3 implements SuspendFunction, FunctionBase {
        public Object invoke(Object c) {
            return null;
        }

        public int getArity() {
            return 3;
        }
    }

    /** Reports size() but yields only items. */
    static Collection<Object> lying(int size, Object... items) {
        // size() returns the given count whatever the items are, so a copy must follow the
        // iterator and not the reported size.
        return new AbstractCollection<Object>() {
            public Iterator<Object> iterator() {
                return Arrays.asList(items).iterator();
            }

            public int size() {
                return size;
            }
        };
    }

    /**
     * Unwraps a Result.Failure; a successful result throws ClassCastException here, which fails
     * the calling test.
     */
    private static Throwable failure(Object result) {
        return ((Result.Failure) result).exception;
    }

    @Test
    public void createCoroutineUninterceptedAndIntercepted() {
        // With no dispatcher, the receiver variant returns an InvokeContinuation. Its first resume
        // runs the body with a null receiver, which suspends and hands over this same
        // continuation.
        Continuation c = CoroutineWrappersKt.createCoroutineUnintercepted(suspending, null, empty);
        assertTrue(c instanceof InvokeContinuation);
        c.resumeWith(kotlin.Unit.INSTANCE);
        assertSame(c, held[0]);
        assertNull(empty.result);
        // The next resume delivers its value to the completion. A further resume is not thrown but
        // reaches the completion as an IllegalStateException failure.
        c.resumeWith("done");
        assertEquals("done", empty.result);
        c.resumeWith("again");
        assertTrue(failure(empty.result) instanceof IllegalStateException);

        ArrayDeque<Runnable> queue = new ArrayDeque<>();
        // The dispatcher only queues its Runnables, so nothing runs until the test polls the
        // queue.
        CoroutineTask inContext = new CoroutineTask(new ContinuationDispatcher(queue::add));
        SuspendFunction fn = cont -> 7;
        // The wrapper type depends on context and receiver: a dispatcher gives
        // ContextContinuation, the empty context gives UnconfinedContinuation, and a receiver with
        // a dispatcher gives ReceiverContextContinuation.
        Continuation c1 = CoroutineWrappersKt.createCoroutineUnintercepted(fn, inContext);
        assertTrue(c1 instanceof ContextContinuation);
        assertTrue(CoroutineWrappersKt.createCoroutineUnintercepted(fn, empty) instanceof UnconfinedContinuation);
        assertTrue(CoroutineWrappersKt.createCoroutineUnintercepted(suspending, "r", inContext) instanceof ReceiverContextContinuation);
        // intercepted caches its result, so a second call on the same continuation returns the
        // identical object.
        Continuation i1 = CoroutineWrappersKt.intercepted(c1);
        assertSame(i1, CoroutineWrappersKt.intercepted(c1));
        // Resuming the intercepted continuation only enqueues; the body's 7 reaches the completion
        // when the queued task runs.
        i1.resumeWith(kotlin.Unit.INSTANCE);
        assertNull(inContext.result);
        queue.poll().run();
        assertEquals(7, inContext.result);
        // A context holding only a Job has no interceptor, so intercepted returns the continuation
        // itself, as it also does for a plain CoroutineTask.
        Continuation c2 = CoroutineWrappersKt.createCoroutineUnintercepted(suspending, "r", new CoroutineTask(new TestJob()));
        assertSame(c2, CoroutineWrappersKt.intercepted(c2));
        assertSame(empty, CoroutineWrappersKt.intercepted(empty));
    }

    @Test
    public void wrapWithContinuationImplResumesCallerThroughWrapper() {
        // The wrapped call suspends and is handed a SuspendResumeStub; resuming the stub forwards
        // the value to the caller's completion.
        assertSame(SUSPENDED, CoroutineWrappersKt.wrapWithContinuationImpl(cont -> suspending.invoke(null, cont), empty));
        assertTrue(held[0] instanceof SuspendResumeStub);
        held[0].resumeWith("value");
        assertEquals("value", empty.result);

        // In a Job-only context the receiver variant passes the body a ResumeContinuation; a
        // failure resumed into it reaches the completion as the same exception object.
        CoroutineTask other = new CoroutineTask(new TestJob());
        CoroutineWrappersKt.wrapWithContinuationImpl(suspending, null, other);
        assertTrue(held[0] instanceof ResumeContinuation);
        IllegalStateException boom = new IllegalStateException("boom");
        held[0].resumeWith(kotlin.ResultKt.createFailure(boom));
        assertSame(boom, failure(other.result));
    }

    @Test
    public void functionArityChecks() {
        // Each function interface counts as its own arity: PendingAction 0, SuspendFunction 1,
        // EngineResultCallback 2 and SuspendFunction3 3; PreferenceWriter passes as 2.
        assertTrue(SystemCompat.isFunctionOfArity(0, (PendingAction) () -> null));
        assertTrue(SystemCompat.isFunctionOfArity(1, (SuspendFunction) c -> null));
        assertTrue(SystemCompat.isFunctionOfArity(2, suspending));
        assertTrue(SystemCompat.isFunctionOfArity(3, (SuspendFunction3) (a, b, c) -> null));
        assertTrue(SystemCompat.isFunctionOfArity(2, new PreferenceWriter(new StoreKey("k"), true, null)));
        // Arity3's FunctionBase arity overrides the interface it implements; a plain Runnable
        // matches no arity at all.
        assertFalse(SystemCompat.isFunctionOfArity(1, new Arity3()));
        assertFalse(SystemCompat.isFunctionOfArity(0, (Runnable) () -> { }));
        // null passes the cast check, while a non-function throws ClassCastException whose message
        // names Function2.
        SystemCompat.checkFunctionArity(2, null);
        ClassCastException e = assertThrows(ClassCastException.class, () -> SystemCompat.checkFunctionArity(2, "s"));
        assertEquals("java.lang.String cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
        // wrapWithContinuationImpl needs a one-argument function, so Arity3's reported arity makes
        // it throw.
        assertThrows(ClassCastException.class, () -> CoroutineWrappersKt.wrapWithContinuationImpl(new Arity3(), empty));
    }

    @Test
    public void startCoroutineCancellableReportsDispatchFailure() {
        // This dispatcher rejects every task. The start must rethrow the rejection and also
        // complete the coroutine with it as a failure.
        RejectedExecutionException rejected = new RejectedExecutionException("closed");
        CoroutineTask task = new CoroutineTask(new ContinuationDispatcher(r -> {
            throw rejected;
        }));
        assertSame(rejected, assertThrows(RejectedExecutionException.class,
                () -> SystemCompat.startCoroutineCancellable((r, c) -> "never", task, task)));
        assertSame(rejected, failure(task.result));
    }

    @Test
    public void suspendContinuationReentersItsInvokerOnResume() {
        // A hand-written state machine. A SuspendContinuation with its sign bit set is being
        // resumed; subtracting Integer.MIN_VALUE clears that bit, so stored state 1|MIN_VALUE
        // becomes 1. Any other continuation gets a new frame wrapped around it.
        SuspendInvoker invoker = new SuspendInvoker() {
            public Object invoke(Object argument, Continuation cont) {
                SuspendContinuation f;
                if (cont instanceof SuspendContinuation && ((SuspendContinuation) cont).state < 0) {
                    f = (SuspendContinuation) cont;
                    f.state -= Integer.MIN_VALUE;
                } else {
                    f = new SuspendContinuation(this, (ContinuationImpl) cont);
                }
                // State 0 is the first pass: it becomes 1, stores the frame and suspends. On
                // reentry the state is 1, and the resumed 41 comes back as 42.
                if (f.state++ == 0) {
                    held[0] = f;
                    return SUSPENDED;
                }
                return (Integer) f.result + 1;
            }
        };
        // The outer caller is a ResumeContinuation around empty, so the final 42 lands in
        // empty.result.
        assertSame(SUSPENDED, invoker.invoke(null, new ResumeContinuation(EmptyCoroutineContext.INSTANCE, empty)));
        held[0].resumeWith(41);
        assertEquals(42, empty.result);
    }

    @Test
    public void onceCancelHandlerResumesOnlyOnce() {
        // The list is synchronized because the handler is invoked from parallel threads.
        List<Throwable> causes = java.util.Collections.synchronizedList(new ArrayList<>());
        OnceCancelHandler handler = new OnceCancelHandler(causes::add);
        assertTrue(handler.isOneShot());
        // Sixty-four concurrent invocations must let exactly one cause through to the wrapped
        // callback.
        IntStream.range(0, 64).parallel().forEach(i -> handler.invoke(new RuntimeException()));
        assertEquals(1, causes.size());
        // The string is the class name with the disposable's own toString in brackets.
        assertEquals("DisposeOnCancel[d]", new DisposeOnCancel(new Disposable() {
            public String toString() {
                return "d";
            }
        }).toString());
    }

    @Test
    public void handleCoroutineExceptionTriesHandlersThenReportsUncaught() {
        List<Throwable> uncaught = new ArrayList<>();
        List<Object> handled = new ArrayList<>();
        RuntimeException fault = new RuntimeException("handler");
        // The thread's handler is swapped to capture reports; it and the global handler list are
        // restored in finally.
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        // The first handler records the context and the second throws, so both the handled path
        // and the failure path run.
        ExceptionHandlers.handlers.add((ctx, ex) -> handled.add(ctx));
        ExceptionHandlers.handlers.add((ctx, ex) -> {
            throw fault;
        });
        try {
            TestJob ctx = new TestJob();
            IllegalStateException ex = new IllegalStateException("x");
            SystemCompat.handleCoroutineException(ctx, ex);
            assertEquals(Arrays.asList(ctx), handled);
            // Two reports arrive: the handler's fault wrapped in a message-bearing exception with
            // the original suppressed, then the original exception itself.
            assertEquals(2, uncaught.size());
            assertEquals("Exception while trying to handle coroutine exception", uncaught.get(0).getMessage());
            assertSame(fault, uncaught.get(0).getCause());
            assertSame(ex, uncaught.get(0).getSuppressed()[0]);
            assertSame(ex, uncaught.get(1));
            // The original exception also gains a suppressed ContextDiagnostic whose message is
            // the context's toString.
            assertEquals(ctx.toString(), ((ContextDiagnostic) ex.getSuppressed()[0]).getMessage());
        } finally {
            ExceptionHandlers.handlers.clear();
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void flowCollectorContextCheckAndIndexOfAny() {
        // The collector's expected context is job plus a second element under a custom key.
        TestJob job = new TestJob();
        CoroutineContext.Key<CoroutineContext.Element> nameKey = new CoroutineContext.Key<CoroutineContext.Element>() { };
        CoroutineContext.Element name = new AbstractCoroutineContextElement(nameKey) { };
        // In mode 1 ResultCallback acts as a fold over context elements with a running count. A
        // matching element adds one (0 to 1, 1 to 2), and a different instance under the same key
        // yields Integer.MIN_VALUE.
        ResultCallback check = new ResultCallback(1, new SafeCollector(job.plus(name)));
        assertEquals(1, check.invoke(0, job));
        assertEquals(2, check.invoke(1, name));
        assertEquals(Integer.MIN_VALUE, check.invoke(1, new AbstractCoroutineContextElement(nameKey) { }));
        // A ScopeCoroutine mapped to an ActiveJob of job in CoroutineRegistry.jobs counts as job.
        // Any other Job throws the message naming both jobs.
        ScopeCoroutine scope = new ScopeCoroutine();
        CoroutineRegistry.jobs.put(scope, new ActiveJob(job));
        assertEquals(1, check.invoke(0, scope));
        TestJob other = new TestJob();
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> check.invoke(0, other));
        assertTrue(e.getMessage().contains("Emission from another coroutine is detected.\n\t\tChild of " + other + ", expected child of " + job));

        // In mode 2 it searches for either char from the start index. In "a,b;c;d" from index 4 it
        // finds ';' at 5 and returns ClientRecord(5, 1); in "a,b;c" from 5 nothing remains, giving
        // null.
        ResultCallback find = new ResultCallback(2, new char[] {',', ';'});
        assertEquals(new ClientRecord(5, 1), find.invoke("a,b;c;d", 4));
        assertNull(find.invoke("a,b;c", 5));
    }

    @Test
    public void arrayMapEntryReadsWritesAndFailsFast() {
        // Entries are live views: setValue writes through to the map and returns the old value.
        ArrayHashMap map = new ArrayHashMap(1);
        map.put("a", 1);
        map.put("b", 2);
        Iterator it = map.entrySet().iterator();
        Map.Entry a = (Map.Entry) it.next();
        Map.Entry b = (Map.Entry) it.next();
        assertEquals(1, a.setValue(10));
        assertEquals(10, map.get("a"));
        assertEquals(b, new AbstractMap.SimpleEntry<>("b", 2));
        // The entry follows the Map.Entry contract: hash is key hash XOR value hash, and it equals
        // any entry with an equal key and value.
        assertEquals("b".hashCode() ^ 2, b.hashCode());
        assertEquals("a=10", a.toString());
        // A structural change after the iterator was made causes each older entry to throw
        // ConcurrentModificationException on access.
        map.put("c", 3);
        assertThrows(ConcurrentModificationException.class, a::getKey);
        assertThrows(ConcurrentModificationException.class, () -> b.setValue(5));
        // With isReadOnly set, setValue on a fresh entry is refused.
        map.isReadOnly = true;
        assertThrows(UnsupportedOperationException.class, () -> ((Map.Entry) map.entrySet().iterator().next()).setValue(0));
    }

    @Test
    public void classReferenceComparesByClass() {
        // Equality goes by the wrapped Class, and toString adds a note that Kotlin reflection is
        // absent.
        ClassReference ref = new ClassReference(String.class);
        assertEquals(ref, new ClassReference(String.class));
        assertFalse(ref.equals(new ClassReference(Integer.class)));
        assertEquals("class java.lang.String (Kotlin reflection is not available)", ref.toString());
    }

    @Test
    public void arrayCopiesTolerateChangingSize() {
        // The collection claims 4 but yields 6, so the copy grows past the reported size. With 2
        // items the copy is trimmed to 2.
        Object[] six = {1, 2, 3, 4, 5, 6};
        assertArrayEquals(six, SystemCompat.toObjectArray(lying(4, six)));
        assertArrayEquals(new Object[] {1, 2}, SystemCompat.toObjectArray(lying(4, 1, 2)));
        // An empty iteration returns the shared EMPTY_OBJECTS array even though size() claims 3.
        assertSame(SystemCompat.EMPTY_OBJECTS, SystemCompat.toObjectArray(lying(3)));
        // A large enough destination is filled in place. The slot after the last element is set to
        // null and later slots are untouched.
        String[] big = {"x", "x", "x", "x", "x"};
        assertSame(big, SystemCompat.toTypedArray(Arrays.asList("a", "b", "c"), big));
        assertArrayEquals(new String[] {"a", "b", "c", null, "x"}, big);
        // A destination that is too small is replaced by a new array of the same component type,
        // here String[].
        Object[] small = SystemCompat.toTypedArray(Arrays.asList("a", "b", "c"), new String[2]);
        assertArrayEquals(new String[] {"a", "b", "c"}, small);
        assertEquals(String[].class, small.getClass());
        // The typed copy also follows the iterator, growing to 6 or trimming to 1 against a
        // claimed size.
        assertArrayEquals(six, SystemCompat.toTypedArray(lying(4, six), new Object[0]));
        assertArrayEquals(new Object[] {1}, SystemCompat.toTypedArray(lying(3, 1), new Object[0]));
    }

    @Test
    public void smallListAndTextHelpers() {
        // A single element stays unwrapped. The second append turns it into a list, and later
        // appends add to that same list.
        assertEquals("a", SystemCompat.appendToList(null, "a"));
        Object list = SystemCompat.appendToList("a", "b");
        assertSame(list, SystemCompat.appendToList(list, "c"));
        assertEquals(Arrays.asList("a", "b", "c"), list);
        assertEquals(Arrays.asList((Object) null), SystemCompat.singletonListOf(null));

        // A toIndex equal to size is allowed. A negative or oversized bound is IndexOutOfBounds,
        // and from greater than to is IllegalArgumentException naming both values.
        SystemCompat.checkRangeBounds(1, 4, 4);
        assertThrows(IndexOutOfBoundsException.class, () -> SystemCompat.checkRangeBounds(-1, -2, 4));
        assertThrows(IndexOutOfBoundsException.class, () -> SystemCompat.checkRangeBounds(2, 5, 4));
        assertEquals("fromIndex: 3 > toIndex: 1",
                assertThrows(IllegalArgumentException.class, () -> SystemCompat.checkRangeBounds(3, 1, 4)).getMessage());

        // A string of exactly 127 chars comes back as the same object; longer ones are cut to
        // their first 127.
        String s127 = "s".repeat(127);
        assertSame(s127, SystemCompat.truncateTo127(s127));
        assertEquals(s127, SystemCompat.truncateTo127(s127 + "tail"));
        // Both ends of the 0x80..0xBF range yield false, while 0xC3 yields true.
        assertFalse(SystemCompat.isUtf8ContinuationByte((byte) 0x80));
        assertFalse(SystemCompat.isUtf8ContinuationByte((byte) 0xBF));
        assertTrue(SystemCompat.isUtf8ContinuationByte((byte) 0xC3));
    }
}
