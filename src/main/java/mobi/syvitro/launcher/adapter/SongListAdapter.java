/*
 * Binds a list of song details to RecyclerView rows showing display name, artist and album art,
 * each with a more button that opens a popup menu. From the popup a song can be added to a
 * playlist chosen in a dialog, using names and ids from DBHandler. It can also be shared as an
 * audio file through a chooser, or deleted from storage together with its row. setFilter swaps in
 * a copy of a given list so the same adapter can show a filtered subset.
 */
package mobi.syvitro.launcher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.AllSongActivity;
import mobi.syvitro.launcher.R;
import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylistSong;
import mobi.syvitro.launcher.util.ItemSongDetail;

public class SongListAdapter extends RecyclerView.Adapter<SongListHolder> {

    /**
     * Starts as the caller's own list; after setFilter it is a private copy, so deletes then no
     * longer reach the caller's list.
     */
    private List<ItemSongDetail> itemList;
    /**
     * Reloaded from the database on each add tap, so the dialog's indexes match the current
     * playlist names.
     */
    List<String> playlistName = new ArrayList<String>();
    private Context context;
    DBHandler dbHandler;
    ImageLoader imageLoader;

    public SongListAdapter(Context context, List<ItemSongDetail> itemList) {
        this.itemList = itemList;
        this.context = context;

        // Used to read playlist names and ids and to insert playlist songs.
        dbHandler = new DBHandler(context);

        // The shared ImageLoader is initialised with a default configuration before any bind calls
        // displayImage.
        this.imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .build();
        imageLoader.init(config);


    }

    @Override
    public SongListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_song_row, null);
        SongListHolder rcv = new SongListHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(SongListHolder holder, final int position) {


        try {


            String displayName = itemList.get(position).getDisplay_name();
            final String artist = itemList.get(position).getArtist();
            // Album art is a Uri here; if it is null, toString throws and the outer catch ends the
            // bind early, leaving the recycled row's old text and menu listener in place.
            Uri albumart = itemList.get(position).getAlbumArt();

            this.imageLoader.displayImage(albumart.toString(),
                    holder.imgAppIcon,
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .resetViewBeforeLoading(true)
                            .build());

            holder.txtAppName.setText(displayName);
            holder.txtPkgName.setText(artist);

            // Each bind replaces the listener, so a recycled holder acts on the item it now shows.
            holder.bt_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater layoutInflater = (LayoutInflater)
                            context
                                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popup_songlist_layout, null);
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

                    TextView addtoplaylist = (TextView) popupView.findViewById(R.id.txt_playlist);
                    addtoplaylist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                popupWindow.dismiss();
                                // The dialog items and the lookup in onSelection both use this
                                // list.
                                playlistName = dbHandler.getPlaylistName();
                                // The dialog is built on AllSongActivity.mActivity rather than the
                                // adapter's context, with white title and item text on a dark
                                // background.
                                new MaterialDialog.Builder(AllSongActivity.mActivity)
                                        .title("Select Playlist")
                                        .backgroundColor(Color.parseColor("#41444a"))
                                        .titleColor(context.getResources().getColor(R.color.white))
                                        .contentColor(context.getResources().getColor(R.color.white))
                                        .items(playlistName)
                                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                            @Override
                                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                try {
                                                    // The tapped index picks a name from the list the
                                                    // dialog shows, and that name is looked up to get
                                                    // its playlist id.
                                                    int playlistid = dbHandler.getPlaylistId(playlistName.get(which));
                                                    ItemSongDetail itemSongDetail = itemList.get(position);

                                                    // Copies the song's fields into a playlist record,
                                                    // storing the album art Uri as a string and tagging
                                                    // it with the chosen playlist id.
                                                    ItemPlaylistSong itemPlaylistSong = new ItemPlaylistSong(itemSongDetail.getId(), itemSongDetail.getArtist(), itemSongDetail.getTitle(), itemSongDetail.getData(), itemSongDetail.getDisplay_name(), itemSongDetail.getDuration(), itemSongDetail.getAlbumArt().toString(), playlistid);
                                                    dbHandler.addPlaylistSong(itemPlaylistSong);

                                                } catch (Exception e) {
                                                    String log=e.toString();
                                                }
                                                // Returns true whether or not the insert succeeded,
                                                // since any error is caught above.
                                                return true;
                                            }
                                        })
                                        .positiveText("Done")
                                        .show();
                            } catch (Exception e) {
                                String log=e.toString();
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

                    TextView delete = (TextView) popupView.findViewById(R.id.txt_delete);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // File.delete returns false instead of throwing when the file is
                            // missing or cannot be removed.
                            final String filedelete = itemList.get(position).getData();
                            File path = new File(filedelete);
                            // The row goes only when the file is deleted.
                            if (path.delete()) {
                                itemList.remove(position);
                                // A full refresh rebinds every visible row so their listeners
                                // capture the positions shifted by the removal.
                                notifyDataSetChanged();
                            }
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
        return this.itemList.size();
    }

    public void setFilter(List<ItemSongDetail> appModels) {
        // A new list is built so the caller's list stays untouched; for example, filtering 50
        // songs down to 3 leaves itemList holding those 3, and getItemCount returns 3 until the
        // next setFilter.
        itemList = new ArrayList<>();
        itemList.addAll(appModels);
        notifyDataSetChanged();
    }

}
