/*
 * Feeds a ListView with used-car rows from a list the caller owns, reusing recycled rows through a
 * ViewHolder kept in the row tag. Each call binds model name, price and kilometers. It then passes
 * the image URL as stored to the app-wide Volley ImageLoader and plays a horizontal grow
 * animation.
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
import com.gartavio.carkhabri.model.UsedCar;

import java.util.ArrayList;

public class UsedCarListAdapter extends BaseAdapter{
	
	private Activity context; 
	/**
	 * Stored by reference, so add and any change the caller makes to the list show up in getCount
	 * and getView.
	 */
	ArrayList<UsedCar> dataList;
	LayoutInflater inflater;
	 int mLastPosition;
	 ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();
	public UsedCarListAdapter(Activity context, ArrayList<UsedCar> dataList)
	{
		this.context = context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public UsedCar getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends only; the list view shows the new item once notifyDataSetChanged is called.
	 */
	public void add(UsedCar ncp) {
		dataList.add(ncp);
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates a row and caches its child lookups only when no recycled row is passed in.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_used_car_list, null);
			viewHolder.tvCarName = (GTextView) convertView.findViewById(R.id.car_item_car_name);
			viewHolder.tvCarPrice = (TextView) convertView.findViewById(R.id.car_item_price);
			viewHolder.tvCarKM = (TextView) convertView.findViewById(R.id.car_item_km);
			viewHolder.ivCarImage = (NetworkImageView) convertView.findViewById(R.id.car_item_image);
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.car_item_car_name, viewHolder.tvCarName);
			convertView.setTag(R.id.car_item_price, viewHolder.tvCarPrice);
			convertView.setTag(R.id.car_item_km, viewHolder.tvCarKM);
			convertView.setTag(R.id.car_item_image, viewHolder.ivCarImage);
		}
		else
		{
			// Recycled rows carry the holder set by setTag(viewHolder) in the branch above.
			viewHolder = (ViewHolder) convertView.getTag();
		}
			
		viewHolder.tvCarName.setText(dataList.get(position).getModelName());
		viewHolder.tvCarPrice.setText(dataList.get(position).getModelPrice());
		viewHolder.tvCarKM.setText(dataList.get(position).getKilometers());
		try {
			if(imageLoader==null)
				imageLoader = ApplicationController.getInstance().getImageLoader();
			// The URL is used exactly as the model holds it, with no re-encoding, unlike the news
			// adapter.
			viewHolder.ivCarImage.setImageUrl(dataList.get(position).getModelImage(), imageLoader);
			// Scales X from 0 to 1 with Y fixed at 1 around the view's center, widening the image
			// over 500 ms.
			Animation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, (float) 0.5,
					Animation.RELATIVE_TO_SELF, (float) 0.5);
			animation.setDuration(500);
			viewHolder.ivCarImage.startAnimation(animation);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			
		}
		
		return convertView;
	}

	class ViewHolder
	{
		GTextView  	tvCarName;
		TextView 	tvCarPrice,tvCarKM;
		NetworkImageView 	ivCarImage;
	}
}
