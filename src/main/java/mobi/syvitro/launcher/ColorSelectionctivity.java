/*
 * Lets the user pick a color with a ColorPickerView and saves it under "selected_color" in shared
 * preferences as a "#" hex string. onCreate parses the stored string, or "#e536c6" when none is
 * stored, into mColor and starts the picker at that color. The picker listeners overwrite mColor
 * as the user moves it. Done saves mColor and finishes; the back icon and the back key finish
 * without saving.
 */
package mobi.syvitro.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ColorSelectionctivity extends Activity {

    String mStringColor;
    int mColor;
    com.flask.colorpicker.ColorPickerView colorPickerView;
    SharedPreferences sharedpreferences;
    ImageView ic_done,ic_back;

    //admob
    AdRequest banner_adRequest;
    AdView admob_banner_view_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_colorselection);

            LoadAd();

            sharedpreferences = getSharedPreferences("MusicLauncher", Context.MODE_PRIVATE);
            mStringColor = sharedpreferences.getString("selected_color", "#e536c6");
            mColor= Color.parseColor(mStringColor);

            ic_done = (ImageView) findViewById(R.id.ic_done);
            ic_done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // toHexString of an opaque color gives all eight ARGB digits, so 0xFFE536C6 is
                    // stored as "#ffe536c6", which parseColor reads back as AARRGGBB.
                    editor.putString("selected_color", "#"+Integer.toHexString(mColor));
                    editor.commit();
                    finish();
                }
            });

            ic_back = (ImageView) findViewById(R.id.ic_back);
            ic_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });

            colorPickerView = (com.flask.colorpicker.ColorPickerView) findViewById(R.id.color_picker_view);
            // The picker starts on the stored color, so tapping done without touching it saves
            // that same color.
            colorPickerView.setColor(mColor,false);
            colorPickerView.addOnColorChangedListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int selectedColor) {
                    // Both the changed and the selected events update mColor, so done saves the
                    // last color reached by either one.
                    mColor=selectedColor;
                }
            });
            colorPickerView.addOnColorSelectedListener(new OnColorSelectedListener() {

                @Override
                public void onColorSelected(int selectedColor) {
                    mColor=selectedColor;
                }
            });
        }catch (Exception ex){
            ex.toString();
        }
    }

    private void LoadAd(){

        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);

    }

    @Override
    public void onBackPressed() {
        // The back key leaves without saving, the same as the back icon.
        finish();
    }
}
