/*
 * Holds the name, package, icon and radio views of one app-selection row. The row is made
 * non-clickable and non-focusable, but View.setOnClickListener then makes it clickable again. The
 * listener reads the adapter position; the selection itself is changed through the radio icon's
 * listener in AppSelectionAdapter.
 */
package mobi.syvitro.launcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.syvitro.launcher.R;

public class AppSelectionHolder extends RecyclerView.ViewHolder {
    public TextView txtAppName;
    public TextView txtPkgName;
    public ImageView imgAppIcon;
    public ImageView ic_radio;

    public AppSelectionHolder(View itemView) {
        super(itemView);
        try {
            itemView.setClickable(false);
            itemView.setFocusable(false);
            txtAppName=(TextView)itemView.findViewById(R.id.txt_appname);
            txtPkgName=(TextView)itemView.findViewById(R.id.txt_pkgname);
            imgAppIcon=(ImageView) itemView.findViewById(R.id.img_appicon);
            ic_radio=(ImageView) itemView.findViewById(R.id.ic_radio);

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
