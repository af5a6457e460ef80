package app.coroutine.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public interface CoroutineContext {
    /**
     * Returns the element with the given [key] from this context or `null`.
     */
    <E extends Element> E get(Key<E> key);

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * to the current accumulator value and each element of this context.
     */
    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    /**
     * Returns a context containing elements from this context and elements from  other [context].
     * The elements from this context with the same key as in the other one are dropped.
     */
    CoroutineContext plus(CoroutineContext context);

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    CoroutineContext minusKey(Key<?> key);

    /**
     * Key for the elements of [CoroutineContext]. [E] is a subtype of [Element] that can be stored in this context.
     */
    interface Key<E extends Element> {
    }

    /**
     * An element of the [CoroutineContext]. An element of the coroutine context is a singleton context by itself.
     */
    interface Element extends CoroutineContext {
        /**
         * A key of this coroutine context element.
         */
        CoroutineContext.Key<?> getKey();

        @Override
        <E extends Element> E get(CoroutineContext.Key<E> key);

        /* Default implementations of CoroutineContext members for Element */

        public static final class DefaultImpls {
            public static <E extends CoroutineContext.Element> E get(CoroutineContext.Element element, CoroutineContext.Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Returns this element only when the requested key matches its own; otherwise it
                // returns null.
                return Intrinsics.areEqual(element.getKey(), key) ? (E) element : null;
            }

            public static <R> R fold(CoroutineContext.Element element, R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
                Intrinsics.checkNotNullParameter(operation, "operation");
                // A single element folds in one step: operation(initial, element).
                return operation.invoke(initial, element);
            }

            public static CoroutineContext minusKey(CoroutineContext.Element element, CoroutineContext.Key<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Removing the element's own key yields EmptyCoroutineContext, never null.
                return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
            }

            public static CoroutineContext plus(CoroutineContext.Element element, CoroutineContext context) {
                Intrinsics.checkNotNullParameter(context, "context");
                // Adding the empty context returns this element unchanged. Otherwise the other
                // context's elements are folded in starting from this element, so a same-key
                // element from the argument replaces this one. For example, e1 + e2 with equal
                // keys gives e2.
                return context == EmptyCoroutineContext.INSTANCE ? element :
                        (CoroutineContext) context.fold(element, FoldPlusOperation.INSTANCE);
            }
        }
    }
}
