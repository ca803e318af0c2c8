package mobi.syvitro.launcher.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the columns and rows of a grid; with includeEdge the outer edges get the
 * same spacing, without it the first row and the outer columns touch the edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes every item takes one span.
        int column = position % spanCount;
        // Each column gives up the same width in all, so the cells stay the same size.
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left 30, 20, 10 and right 10, 20,
            // 30, so each gives up 40. Integer division rounds when spacing is not a multiple of
            // spanCount.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap; every row gets a bottom gap.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, the columns get left 0, 10, 20 and right 20, 10, 0,
            // so each gives up 20.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
