// Stand-in for the AVLoadingIndicatorView library's view (no registry serves it): a plain
// indeterminate ProgressBar under the library's name, so layouts and casts keep working.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
