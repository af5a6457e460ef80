package app.core;

import android.content.Context;

import java.util.ArrayList;

public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder {

    public AppRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public j2.a_2 d_5() {
        return clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> x_4(j2.a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.x_4(requestOptions);
    }

    @Override
    public j2.a_2 b(j2.a_2 requestOptions) {
        return (AppRequestBuilder) super.x_4(requestOptions);
    }

    @Override
    public j2.a_2 e(Class cls) {
        return (AppRequestBuilder) super.e(cls);
    }

    @Override
    public j2.a_2 f(t1.k_2 strategy) {
        return (AppRequestBuilder) super.f(strategy);
    }

    @Override
    public j2.a_2 g(a2.l_2 strategy) {
        return (AppRequestBuilder) super.g(strategy);
    }

    @Override
    public j2.a_2 j() {
        return (AppRequestBuilder) super.j();
    }

    @Override
    public j2.a_2 k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public j2.a_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public j2.a_2 n(int width, int height) {
        return (AppRequestBuilder) super.n(width, height);
    }

    @Override
    public j2.a_2 o(com.bumptech.glide.Priority priority) {
        return (AppRequestBuilder) super.o(priority);
    }

    @Override
    public j2.a_2 q(q1.g_2 option, Object obj) {
        return (AppRequestBuilder) super.q(option, obj);
    }

    @Override
    public j2.a_2 r(q1.f_2 key) {
        return (AppRequestBuilder) super.r(key);
    }

    @Override
    public j2.a_2 s(boolean value) {
        return (AppRequestBuilder) super.s(value);
    }

    @Override
    public j2.a_2 v(boolean value) {
        return (AppRequestBuilder) super.v(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> w(j2.d_2 listener) {
        if (listener != null) {
            if (this.Z == null) {
                this.Z = new ArrayList<>();
            }
            this.Z.add(listener);
        }
        return this;
    }

    @Override
    public com.bumptech.glide.RequestBuilder D(Object obj) {
        this.Y = obj;
        this.a0 = true;
        return this;
    }

    @Override
    public com.bumptech.glide.RequestBuilder E(String str) {
        this.Y = str;
        this.a0 = true;
        return this;
    }

}
