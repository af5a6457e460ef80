/*
 * Configures Glide for the whole app so network loads of GlideUrl models go through the OkHttp
 * client from HttpClientProvider in place of Glide's default loader.
 */
package com.zentelix.bim.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import core.HttpClientProvider;

import com.bumptech.glide.load.model.GlideUrl;

public class MyGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // If getting the client or replacing the loader throws, the error is ignored and Glide
        // keeps its default network loader.
        try {
            var client = HttpClientProvider.get();
            registry.replace(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(client)
            );
        } catch (Exception ex) {
        }
    }
}
