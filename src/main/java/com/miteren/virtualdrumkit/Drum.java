/*
 * Plays drum-kit samples stored as app assets, using one MediaPlayer per instrument. Each play
 * method maps the current playMode to an MP3 name under the assets' sound folder. It then discards
 * that instrument's previous player and builds, prepares and starts a fresh one at the stored
 * volume. Volume and mode are plain fields read at each hit, so changing them affects the next hit
 * and not sounds already playing. Each instrument has its own player, so different drums can sound
 * together, while hitting the same drum again cuts off its earlier sound.
 */
package com.miteren.virtualdrumkit;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Owns eight players and the Context they load from; every play method follows the same
 * choose-name, replace-player, load, start sequence, differing only in field and file names.
 */
public class Drum {
    /**
     * Selects which sample set the play methods load.
     */
    public static final int PLAY_MODE_ROCK = 1;
    public static final int PLAY_MODE_CLASSIC = 2;
    public static final int PLAY_MODE_POP = 3;
    /**
     * Each field is replaced by a new MediaPlayer on every hit of its instrument, so code outside
     * the matching play method should not keep a reference to one.
     */
    MediaPlayer baseDrum, leftCymbal, midTom, leftTom, rightCymbal, lowTom, highHat, snare;
    /**
     * Passed unchanged as both left and right gain to MediaPlayer.setVolume, whose scale runs from
     * 0.0 (silent) to 1.0 (full); nothing here clamps it.
     */
    float volume = 1.0f;
    /**
     * Starts at rock; values other than the three constants fall back to the rock samples in every
     * play method.
     */
    int playMode = PLAY_MODE_ROCK;
    /**
     * Resolves to the runtime class name, "Drum" for this class, and tags the debug log line
     * written when a hit fails.
     */
    String tag = getClass().getSimpleName();
    /**
     * Kept for the object's lifetime because every hit opens its sample through
     * context.getAssets().
     */
    Context context;

    /**
     * The eight players start idle with no data source; isPlaying() is false on them, so the first
     * hit of each instrument just releases and replaces it.
     */
    Drum(Context mContext) {
        context = mContext;
        baseDrum = new MediaPlayer();
        leftCymbal = new MediaPlayer();
        midTom = new MediaPlayer();
        leftTom = new MediaPlayer();
        rightCymbal = new MediaPlayer();
        lowTom = new MediaPlayer();
        highHat = new MediaPlayer();
        snare = new MediaPlayer();
    }

    /**
     * Only stores the value; players already started keep the volume they were given at their own
     * hit.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Only stores the mode; it is read when the next play method builds its file name.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Rebuilds the snare player on each call, so a new hit stops the previous snare sound instead
     * of layering on it.
     */
    public void playSnare() {
        String soundMp3Name = "snare.mp3";
        // Any unknown mode plays the rock sample. For example, PLAY_MODE_CLASSIC gives
        // "sound/snare 1.mp3".
        switch (playMode) {
            case PLAY_MODE_ROCK:
                soundMp3Name = "snare.mp3";
                break;
            case PLAY_MODE_CLASSIC:
                soundMp3Name = "snare 1.mp3";
                break;
            case PLAY_MODE_POP:
                soundMp3Name = "snare 2.mp3";
                break;
        }
        // Asset paths are relative to the assets root, so rock mode opens "sound/snare.mp3".
        String soundMp3Path = "sound" + "/" + soundMp3Name;
        try {
            // A sounding player is stopped and reset before release, ending the previous hit of
            // this instrument at once.
            if (snare.isPlaying()) {
                snare.stop();
                snare.reset();
                snare.release();
            }
            snare.release();
            // A fresh player is needed because a released MediaPlayer cannot be reused.
            snare = new MediaPlayer();

            // openFd gives a descriptor into the packaged app plus an offset and length, and fails
            // for an asset that is missing or stored compressed; that failure lands in the catch
            // and the hit is silent.
            AssetFileDescriptor afd = context.getAssets().openFd(soundMp3Path);
            // Offset and length limit playback to this one sample within the descriptor's file.
            snare.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player keeps its own reference after setDataSource returns, so the asset
            // descriptor can be closed before preparing.
            afd.close();
            // Synchronous prepare blocks the calling thread until the sample is decoded, so each
            // hit pays its load time before sound starts.
            snare.prepare();
            // Volume must be set on the new player each time, since it starts at the default gain.
            snare.setVolume(volume, volume);
            snare.setLooping(false);
            snare.start();
        } catch (Exception e) {
            // Any failure, from a missing asset to a player state error, is swallowed here; the
            // snare field may then hold an unprepared player, which the next hit releases.
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null", as Log.d needs a
            // non-null message.
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same replace-and-play sequence for the low tom; classic mode opens "sound/low tom 1.mp3".
     */
    public void playLowTom() {
        String soundMp3Name = "low tom.mp3";
        switch (playMode) {
            case PLAY_MODE_ROCK:
                soundMp3Name = "low tom.mp3";
                break;
            case PLAY_MODE_CLASSIC:
                soundMp3Name = "low tom 1.mp3";
                break;
            case PLAY_MODE_POP:
                soundMp3Name = "low tom 2.mp3";
                break;
        }
        String soundMp3Path = "sound" + "/" + soundMp3Name;
        try {
            if (lowTom.isPlaying()) {
                lowTom.stop();
                lowTom.reset();
                lowTom.release();
            }
            lowTom.release();
            lowTom = new MediaPlayer();

            AssetFileDescriptor afd = context.getAssets().openFd(soundMp3Path);
            lowTom.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            lowTom.prepare();
            lowTom.setVolume(volume, volume);
            lowTom.setLooping(false);
            lowTom.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same sequence for the high hat; pop mode opens "sound/high hat 2.mp3".
     */
    public void playHighHat() {
        String soundMp3Name = "high hat.mp3";
        switch (playMode) {
            case PLAY_MODE_ROCK:
                soundMp3Name = "high hat.mp3";
                break;
            case PLAY_MODE_CLASSIC:
                soundMp3Name = "high hat 1.mp3";
                break;
            case PLAY_MODE_POP:
                soundMp3Name = "high hat 2.mp3";
                break;
        }
        String soundMp3Path = "sound" + "/" + soundMp3Name;
        try {
            if (highHat.isPlaying()) {
                highHat.stop();
                highHat.reset();
                highHat.release();
            }
            highHat.release();
            highHat = new MediaPlayer();

            AssetFileDescriptor afd = context.getAssets().openFd(soundMp3Path);
            highHat.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            highHat.prepare();
            highHat.setVolume(volume, volume);
            highHat.setLooping(false);
            highHat.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same sequence for the right cymbal; an unknown mode such as 0 keeps the default "right
     * cymbal.mp3".
     */
    public void playRightCymbal() {
        String soundMp3Name = "right cymbal.mp3";
        switch (playMode) {
            case PLAY_MODE_ROCK:
                soundMp3Name = "right cymbal.mp3";
                break;
            case PLAY_MODE_CLASSIC:
                soundMp3Name = "right cymbal 1.mp3";
                break;
            case PLAY_MODE_POP:
                soundMp3Name = "right cymbal 2.mp3";
                break;
        }
        String soundMp3Path = "sound" + "/" + soundMp3Name;
        try {
            if (rightCymbal.isPlaying()) {
                rightCymbal.stop();
                rightCymbal.reset();
                rightCymbal.release();
            }
            rightCymbal.release();
            rightCymbal = new MediaPlayer();

            AssetFileDescriptor afd = context.getAssets().openFd(soundMp3Path);
            rightCymbal.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            rightCymbal.prepare();
            rightCymbal.setVolume(volume, volume);
            rightCymbal.setLooping(false);
            rightCymbal.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same sequence for the base drum; classic mode opens "sound/base drum 1.mp3".
     */
    public void playBaseDrum() {
        String soundMp3Name = "base drum.mp3";
        switch (playMode) {
            case PLAY_MODE_ROCK:
                soundMp3Name = "base drum.mp3";
                break;
            case PLAY_MODE_CLASSIC:
                soundMp3Name = "base drum 1.mp3";
                break;
            case PLAY_MODE_POP:
                soundMp3Name = "base drum 2.mp3";
                break;
        }
        String soundMp3Path = "sound" + "/" + soundMp3Name;
        try {
            // Only this instrument's player is touched, so a cymbal or tom still ringing from an
            // earlier hit keeps playing.
            if (baseDrum.isPlaying()) {
                baseDrum.stop();
                baseDrum.reset();
                baseDrum.release();
            }
            baseDrum.release();
            baseDrum = new MediaPlayer();

            AssetFileDescriptor afd = context.getAssets().openFd(soundMp3Path);
            baseDrum.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            baseDrum.prepare();
            baseDrum.setVolume(volume, volume);
            baseDrum.setLooping(false);
            baseDrum.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same sequence for the left cymbal; pop mode opens "sound/left cymbal 2.mp3".
     */
    public void playLeftCymbal() {
        String soundMp3Name = "left cymbal.mp3";
        switch (playMode) {
            case PLAY_MODE_ROCK:
                soundMp3Name = "left cymbal.mp3";
                break;
            case PLAY_MODE_CLASSIC:
                soundMp3Name = "left cymbal 1.mp3";
                break;
            case PLAY_MODE_POP:
                soundMp3Name = "left cymbal 2.mp3";
                break;
        }
        String soundMp3Path = "sound" + "/" + soundMp3Name;
        try {
            if (leftCymbal.isPlaying()) {
                leftCymbal.stop();
                leftCymbal.reset();
                leftCymbal.release();
            }
            leftCymbal.release();
            leftCymbal = new MediaPlayer();

            AssetFileDescriptor afd = context.getAssets().openFd(soundMp3Path);
            leftCymbal.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            leftCymbal.prepare();
            leftCymbal.setVolume(volume, volume);
            leftCymbal.setLooping(false);
            leftCymbal.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same sequence for the mid tom; rock mode opens "sound/mid tom.mp3".
     */
    public void playMidTom() {
        String soundMp3Name = "mid tom.mp3";
        switch (playMode) {
            case PLAY_MODE_ROCK:
                soundMp3Name = "mid tom.mp3";
                break;
            case PLAY_MODE_CLASSIC:
                soundMp3Name = "mid tom 1.mp3";
                break;
            case PLAY_MODE_POP:
                soundMp3Name = "mid tom 2.mp3";
                break;
        }
        String soundMp3Path = "sound" + "/" + soundMp3Name;
        try {
            if (midTom.isPlaying()) {
                midTom.stop();
                midTom.reset();
                midTom.release();
            }
            midTom.release();
            midTom = new MediaPlayer();

            AssetFileDescriptor afd = context.getAssets().openFd(soundMp3Path);
            midTom.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            midTom.prepare();
            midTom.setVolume(volume, volume);
            midTom.setLooping(false);
            midTom.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Same sequence for the left tom; classic mode opens "sound/left tom 1.mp3".
     */
    public void playLeftTom() {
        String soundMp3Name = "left tom.mp3";
        switch (playMode) {
            case PLAY_MODE_ROCK:
                soundMp3Name = "left tom.mp3";
                break;
            case PLAY_MODE_CLASSIC:
                soundMp3Name = "left tom 1.mp3";
                break;
            case PLAY_MODE_POP:
                soundMp3Name = "left tom 2.mp3";
                break;
        }
        String soundMp3Path = "sound" + "/" + soundMp3Name;
        try {
            if (leftTom.isPlaying()) {
                leftTom.stop();
                leftTom.reset();
                leftTom.release();
            }
            leftTom.release();
            leftTom = new MediaPlayer();

            AssetFileDescriptor afd = context.getAssets().openFd(soundMp3Path);
            leftTom.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            leftTom.prepare();
            leftTom.setVolume(volume, volume);
            // Looping stays off so each hit sounds once and the player stops at the end of its
            // sample.
            leftTom.setLooping(false);
            leftTom.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }
}
