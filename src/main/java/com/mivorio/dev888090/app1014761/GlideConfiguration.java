/*
 * Configures Glide to prefer decoding images into 32-bit ARGB_8888 bitmaps, which keep full colour
 * and alpha at more memory per image, and registers no extra components.
 */
package com.mivorio.dev888090.app1014761;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
