package com.welvilia.hybrid.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

public class SoundUtil {

	Context		mContext;
	private SoundPool	sound_pool;
	private int sound_beep;
	boolean loaded=false;
	public  SoundUtil(Context Cntx)
	{
		mContext=Cntx;
		// Up to ten streams at once on the music stream; the listener only flips a flag, so a load
		// finishing after the play check is caught by the single two-second retry.
		sound_pool=new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		sound_pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId,
									   int status) {
				loaded = true;
			}
		});
		
	}

	public void playSoundRaw(int nRawID)
	{
		// The flag is cleared before loading so an earlier sample's completion does not make this
		// one look ready; the earlier sample is unloaded so the pool keeps only one.
		loaded = false;		
		 sound_pool.unload(sound_beep);
		 sound_beep=sound_pool.load(mContext, nRawID, 1);
		 PlaySound(0);
	}
	
	private void PlaySound(final int nType)
	{
		if(mContext==null)
			return;
		final AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		final int baseVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int originalVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int adjustVolume=originalVolume;
		// Raises quiet music volume to (max+5)/2, e.g. max 15 gives 10, and restores the user's
		// level afterwards.
		if(originalVolume<(baseVolume+5)/2)
         {
        	 adjustVolume = (baseVolume+5)/2;
        	 am.setStreamVolume(AudioManager.STREAM_MUSIC,adjustVolume,0);
         }
		// Sample volume is the adjusted level over max.
		float volume = (float) adjustVolume / baseVolume;
		 if(loaded) 
		 {
			 sound_pool.play(sound_beep, volume, volume, 10, 0, 1);
			  // Restores the user's volume five seconds after playing, whether or not the sound
			  // has ended.
			  new Handler().postDelayed(new Runnable() {
					public void run() {
						am.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
					}
				}, 5000);
		 }
		else //延时播放
		{
			// The volume is restored at once here, and the retry raises it again; only a first try
			// (nType 0) schedules a retry, so at most one delayed attempt happens.
			am.setStreamVolume(AudioManager.STREAM_MUSIC,originalVolume,0);
			if(nType==0)
				DelayPlay();
		}
		
	}
	private void DelayPlay()
	{
		  // Posts on a Handler built on the calling thread, so that thread needs a Looper.
		  new Handler().postDelayed(new Runnable() {
				public void run() {
					PlaySound(1);
				}
			}, 2000);
	}
}
