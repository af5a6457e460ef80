/*
 * Looks up classes by name through the given ClassLoader and wraps each class found in an i_2.a_2
 * result, or returns null when nothing is found. Class ids and Java class descriptions are first
 * turned into binary names. Package streams are served only for packages that pass one check.
 */
package reflection.source;

import java.io.InputStream;

import reflection.source.c_2;

import re.i_2;

public final class ReflectClassFinder implements i_2 {
    public final ClassLoader classLoader;
    public final mf.d_2 fileResolver;

    public ReflectClassFinder(ClassLoader classLoader) {
        this.classLoader = classLoader;
        this.fileResolver = new mf.d_2();
    }

    public final i_2.a_2 findClass(String str) {
        // A null from P2 or from c_2.f both lead to a null result.
        Class<?> loadedClass = v5.a_2.P2(this.classLoader, str);
        c_2 kotlinClass = loadedClass != null ? c_2.f(loadedClass) : null;
        if (kotlinClass != null) {
            return new i_2.a_2.b_2(kotlinClass, null, 2);
        }
        return null;
    }

    @Override
    public i_2.a_2 a(ye.b_2 relativeClassId) {
        // Trace: relative name "Outer.Inner" becomes "Outer$Inner". A package printing as "a.b"
        // gives "a.b.Outer$Inner".
        String relativeName = relativeClassId.i().b();
        // nested classes are separated by '$' in binary class names
        String binaryName = zf.i_2.q3(relativeName, '.', '$', false, 4);
        // The package prefix is skipped when h().d() is true.
        if (!relativeClassId.h().d()) {
            binaryName = relativeClassId.h() + "." + binaryName;
        }
        return findClass(binaryName);
    }

    @Override
    public InputStream b(ye.c_2 packageFqName) {
        // Only when this check holds does it read a stream from the path built by mf.a_2.m. Other
        // packages get null.
        if (packageFqName.i(xd.i_2.h)) {
            return this.fileResolver.j1(mf.a_2.m.a(packageFqName));
        }
        return null;
    }

    @Override
    public i_2.a_2 c(pe.g_2 javaClass) {
        ye.c_2 fqName = javaClass.f();
        // A class without a name gives null instead of a lookup.
        if (fqName == null) {
            return null;
        }
        String name = fqName.b();
        return findClass(name);
    }
}
