// Stand-in for the support library's LinearLayoutManager, on the framework's copy in
// com.android.internal.widget.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends com.android.internal.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
