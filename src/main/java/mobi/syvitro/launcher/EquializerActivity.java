/*
 * Shows a tinted equalizer screen with up to eight band sliders and a bass boost slider, and
 * drives a global Equalizer and BassBoost from them. onCreate wires the views and tints them with
 * the color saved under selected_color. It then builds both effects and calls updateUI, which
 * reads their current settings back into the sliders and the on/off switch. Slider moves reach the
 * effects through onProgressChanged, which maps 0–100 progress onto the band level range. The flat
 * button resets every band and the boost, then refreshes the UI the same way. sliders,
 * slider_labels and slider_linear share one index, which is also the band index.
 */
package mobi.syvitro.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EquializerActivity extends Activity implements OnSeekBarChangeListener, OnClickListener {

	/**
	 * Its progress is passed straight to BassBoost.setStrength, and its shown position comes back
	 * from getRoundedStrength.
	 */
	SeekBar bass_boost = null;
	ImageView enabled = null;
	RelativeLayout flat = null;
	Equalizer eq = null;
	BassBoost bb = null;
	/**
	 * Band level bounds in millibels, replaced in onCreate by getBandLevelRange; the 0 and 100
	 * defaults only stand until then.
	 */
	int min_level = 0;
	int max_level = 100;
	static final int MAX_SLIDERS = 8;	// The maximum number of sliders we'll allow
	/**
	 * Entry i holds the slider for band i; only the first num_sliders entries get a listener, and
	 * the rest are hidden.
	 */
	SeekBar[] sliders = new SeekBar[MAX_SLIDERS];
	TextView[] slider_labels = new TextView[MAX_SLIDERS];
	LinearLayout[] slider_linear = new LinearLayout[MAX_SLIDERS];
	ImageView bt_back;
	SharedPreferences sharedpreferences;
	String current_color;
	/**
	 * ld and d1 are scratch references, reused while tinting each slider's progress layer in
	 * onCreate.
	 */
	LayerDrawable ld;
	LinearLayout lay_bass;
	ClipDrawable d1;

	/**
	 * Number of bands that have a live slider, at most MAX_SLIDERS; every band loop stops here
	 * rather than at the array length.
	 */
	int num_sliders = 0;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any failure here (no effect support, a missing view, a bad color string) stops the setup
		// and closes the screen rather than leave it partly wired.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_equializer);
			/* Admob Banner */
			LoadAd(); 
			bt_back = (ImageView) findViewById(R.id.bt_back);
			bt_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			enabled = (ImageView) findViewById(R.id.enabled);
			enabled.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the effect's enabled state and swaps the switch icon to match it;
					// updateUI sets the starting icon.
					if(eq.getEnabled()) {
						eq.setEnabled(false);
						enabled.setImageResource(R.drawable.switch_off);
					} else {
						eq.setEnabled(true);
						enabled.setImageResource(R.drawable.switch_on);
					}
				}
			});
			flat = (RelativeLayout) findViewById(R.id.bt_flat);
			flat.setOnClickListener(this);

			// The color chosen elsewhere in the app is read from the private MusicLauncher
			// preferences, with a fixed default when none was saved.
			sharedpreferences = getSharedPreferences("MusicLauncher",
					Context.MODE_PRIVATE);
			current_color = sharedpreferences.getString("selected_color",
					"#e536c6");
			// MULTIPLY tints the background while keeping its shading; the thumbs and progress
			// layers below use SRC_IN, which replaces their color and keeps their shape.
			flat.getBackground().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.MULTIPLY);

			Drawable mDrawable = getResources().getDrawable(R.drawable.knob);
			mDrawable.setColorFilter(new PorterDuffColorFilter(Color
					.parseColor(current_color), PorterDuff.Mode.MULTIPLY));

			lay_bass = (LinearLayout) findViewById(R.id.lay_bass);
			bass_boost = (SeekBar) findViewById(R.id.bass_boost);
			bass_boost.setOnSeekBarChangeListener(this);
			bass_boost.getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);
			// The progress drawable must be a LayerDrawable holding a ClipDrawable with id
			// progressshape, or the casts throw and the catch closes the screen.
			ld = (LayerDrawable) bass_boost.getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			// Each of the eight blocks repeats the same steps: find the row, slider and label,
			// then tint the thumb and the progress layer.
			slider_linear[0] = (LinearLayout) findViewById(R.id.lay_slider_1);
			sliders[0] = (SeekBar) findViewById(R.id.slider_1);
			sliders[0].getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);
			slider_labels[0] = (TextView) findViewById(R.id.slider_label_1);
			ld = (LayerDrawable) sliders[0].getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			slider_linear[1] = (LinearLayout) findViewById(R.id.lay_slider_2);
			sliders[1] = (SeekBar) findViewById(R.id.slider_2);
			sliders[1].getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			slider_labels[1] = (TextView) findViewById(R.id.slider_label_2);
			ld = (LayerDrawable) sliders[1].getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			slider_linear[2] = (LinearLayout) findViewById(R.id.lay_slider_3);
			sliders[2] = (SeekBar) findViewById(R.id.slider_3);
			sliders[2].getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);
			slider_labels[2] = (TextView) findViewById(R.id.slider_label_3);
			ld = (LayerDrawable) sliders[2].getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			slider_linear[3] = (LinearLayout) findViewById(R.id.lay_slider_4);
			sliders[3] = (SeekBar) findViewById(R.id.slider_4);
			sliders[3].getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);
			slider_labels[3] = (TextView) findViewById(R.id.slider_label_4);
			ld = (LayerDrawable) sliders[3].getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			slider_linear[4] = (LinearLayout) findViewById(R.id.lay_slider_5);
			sliders[4] = (SeekBar) findViewById(R.id.slider_5);
			sliders[4].getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);
			slider_labels[4] = (TextView) findViewById(R.id.slider_label_5);
			ld = (LayerDrawable) sliders[4].getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			slider_linear[5] = (LinearLayout) findViewById(R.id.lay_slider_6);
			sliders[5] = (SeekBar) findViewById(R.id.slider_6);
			sliders[5].getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);
			slider_labels[5] = (TextView) findViewById(R.id.slider_label_6);
			ld = (LayerDrawable) sliders[5].getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			slider_linear[6] = (LinearLayout) findViewById(R.id.lay_slider_7);
			sliders[6] = (SeekBar) findViewById(R.id.slider_7);
			sliders[6].getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);
			slider_labels[6] = (TextView) findViewById(R.id.slider_label_7);
			ld = (LayerDrawable) sliders[6].getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			slider_linear[7] = (LinearLayout) findViewById(R.id.lay_slider_8);
			sliders[7] = (SeekBar) findViewById(R.id.slider_8);
			sliders[7].getThumb().setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);
			slider_labels[7] = (TextView) findViewById(R.id.slider_label_8);
			ld = (LayerDrawable) sliders[7].getProgressDrawable();
			d1 = (ClipDrawable) ld
					.findDrawableByLayerId(R.id.progressshape);
			d1.setColorFilter(
					Color.parseColor(current_color), PorterDuff.Mode.SRC_IN);

			// Initialize the Equalizer
			eq = new Equalizer(0, 0);
			if (eq != null) {
				// Each opening of the screen makes a new Equalizer on audio session 0, the global
				// output mix, and enables it, so updateUI later shows the switch as on.
				eq.setEnabled(true);
				int num_bands = eq.getNumberOfBands();
				// Bands beyond MAX_SLIDERS get no slider.
				num_sliders = Math.min(num_bands, MAX_SLIDERS);
				// Find the minimum and maximum levels that the Equalizer
				// supports.
				short[] r = eq.getBandLevelRange();
				// r[0] is the lowest level and r[1] the highest; a range of -1500 to 1500 makes
				// slider progress 0, 50 and 100 stand for -1500, 0 and 1500.
				min_level = r[0];
				max_level = r[1];

				// Hook up a slider for each supported band
				for (int i = 0; i < num_sliders && i < MAX_SLIDERS; i++) {
					// The band's lower and upper edges in milliHertz, turned into label text by
					// formatBandLabel.
					int[] freq_range = eq.getBandFreqRange((short) i);
					sliders[i].setOnSeekBarChangeListener(this);
					// Label the slider with the band's frequency range.
					slider_labels[i].setText(formatBandLabel(freq_range));
				}
			}
			// Remove unused sliders and labels
			for (int i = num_sliders; i < MAX_SLIDERS; i++) {
				// With 5 bands, rows 5 to 7 are hidden; GONE also gives up their layout space.
				slider_linear[i].setVisibility(View.GONE);
				sliders[i].setVisibility(View.GONE);
				slider_labels[i].setVisibility(View.GONE);
			}

			// Initialize the Bass Boost
			bb = new BassBoost(0, 0);
			if (bb == null) {
				lay_bass.setVisibility(View.GONE);
			}
			// Runs last so the sliders and switch start from the effects' real state. The
			// listeners are already attached, so any position these calls change also passes back
			// through onProgressChanged.
			updateUI();
		} catch (Exception e) {
			e.toString();
			finish();
		}
	}
	
	/** ADMOB for Banner Ad in bottom */
	private void LoadAd() {
		/* Admob Banner */
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder()
				.build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The progress goes in as the strength as it is; any progress above 0 enables the boost,
		// and 0 disables it.
		if (seekBar == bass_boost) {
			bb.setEnabled(progress > 0);
			bb.setStrength((short) (progress));
		} else {
			// x = min + (max - min) * y / 100;
			if (eq != null) {
				// Linear map from progress to level, multiplied before the integer division: with
				// -1500 to 1500, progress 75 gives -1500 + 3000*75/100 = 750.
				int value = min_level + (max_level - min_level) * progress
						/ 100;
				// The band index is the moved slider's place in sliders; a slider outside the
				// first num_sliders changes nothing.
				for (int i = 0; i < num_sliders; i++) {
					if (sliders[i] == seekBar) {
						eq.setBandLevel((short) i, (short) value);
						break;
					}
				}
			}
		}
	}

	/**
	 * Required by OnSeekBarChangeListener; levels are applied as the slider moves in
	 * onProgressChanged, so touch start and stop need nothing.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public String formatBandLabel(int[] band) {
		// Builds the lower edge, a hyphen and a newline, then the upper edge, so {60000, 230000}
		// gives "60Hz-\n230Hz".
		StringBuilder builder = new StringBuilder();
		builder.append(milliHzToString(band[0]));
		builder.append("-\n");
		builder.append(milliHzToString(band[1]));
		return builder.toString();
	}

	public String milliHzToString(int milliHz) {
		// Under 1000 milliHz prints as nothing. Values up to just below 1 kHz print whole Hz, and
		// higher ones print whole kHz, truncated, so 3600000 gives "3kHz".
		if (milliHz < 1000)
			return "";
		else if (milliHz < 1000000)
			return (milliHz / 1000) + "Hz";
		
		return (milliHz / 1000000) + "kHz";
	}

	public void updateSliders() {
		for (int i = 0; i < num_sliders; i++) {
			int level = 0;
			if (eq != null) {
				level = eq.getBandLevel((short) i);
			}
			// Maps a level back to progress around a midpoint of 50: with range -1500 to 1500,
			// level 750 gives 75000/3000 + 50 = 75. Without an equalizer, every slider sits at 50.
			int pos = (level * 100 / (max_level - min_level)) + 50;
			sliders[i].setProgress(pos);
		}
	}

	public void updateBassBoost() {
		if (bb != null) {
			// Reads the strength back from the effect; onProgressChanged stores the progress
			// itself as strength, so the two line up.
			bass_boost.setProgress(bb.getRoundedStrength());
		} else {
			bass_boost.setProgress(0);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the flat button is routed here; the other buttons have their own listeners.
		if (view == flat) {
			setFlat();
		}
	}
	

	public void updateUI() {
		updateSliders();
		updateBassBoost();
		if(eq.getEnabled()) {
			enabled.setImageResource(R.drawable.switch_on);
		} else {
			enabled.setImageResource(R.drawable.switch_off);
		}
	}

	public void setFlat() {
		if (eq != null) {
			for (int i = 0; i < num_sliders; i++) {
				// Level 0 is the middle of a symmetric range, which updateSliders draws at
				// progress 50.
				eq.setBandLevel((short) i, (short) 0);
			}
		}
		if (bb != null) {
			// Disabled with strength 0 is the same state that onProgressChanged sets for progress
			// 0.
			bb.setEnabled(false);
			bb.setStrength((short) 0);
		}
		updateUI();
	}

}
