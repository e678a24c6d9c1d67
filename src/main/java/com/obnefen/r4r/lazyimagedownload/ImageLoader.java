package com.obnefen.r4r.lazyimagedownload;

import android.content.Context;

import java.io.File;

/**
 * The detail screens' image cache: it keeps the folder that downloaded images go to (their
 * slider loads the images itself, so nothing else is called on it).
 */
public class ImageLoader {

    public ImageLoader(Context context) {
        File cacheDir = new File(context.getCacheDir(), "lazyimages");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
