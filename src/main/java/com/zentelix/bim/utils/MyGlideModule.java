package com.zentelix.bim.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import h2.a_2;

import java.io.InputStream;

import core.HttpClientProvider;

import x1.f_2;

/**
 * If getting the client or registering fails, the exception is dropped and no OkHttp loader is
 * added here.
 */
public class MyGlideModule extends a_2 {
    @Override
    public void a(Context context, GlideBuilder builder) {
    }

    @Override
    public void b(Context context, Glide glide, Registry registry) {
        try {
            var client = HttpClientProvider.get();
            registry.i(f_2.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(client)
            );
        } catch (Exception ex) {
        }
    }
}
