package com.mivanix.cachepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the picture at a url in an ImageView. Pictures are cached as files under the app's cache
 * dir, so every loader finds what another one fetched; the rest are fetched off the main thread.
 */
public class ImageLoader2 {
    static final ExecutorService pool = Executors.newFixedThreadPool(3);
    /** The url each view was last asked for, so that a late picture does not replace it. */
    static final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    public boolean FlagAnim = true;
    public boolean Defult_Pic = true;
    File dir;
    public ImageLoader2(Context context) {
        dir = context.getCacheDir();
    }
    /**
     * n is the decode scale-down (inSampleSize). A null or empty url, or a fetch that fails,
     * leaves the view as it was.
     */
    public void DisplayImage(final String url, final ImageView view, final int n) {
        views.put(view, url);
        if (url == null || url.isEmpty()) return;
        final File file = new File(dir, "pic" + url.hashCode());
        final boolean anim = FlagAnim;
        if (file.exists()) {
            show(view, decode(file, n), anim);
            return;
        }
        if (Defult_Pic) view.setImageResource(android.R.drawable.ic_menu_gallery);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    File tmp = File.createTempFile("pic", null, dir);
                    Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                final Bitmap bmp = decode(file, n);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(views.get(view))) show(view, bmp, anim);
                    }
                });
            }
        });
    }
    static Bitmap decode(File file, int n) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = n;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
    static void show(ImageView view, Bitmap bmp, boolean anim) {
        if (bmp == null) return;
        view.setImageBitmap(bmp);
        if (anim) {
            AlphaAnimation fade = new AlphaAnimation(0, 1);
            fade.setDuration(400);
            view.startAnimation(fade);
        }
    }
}
