/*
 * Turns a l_2 element into an a_2 source that keeps the element, through one shared stateless
 * instance.
 */
package reflection.source;

import ae.r0_2;

import ge.w_2;

import oe.a_2;
import oe.b_2;

import pe.l_2;

public final class ReflectSourceFactory implements b_2 {
    public static final ReflectSourceFactory instance = new ReflectSourceFactory();

    public static final class JavaElementSource implements a_2 {
        public final w_2 element;

        public JavaElementSource(w_2 element) {
            this.element = element;
        }

        @Override
        public l_2 b() {
            return this.element;
        }

        @Override
        public r0_2 a() {
            return r0_2.a;
        }

        public String toString() {
            return JavaElementSource.class.getName() + ": " + this.element;
        }
    }

    @Override
    public a_2 a(l_2 javaElement) {
        // The cast requires the element to be a w_2; any other l_2 throws ClassCastException.
        return new JavaElementSource((w_2) javaElement);
    }
}
