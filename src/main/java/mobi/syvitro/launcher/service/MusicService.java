/*
 * Plays the device's music from a shared song list and keeps the home screen's song title, album
 * art, time labels and seek bar in step with playback. The player, list, position and context are
 * static, so the activity drives playback through static calls without binding. Each track goes
 * reset, set data source, prepareAsync, then onPrepared, which starts it. On completion the repeat
 * and shuffle preferences choose the next index. A handler task posted every 100 ms redraws
 * progress until its callbacks are removed.
 */
package mobi.syvitro.launcher.service;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Random;

import mobi.syvitro.launcher.MainActivity;
import mobi.syvitro.launcher.util.ItemSongDetail;
import mobi.syvitro.launcher.util.Utilities;

public class MusicService extends Service implements
MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
MediaPlayer.OnCompletionListener {

	//media player
	private static MediaPlayer player;
	//song list
	private static List<ItemSongDetail> songs;
	//current position
	private static int songPosn;

	/**
	 * Bound clients reach this service instance through this binder's getService.
	 */
	private final IBinder musicBind = new MusicBinder();

	private static Context context;
	private static SharedPreferences sharedpreferences;
	boolean is_repeat, is_shuffle;

	private static Utilities utils = new Utilities();

	/**
	 * Set by initMusicPlayer so the first prepared track is loaded but not started; onPrepared
	 * clears it.
	 */
	private boolean IsFirst;

	public void onCreate(){
		// Exceptions here are swallowed, so a failed setup leaves the service running with
		// whatever state was assigned before the failure.
		try{
			super.onCreate();
			context = getApplicationContext();
			sharedpreferences = getSharedPreferences("MusicLauncher", Context.MODE_PRIVATE);
			songPosn = 0;
			player = new MediaPlayer();
			initMusicPlayer();
		}catch(Exception ex){
			ex.toString();
		}
	}

	public void initMusicPlayer(){
		player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		IsFirst = true;
		// This needs setList to have been called with a non-empty list, since playSong reads songs
		// at songPosn.
		playSong();
	}

	public static void setList(List<ItemSongDetail> theSongs){
		// The service keeps the caller's list itself, so later changes to it are seen here.
		songs=theSongs;
	}

	public static List<ItemSongDetail> getList(){
		return songs;
	}

	public class MusicBinder extends Binder {
		MusicService getService() { 
			return MusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return musicBind;
	}

	@Override
	public boolean onUnbind(Intent intent){
		// The started service keeps playing for the home screen; onDestroy releases the player.
		return false;
	}

	//play a song
	public static void playSong(){

		// Reset returns the player to idle so a new data source can be set even while a track is
		// playing.
		player.reset();
		//get song
		ItemSongDetail playSong = songs.get(songPosn);
		//get id
		long currSong = Long.valueOf(playSong.getId());
		//set uri
		Uri trackUri = ContentUris.withAppendedId(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				currSong);
		try{
			player.setDataSource(context, trackUri);
		}
		catch(Exception e){
			Log.e("MUSIC SERVICE", "Error setting data source", e);
			// Returning here skips the seek bar reset, the progress task and prepareAsync, so
			// nothing plays.
			return;
		}

		MainActivity.seekbar_time.setProgress(0);
		MainActivity.seekbar_time.setMax(100);

		//Update progress bar
		updateProgressBar();

		// Preparation finishes off the calling thread and triggers onPrepared, which starts
		// playback after the first track.
		player.prepareAsync();
	}

	public static void setSong(int songIndex){
		// Only moves the index; the new song plays on the next playSong call.
		songPosn=songIndex;
	}

	public static void pausePlayer(){
		player.pause();
	}

	/**
	 * Reports false when no player has been created yet, rather than throwing.
	 */
	public static boolean isPng() {
		boolean isPlay = false;
		if(player != null) {
			isPlay = player.isPlaying();
		}
		else
		{
			isPlay = false;
		}
		return isPlay;
	}

	/**
	 * Stops the periodic refresh so it does not overwrite the seek bar while the user drags it.
	 */
	public static void startTrackTouch() {
		// remove message Handler from updating progress bar
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	public static void stopTrackTouch() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = player.getDuration();
		// The seek bar position is turned into a millisecond offset within the track before
		// seeking.
		int currentPosition = utils.progressToTimer(MainActivity.seekbar_time.getProgress(), totalDuration);

		// forward or backward to certain seconds
		player.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	public static void go() {
		player.start();

	}

	public static void playPrev(){
		try{
			songPosn--;
			// Wraps to the end: with 5 songs, going back from index 0 gives index 4.
			if(songPosn < 0) songPosn=songs.size()-1;

			MainActivity.txt_songname.setText(songs.get(songPosn).getTitle());
			MainActivity.txt_songname.setSelected(true);

			MainActivity.imageLoader.displayImage(songs.get(songPosn).getAlbumArt().toString(), MainActivity.album_image, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build());

			playSong();
		}catch(Exception ex){
			ex.toString();
		}
	}

	public static void playNext() {
		try{
			songPosn++;
			// Wraps to the start: with 5 songs, going forward from index 4 gives index 0.
			if(songPosn >= songs.size()) songPosn=0;

			MainActivity.txt_songname.setText(songs.get(songPosn).getTitle());
			MainActivity.txt_songname.setSelected(true);

			MainActivity.imageLoader.displayImage(songs.get(songPosn).getAlbumArt().toString(), MainActivity.album_image, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build());

			playSong();
		}catch(Exception ex){
			ex.toString();
		}
	}

	public void onDestroy(){
		// The refresh task is removed first so it cannot query the player after release.
		mHandler.removeCallbacks(mUpdateTimeTask);
		player.stop();
		player.release();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		int songPosition =  player.getCurrentPosition();
		// Nothing happens unless the player reports a position past zero.
		if (songPosition > 0) {			
			mp.reset();

			// Preferences are read on each completion, so toggles take effect from the next track
			// end.
			is_repeat = sharedpreferences.getBoolean("is_repeat", false);
			is_shuffle = sharedpreferences.getBoolean("is_shuffle", false);

			// Repeat takes precedence over shuffle and replays the same index.
			if (is_repeat)
			{				
				playSong();

				MainActivity.txt_songname.setText(songs.get(songPosn).getTitle());
				MainActivity.txt_songname.setSelected(true);

				MainActivity.imageLoader.displayImage(songs.get(songPosn).getAlbumArt().toString(), MainActivity.album_image, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build());

			}
			else if (is_shuffle)
			{
				Random r = new Random();
				// Any index can be drawn, including the song that just finished.
				songPosn = r.nextInt(songs.size());

				playSong();

				MainActivity.txt_songname.setText(songs.get(songPosn).getTitle());
				MainActivity.txt_songname.setSelected(true);

				MainActivity.imageLoader.displayImage(songs.get(songPosn).getAlbumArt().toString(), MainActivity.album_image, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build());
			}
			else
			{	
				// playNext already advances, wraps and updates the title and art.
				playNext();

				MainActivity.txt_songname.setText(songs.get(songPosn).getTitle());
				MainActivity.txt_songname.setSelected(true);

				MainActivity.imageLoader.displayImage(songs.get(songPosn).getAlbumArt().toString(), MainActivity.album_image, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build());

			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after an error.
		return false;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		try{
			// The first prepare only loads a track; every later prepare starts playback at once.
			if (IsFirst)
				IsFirst = false;
			else
				mp.start();
		}catch(Exception ex){	
			ex.toString();
		}
	}

	private static void updateProgressBar() {
		// The first refresh runs 100 ms later, and the task then reposts itself.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	// Periodic task updating the time labels and seek bar
	private static Handler mHandler = new Handler();
	/**
	 * Keeps reposting itself every 100 ms until removeCallbacks is called, in startTrackTouch,
	 * stopTrackTouch or onDestroy.
	 */
	private static Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = player.getDuration();
			long currentDuration = player.getCurrentPosition();

			// Displaying Total Duration time
			MainActivity.txt_endtime.setText(utils.milliSecondsToTimer(totalDuration));
			// Displaying time completed playing
			MainActivity.txt_starttime.setText(utils.milliSecondsToTimer(currentDuration));

			// Updating progress bar
			int progress = utils.getProgressPercentage(currentDuration, totalDuration);
			MainActivity.seekbar_time.setProgress(progress);

			// Running this task again after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	};
	
	@Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Restarts the service when the app's task is removed, so playback state is kept for the
        // home screen.
        Intent i = new Intent(this, MusicService.class);
        startService(i);
}
}
