package com.gartavio.db;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One-time hints: each item dims the screen and shows its text next to its target with a dismiss
 * button. Once every item has been dismissed the sequence id is stored, and later starts of the
 * same id show nothing.
 */
public class MaterialShowcaseSequence {

	private static final String PREF_NAME = "ShowcaseSequences";

	private Activity activity;
	private String showcaseId;
	private ShowcaseConfig config = new ShowcaseConfig();
	private ArrayList<View> targets = new ArrayList<View>();
	private ArrayList<String> contents = new ArrayList<String>();
	private ArrayList<String> dismissTexts = new ArrayList<String>();
	private int current;

	public MaterialShowcaseSequence(Activity activity, String showcaseId) {
		this.activity = activity;
		this.showcaseId = showcaseId;
	}

	public void setConfig(ShowcaseConfig config) {
		this.config = config;
	}

	public void addSequenceItem(View target, String content, String dismissText) {
		targets.add(target);
		contents.add(content);
		dismissTexts.add(dismissText);
	}

	public void start() {
		if (prefs().getBoolean(showcaseId, false))
			return;
		current = 0;
		showNext();
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
	}

	private void showNext() {
		if (current >= targets.size()) {
			prefs().edit().putBoolean(showcaseId, true).apply();
			return;
		}
		final View target = targets.get(current);
		target.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing())
					return;
				// Waits until the target has been laid out, so its position is known.
				if (target.getWidth() == 0) {
					target.postDelayed(this, config.getDelay());
					return;
				}
				show(target);
			}
		}, config.getDelay());
	}

	private void show(View target) {
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		final FrameLayout overlay = new FrameLayout(activity);
		overlay.setBackgroundColor(0xCC000000);
		overlay.setClickable(true);

		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		box.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(activity);
		text.setText(contents.get(current));
		text.setTextColor(Color.WHITE);
		text.setTextSize(18);
		text.setGravity(Gravity.CENTER);
		box.addView(text);
		Button dismiss = new Button(activity);
		dismiss.setText(dismissTexts.get(current));
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decor.removeView(overlay);
				current++;
				showNext();
			}
		});
		box.addView(dismiss);

		// The text goes below a target in the upper half of the screen, above one in the lower half.
		int[] location = new int[2];
		target.getLocationInWindow(location);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (location[1] + target.getHeight() / 2 < decor.getHeight() / 2) {
			params.gravity = Gravity.TOP;
			params.topMargin = location[1] + target.getHeight();
		} else {
			params.gravity = Gravity.BOTTOM;
			params.bottomMargin = decor.getHeight() - location[1];
		}
		overlay.addView(box, params);
		decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
