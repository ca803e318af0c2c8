/*
 * Shows the launchable apps in a four-column grid, sorted by label and searchable by name; tapping
 * an app starts it. A background task collects the launcher activities into allItems, and
 * onPostExecute builds the adapter. The tap handler indexes the static filteredApplList, which is
 * set to allItems after the scan and replaced on every search, so it matches what the grid shows.
 * Back empties both lists before finishing, and each start plays a slide animation.
 */
package mobi.syvitro.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.syvitro.launcher.adapter.AppListAdapter;
import mobi.syvitro.launcher.util.GridSpacingItemDecoration;
import mobi.syvitro.launcher.util.ItemAppDetail;
import mobi.syvitro.launcher.util.RecyclerItemClickListener;

public class AppListActivity extends Activity {

    RecyclerView rView;
    EditText edit_search;
    /**
     * Static reference to the latest instance, set in onCreate.
     */
    public static Activity mActivity;
    private PackageManager packageManager;
    AppListAdapter appListAdapter;
    List<ItemAppDetail> allItems = new ArrayList<ItemAppDetail>();
    /**
     * Static list that tap positions index into; it must stay in step with the list given to the
     * adapter.
     */
    public static List<ItemAppDetail> filteredApplList;
    AVLoadingIndicatorView avLoadingIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_app_list);

            mActivity = AppListActivity.this;
            packageManager = getPackageManager();
            avLoadingIndicatorView = findViewById(R.id.avLoadingIndicatorView);
            rView = (RecyclerView) findViewById(R.id.app_recycler_view);
            GridLayoutManager lLayout = new GridLayoutManager(this, 4);

            rView.setHasFixedSize(true);
            rView.setLayoutManager(lLayout);

            // Must equal the 4 columns of the layout manager above, since the decoration is given
            // the span count separately.
            int spanCount = 4;
            int spacing = 20;
            boolean includeEdge = false;
            rView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

            rView.addOnItemTouchListener(new RecyclerItemClickListener(this, rView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position comes from the grid, so it is valid for filteredApplList as
                    // long as the adapter shows that same list.
                    String pkgnm = filteredApplList.get(position).getPackageName();

                    try {
                        // getLaunchIntentForPackage returns null for a package with no launch
                        // entry, and the tap is then ignored.
                        Intent intent = packageManager.getLaunchIntentForPackage(pkgnm);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

            edit_search = (EditText) findViewById(R.id.edit_search);
            edit_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Until the app scan finishes there is no adapter and nothing to filter, and
                    // the scan is still adding to allItems.
                    if (appListAdapter == null) return;
                    // Each query is applied to all of allItems, so deleting characters restores
                    // apps.
                    filteredApplList = filter(allItems, charSequence.toString());
                    appListAdapter.setFilter(filteredApplList);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Started last, after the tap and search listeners are attached; both listeners
            // tolerate the scan still running.
            new GetInstalledApp().execute();

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Case-insensitive substring match on app label, keeping the sorted order; for example, "map"
     * matches "Google Maps", and an empty query keeps every app.
     */
    private List<ItemAppDetail> filter(List<ItemAppDetail> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<ItemAppDetail> filteredModelList = new ArrayList<>();
        for (ItemAppDetail model : models) {
            final String text = model.getAppName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    class GetInstalledApp extends AsyncTask<Void, Integer, Void> {

        public GetInstalledApp() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... par) {
            GetInstalledAppList();
            return null;
        }

        @Override
        protected void onPostExecute(Void par) {

            try {
                filteredApplList = allItems;
                appListAdapter = new AppListAdapter(AppListActivity.this, allItems);
                rView.setAdapter(appListAdapter);
                rView.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one item per launcher activity, not per package, so an app with two launcher entries
     * appears twice with the same label and icon.
     */
    @SuppressLint("WrongConstant")
    void GetInstalledAppList() {
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0);

            for (ResolveInfo info : pkgAppsList) {
                // The icon and label come from the application, not the activity, so every entry
                // of one package looks the same.
                Drawable icon = getBaseContext().getPackageManager().getApplicationIcon(info.activityInfo.applicationInfo);
                String apkPath = info.activityInfo.applicationInfo.publicSourceDir.toString();
                String strPackageName = info.activityInfo.applicationInfo.packageName.toString();
                // The null check comes after info has already been dereferenced above, so the
                // "???" fallback is never reached.
                String appName = (info != null ? getBaseContext().getPackageManager().getApplicationLabel(info.activityInfo.applicationInfo) : "???").toString();
                ItemAppDetail objAppDtl = new ItemAppDetail(appName, strPackageName, icon);
                allItems.add(objAppDtl);
            }

            // String.compareTo is case-sensitive, so uppercase labels sort before lowercase ones;
            // for example, "Zoom" comes before "camera".
            if (allItems.size() > 0) {
                Collections.sort(allItems, new Comparator<ItemAppDetail>() {
                    @Override
                    public int compare(ItemAppDetail o1, ItemAppDetail o2) {
                        return o1.getAppName().compareTo(o2.getAppName());
                    }
                });
            }
        } catch (Exception e) {
            // A failure partway through leaves the apps added so far in allItems, unsorted.
            e.toString();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returning from a launched app, so the slide animation
        // replays each time.
        overridePendingTransitionEnter();
    }

    protected void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_up);
    }

    @Override
    public void onBackPressed() {
        try {
            // Empties allItems. After the scan, filteredApplList may be that same list, in which
            // case the second call finds it already empty.
            allItems.removeAll(allItems);
            if(filteredApplList!=null){
                filteredApplList.removeAll(filteredApplList);
            }
            finish();
        } catch (Exception e) {
            e.toString();
        }
    }
}
