/*
 * Lists songs with album art, display name and artist, and lets the user tick songs into or out of
 * one playlist, the playlistId given at construction. A row's check icon is visible when its
 * ItemSongDetail2 is selected. Clicking the row flips that flag and writes the change to the
 * database at once through DBHandler, either adding an ItemPlaylistSong or deleting by song id and
 * playlist id. Album art loads through the shared Universal Image Loader instance, which the
 * constructor initialises.
 */
package mobi.syvitro.launcher.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.R;
import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylistSong;
import mobi.syvitro.launcher.util.ItemSongDetail2;

public class PintoStartAdapter extends RecyclerView.Adapter<PintoStartHolder>{

    private List<ItemSongDetail2> itemList;
    private Context context;
    private int playlistId;
    DBHandler dbHandler;

    ImageLoader imageLoader;

    public PintoStartAdapter(Context context, List<ItemSongDetail2> itemList, int playlistId) {
        this.itemList = itemList;
        this.context = context;
        this.playlistId=playlistId;
        dbHandler =new DBHandler(context);
        // ImageLoader is a process-wide singleton, so the configuration given to init applies to
        // every user of it.
        imageLoader=ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
    }

    @Override
    public PintoStartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinto_start, null);
        PintoStartHolder rcv = new PintoStartHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final PintoStartHolder holder, final int position) {

        try {
            final int pos=position;
            String displayName=itemList.get(position).getDisplay_name();
            String artist=itemList.get(position).getArtist();
            boolean isSelected=itemList.get(position).getIsSelected();

            holder.txtAppName.setText(displayName);
            holder.txtPkgName.setText(artist);

            Uri albumart=itemList.get(position).getAlbumArt();
            // Art is cached in memory, and the view is cleared before loading so a recycled row
            // does not show the previous song's art while the new image arrives.
            imageLoader.displayImage(albumart.toString(), holder.imgAppIcon, new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .resetViewBeforeLoading(true)
                    .build());

            holder.checkBox.setTag(itemList.get(position));
            // Visibility is set in both branches because a recycled holder may still carry the
            // previous row's state.
            if(isSelected){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            // Toggle the song's membership in the playlist
            holder.lay_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flag is read from the list at click time, not taken from the bind-time
                    // value, so repeated clicks on one row alternate between adding and removing.
                    ItemSongDetail2 itemSongDetail2 =itemList.get(pos);
                    boolean isSelected=itemSongDetail2.getIsSelected();

                    if(isSelected){
                        holder.checkBox.setVisibility(View.INVISIBLE);
                        itemSongDetail2.setIsSelected(false);
                        itemList.set(pos,itemSongDetail2);
                        // Removal goes by the song's id, the value its rows keep in song_id.
                        dbHandler.deletePlaylistSong(itemSongDetail2.getId(), playlistId);
                    }else{
                        holder.checkBox.setVisibility(View.VISIBLE);
                        itemSongDetail2.setIsSelected(true);
                        itemList.set(pos,itemSongDetail2);
                        // The new row copies the song's fields, stores its album art as a URI
                        // string, and is tied to this adapter's playlistId.
                        ItemPlaylistSong itemPlaylistSong=new ItemPlaylistSong(itemSongDetail2.getId(),itemSongDetail2.getArtist(),
                                itemSongDetail2.getTitle(),itemSongDetail2.getData(),itemSongDetail2.getDisplay_name(),itemSongDetail2.getDuration(),
                                itemSongDetail2.getAlbumArt().toString(),playlistId);
                        dbHandler.addPlaylistSong(itemPlaylistSong);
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

    public void setFilter(List<ItemSongDetail2> appModels) {
        itemList = new ArrayList<>();
        itemList.addAll(appModels);
        notifyDataSetChanged();
    }
}
