/*
 * Binds a list of playlist song records to RecyclerView rows that show each song's display name,
 * artist and album art, with art loaded through ImageLoader. onCreateViewHolder inflates a row and
 * PlayListSongHolder finds its views. onBindViewHolder fills those views and wires the row's more
 * button to a popup menu. From the popup the song can be removed from its playlist, which deletes
 * its database entry through DBHandler and then its list entry, or the song file can be shared
 * through a chooser.
 */
package mobi.syvitro.launcher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.List;

import mobi.syvitro.launcher.R;
import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylistSong;

public class PlayListSongAdapter extends RecyclerView.Adapter<PlayListSongHolder> {

    /**
     * The same list object the caller passed in, not a copy, so removals made from the popup
     * shrink the caller's list too; it is indexed by adapter position.
     */
    private List<ItemPlaylistSong> itemList;
    private Context context;
    DBHandler dbHandler;
    ImageLoader imageLoader;

    public PlayListSongAdapter(Context context, List<ItemPlaylistSong> itemList) {
        this.itemList = itemList;
        this.context = context;

        // One DBHandler per adapter, used only when a song is removed from its playlist.
        dbHandler = new DBHandler(context);

        // The shared ImageLoader is initialised with a default configuration before any bind calls
        // displayImage.
        this.imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .build();
        imageLoader.init(config);


    }

    @Override
    public PlayListSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent; RecyclerView attaches the row itself after this returns.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_song_row, null);
        PlayListSongHolder rcv = new PlayListSongHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(PlayListSongHolder holder, final int position) {

        try {

            String displayName = itemList.get(position).getDisplay_name();
            final String artist = itemList.get(position).getArtist();
            String albumart = itemList.get(position).getAlbumArt();

            // Caching in memory speeds up rows scrolled back into view, and resetting the view
            // before loading stops a recycled row from keeping the previous song's art while this
            // one loads.
            this.imageLoader.displayImage(albumart,
                    holder.imgAppIcon,
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .resetViewBeforeLoading(true)
                            .build());

            holder.txtAppName.setText(displayName);
            holder.txtPkgName.setText(artist);

            holder.bt_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater layoutInflater = (LayoutInflater)
                            context
                                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popup_addsong_layout, null);
                    // A new popup is built on every tap, sized to its content and shown below the
                    // tapped button.
                    final PopupWindow popupWindow = new PopupWindow(
                            popupView,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The background drawable, together with outside-touchable, lets a touch
                    // outside the popup close it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                }
                            });


                    TextView removesong = (TextView) popupView.findViewById(R.id.txt_removesong);
                    removesong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                popupWindow.dismiss();
                                // Reads the item at the position captured when this row was bound,
                                // deletes its database entry by song id and playlist id, and only
                                // then drops it from the list.
                                ItemPlaylistSong itembp = itemList.get(position);
                                dbHandler.deletePlaylistSong(itembp.getId(), itembp.getPlaylistId());
                                itemList.remove(position);
                                // A full refresh rebinds every visible row, so each row's
                                // listeners pick up its new position after the items below shift
                                // up by one.
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                String log = e.toString();
                            }
                        }
                    });


                    TextView share = (TextView) popupView.findViewById(R.id.txt_share);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            final String songurl = itemList.get(position).getData();
                            // file path of the selected song


                            File f = new File(songurl);
                            Uri uri = Uri.parse("file://" + f.getAbsolutePath());
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.setType("audio/*");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(Intent.createChooser(share, "Share audio File"));
                        }
                    });


                    popupWindow.showAsDropDown(v);

                }
            });


        } catch (Exception e) {
            String log = e.toString();
        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so it drops by one after each removal.
        return this.itemList.size();
    }
}
