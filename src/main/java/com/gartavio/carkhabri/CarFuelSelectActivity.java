/*
 * Presents the fuel types held in the car_fuels string resource as a grid and returns the one
 * tapped to the caller. onCreate parses the resource's JSON array into CarFuel objects, then
 * setUpUi binds them through CarFuelListAdapter. A tap puts the chosen CarFuel under the "data"
 * extra with RESULT_OK, while back returns RESULT_CANCELED with no data.
 */
package com.gartavio.carkhabri;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavio.GTextView;
import com.gartavio.carkhabri.model.CarFuel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarFuelSelectActivity extends Activity {

	RelativeLayout rlMenu=null,rlSearch=null;
	GridView gvCarFuel=null;
	Activity context=null;
	CarFuelListAdapter carfuellistadaptor=null;
	ArrayList<CarFuel> dataList;
	TextView tvNoItems=null;
	TextView header_title;
	@Override
	@SuppressLint("NewApi") 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//to disable title bar
		context=this;
		
		setContentView(R.layout.list_select);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		    setFinishOnTouchOutside(false);
		tvNoItems=(TextView)findViewById(R.id.no_item);
		rlMenu=(RelativeLayout)findViewById(R.id.left_nav_menu);
		rlSearch=(RelativeLayout)findViewById(R.id.search);
		tvNoItems.setText("");
		header_title=(TextView)findViewById(R.id.header_title);
		header_title.setText("Select Fuel Type");
		
		rlMenu.setVisibility(View.GONE);
		rlSearch.setVisibility(View.GONE);
		
		gvCarFuel=(GridView)findViewById(R.id.list_content);
		
		try
		{
			dataList=new ArrayList<CarFuel>();
			// Strips every run of whitespace, including any inside the text and value strings, so
			// "Bio Diesel" would become "BioDiesel" after parsing.
			String fuels=(context.getString(R.string.car_fuels)).toString().trim().replaceAll("\\s+","");
			JSONArray jArr=new JSONArray(fuels);
			for(int i=0;i<jArr.length();i++)
			{
				// Each entry needs "text" and "value" keys; a missing key or malformed JSON jumps
				// to the catch before setUpUi runs, leaving the grid with no adapter and the
				// no-item text empty.
				JSONObject jObj=jArr.getJSONObject(i);
				CarFuel cpp=new CarFuel();
				cpp.setFuelText(jObj.getString("text"));
				cpp.setFuelValue(jObj.getString("value"));
				dataList.add(cpp);
			}
			setUpUi();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	private void setUpUi()
	{
		carfuellistadaptor=new CarFuelListAdapter(context,dataList);
		gvCarFuel.setAdapter(carfuellistadaptor);
		gvCarFuel.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent returnIntent = new Intent();
				// position indexes the same list the adapter shows, so it maps straight to the
				// tapped CarFuel.
				returnIntent.putExtra("data",dataList.get(position));
				setResult(Activity.RESULT_OK,returnIntent);
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED,returnIntent);
		finish();
	}
	
	class CarFuelListAdapter extends BaseAdapter
	{
		private Activity context;
		LayoutInflater inflater;
		ArrayList<CarFuel> dataList;
		public CarFuelListAdapter(Activity context,ArrayList<CarFuel> dataList)
		{
			this.context = context;
			this.dataList=dataList;
			this.inflater  = LayoutInflater.from(this.context);
		}
		public int getCount()
		{
			return dataList.size();
		}
		public CarFuel getItem(int position)
		{
			return dataList.get(position);
		}
		public long getItemId(int position)
		{
			// Items have no ids of their own, so the position serves as one.
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder holder;
			// A null convertView means no recycled row, so one is inflated and its holder is
			// stored as the view tag; the else branch reads that holder back when the row is
			// reused.
			if(view==null)
			{
				holder = new ViewHolder();
				//inflate the layout
				view = inflater.inflate(R.layout.item_car_price_fuel, null);
				holder.tvFuelName = (GTextView) view.findViewById(R.id.car_item_name);
				
				
				view.setTag(holder);
				view.setTag(R.id.car_item_car_name,holder.tvFuelName);	
				
			}
			else
			{
				holder = (ViewHolder) view.getTag();
				
			}
			// Text is set on every call, since a recycled row still shows the fuel it held before.
			holder.tvFuelName.setText(dataList.get(position).getFuelText());
			
			ScaleAnimation scale = new ScaleAnimation((float) 0.0, (float) 1.0, (float)0.0, (float)1.0, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
			scale.setDuration(250);
			
			
			
			return view;
		}
		class ViewHolder
		{
			GTextView tvFuelName;
		}
	}

}
