/*
 * Supplies ViewPager pages for playlists. Each page shows the playlist name in upper case, its
 * song count read through DBHandler, and a background tinted with the colour saved under
 * selected_color in the MusicLauncher preferences. The tinted drawable is built once in the
 * constructor and shared by every page. The delete button asks for confirmation in a dialog; on
 * Yes it removes the playlist and its songs from the database and from the list, then installs a
 * fresh adapter over the same list on PlayListActivity's pager.
 */
package mobi.syvitro.launcher.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import mobi.syvitro.launcher.PlayListActivity;
import mobi.syvitro.launcher.R;
import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylist;

public class CustomPagerAdapter extends PagerAdapter {
    private Context mContext;
    List<ItemPlaylist> playlists;
    DBHandler dbHandler;
    SharedPreferences sharedpreferences;

    Drawable mDrawable;
    /**
     * Default used when no colour is saved; the constructor overwrites it with the stored value.
     */
    String current_color="#e536c6";


    public CustomPagerAdapter(Context context, List<ItemPlaylist> playlists) {
        mContext = context;
        this.playlists = playlists;
        dbHandler = new DBHandler(context);
        sharedpreferences = context.getSharedPreferences("MusicLauncher", Context.MODE_PRIVATE);
        current_color=sharedpreferences.getString("selected_color","#e536c6");
        mDrawable = context.getResources().getDrawable(R.drawable.playlist_item_bg);
        // MULTIPLY tints while keeping the drawable's shading; for example, white pixels become
        // #e536c6 and black pixels stay black.
        mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(current_color), PorterDuff.Mode.MULTIPLY));
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ViewGroup layout=null;
        try {
            final ItemPlaylist itemPlaylist=playlists.get(position);
            LayoutInflater inflater = LayoutInflater.from(mContext);

            layout = (ViewGroup) inflater.inflate(R.layout.item_viewpager, collection, false);

            RelativeLayout relativeLayout=(RelativeLayout)layout.findViewById(R.id.lay_item);
            relativeLayout.setBackground(mDrawable);

            RelativeLayout bt_delete=(RelativeLayout)layout.findViewById(R.id.bt_delete);
            // The page position travels in the tag, so the click handler knows which playlist
            // index its page stands for.
            bt_delete.setTag(position);
            bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id=(int)v.getTag();
                    // The dialog is built on the activity held in PlayListActivity.mActivity, not
                    // on mContext.
                    new MaterialDialog.Builder(PlayListActivity.mActivity)
                            .backgroundColor(Color.parseColor("#41444a"))
                            .titleColor(mContext.getResources().getColor(R.color.white))
                            .contentColor(mContext.getResources().getColor(R.color.white))
                            .content("Do you want to delete playlist?")
                            .positiveText("Yes")
                            .negativeText("No")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {



                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Here id is the page position taken from the tag, an index
                                    // into playlists; the database id comes from the item itself.
                                    final ItemPlaylist itemPlaylist=playlists.get(id);
                                    // The playlist row and its song rows are both removed by that
                                    // database id.
                                    dbHandler.deletePlaylist(itemPlaylist.getId());
                                    dbHandler.deleteSongByPlaylistID(itemPlaylist.getId());

                                    // Since id is an int, this call is List.remove(int) and
                                    // removes by index, not by value.
                                    playlists.remove(id);
                                    // A new adapter on the same list rebuilds every page, so the
                                    // position tags match the shortened list; for example, after
                                    // deleting index 0, the old page 1 becomes page 0 with tag 0.
                                    PlayListActivity.customPagerAdapter=new CustomPagerAdapter(mContext, playlists);
                                    PlayListActivity.viewPager.setAdapter(PlayListActivity.customPagerAdapter);
                                    notifyDataSetChanged();
                                }
                            })
                            .show();


                }
            });

            TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
            txtTitle.setText(itemPlaylist.getPlaylistName().toUpperCase());

            TextView txtTotal= (TextView) layout.findViewById(R.id.txtTotal);
            // The count is read from the database each time a page is instantiated.
            int total_song=dbHandler.getPlaylistSongCount(itemPlaylist.getId());
            txtTotal.setText(total_song+" Songs");

            collection.addView(layout);
        }catch (Exception e){
            e.toString();
            layout=null;
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The page view itself is the key object returned by instantiateItem, matching the
        // identity check in isViewFromObject.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return playlists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Pages carry no titles.
        return "";
    }
}
