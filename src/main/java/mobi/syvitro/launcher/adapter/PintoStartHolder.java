/*
 * Holds the views of one song row: the container lay_row, the title and artist text, the album
 * art, and the check icon shown when the song is in the playlist. The outer view is made
 * non-clickable and non-focusable, but the listener set on it afterwards makes it clickable again,
 * as View.setOnClickListener does. Clicks that change a song's membership are handled on lay_row
 * by PintoStartAdapter.
 */
package mobi.syvitro.launcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.syvitro.launcher.R;

public class PintoStartHolder extends RecyclerView.ViewHolder {
    public LinearLayout lay_row;
    public TextView txtAppName;
    public TextView txtPkgName;
    public ImageView imgAppIcon;
    public ImageView checkBox;

    public PintoStartHolder(View itemView) {
        super(itemView);
        try {
            itemView.setClickable(false);
            itemView.setFocusable(false);
            lay_row=(LinearLayout)itemView.findViewById(R.id.lay_row);
            txtAppName=(TextView)itemView.findViewById(R.id.txt_appname);
            txtPkgName=(TextView)itemView.findViewById(R.id.txt_pkgname);
            imgAppIcon=(ImageView) itemView.findViewById(R.id.img_appicon);
            checkBox=(ImageView) itemView.findViewById(R.id.checkBox);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=getAdapterPosition();
                }
            });
        }catch (Exception e){
            e.toString();
        }
    }
}
