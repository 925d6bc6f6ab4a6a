/*
 * Shows a fixed set of car types in a grid and returns the one tapped to the calling activity.
 * onCreate parses a JSON array string resource into CarType objects. setUpUi then attaches a
 * CarTypeListAdapter and a click listener that both read the same dataList, so a grid position
 * maps directly to a list index. A tap finishes with RESULT_OK and the chosen CarType under the
 * "data" extra, and Back finishes with RESULT_CANCELED; each row's icon comes from a drawable
 * array indexed by that same position.
 */
package com.gartavio.carkhabri;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.gartavio.carkhabri.model.CarType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//using grid view
public class CarTypeSelectActivity extends Activity {

	/**
	 * UI members
	 */

	RelativeLayout rlMenu = null;
	RelativeLayout rlSearch = null;
	TextView header_title;
	GridView gvCarType = null;
	Activity context = null;
	CarTypeListAdapter cartypelistadaptor = null;
	ArrayList<CarType> dataList;
	TextView tvNoItems = null;

	/**
	 * NewApi is suppressed because setFinishOnTouchOutside exists only from Honeycomb, and the
	 * version check below keeps older devices from calling it.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(R.layout.list_select);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}

		tvNoItems = (TextView) findViewById(R.id.no_item);
		rlMenu = (RelativeLayout) findViewById(R.id.left_nav_menu);
		rlSearch = (RelativeLayout) findViewById(R.id.search);
		tvNoItems.setText("");
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("Select Car Type");
		rlMenu.setVisibility(View.GONE);
		rlSearch.setVisibility(View.GONE);
		gvCarType = (GridView) findViewById(R.id.list_content);
		try {
			// car types are read from a JSON array string resource
			dataList = new ArrayList<CarType>();
			// All whitespace is stripped, not just the ends, so the resource may be spread over
			// several lines. Whitespace inside a text or value is removed as well, e.g. "Sedan
			// Car" would be read as "SedanCar".
			String types = getString(R.string.car_types).toString().trim().replaceAll("\\s+", "");
			JSONArray jArr = new JSONArray(types);
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				CarType ctp = new CarType();
				ctp.setTypeText(jObj.getString("text"));
				ctp.setTypeValue(jObj.getString("value"));
				dataList.add(ctp);
			}
			// Reached only after every element has parsed with both its text and value keys; if
			// any element fails, no adapter is set, the grid stays empty and the stack trace is
			// only printed.
			setUpUi();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setUpUi() {
		cartypelistadaptor = new CarTypeListAdapter(context, dataList);
		gvCarType.setAdapter(cartypelistadaptor);

		gvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent returnIntent = new Intent();
				// The position indexes dataList directly because the adapter was built on this
				// same list, in the same order.
				returnIntent.putExtra("data", dataList.get(position));
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	/**
	 * Local Class
	 * */
/**
		 * Adapter to show list
		 *
		 */
		class CarTypeListAdapter extends BaseAdapter {
			private Activity context;
			LayoutInflater inflater;
			ArrayList<CarType> dataList;//data list 
			/**
			 * Icons are matched to rows by position, so their order has to follow the order of
			 * entries in the car_types resource; the xuv icon sits at both index 0 and index 4.
			 */
			int[] images = { R.drawable.car_icon_xuv, R.drawable.car_icon_mpv, R.drawable.car_icon_luxury, R.drawable.car_icon_hetchback, R.drawable.car_icon_xuv, R.drawable.car_icon_sedan };
			/**
			 * Usable constructor
			 * @param context
			 * @param dataList
			 */
			public CarTypeListAdapter(Activity context, ArrayList<CarType> dataList) {
				this.context = context;
				this.dataList = dataList;//set data list
				inflater = LayoutInflater.from(this.context);
			}

			@Override
			public int getCount() {
				return dataList.size();
			}

			@Override
			public CarType getItem(int position) {
				return dataList.get(position);
				
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Methode to show data on list
			 */
			public View getView(int position, View cnvtview, ViewGroup parent) {
				ViewHolder holder;
				// A recycled view already carries its ViewHolder in the default tag, so only a
				// freshly inflated row looks up its child views; the id-keyed tags set below are
				// not read back here.
				if (cnvtview == null) {
					holder = new ViewHolder();
					cnvtview = inflater.inflate(R.layout.item_car_type, null);
					holder.tvCarName = (GTextView) cnvtview.findViewById(R.id.car_item_name);
					holder.ivCarImage = (ImageView) cnvtview.findViewById(R.id.car_item_image);
					cnvtview.setTag(holder);
					cnvtview.setTag(R.id.car_item_car_name,holder.tvCarName);
					cnvtview.setTag(R.id.car_item_image,holder.ivCarImage);
				} else {
					holder = (ViewHolder) cnvtview.getTag();
				}
				holder.tvCarName.setText(dataList.get(position).getTypeText());
				holder.ivCarImage.setImageResource(images[position]);
				
				Animation  scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setDuration(250);
				return cnvtview;
			}

			class ViewHolder {
				GTextView tvCarName;
				ImageView ivCarImage;
			}

		}
}
