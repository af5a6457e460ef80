/*
 * Declares a factory of d0_2 values and, in Companion, a static field b set up from a function
 * object that locates the implementation through ServiceLoader.
 */
package builtins;

import ae.a0_2;
import ae.d0_2;
import bd.n_2;

import java.util.ServiceLoader;

public interface BuiltInsLoader {
    public final static Companion a_5 = Companion.a_5;

    d0_2 a(of.k_2 context, a0_2 owner, Iterable<? extends ce.b_2> items, ce.c_2 filter, ce.a_2 extension, boolean flag);

    final class Companion {
        public final static ad.e_2<BuiltInsLoader> b;
        public final static Companion a_5 = new Companion();

        // Finds the first implementation registered through ServiceLoader
        public static final class a extends ld.k_2 implements kd.a_2 {
            public final static a instance = new a();
            public a() {
                super(0);
            }

            @Override
            public Object b() {
                // Loading with this interface's own class loader finds implementations listed for
                // BuiltInsLoader under META-INF/services.
                ServiceLoader implementations = ServiceLoader.load(BuiltInsLoader.class, BuiltInsLoader.class.getClassLoader());
                ld.j_2.e(implementations, "implementations");
                BuiltInsLoader loader = (BuiltInsLoader) n_2.G3(implementations);

                // A null loader is never returned; it becomes an IllegalStateException, so every
                // value returned by b() is a BuiltInsLoader.
                if (loader != null) {
                    return loader;
                }
                throw new IllegalStateException("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager");
            }
        }

        static  {
            b = mf.d_2.h1(2, a.instance);
        }
    }
}
