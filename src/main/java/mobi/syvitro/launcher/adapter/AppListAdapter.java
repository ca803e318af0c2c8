/*
 * Binds a list of ItemAppDetail entries, each with a name and an icon, to RecyclerView rows
 * inflated from item_app_row and held by AppListHolder. setFilter swaps in a new list and redraws
 * every row.
 */
package mobi.syvitro.launcher.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.R;
import mobi.syvitro.launcher.util.ItemAppDetail;

public class AppListAdapter extends RecyclerView.Adapter<AppListHolder>{

    private List<ItemAppDetail> itemList;
    private Context context;
    Typeface mTypeface;

    public AppListAdapter(Context context, List<ItemAppDetail> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public AppListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_ attributes of the row's XML root, so the
        // row falls back to the RecyclerView's default layout params.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_row, null);
        AppListHolder rcv = new AppListHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(AppListHolder holder, int position) {

        // Any exception while binding is swallowed, leaving the holder showing whatever it held
        // before.
        try {
            String appName=itemList.get(position).getAppName();
            Drawable appIcon=itemList.get(position).getAppIcon();

            holder.txtAppName.setText(appName);

            holder.imgAppIcon.setImageDrawable(appIcon);

        }catch (Exception e){
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Copies appModels into a fresh list, so later changes to the caller's list do not reach the
     * adapter; the list passed to the constructor, by contrast, is kept by reference.
     */
    public void setFilter(List<ItemAppDetail> appModels) {
        itemList = new ArrayList<>();
        itemList.addAll(appModels);
        notifyDataSetChanged();
    }

}
