/*
 * Binds CommentOnBlogs entries to comment rows showing the date, text and author, reusing views
 * the same way as the blog list. A row is inflated once, its TextViews are cached in a ViewHolder
 * tag, and recycled views are refilled. The adapter holds the caller's list by reference, so
 * appended items show only after notifyDataSetChanged.
 */
package com.gartavio.carkhabri.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CommentOnBlogs;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter
{

	private Activity context;
	ArrayList<CommentOnBlogs> dataList;
	LayoutInflater inflater;
	int mLastPosition;
	 ImageLoader imageLoader = ApplicationController.getInstance()
	            .getImageLoader();

	public CommentListAdapter(Activity context,ArrayList<CommentOnBlogs> dataList) 
	{
		this.context = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(this.context);
	}


	public int getCount() 
	{
		return dataList.size();
	}

	public CommentOnBlogs getItem(int position) 
	{
		return dataList.get(position);
	}


	/**
	 * Ids equal positions, so they change when rows are inserted ahead of a row.
	 */
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Appends to the shared list only; CommentDetailActivity calls notifyDataSetChanged after
	 * adding.
	 */
	public void add(CommentOnBlogs ncp)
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
			view = inflater.inflate(R.layout.item_comment_list, null);
			holder.tvPostedBy = (TextView)view.findViewById(R.id.news_item_postedby);
			holder.tvDate = (TextView)view.findViewById(R.id.news_item_date);
			holder.tvDescription = (TextView)view.findViewById(R.id.comment_item_description);		
			
			// The holder sits in the plain tag, which the else branch reads back for recycled
			// views.
			view.setTag(holder);
			view.setTag(R.id.news_item_postedby, holder.tvPostedBy);
			view.setTag(R.id.news_item_date, holder.tvDate);
			view.setTag(R.id.news_item_description, holder.tvDescription);
		}
		else
		{
			holder = (ViewHolder)view.getTag();
		}
		
		holder.tvDate.setText(dataList.get(position).getAddDate());
		holder.tvDescription.setText(dataList.get(position).getComments());
		holder.tvPostedBy.setText(dataList.get(position).getUserName());		
		return view;
	}

	
	
	class ViewHolder
	{
		TextView tvDate,tvDescription,tvPostedBy;		
	}

}
