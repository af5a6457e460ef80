/*
 * Glide RequestBuilder subclass in which each override calls the superclass and casts the result
 * back to AppRequestBuilder, so a chain of option calls keeps this type. AppRequestManager.as
 * creates it, and it holds no state of its own. Each cast needs the superclass call to return an
 * AppRequestBuilder; a superclass result of another builder type would fail with
 * ClassCastException at the call.
 */
package app.core;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder {

    public AppRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class transcodeClass, Context context) {
        // The arguments go straight to Glide. transcodeClass is the resource type the request
        // yields, for example Drawable.class when the builder comes from asDrawable.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object-level cloning keeps the runtime class, so the copy is still an AppRequestBuilder
        // and the cast holds.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions requestOptions) {
        // Merges the given options into this builder's options; settings in the argument replace
        // the same settings made earlier.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class cls) {
        return (AppRequestBuilder<TranscodeType>) super.decode(cls);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are target sizes in pixels, used instead of the measured size of the
        // target view.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> set(Option option, Object obj) {
        // Sets one decode option by key; obj must be of the value type that option expects.
        return (AppRequestBuilder<TranscodeType>) super.set(option, obj);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * True bypasses the in-memory cache for this request; disk caching is set separately through
     * diskCacheStrategy.
     */
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean value) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean value) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener listener) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object obj) {
        // load(Object) takes models such as files, URIs or resource ids, and the result keeps this
        // builder type.
        return (AppRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String str) {
        // This separate String overload means a call with a string argument resolves here rather
        // than to load(Object), and it still returns AppRequestBuilder.
        return (AppRequestBuilder<TranscodeType>) super.load(str);
    }

}
