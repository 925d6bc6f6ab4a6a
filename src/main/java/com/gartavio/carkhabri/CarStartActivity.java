/*
 * Splash screen that spins the wheel image and plays the engine-start sound when the sound setting
 * is "on", then opens CarDashBoardActivity and closes itself. The setting is kept in GlobalUtils,
 * and tapping the icon toggles it, starting or tearing down the shared static
 * GlobalUtils.mediaPlayer. The animation listener starts the sound when the spin begins. When the
 * spin ends, it releases the player before moving on. Back presses are ignored throughout.
 */
package com.gartavio.carkhabri;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.gartavio.GlobalUtils;

public class CarStartActivity extends Activity {
    ImageView ivWheel = null,soundOnOff;
    
    Activity context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_car_start);
        ivWheel = (ImageView) findViewById(R.id.wheel);
        
        soundOnOff=(ImageView)findViewById(R.id.soundOnOff);
        
        // Any stored value other than "on", ignoring case, shows the off icon.
        if(GlobalUtils.getMediaPlayerOnOff(context).equalsIgnoreCase("on")){
        	soundOnOff.setBackgroundResource(R.drawable.icon_sound_on);
        }
        else{
        	soundOnOff.setBackgroundResource(R.drawable.icon_sound_off);
        }
        soundOnOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(GlobalUtils.getMediaPlayerOnOff(context).equalsIgnoreCase("on")){
					GlobalUtils.setMediaPlayerOnOff(context, "off");
					soundOnOff.setBackgroundResource(R.drawable.icon_sound_off);
					
					// The teardown order is: stop only if playing, then reset and release, then
					// null the field so that later null checks see no player.
					if (GlobalUtils.mediaPlayer != null) {
	                    if (GlobalUtils.mediaPlayer.isPlaying()) {
	                        GlobalUtils.mediaPlayer.stop();
	                    }
	                    GlobalUtils.mediaPlayer.reset();
	                    GlobalUtils.mediaPlayer.release();
	                    GlobalUtils.mediaPlayer = null;
	                }
				}
				else{
					GlobalUtils.setMediaPlayerOnOff(context, "on");
					GlobalUtils.mediaPlayer = new MediaPlayer();
					GlobalUtils.mediaPlayer.release();
					// MediaPlayer.create returns a player that is already prepared, so start can
					// follow without a prepare call.
					GlobalUtils.mediaPlayer = MediaPlayer.create(context, R.raw.car_start);
					GlobalUtils.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					GlobalUtils.mediaPlayer.start();
					soundOnOff.setBackgroundResource(R.drawable.icon_sound_on);
				}
				
			}
		});
        
        // Posting delays the start until the view is attached, so the animation runs on a wheel
        // that has been laid out.
        ivWheel.post(new Runnable() {

            @Override
            public void run() {
                Animation animRotate = AnimationUtils.loadAnimation(context, R.anim.rotate_wheel);

                animRotate.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        // The setting is read when the spin starts, so a toggle made before that
                        // point decides whether the sound plays.
                        if(GlobalUtils.getMediaPlayerOnOff(context).equalsIgnoreCase("on")){
                       		GlobalUtils.mediaPlayer = new MediaPlayer();
							GlobalUtils.mediaPlayer.release();
							GlobalUtils.mediaPlayer = MediaPlayer.create(context,
									R.raw.car_start);
							GlobalUtils.mediaPlayer
									.setAudioStreamType(AudioManager.STREAM_MUSIC);
							GlobalUtils.mediaPlayer.start();
                         }
                        
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // The player is released here whether or not sound was on, before the
                        // dashboard opens.
                        if (GlobalUtils.mediaPlayer != null) {
                            if (GlobalUtils.mediaPlayer.isPlaying()) {
                                GlobalUtils.mediaPlayer.stop();
                            }
                            GlobalUtils.mediaPlayer.reset();
                            GlobalUtils.mediaPlayer.release();
                            GlobalUtils.mediaPlayer = null;
                        }

                        Intent intent = new Intent(context, CarDashBoardActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash screen from the back stack, so pressing
                        // back in the dashboard does not return here.
                        finish();
                    }
                });

                ivWheel.startAnimation(animRotate);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the start animation runs
    }
}
