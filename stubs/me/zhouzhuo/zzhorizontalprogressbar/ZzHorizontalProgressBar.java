// Stand-in for ZzHorizontalProgressBar (not served by any registry): a horizontal progress bar, 0 to 100.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ZzHorizontalProgressBar extends ProgressBar {
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
