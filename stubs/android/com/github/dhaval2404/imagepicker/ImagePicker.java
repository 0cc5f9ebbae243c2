// Stand-in for the ImagePicker library (no registry serves it). Completed by the funds work.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;

public class ImagePicker {
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker compress(int maxSizeKb) {
        return this;
    }

    public ImagePicker maxResultSize(int width, int height) {
        return this;
    }

    public void start() {
    }
}
