package app.coroutine.context;

import kotlin.coroutines.Continuation;

/**
 * Context element stored under Key.INSTANCE. FoldPlusOperation keeps it as the last element of
 * combined contexts.
 */
public interface ContinuationInterceptor extends CoroutineContext.Element {
    int DEFAULT_VALUE = initDefaultValue();

    static int initDefaultValue() {
        return 0;
    }

    /**
     * The key under which the interceptor is stored in a context.
     */
    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        /**
         * The single shared key that FoldPlusOperation uses to find and remove the interceptor.
         */
        public static final ContinuationInterceptor.Key INSTANCE = new ContinuationInterceptor.Key();
    }

    /**
     * Returns a continuation that wraps the given one and intercepts its resumptions.
     */
    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    /**
     * Releases a continuation that was returned by interceptContinuation.
     */
    void releaseInterceptedContinuation(Continuation<?> continuation);

}
