/*
 * Binds a list of CarBlogs entries to news-style rows showing the title, publish date, plain-text
 * content and author, and loads each blog image through the shared Volley ImageLoader. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the view's tag, and
 * refills the same views when a row is recycled. The backing list is the caller's own ArrayList,
 * so items appended by add or by the caller appear only after notifyDataSetChanged.
 */
package com.gartavio.carkhabri.mydiary;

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
import com.gartavio.carkhabri.model.CarBlogs;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

public class CarBlogAdapter extends BaseAdapter
{

	private Activity context;
	ArrayList<CarBlogs> dataList;
	LayoutInflater inflater;
	int mLastPosition;
	 /**
	  * Taken from the ApplicationController singleton when the adapter is built; getView fetches
	  * it again if it is still null when a row is bound.
	  */
	 ImageLoader imageLoader = ApplicationController.getInstance()
	            .getImageLoader();

	public CarBlogAdapter(Activity context,ArrayList<CarBlogs> dataList) 
	{
		this.context = context;
		// Keeps the caller's list reference rather than a copy, so the adapter and the caller see
		// one list.
		this.dataList = dataList;
		inflater = LayoutInflater.from(this.context);
	}


	public int getCount() 
	{
		return dataList.size();
	}

	public CarBlogs getItem(int position) 
	{
		return dataList.get(position);
	}


	/**
	 * The position doubles as the id, so ids shift when items are inserted ahead of a row.
	 */
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Appends only; nothing redraws until the caller calls notifyDataSetChanged.
	 */
	public void add(CarBlogs ncp)
	{
		dataList.add(ncp);
	}
	
	
	@SuppressLint("NewApi")
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		if(view == null)
		{
			holder = new ViewHolder();			
			view = inflater.inflate(R.layout.item_news_list, null);
			holder.tvNewsHeading = (GTextView)view.findViewById(R.id.news_item_heading);
			holder.tvPostedBy = (TextView)view.findViewById(R.id.news_item_postedby);
			holder.tvDate = (TextView)view.findViewById(R.id.news_item_date);
			holder.tvDescription = (TextView)view.findViewById(R.id.news_item_description);
			holder.ivNewsImage = (NetworkImageView)view.findViewById(R.id.news_item_image);
			
			// The holder goes in the plain tag, which the else branch reads back for recycled
			// rows; each child is also stored under its own id key.
			view.setTag(holder);
			view.setTag(R.id.news_item_heading, holder.tvNewsHeading);
			view.setTag(R.id.news_item_postedby, holder.tvPostedBy);
			view.setTag(R.id.news_item_date, holder.tvDate);
			view.setTag(R.id.news_item_description, holder.tvDescription);
			view.setTag(R.id.news_item_image, holder.ivNewsImage);
		}
		else
		{
			holder = (ViewHolder)view.getTag();
		}
		
		holder.tvNewsHeading.setText(dataList.get(position).getCarBlogTitle());
		holder.tvDate.setText(dataList.get(position).getPublishDate());
		holder.tvDescription.setText(dataList.get(position).getBlogContentWithoutHtml());
		holder.tvPostedBy.setText(dataList.get(position).getPublishBy());		
		try {
			String urlStr=dataList.get(position).getBlogImages();
			// Rebuild the URL through URI so that illegal characters get escaped
			URL url = new URL(urlStr);
	        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
	        url = uri.toURL();
	        if (imageLoader == null)
	            imageLoader = ApplicationController.getInstance().getImageLoader();
	        holder.ivNewsImage.setImageUrl(url.toString(), imageLoader);
	        // Scales the width from 0 to full while the height stays full, pivoting on the center,
	        // so the image widens from its middle over 500 ms on every bind, recycled rows
	        // included.
	        Animation scale = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(500);
			holder.ivNewsImage.startAnimation(scale);
        }
		catch (Exception e)
		{
			e.printStackTrace();
			// A reused row must not keep the previous item's picture.
			holder.ivNewsImage.setImageUrl(null, imageLoader);
		}
		
		
		
		return view;
	}

	
	
	class ViewHolder
	{
		GTextView tvNewsHeading;
		TextView tvDate,tvDescription,tvPostedBy;
		NetworkImageView ivNewsImage;
	}

}
