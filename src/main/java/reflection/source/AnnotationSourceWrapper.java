/*
 * Wraps an Annotation as a q0_2 whose a() always returns the shared r0_2.a value, whatever the
 * annotation.
 */
package reflection.source;

import ae.q0_2;
import ae.r0_2;

import java.lang.annotation.Annotation;

public final class AnnotationSourceWrapper implements q0_2 {
    public final Annotation annotation;

    public AnnotationSourceWrapper(Annotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public r0_2 a() {
        return r0_2.a;
    }
}
