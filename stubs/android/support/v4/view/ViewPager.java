// Stand-in for the support library's ViewPager, on the framework's copy in
// com.android.internal.widget, which takes one page change listener.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener, unlike the support library, which keeps every added one.
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        setOnPageChangeListener(listener);
    }
}
