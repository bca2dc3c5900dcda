package com.mivorio.dev518376.app501087;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    public final void a(f_2 builder) {
        // Glide prefers ARGB_8888 decoding, four bytes per pixel, for full colour.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
