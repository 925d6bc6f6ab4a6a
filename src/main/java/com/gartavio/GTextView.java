package com.gartavio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, used as the tag of every header title and list label.
 */
public class GTextView extends TextView {

	public GTextView(Context context) {
		super(context);
	}

	public GTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
