/*
 * Shows the years from the year string array as a grid and returns the user's choice to the
 * caller. Tapping a cell finishes with RESULT_OK and the year in the "data" extra. Back finishes
 * with RESULT_CANCELED. The inner adapter reads the activity's mYearArray directly, so the array
 * must be loaded before setUpUi attaches it.
 */
package com.gartavio.carkhabri.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavio.GTextView;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarType;

import java.util.ArrayList;

public class SelectYearActivity extends Activity 
{
	RelativeLayout  rlMenu = null, rlSearch = null;;
	GridView gvYears = null;
	Activity context = null;
	TextView tvNoItems = null, header_title;
	CarTypeListAdapter yearListAdapter = null;
	ArrayList<CarType> dataList;
	String mYearArray[];
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(R.layout.list_select);
		// Loaded before setUpUi because the adapter takes its count and labels from this array.
		mYearArray= getResources().getStringArray(R.array.year);
		// setFinishOnTouchOutside exists from API 11. With false, a touch outside does not close
		// the activity, so only a tap on a year or back finishes it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			this.setFinishOnTouchOutside(false);
		}
		
		tvNoItems = (TextView) findViewById(R.id.no_item);
		rlMenu = (RelativeLayout) findViewById(R.id.left_nav_menu);
		rlSearch = (RelativeLayout) findViewById(R.id.search);
		tvNoItems.setText("");

		header_title=(TextView)findViewById(R.id.header_title);
		header_title.setText("Select Year");
		rlMenu.setVisibility(View.GONE);
		rlSearch.setVisibility(View.GONE);
		gvYears = (GridView) findViewById(R.id.list_content);
		

		setUpUi();
	
	}

	private void setUpUi()
	{
		yearListAdapter = new CarTypeListAdapter(context);
		gvYears.setAdapter(yearListAdapter);
		gvYears.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{

				Intent returnIntent = new Intent();
                // position indexes mYearArray in the same order the adapter lists it, so the
                // returned year matches the tapped cell.
                returnIntent.putExtra("data", mYearArray[position]);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
		
			

			}
		});
	}

	@Override
	public void onBackPressed() 
	{
		
			// Finishing with RESULT_CANCELED lets the caller tell a dismissal from a selection.
			Intent returnIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish(); 
	}
	
	/**
	 * Grid adapter whose count, items and labels all come from the outer activity's mYearArray,
	 * with the position as the item id.
	 */
	class CarTypeListAdapter extends BaseAdapter
	{
		private Activity context;
		LayoutInflater inflater;
		ArrayList<CarType> dataList;

		public CarTypeListAdapter(Activity context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			
		}

		@Override
		public int getCount()
		{

			return mYearArray.length;
		}

		@Override
		public String getItem(int position) 
		{
			return mYearArray[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder = null;
			// A new row gets its views found once and stored in a holder. A recycled row reuses
			// the holder from its tag.
			if (convertView == null) 
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_car_type, null);
				holder.tvCarName = (GTextView) convertView.findViewById(R.id.car_item_name);
				holder.ivCarImage = (ImageView) convertView.findViewById(R.id.car_item_image);
				// Year rows show no image. The image is hidden only when the row is created, and
				// recycled rows keep it hidden.
				holder.ivCarImage.setVisibility(View.GONE);
				convertView.setTag(holder);
				// The name view is also stored under a keyed tag, apart from the holder tag read
				// in the else branch.
				convertView.setTag(R.id.car_item_car_name, holder.tvCarName);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCarName.setText(mYearArray[position]);
			
				ScaleAnimation anim = new ScaleAnimation(0, 1 ,0, 1,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
				anim.setDuration(250);
			
			
			return convertView;
		}

		class ViewHolder
		{
			GTextView tvCarName;
			ImageView ivCarImage;		
		}

	}
	
}
