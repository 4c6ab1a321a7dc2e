/*
 * Plays six guitar sounds that ship as app assets, using one MediaPlayer per sound. Each playMPn
 * method discards its player and builds a new one from sound/guitar/n.mp3, using the path from
 * getSoundMp3Path. It then applies the shared volume and starts playback. Repeating a sound
 * therefore restarts it from the beginning, while the other five players keep sounding. Volume and
 * play mode are plain fields set by the owning activity, and volume is read only at the moment a
 * sound starts.
 */
package com.miteren.virtualdrumkit;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class Guitar {

	/**
	 * One player per sound. Each reference is replaced by a new instance on every play call for
	 * that sound, so code must not hold on to an old player reference.
	 */
	MediaPlayer mp1,mp2,mp3,mp4,mp5,mp6;

	/**
	 * Gain for both the left and right channels, passed to MediaPlayer.setVolume, where 1f is full
	 * gain. GuitarActivity sets values between 0.1 and 1.0.
	 */
	float volume = 1f;
  	int playMode = PLAY_MODE_NORMAL;
	Context context;
	String tag = getClass().getSimpleName();

	public static final int PLAY_MODE_NORMAL = 1;

	/**
	 * Creates all six players up front so that the first isPlaying check in each play method has
	 * an object to call. The context is kept only to reach the assets.
	 */
	Guitar(Context mContext) {
		context = mContext;
		mp1= new MediaPlayer();
		mp2= new MediaPlayer();
		mp3= new MediaPlayer();
		mp4= new MediaPlayer();
		mp5= new MediaPlayer();
		mp6= new MediaPlayer();
	}

	public void setVolume(float value) {
		volume = value;
	}

	public float getVolume() {
		return volume;
	}

	public void setPlayMode(int value) {
		playMode = value;
	}

	public int getPlayMode() {
		return playMode;
	}

	/**
	 * Restarts sound 1. A player that is playing is stopped, reset and released. The player is
	 * released again in either case and replaced with a new one, which is loaded from the asset,
	 * prepared and started. Any failure, such as a missing asset, is caught and logged, so the tap
	 * makes no sound and the app carries on. playMP2 to playMP6 repeat these steps with their own
	 * player and file.
	 */
	public void playMP1() {
		String soundMp3Path = getSoundMp3Path("1.mp3");
		try {
			if (mp1.isPlaying()) {
			    mp1.stop();
			    mp1.reset();
			    mp1.release();
			}
			mp1.release();
			mp1 = new MediaPlayer();
			AssetFileDescriptor descriptor;
			// openFd returns a descriptor into the packaged app file, so the start offset and
			// length are needed to select just this asset's bytes.
			descriptor = context.getAssets().openFd(soundMp3Path); 
		    mp1.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			// MediaPlayer allows the descriptor to be closed once setDataSource has returned.
			descriptor.close();
		    // prepare blocks the calling thread until the player is ready, and start must not come
		    // before it. When called from GuitarActivity's touch handler, that thread is the UI
		    // thread.
		    mp1.prepare();
		    // The volume is read here. A change therefore applies to the next play only, never to
		    // a sound that is already playing.
		    mp1.setVolume(volume, volume);
		    mp1.setLooping(false);
		    
		    
		    mp1.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}
	public void playMP2() {
		String soundMp3Path = getSoundMp3Path("2.mp3");
		try {
			if (mp2.isPlaying()) {
			    mp2.stop();
			    mp2.reset();
			    mp2.release();
			}
			mp2.release();
			mp2 = new MediaPlayer();
			AssetFileDescriptor descriptor;
			descriptor = context.getAssets().openFd(soundMp3Path); 
		    mp2.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
		    mp2.prepare();
		    mp2.setVolume(volume, volume);
		    mp2.setLooping(false);
		    
		    
		    mp2.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}
	public void playMP3() {
		
		String soundMp3Path = getSoundMp3Path("3.mp3");
		try {
			if (mp3.isPlaying()) {
			    mp3.stop();
			    mp3.reset();
			    mp3.release();
			}
			mp3.release();
			mp3 = new MediaPlayer();
			AssetFileDescriptor descriptor;
			descriptor = context.getAssets().openFd(soundMp3Path); 
		    mp3.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
		    mp3.prepare();
		    mp3.setVolume(volume, volume);
		    mp3.setLooping(false);
		    
		    
		    mp3.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}
	public void playMP4() {
		
		String soundMp3Path = getSoundMp3Path("4.mp3");
		try {
			if (mp4.isPlaying()) {
			    mp4.stop();
			    mp4.reset();
			    mp4.release();
			}
			mp4.release();
			mp4 = new MediaPlayer();
			AssetFileDescriptor descriptor;
			descriptor = context.getAssets().openFd(soundMp3Path); 
		    mp4.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
		    mp4.prepare();
		    mp4.setVolume(volume, volume);
		    mp4.setLooping(false);
		    
		    
		    mp4.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}
	public void playMP5() {
		
		String soundMp3Path = getSoundMp3Path("5.mp3");
		try {
			if (mp5.isPlaying()) {
			    mp5.stop();
			    mp5.reset();
			    mp5.release();
			}
			mp5.release();
			mp5 = new MediaPlayer();
			AssetFileDescriptor descriptor;
			descriptor = context.getAssets().openFd(soundMp3Path); 
		    mp5.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
		    mp5.prepare();
		    mp5.setVolume(volume, volume);
		    mp5.setLooping(false);
		    
		    
		    mp5.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}
	public void playMP6() {
		
		String soundMp3Path = getSoundMp3Path("6.mp3");
		try {
			if (mp6.isPlaying()) {
			    mp6.stop();
			    mp6.reset();
			    mp6.release();
			}
			mp6.release();
			mp6 = new MediaPlayer();
			AssetFileDescriptor descriptor;
			descriptor = context.getAssets().openFd(soundMp3Path); 
		    mp6.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
		    mp6.prepare();
		    mp6.setVolume(volume, volume);
		    mp6.setLooping(false);
		    
		    
		    mp6.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Builds a path relative to the assets root. For example, "4.mp3" gives "sound/guitar/4.mp3".
	 */
	String getSoundMp3Path(String mp3Name) {
		return "sound/guitar/" + mp3Name;
	}

}
