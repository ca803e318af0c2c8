/*
 * Holds the name text and icon views of one app row, looked up once when the row is created.
 */
package mobi.syvitro.launcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.syvitro.launcher.R;

public class AppListHolder extends RecyclerView.ViewHolder {
    public TextView txtAppName;
    public ImageView imgAppIcon;

    public AppListHolder(View itemView) {
        super(itemView);
        // A failed cast here is swallowed and leaves the fields null.
        try {
            txtAppName=(TextView)itemView.findViewById(R.id.txt_appname);
            imgAppIcon=(ImageView) itemView.findViewById(R.id.img_appicon);
        }catch (Exception e){
            e.toString();
        }
    }
}
