// Stand-in for the support library's PagerAdapter, on the framework's copy in
// com.android.internal.widget.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
