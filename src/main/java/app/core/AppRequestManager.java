package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppRequestManager extends com.bumptech.glide.RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, g2.f_2 connectivityMonitor, g2.j_2 requestTracker, Context context) {
        super(glide, connectivityMonitor, requestTracker, context);
    }

    // Options that are not AppRequestOptions are wrapped before being applied
    @Override
    public void s(j2.e_2 requestOptions) {
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().apply(requestOptions);
        }
        super.s(requestOptions);
    }


    public AppRequestBuilder<Drawable> loadFromUrl(String url) {
        return (AppRequestBuilder<Drawable>)n().E(url);
    }

    @Override
    public com.bumptech.glide.RequestBuilder m() {
        return (AppRequestBuilder) l(Bitmap.class).x_4(com.bumptech.glide.RequestManager.E);
    }

    @Override
    public com.bumptech.glide.RequestBuilder n() {
        return (AppRequestBuilder) l(Drawable.class);
    }

    @Override
    public <ResourceType> com.bumptech.glide.RequestBuilder l(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(t, this, resourceClass, u);
    }

    @Override
    public com.bumptech.glide.RequestBuilder p(String string) {
        com.bumptech.glide.RequestBuilder builder = n();
        builder.E(string);
        return (AppRequestBuilder) builder;
    }
}
