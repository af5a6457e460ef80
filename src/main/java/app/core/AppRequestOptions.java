package app.core;

public final class AppRequestOptions extends j2.e_2 {

    public AppRequestOptions() {
    }

    @Override
    public j2.a_2 b(j2.a_2 requestOptions) {
        return (AppRequestOptions) super.b(requestOptions);
    }

    @Override
    public j2.a_2 c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public Object clone() {
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public j2.a_2 d_5() {
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public j2.a_2 e(Class cls) {
        return (AppRequestOptions) super.e(cls);
    }

    @Override
    public j2.a_2 f(t1.k_2 strategy) {
        return (AppRequestOptions) super.f(strategy);
    }

    @Override
    public j2.a_2 g(a2.l_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public j2.a_2 i() {
        this.M = true;
        return this;
    }

    @Override
    public j2.a_2 j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public j2.a_2 k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public j2.a_2 l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public j2.a_2 n(int width, int height) {
        return (AppRequestOptions) super.n(width, height);
    }

    @Override
    public j2.a_2 o(com.bumptech.glide.Priority priority) {
        return (AppRequestOptions) super.o(priority);
    }

    @Override
    public j2.a_2 q(q1.g_2 option, Object obj) {
        return (AppRequestOptions) super.q(option, obj);
    }

    @Override
    public j2.a_2 r(q1.f_2 key) {
        return (AppRequestOptions) super.r(key);
    }

    @Override
    public j2.a_2 s(boolean value) {
        return (AppRequestOptions) super.s(value);
    }

    @Override
    public j2.a_2 v(boolean value) {
        return (AppRequestOptions) super.v(value);
    }

    public AppRequestOptions apply(j2.a_2<?> requestOptions) {
        return (AppRequestOptions) super.b(requestOptions);
    }

}
