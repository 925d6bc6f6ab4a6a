/*
 * A vertical, white, centred LinearLayout holding one NetworkImageView, sized as a square from
 * cover_flow_width in both directions. Callers reach that image through getImageView to give it a
 * URL.
 */
package com.gartavio.carkhabri.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.gartavio.carkhabri.R;

public class CustomViewGroup extends LinearLayout{
	
	private NetworkImageView imageView;
	
	public CustomViewGroup(Context context){
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		
		// Child 1
		imageView = new NetworkImageView(context);
		// set Dimensions
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int) context.getResources()
                .getDimension(R.dimen.cover_flow_width), (int) context.getResources()
                .getDimension(R.dimen.cover_flow_width));
		// getDimension returns pixels as a float; the cast truncates them.
		imageView.setLayoutParams(parms);
		// CENTER draws the image at its own size, centred, cropping anything larger than the
		// square.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setAdjustViewBounds(true);
		addView(imageView);

	}

	public NetworkImageView getImageView() {
		return imageView;
	}

	
}
