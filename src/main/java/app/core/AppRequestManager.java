/*
 * Glide RequestManager subclass that makes the builders it creates AppRequestBuilder instances and
 * keeps its default options as AppRequestOptions. as() is where builders are constructed;
 * asDrawable, load and loadFromUrl all route through it, so their casts to AppRequestBuilder
 * succeed.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppRequestManager extends com.bumptech.glide.RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Options that are not AppRequestOptions are wrapped before being applied
    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        if (!(requestOptions instanceof AppRequestOptions)) {
            // The plain options are copied into a fresh AppRequestOptions, so the manager's stored
            // defaults are always of that subtype.
            requestOptions = new AppRequestOptions().apply(requestOptions);
        }
        super.setRequestOptions(requestOptions);
    }


    public AppRequestBuilder<Drawable> loadFromUrl(String url) {
        return (AppRequestBuilder<Drawable>)asDrawable().load(url);
    }

    @Override
    public com.bumptech.glide.RequestBuilder asBitmap() {
        // The cast needs the superclass to build the bitmap builder through the overridden as().
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public com.bumptech.glide.RequestBuilder asDrawable() {
        return (AppRequestBuilder) as(Drawable.class);
    }

    @Override
    public <ResourceType> com.bumptech.glide.RequestBuilder as(Class<ResourceType> resourceClass) {
        // Each call returns a new builder bound to this manager, so options set on one builder do
        // not leak into the next.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(String string) {
        com.bumptech.glide.RequestBuilder builder = asDrawable();
        // The string is set on the drawable builder created just above, and that same reference is
        // returned.
        builder.load(string);
        return (AppRequestBuilder) builder;
    }
}
