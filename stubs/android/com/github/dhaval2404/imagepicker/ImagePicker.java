// Stand-in for the ImagePicker library (com.github.dhaval2404:imagepicker), which no registry serves.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

/** Builder that starts ImagePickerActivity; the result (a file Uri in data) comes back with REQUEST_CODE. */
public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    private final Activity activity;
    private int maxSizeKb, maxWidth, maxHeight;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker compress(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public ImagePicker maxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra("max_kb", maxSizeKb).putExtra("max_width", maxWidth).putExtra("max_height", maxHeight), REQUEST_CODE);
    }
}
