package com.gartavio;

import android.content.Context;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.gartavio.carkhabri.ApplicationController;

/**
 * Loads an image through the app's Volley ImageLoader and shows it with rounded corners. A
 * recycled ImageView keeps only the image of the URL it was last asked to show.
 */
public class ImageLoaderRounded {

	private Context context;

	public ImageLoaderRounded(Context context) {
		this.context = context;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		imageView.setImageDrawable(null);
		if (url == null || url.length() == 0)
			return;
		ApplicationController.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() == null || !url.equals(imageView.getTag()))
					return;
				RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), response.getBitmap());
				drawable.setCornerRadius(Math.min(response.getBitmap().getWidth(), response.getBitmap().getHeight()) / 8f);
				imageView.setImageDrawable(drawable);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
}
