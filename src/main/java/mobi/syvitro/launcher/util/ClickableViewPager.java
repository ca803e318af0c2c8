package mobi.syvitro.launcher.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A pager that reports a tap on it with the page it shows; swipes still turn the pages, and a tap
 * that a clickable view of the page takes is not reported.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private GestureDetector tapGestureDetector;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener set, a tap is dropped, but swiping is unaffected.
                if (mOnItemClickListener != null) {
                    // Reports the page that is showing when the finger lifts.
                    mOnItemClickListener.onItemClick(getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event, but its result is ignored and the pager always gets the
        // event too, so swipes still turn pages.
        tapGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
