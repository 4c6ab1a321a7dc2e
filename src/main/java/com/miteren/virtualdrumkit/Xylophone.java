/*
 * Plays eight xylophone notes from sound files in the app's assets, taking them from one of four
 * sound sets chosen by the current play mode. Each note has its own MediaPlayer field. Every
 * playMPn call builds the asset path through getSoundMp3Path, discards that note's previous player
 * and starts a fresh one at the stored volume. Volume and mode are plain fields read at the moment
 * of each call, so changing them affects only later notes, never one already sounding. The Context
 * given to the constructor must stay usable, since every play opens its file through its assets.
 */
package com.miteren.virtualdrumkit;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class Xylophone {

    /**
     * One player per note. Because notes use separate players, different notes can sound at once,
     * while a repeat of the same note replaces its own player.
     */
    MediaPlayer mp1, mp2, mp3, mp4, mp5, mp6, mp7, mp8;
    /**
     * Passed as both the left and right gain to MediaPlayer.setVolume, whose range is 0.0 to 1.0.
     * The activity keeps it between 0.1 and 1.0.
     */
    float volume = 1;
    /**
     * The mode values only select a subfolder in getSoundMp3Path; any other int falls back to the
     * folder used for the acoustic mode.
     */
    public static final int PLAY_MODE_NORMAL = 1;
    public static final int PLAY_MODE_METAL = 2;
    public static final int PLAY_MODE_WOODEN = 3;
    public static final int PLAY_MODE_ACCOUSTIC = 4;

    /**
     * Read by getSoundMp3Path on every play, so a new mode applies from the next note on.
     */
    int playMode = PLAY_MODE_NORMAL;
    /**
     * Log tag, the simple class name "Xylophone".
     */
    String tag = this.getClass().getSimpleName();
    /**
     * Used only to reach the assets when a note is played.
     */
    Context context;


    /**
     * Creates eight players with no data source. They are idle, so the first playMPn for each note
     * finds them not playing and just replaces them.
     */
    Xylophone(Context context) {
        this.context = context;
        mp1 = new MediaPlayer();
        mp2 = new MediaPlayer();
        mp3 = new MediaPlayer();
        mp4 = new MediaPlayer();
        mp5 = new MediaPlayer();
        mp6 = new MediaPlayer();
        mp7 = new MediaPlayer();
        mp8 = new MediaPlayer();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    /**
     * Plays note 1. playMP2 to playMP8 repeat these steps with their own field and file name
     * "2.mp3" to "8.mp3".
     */
    public void playMP1() {
        // Resolved before the try, from the mode current at call time.
        String soundMp3Path = getSoundMp3Path("1.mp3");

        try {
            // A player still sounding is stopped, so a repeated tap restarts the note instead of
            // layering it over itself.
            if (mp1.isPlaying()) {
                mp1.stop();
                mp1.reset();
                mp1.release();
            }
            mp1.release();

            // A new player is needed each time because a released MediaPlayer cannot be used
            // again.
            mp1 = new MediaPlayer();
            AssetFileDescriptor descriptor;

            // openFd returns a descriptor into the app package itself, so the start offset and
            // length must travel with it. Without them the player would read from the start of the
            // package rather than from the sound file.
            descriptor = context.getAssets().openFd(soundMp3Path);
            mp1.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // setDataSource lets the caller close the descriptor as soon as it returns, so it is
            // closed here, before prepare.
            descriptor.close();

            // prepare blocks until the file is ready, so the calling touch handler waits for it.
            // The volume is set on the new player because the old player's setting went with it.
            mp1.prepare();
            mp1.setVolume(volume, volume);
            mp1.setLooping(false);
            mp1.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same sequence as playMP1, for note 2 and its own player.
     */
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

    public void playMP7() {
        String soundMp3Path = getSoundMp3Path("7.mp3");

        try {
            if (mp7.isPlaying()) {
                mp7.stop();
                mp7.reset();
                mp7.release();
            }
            mp7.release();

            mp7 = new MediaPlayer();
            AssetFileDescriptor descriptor;

            descriptor = context.getAssets().openFd(soundMp3Path);
            mp7.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mp7.prepare();
            mp7.setVolume(volume, volume);
            mp7.setLooping(false);
            mp7.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Last note, called by the activity for the eighth key colour.
     */
    public void playMP8() {
        String soundMp3Path = getSoundMp3Path("8.mp3");

        try {
            if (mp8.isPlaying()) {
                mp8.stop();
                mp8.reset();
                mp8.release();
            }
            mp8.release();

            mp8 = new MediaPlayer();
            AssetFileDescriptor descriptor;

            descriptor = context.getAssets().openFd(soundMp3Path);
            mp8.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mp8.prepare();
            mp8.setVolume(volume, volume);
            mp8.setLooping(false);
            mp8.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }


    String getSoundMp3Path(String mp3FileName) {
        String mp3 = "accoustic/"+mp3FileName;
        switch (playMode) {
            case Xylophone.PLAY_MODE_ACCOUSTIC:
                mp3 = "accoustic/"+mp3FileName;
                break;
            case Xylophone.PLAY_MODE_METAL:
                mp3 = "matel/"+mp3FileName;
                break;
            case Xylophone.PLAY_MODE_NORMAL:
                mp3 = "normal/"+mp3FileName;
                break;
            case Xylophone.PLAY_MODE_WOODEN:
                mp3 = "wooden/"+mp3FileName;
                break;
        }
        return "sound/xylophone/"+mp3;
    }


}
