/*
 * Shows apps as rows with a radio icon, and a click on that icon makes its app the single choice,
 * writing the package name to AppSelectionActivity.selected_pkg_name. The choice is kept in two
 * places: each ItemAppDetail2's isSelected flag, and prevRadio/prevPostion, the radio view and
 * list index of the current choice. Binding a selected item records it in both, and a click turns
 * the old choice off in both places before turning the new one on. setFilter replaces the list and
 * clears prevRadio.
 */
package mobi.syvitro.launcher.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.AppSelectionActivity;
import mobi.syvitro.launcher.R;
import mobi.syvitro.launcher.util.ItemAppDetail2;

public class AppSelectionAdapter extends RecyclerView.Adapter<AppSelectionHolder>{

    private List<ItemAppDetail2> itemList;
    private Context context;
    Typeface mTypeface;
    /**
     * Radio view of the current choice, or null before any selected row is bound or clicked;
     * RecyclerView may later rebind this same view to another position.
     */
    ImageView prevRadio =null;
    /**
     * List index of the current choice; stays 0 until a selected item is bound or clicked.
     */
    int prevPostion=0;

    public AppSelectionAdapter(Context context, List<ItemAppDetail2> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public AppSelectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_selection_row, null);
        AppSelectionHolder rcv = new AppSelectionHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final AppSelectionHolder holder, final int position) {

        try {
            final int pos=position;
            String appName=itemList.get(position).getAppName();
            String pkgName=itemList.get(position).getPackageName();
            boolean isSelected=itemList.get(position).getIsSelected();
            Drawable appIcon=itemList.get(position).getAppIcon();

            holder.txtAppName.setText(appName);
            holder.txtPkgName.setText(pkgName);
            holder.imgAppIcon.setImageDrawable(appIcon);


            // Binding a selected item makes it the current choice, so the next click on another
            // row clears this one.
            if(isSelected){
                holder.ic_radio.setImageResource(R.drawable.ic_radio_on);
                prevRadio=holder.ic_radio;
                prevPostion=pos;
            }else{
                holder.ic_radio.setImageResource(R.drawable.ic_radio_off);
            }


            // Single-choice selection: clear the previous radio and mark this one
            holder.ic_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // First choice: there is nothing to clear, so this radio is simply turned
                        // on and its package name is published.
                        if (prevRadio == null) {
                            prevRadio = (ImageView) v;
                            prevRadio.setImageResource(R.drawable.ic_radio_on);
                            prevPostion=pos;
                            ItemAppDetail2 itemAppDetail2= itemList.get(pos);
                            AppSelectionActivity.selected_pkg_name=itemAppDetail2.getPackageName();
                            itemAppDetail2.setIsSelected(true);
                            itemList.set(pos,itemAppDetail2);
                        } else {
                            // Clears the old choice, both its icon and its item's flag, before
                            // marking the clicked one; clicking the row already chosen turns it
                            // off and then on again, so it ends up selected.
                            prevRadio.setImageResource(R.drawable.ic_radio_off);
                            ItemAppDetail2 itemAppDetail=itemList.get(prevPostion);
                            itemAppDetail.setIsSelected(false);
                            itemList.set(prevPostion,itemAppDetail);
                            prevRadio = (ImageView) v;
                            prevRadio.setImageResource(R.drawable.ic_radio_on);
                            prevPostion=pos;
                            ItemAppDetail2 itemAppDetail2= itemList.get(pos);
                            AppSelectionActivity.selected_pkg_name=itemAppDetail2.getPackageName();
                            itemAppDetail2.setIsSelected(true);
                            itemList.set(pos,itemAppDetail2);
                        }
                    }catch (Exception e){
                        e.toString();
                    }
                }
            });
        }catch (Exception e){
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setFilter(List<ItemAppDetail2> appModels) {
        // prevPostion indexed the old list; binding the chosen row, if shown, sets both again.
        prevRadio = null;
        itemList = new ArrayList<>();
        itemList.addAll(appModels);
        notifyDataSetChanged();
    }


}
