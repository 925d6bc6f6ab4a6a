/*
 * Shows each NewCar's model name, price and image in a recycled item_car_lists cell. A ViewHolder
 * kept in the cell's tag spares repeated view lookups. The list is shared with the caller rather
 * than copied, so add() and the caller's own edits both reach the grid, and add() also calls
 * notifyDataSetChanged.
 */
package com.gartavio.carkhabri.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.gartavio.GTextView;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.NewCar;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

/**
 * Grid of new car models in the item_car_lists cell, backed by the caller's list. add() appends
 * to that list and refreshes the grid.
 */
public class NewCarListsAdapter extends BaseAdapter {

	private Activity context;
	ArrayList<NewCar> dataList;
	LayoutInflater inflater;

	public NewCarListsAdapter(Activity context, ArrayList<NewCar> dataList) {
		this.context = context;
		// Stored as given, not copied.
		this.dataList = dataList;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public NewCar getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	public void add(NewCar newCar) {
		dataList.add(newCar);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated and its views are looked up once. A recycled cell brings its
		// holder back through its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_car_lists, null);
			holder.tvCarName = (GTextView) view.findViewById(R.id.car_item_car_name);
			holder.tvCarPrice = (TextView) view.findViewById(R.id.car_item_price);
			holder.ivCarImage = (NetworkImageView) view.findViewById(R.id.car_item_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvCarName.setText(dataList.get(position).getModelName());
		holder.tvCarPrice.setText(dataList.get(position).getModelPrice());
		try {
			// Rebuilt through URI so that characters such as spaces are percent-encoded.
			URL url = new URL(dataList.get(position).getModelImage());
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
					url.getPath(), url.getQuery(), url.getRef());
			holder.ivCarImage.setImageUrl(uri.toURL().toString(), ApplicationController.getInstance().getImageLoader());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	class ViewHolder {
		GTextView tvCarName;
		TextView tvCarPrice;
		NetworkImageView ivCarImage;
	}
}
