/*
 * Feeds a ListView with news rows from a list the caller owns. Each getView call reuses a recycled
 * row when one is given and finds its child views through a ViewHolder stored as the row's tag. It
 * then binds the item's title, date, description and author, re-encodes the image URL, and passes
 * it to the app-wide Volley ImageLoader with a grow animation.
 */
package com.gartavio.carkhabri.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.gartavio.GTextView;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.LatestNews;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

public class LatestNewsListAdaptor extends BaseAdapter{
	
	private Activity context; 
	/**
	 * Stored by reference, not copied, so add and any change the caller makes to the list show up
	 * in getCount and getView.
	 */
	ArrayList<LatestNews> dataList;
	LayoutInflater inflater;
	 int mLastPosition;
	 /**
	  * Taken from the application singleton when the adapter is built; getView fetches it again if
	  * it is still null.
	  */
	 ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();
	public LatestNewsListAdaptor(Activity context, ArrayList<LatestNews> newsDataList)
	{
		this.context = context;
		this.dataList = newsDataList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public LatestNews getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id changes when an item is inserted ahead of it.
		return position;
	}
	
	/**
	 * Only appends to the shared list; the view draws the new row once notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void add(LatestNews ncp) {
		dataList.add(ncp);
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row can be recycled, so one is inflated and its child
		// lookups are done once here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_news_list, null);
			viewHolder.tvNewsHeading = (GTextView) convertView.findViewById(R.id.news_item_heading);
			viewHolder.tvPostedBy = (TextView) convertView.findViewById(R.id.news_item_postedby);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.news_item_date);
			viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.news_item_description);
			viewHolder.ivNewsImage = (NetworkImageView) convertView.findViewById(R.id.news_item_image);
			// The holder goes in the plain tag that the else branch reads back; the keyed tags
			// below store the same views under their own ids.
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.news_item_heading, viewHolder.tvNewsHeading);
			convertView.setTag(R.id.news_item_postedby, viewHolder.tvPostedBy);
			convertView.setTag(R.id.news_item_date, viewHolder.tvDate);
			convertView.setTag(R.id.news_item_description, viewHolder.tvDescription);
			convertView.setTag(R.id.news_item_image, viewHolder.ivNewsImage);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		// Every text field is set on each call, so a recycled row shows no text from its earlier
		// item.
		viewHolder.tvNewsHeading.setText(dataList.get(position).getNewsTitle());
		viewHolder.tvDate.setText(dataList.get(position).getPublishDate());
		viewHolder.tvDescription.setText(dataList.get(position).getNewsDescriptionWithoutHtml());
		viewHolder.tvPostedBy.setText(dataList.get(position).getPublishBy());
		
		
		// A null or malformed image URL fails in here and is logged. The text is already
		// bound, and the image view is cleared.
		try {
			String strUr = dataList.get(position).getNewsImages();
			URL url = new URL(strUr);
			// The multi-argument URI constructor quotes characters not legal in a URI, so a path
			// like /img/new car.jpg becomes /img/new%20car.jpg.
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			url = uri.toURL();
			
			if(imageLoader==null)
				imageLoader = ApplicationController.getInstance().getImageLoader();
			viewHolder.ivNewsImage.setImageUrl(url.toString(), imageLoader);
			// X scales from 0 to 1 while Y stays at 1, pivoting on the center, so the image widens
			// from its middle over 500 ms.
			Animation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
			animation.setDuration(500);
			viewHolder.ivNewsImage.startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the URL keeps a recycled row from showing the previous item's image.
			viewHolder.ivNewsImage.setImageUrl(null, imageLoader);
		}
		
		return convertView;
	}

	class ViewHolder
	{
		GTextView  	tvNewsHeading;
		TextView 	tvPostedBy,tvDate,tvDescription;
		NetworkImageView 	ivNewsImage;
	}

}
