/*
 * Loads one asset path for an image view without blocking: start asks Glide for a bitmap, and
 * onResourceReady puts it in the cache and shows it if the view still waits for that path. The
 * view's tag is the handshake: the caller sets it to the path before asking the cache, and a
 * non-null tag means the view is still waiting.
 */
package com.mivorio.dev623845.app707723;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Decodes one asset through Glide, so the app's GlideConfiguration governs the decoding, and
 * keeps it in the ImageCache. The image view gets it only while its tag is still the asset path.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void start() {
        // The application's request manager: the cached bitmaps outlive any one activity.
        Glide.with(imageView.getContext().getApplicationContext())
                .load("file:///android_asset/" + path)
                .asBitmap()
                .into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        ImageCache.getInstance(imageView.getContext()).put(path, drawable);
        // Example: a view tagged a.jpg and then re-tagged b.jpg gets nothing from the a.jpg load,
        // but that bitmap is still cached for later.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a second result for the same path does
            // not replace the drawable.
            imageView.setTag(null);
        }
    }
}
