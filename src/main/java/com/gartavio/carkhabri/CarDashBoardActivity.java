/*
 * Shows the main dashboard: six circular buttons around a wheel image, plus a sound toggle.
 * Touching one of the five list buttons swaps the wheel image to that button's highlighted
 * drawable while the finger is down. On release or cancel the wheel image is restored, and on
 * release CarListsBoardActivity opens with a Page extra naming the section. The start button
 * replaces this screen with CarStartActivity, and the sound toggle flips a stored "on"/"off"
 * setting through GlobalUtils. The exit flag shared by onCreate, onResume and onBackPressed closes
 * the screen only on two back presses in a row.
 */
package com.gartavio.carkhabri;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartavio.CircleImageView;
import com.gartavio.GlobalUtils;

public class CarDashBoardActivity extends Activity
{
	CircleImageView civNewCar=null,civLatestNews=null,civUsedCar=null,civReviewCar=null,civCompareCar=null,civStartCar=null;
	ImageView ivWheel=null;
	Activity context=null;
	boolean exit=false;
	ImageView soundOnOff=null;
	RelativeLayout main_container;
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_car_dash_board);
		
		ivWheel=(ImageView)findViewById(R.id.wheel);
		civNewCar=(CircleImageView)findViewById(R.id.new_car);
		main_container=(RelativeLayout) findViewById(R.id.main_container);
		civLatestNews=(CircleImageView)findViewById(R.id.latest_news);
		civUsedCar=(CircleImageView)findViewById(R.id.used_car);
		civReviewCar=(CircleImageView)findViewById(R.id.car_reviews);
		civCompareCar=(CircleImageView)findViewById(R.id.car_compare);
		civStartCar=(CircleImageView)findViewById(R.id.start_car);
		
		soundOnOff=(ImageView) findViewById(R.id.soundOnOff);
		
		// Runs the showcase hint anchored on the diary button, whose touch handler opens the
		// MyDiary page.
		GlobalUtils.presentShowcaseSequence(context,civReviewCar, "My Diary feature allow you to keep record of Service ,Pollution  and Insurance detail");
		
		// Any stored value other than "on", ignoring case, shows the off icon; the click handler
		// below uses the same test, so the icon and the setting stay in step.
		if(GlobalUtils.getMediaPlayerOnOff(context).equalsIgnoreCase("on")){
			soundOnOff.setBackgroundResource(R.drawable.icon_sound_on);
			}else{
				soundOnOff.setBackgroundResource(R.drawable.icon_sound_off);
			}
		civStartCar.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(context,CarStartActivity.class));
				// finish removes the dashboard from the back stack, so pressing back on the start
				// screen does not return here.
				finish();
			}
		});
		soundOnOff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				// Reads the setting fresh on every click rather than caching it, then writes the
				// opposite value and sets the icon to match it.
				if(GlobalUtils.getMediaPlayerOnOff(context).equalsIgnoreCase("on")){
					
					GlobalUtils.setMediaPlayerOnOff(context,"off");
					soundOnOff.setBackgroundResource(R.drawable.icon_sound_off);
					}else{
						GlobalUtils.setMediaPlayerOnOff(context,"on");
						soundOnOff.setBackgroundResource(R.drawable.icon_sound_on);
					}
				
			}
		});
		civNewCar.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					ivWheel.setImageResource(R.drawable.new_car_selected);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					ivWheel.setImageResource(R.drawable.all_button);
					startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page", "New"));
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					ivWheel.setImageResource(R.drawable.all_button);
				}
				// Returning true consumes ACTION_DOWN, which keeps the UP or CANCEL of the same
				// gesture coming to this listener; the same holds for each button below.
				return true;
			}
		});
		
		civLatestNews.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					ivWheel.setImageResource(R.drawable.car_lates_news_selected);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					ivWheel.setImageResource(R.drawable.all_button);
					startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page", "News"));
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					ivWheel.setImageResource(R.drawable.all_button);
				}
				return true;
			}
		});
		civUsedCar.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					ivWheel.setImageResource(R.drawable.used_car_selected);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					ivWheel.setImageResource(R.drawable.all_button);
					startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page", "Used"));
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					ivWheel.setImageResource(R.drawable.all_button);
				}
				return true;
			}
		});
		civReviewCar.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// Runs on every touch event of the gesture, before the action is checked, so DOWN
				// and UP both store 3.
				GlobalUtils.setCount(context, 3);
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					ivWheel.setImageResource(R.drawable.car_review_selected);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					ivWheel.setImageResource(R.drawable.all_button);
					startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page", "MyDiary"));
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					ivWheel.setImageResource(R.drawable.all_button);
				}
				return true;
			}
		});
		civCompareCar.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					ivWheel.setImageResource(R.drawable.car_compare_selected);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					ivWheel.setImageResource(R.drawable.all_button);
					startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page", "Compare"));
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					ivWheel.setImageResource(R.drawable.all_button);
				}
				else if(event.getAction()==MotionEvent.ACTION_OUTSIDE)
				{
					// Only the compare button also resets the wheel on ACTION_OUTSIDE.
					ivWheel.setImageResource(R.drawable.all_button);
				}
				return true;
			}
		});
		
		exit=false;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Leaving and returning clears a pending first press, so an old back press cannot combine
		// with a new one.
		exit=false;
	}
	@Override
	public void onBackPressed()
	{
		// The first press shows the toast and arms the flag; a second press before the activity is
		// resumed again finishes it.
		if(exit)
			finish();
		else
		{
			GlobalUtils.showToast(context, "Press BACK again to exit.");
			exit=true;
		}
	}
}
