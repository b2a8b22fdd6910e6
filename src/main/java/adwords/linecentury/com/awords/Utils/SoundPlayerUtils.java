package adwords.linecentury.com.awords.Utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Play + Stop sound file in Bytes data
 */

public class SoundPlayerUtils {
    /**
     * Holds only the most recent player. Stop affects only that one.
     */
    private static MediaPlayer mediaPlayer = null;

    /**
     * stop the sound played from byte data if it is still playing
     */
    public static void stopCurrentSoundFromSoundDataIfNeeded() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * play sound from byte data
     *
     * @param soundData : sound in byte data to play
     */
    public static void playSoundFromSoundData(Context context, byte[] soundData) {
        if (soundData != null) {
            try {
                // Uses a fixed cache file name, so each call overwrites the previous clip.
                File tempMp3 = new File(context.getCacheDir(), "________temp_sound_file.mp3");

                if (tempMp3.exists()) {
                    tempMp3.delete();
                }

                FileOutputStream fos = new FileOutputStream(tempMp3.getPath());
                try {
                    fos.write(soundData);
                } finally {
                    fos.close();
                }

                // for mp3 data. The earlier player, and a clip it still plays, is released first.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(tempMp3.getPath());
                // prepare() is synchronous and blocks the caller until the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();

            } catch (Exception ex) {
                // Any failure is logged and the clip is not played.
                Log.e("SoundPlayerUtils", "Exception in playSoundFromSoundData + " + ex.getMessage());
            }
        }
    }

    /**
     * The pool is created lazily. hashMapLoadedRes maps raw resource id to sample id, and streamID
     * is the most recently started stream.
     */
    private static SoundPool soundPool = null;
    private static int streamID = -1;
    private static HashMap<Integer, Integer> hashMapLoadedRes = new HashMap<>();

    public static void playEffectSoundFromRaw(final Context context, final int rawID) {
        // With sound off, nothing is loaded or played.
        if (SessionData.getInstance().isSoundOn) {
            try {
                if (soundPool == null) {
                    // SoundPool.Builder needs API 21. Older versions use the constructor with up
                    // to 100 streams.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AudioAttributes audioAttribute = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_GAME)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                        soundPool = new SoundPool.Builder()
                                .setAudioAttributes(audioAttribute)
                                .build();
                    } else {
                        soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
                    }
                }

                // The listener is replaced on every call. A first load plays as soon as decoding
                // finishes; its sample id is cached under its rawID when the load starts.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // do the actual play
                        streamID = soundPool.play(sampleId, 1f, 1f, 0, 0, 1f);
                    }
                });

                // Later calls replay the cached sample without loading it again.
                if (hashMapLoadedRes.containsKey(rawID)) {
                    // already loaded, play it
                    streamID = soundPool.play(hashMapLoadedRes.get(rawID), 1f, 1f, 0, 0, 1f);
                } else
                    hashMapLoadedRes.put(rawID, soundPool.load(context, rawID, 1));
            } catch (Exception ex) {
            }
        }
    }

    public static void onResumeSoundPool() {
        // streamID is -1 until something has played, which also guarantees soundPool exists here.
        if (streamID != -1)
            soundPool.resume(streamID);
    }

    public static void onPauseSoundPool() {
        if (streamID != -1)
            soundPool.pause(streamID);
    }
}
