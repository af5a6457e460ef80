/*
 * Combines two contexts one element at a time: each element of the right context is folded onto
 * the left accumulator, replacing any element with the same key.
 */
package app.coroutine.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FoldPlusOperation extends Lambda implements Function2 {
    public static final FoldPlusOperation INSTANCE;

    static {
        INSTANCE = new FoldPlusOperation();
    }

    public FoldPlusOperation() {
        super(2);
    }

    @Override
    public Object invoke(Object acc, Object obj) {
        CoroutineContext result;
        CoroutineContext acc2 = (CoroutineContext) acc;
        CoroutineContext.Element element = (CoroutineContext.Element) obj;
        Intrinsics.checkNotNullParameter(acc2, "acc");
        Intrinsics.checkNotNullParameter(element, "element");
        // Removing the old entry first makes the incoming element win on a duplicate key; if
        // nothing else remains, the element alone becomes the result.
        CoroutineContext minusKey = acc2.minusKey(element.getKey());
        EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
        if (minusKey == emptyCoroutineContext) {
            result = element;
        } else {
            // keep the interceptor as the last element so it is found fastest
            ContinuationInterceptor interceptor = minusKey.get(ContinuationInterceptor.Key.INSTANCE);
            if (interceptor == null) {
                result = new CombinedContext(minusKey, element);
            } else {
                CoroutineContext left = minusKey.minusKey(ContinuationInterceptor.Key.INSTANCE);
                if (left == emptyCoroutineContext) {
                    result = new CombinedContext(element, interceptor);
                } else {
                    result = new CombinedContext(new CombinedContext(left, element), interceptor);
                }
            }
        }
        return result;
    }
}
