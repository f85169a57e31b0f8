/*
 * Wraps a single shared SoundPool. createInstance builds it from an Activity, and getInstance
 * returns it, or null until createInstance runs. The constructor fixes a playback volume from the
 * music stream, points the Activity's volume keys at that stream and starts loading seven raw
 * sounds. playSound and playSoundAndLoop do nothing until a load-complete callback sets loaded.
 * release frees the pool, but getInstance still returns the same instance afterwards.
 */
package com.beltanor.wordbuilder;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundManager {

    private static SoundManager instance;
    private static final String TAG = SoundManager.class.toString();

	    int priority = 1;
	    int no_loop = 0;
	    float normal_playback_rate = 1f;
	    private float volume;
	    boolean loaded = false;

	    private SoundPool soundPool;
        private HashMap<Integer, Integer> soundPoolMap;

        private int streamId;	

        public static final int CLICK = 1;
        public static final int CORRECT = 2;
        public static final int INCORRECT = 3;
        public static final int CONGRAT = 4;
        public static final int SHOW_CLUE = 5;
        public static final int ZIP = 6;
        public static final int SHUFFLE = 7;
	    
	    public static void createInstance(Activity _activity)
	    {
	    	instance = new SoundManager(_activity);
	    }

        public static SoundManager getInstance()
        {
        	return instance;
        }

	    private SoundManager(Activity _activity)
	    {
	        Context context = _activity.getBaseContext();
	        // Get the audio manager
	        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	        float actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Volume is a 0 to 1 fraction read once here, for example a current level of 6 out of
	        // a maximum of 15 gives 0.4 for both channels. Later volume-key changes do not update
	        // it.
	        volume = actVolume / maxVolume;
	        
	        // Set the volume control stream
	        _activity.setVolumeControlStream(AudioManager.STREAM_MUSIC); // volume button changes music vol

	        // build sound pool
	        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
	        // The flag turns true on the first completion callback, whatever its status, rather
	        // than after all seven loads finish.
	        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
	            @Override
	            public void onLoadComplete(SoundPool soundPool, int sampleId,
	                    int status) {
	                loaded = true;
	            }
	        });
	        soundPoolMap = new HashMap<Integer, Integer>();

	        // soundPoolMap pairs each sound constant with the sample ID that SoundPool.load
	        // returns.
	        soundPoolMap.put(CLICK, soundPool.load(context, R.raw.click, 1));
	        soundPoolMap.put(CORRECT, soundPool.load(context, R.raw.correct, 1));
	        soundPoolMap.put(INCORRECT, soundPool.load(context, R.raw.incorrect, 1));
	        soundPoolMap.put(CONGRAT, soundPool.load(context, R.raw.congrat, 1));
	        soundPoolMap.put(SHOW_CLUE, soundPool.load(context, R.raw.show_clue, 1));
	        soundPoolMap.put(ZIP, soundPool.load(context, R.raw.zip, 1));
	        soundPoolMap.put(SHUFFLE, soundPool.load(context, R.raw.shuffle, 1));
	        
	    }

	    public void playSound(int soundID) 
	    {
            if (loaded) 
            {
                Log.i(TAG, "!!!!!!!!!!!!!! playSound_1 !!!!!!!!!!");
                // soundID goes straight to SoundPool.play as the sample ID, with priority 1, no
                // loop and normal rate.
                soundPool.play(soundID, volume, volume, priority, no_loop, normal_playback_rate);
            }
	    }
	    
	    public void playSoundAndLoop(int soundID) 
	    {
	    	float playback_rate = 2f; // double speed
            if (loaded) 
            {
                Log.i(TAG, "!!!!!!!!!!!!!! playSound_1 !!!!!!!!!!");
                // A loop count of -1 repeats until stopped. The returned stream ID is kept for
                // stopSound, and starting another loop overwrites it.
                streamId = soundPool.play(soundID, volume, volume, priority, -1, playback_rate);
            }
	    }
	    
	    public void stopSound()
	    {
	    	// Only the most recently started looping stream is stopped.
	    	soundPool.stop(streamId);
	    }

	    public void release()
        {
	    	soundPool.release();
        }

}
