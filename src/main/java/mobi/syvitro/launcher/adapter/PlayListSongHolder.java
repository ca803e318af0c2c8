/*
 * Holds the four views of one song row for PlayListSongAdapter, found once when the holder is
 * created so that each bind only sets their content; if a lookup or cast throws, the catch leaves
 * the remaining fields null.
 */
package mobi.syvitro.launcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.syvitro.launcher.R;

public class PlayListSongHolder extends RecyclerView.ViewHolder {

    public TextView txtAppName;
    public TextView txtPkgName;
    public ImageView imgAppIcon;
    public ImageView bt_more;

    public PlayListSongHolder(View itemView) {
        super(itemView);

        try {

            itemView.setClickable(false);
            itemView.setFocusable(false);

            this.txtAppName = (TextView) itemView.findViewById(R.id.txt_appname);
            this.txtPkgName = (TextView) itemView.findViewById(R.id.txt_pkgname);
            this.imgAppIcon = (ImageView) itemView.findViewById(R.id.img_appicon);
            this.bt_more = (ImageView) itemView.findViewById(R.id.bt_more);

            // Row clicks go to this listener, which only reads the adapter position; the song
            // actions are on bt_more, wired by the adapter.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                }
            });
        } catch (Exception e) {
            String log = e.toString();
        }
    }

}
