/*
 * Static helpers that adapt suspend functions to Kotlin continuations. createContinuationWrapper
 * picks a wrapper by testing whether the caller's context is EmptyCoroutineContext.INSTANCE. The
 * wrapWithContinuationImpl overloads build that wrapper, check the function's arity and then
 * invoke the function directly. The createCoroutineUnintercepted overloads reuse
 * BaseContinuation.create when the function already is one; otherwise they choose an unconfined or
 * a context-carrying continuation by the same EmptyContext test.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class CoroutineWrappersKt {
    public static final BaseContinuationImpl createContinuationWrapper(Continuation continuation) {
        CoroutineContext context = continuation.getContext();
        // The comparison is by reference, so only the shared EmptyCoroutineContext.INSTANCE selects
        // SuspendResumeStub; every other context, including a different empty one, gets
        // ResumeContinuation.
        return context == EmptyCoroutineContext.INSTANCE ? new SuspendResumeStub(continuation) : new ResumeContinuation(context, continuation);
    }

    public static final <T> Continuation<Unit> createCoroutineUnintercepted(SuspendFunction suspendFunction, Continuation<? super T> continuation) {
        // The getClass() calls act as null checks: a null argument throws NullPointerException
        // before any continuation is built.
        suspendFunction.getClass();
        continuation.getClass();
        // A function that is already a BaseContinuation builds its own coroutine through create,
        // so neither wrapper class below is used.
        if (suspendFunction instanceof BaseContinuationImpl) {
            return ((BaseContinuationImpl) suspendFunction).create(continuation);
        }
        CoroutineContext context = continuation.getContext();
        return (Continuation) (context == EmptyCoroutineContext.INSTANCE ? new UnconfinedContinuation(suspendFunction, continuation) : new ContextContinuation(continuation, context, suspendFunction));
    }

    // Intercepts the continuation once and caches the result on it
    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        continuation.getClass();
        ContinuationImpl continuationImpl = continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        // The assignment inside the condition reads the cached value, and when it is non-null
        // leaves it in continuation for the return; inputs that are not ContinuationImpl
        // are returned unchanged.
        if (continuationImpl != null && (continuation = continuationImpl.intercepted) == null) {
            // When the context has no interceptor, the continuation caches itself, so the lookup
            // still happens only once.
            ContinuationDispatcher continuationInterceptor = (ContinuationDispatcher) continuationImpl.getContext().get(ContinuationInterceptorKey.key);
            continuationImpl.intercepted = continuationInterceptor != null ? new InterceptedContinuation(continuationInterceptor, continuationImpl) : continuationImpl;
            continuation = continuationImpl.intercepted;
        }
        return (Continuation<T>) continuation;
    }

    public static final <T> Object wrapWithContinuationImpl(SuspendFunction suspendFunction, Continuation<? super T> continuation) {
        suspendFunction.getClass();
        continuation.getClass();
        BaseContinuationImpl createContinuationWrapper = createContinuationWrapper(continuation);
        // The arity passed matches the argument count given to invoke, continuation included: one
        // here, two and three in the overloads below.
        SystemCompat.checkFunctionArity(1, suspendFunction);
        // Whatever invoke returns is handed straight back to the caller without inspection.
        return suspendFunction.invoke(createContinuationWrapper);
    }

    public static <R, T> Object wrapWithContinuationImpl(EngineResultCallback function2, R obj, Continuation<? super T> continuation) {
        function2.getClass();
        continuation.getClass();
        BaseContinuationImpl createContinuationWrapper = createContinuationWrapper(continuation);
        SystemCompat.checkFunctionArity(2, function2);
        return function2.invoke(obj, createContinuationWrapper);
    }

    public static final <R, P, T> Object wrapWithContinuationImpl(SuspendFunction3 suspendFunction3, R obj, P obj2, Continuation<? super T> continuation) {
        suspendFunction3.getClass();
        continuation.getClass();
        BaseContinuationImpl createContinuationWrapper = createContinuationWrapper(continuation);
        SystemCompat.checkFunctionArity(3, suspendFunction3);
        return suspendFunction3.invoke(obj, obj2, createContinuationWrapper);
    }

    public static <R, T> Continuation<Unit> createCoroutineUnintercepted(EngineResultCallback function2, R obj, Continuation<? super T> continuation) {
        function2.getClass();
        continuation.getClass();
        // This follows the same choice as the one-argument overload, with the receiver obj passed
        // to create or to the new continuation's constructor.
        if (function2 instanceof BaseContinuationImpl) {
            return ((BaseContinuationImpl) function2).create(obj, continuation);
        }
        CoroutineContext context = continuation.getContext();
        return (Continuation) (context == EmptyCoroutineContext.INSTANCE ? new InvokeContinuation(function2, obj, continuation) : new ReceiverContextContinuation(continuation, context, function2, obj));
    }
}
