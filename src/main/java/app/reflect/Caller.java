/*
 * Describes a callable reflective member: call runs it with an argument array, and the other
 * methods report the member, its return type and its parameter types. ArgumentChecks lets an
 * implementation reject an argument array whose length differs from the parameter count before
 * calling.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

import app.core.util.FragmentHelper;

public interface Caller<M extends Member> {

    Object call(Object[] args) throws IllegalAccessException, InstantiationException, InvocationTargetException;

    M getMember();

    Type getReturnType();

    List<Type> getParameterTypes();

    final class ArgumentChecks {

        /**
         * Throws IllegalArgumentException naming both counts when they differ, for example two
         * parameter types with three arguments given; a null args array throws
         * NullPointerException instead.
         */
        public static <M extends Member> void checkArgumentCount(Caller<? extends M> caller, Object[] args) {
            if (caller.getParameterTypes().size() != args.length) {
                throw new IllegalArgumentException(FragmentHelper.appendIntAndString(FragmentHelper.newBuilder("Callable expects ").append(caller.getParameterTypes().size()).append(" arguments, but "), args.length, " were provided."));
            }
        }
    }
}
