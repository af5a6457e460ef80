/*
 * Holds the j_2 and v_2 values given to the constructor as public final fields.
 */
package reflection.source;

import c3.v_2;

import ld.f_2;

import lf.j_2;

public final class ResolverContext {
    public final j_2 javaTypes;
    public final v_2 typeSettings;

    public ResolverContext(j_2 javaTypes, v_2 typeSettings, f_2 typeParameterResolver) {
        this.javaTypes = javaTypes;
        this.typeSettings = typeSettings;
    }
}
