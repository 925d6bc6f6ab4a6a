/*
 * Lets the user pick a variant of the current car model from a grid filled by a web service call,
 * leaving out variants that were already chosen. onCreate reads up to three excluded CMVIds from
 * the Car1 to Car3 extras and calls GetCarVariant only when a connection is present; otherwise it
 * shows an offline message. GetCarVariant posts the model id, parses the reply into dataList and
 * hands it to setUpUi, which shares that list with CarVarientListAdapter and the click listener. A
 * tap returns the chosen CarVarient under "data" with RESULT_OK, and Back returns RESULT_CANCELED.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.model.CarVarient;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

 public class CarVariantSelectActivity extends Activity {
	RelativeLayout rlMenu = null;
	TextView header_title;
	RelativeLayout rlSearch = null;
	TextView tvNoItems = null;
	GridView gvCarVarient = null;
	Activity context = null;
	ArrayList<CarVarient> dataList = null;
	CarVarientListAdapter carvarientlistadaptor = null;
	/**
	 * These hold the CMVIds of cars already picked; any variant whose CMVId matches one of them,
	 * ignoring case, is left out of the grid.
	 */
	String car1 = null;
	String car2 = null;
	String car3 = null;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		car1 = getIntent().getStringExtra("Car1");
		car2 = getIntent().getStringExtra("Car2");
		car3 = getIntent().getStringExtra("Car3");
		setContentView(R.layout.list_select);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}

		rlMenu = (RelativeLayout) findViewById(R.id.left_nav_menu);
		rlSearch = (RelativeLayout) findViewById(R.id.search);
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("Select Car Varient");
		rlMenu.setVisibility(View.GONE);
		rlSearch.setVisibility(View.GONE);
		gvCarVarient = (GridView) findViewById(R.id.list_content);
		tvNoItems = (TextView) findViewById(R.id.no_item);

		if (GlobalUtils.isInternetPresent(context)) {
			GetCarVariant();
		} else {
			tvNoItems.setText("No Internet, Please check your internet connection.");
		}

	}
	/**
	 * Fetches the variants of the selected model, leaving out the cars already chosen
	 */
	void GetCarVariant() {
		StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "GetVariantList", new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				// An empty body skips parsing and leaves the message text unchanged, but the
				// progress bar is still hidden below.
				if (result.length() > 0) {
					try {
						JSONObject jObjResult = new JSONObject(result);
						String Status = jObjResult.get("Status").toString();

						String Description = jObjResult.get("Description").toString();
						String MethodName = jObjResult.get("MethodName").toString();
						String CountRecord = jObjResult.get("CountRecord").toString();
						// The reply counts only when Description is Success and MethodName echoes
						// GetVariantList. CountRecord must then be above zero and the Data array
						// non-empty, and each failing check shows the same not-available text.
						if (Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetVariantList")) {
							if (Integer.parseInt(CountRecord) > 0) {
								String Data = jObjResult.get("Data").toString();
								JSONArray jArrData = new JSONArray(Data);
								if (jArrData.length() > 0) {
									dataList = new ArrayList<CarVarient>();

									for (int i = 0; i < jArrData.length(); i++) {
										JSONObject jObjData = jArrData.getJSONObject(i);
										CarVarient cvp = new CarVarient();
										cvp.setCMVId(jObjData.getString("CMVId"));
										cvp.setId(jObjData.getString("Id"));
										cvp.setName(jObjData.getString("Name"));
										// Price is parsed as a double and cast to long, which
										// drops any fraction, e.g. "499999.75" becomes 499999.
										long lo = (long) Double.parseDouble(jObjData.get("Price").toString());
										String res = lo + "";
										// insert thousands separators
										for (int k = 0; k < (res.length() - 1) / 3; k++) {
											res = res.substring(0, res.length() - 3 - k * 3) + "," + res.substring(res.length() - 3 - k * 3);
										}
										cvp.setPrice(res);
										cvp.setVariantImage(jObjData.getString("VariantImage"));
										cvp.setCity(jObjData.getString("City"));
										// Filtering happens after all fields are read, so a
										// malformed entry for an excluded car still fails the
										// whole parse. If every entry matches an excluded car, the
										// grid ends up empty and the message below is cleared, so
										// no text is shown.
										if (!car1.equalsIgnoreCase(jObjData.getString("CMVId")) && !car2.equalsIgnoreCase(jObjData.getString("CMVId")) && !car3.equalsIgnoreCase(jObjData.getString("CMVId"))) {
											dataList.add(cvp);
										}
									}
									// Called once the whole array has been read, so the adapter is
									// built on the finished list.
									setUpUi();
									 tvNoItems.setText("");
								} else {
									tvNoItems.setText("Sorry, Not available this time");
								}
							} else {
								tvNoItems.setText("Sorry, Not available this time");
							}
						} else {
							tvNoItems.setText("Sorry, Not available this time");
						}
					} catch (Exception e) {
						e.printStackTrace();
						tvNoItems.setText("Sorry, Not available this time");
					}
				}
				// Runs after every successful response, whatever it contained; together with the
				// error listener, this ends the spinner started in GetCarVariant on both paths.
				GlobalUtils.hideProgressBar(context);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				GlobalUtils.hideProgressBar(context);
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The model id is read through GlobalUtils with this context, not from the intent
				// that opened this screen.
				params.put("ModelId", GlobalUtils.getCAR_MODEL_ID(context));
				return params;
			}
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		// The spinner is shown after the request is queued, and both listeners hide it.
		GlobalUtils.showProgressBar(context);

	}
	/**
	 * show UI for CarVariant
	 */
	public void setUpUi() {
		carvarientlistadaptor = new CarVarientListAdapter(context, dataList);
		gvCarVarient.setAdapter(carvarientlistadaptor);

		gvCarVarient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent returnIntent = new Intent();
				// The position indexes the activity's dataList, the same list the adapter draws
				// from, so the returned variant matches the tapped cell.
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
	 * 
	 * using grid view to show data
	 */

	class CarVarientListAdapter extends BaseAdapter {
		private Activity context;
		LayoutInflater inflater;
		ArrayList<CarVarient> dataList;
		/**
		 * Taken from the application singleton when the adapter is created; getView fetches it
		 * again if it is null.
		 */
		ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();

		public CarVarientListAdapter(Activity context, ArrayList<CarVarient> dataList) {
			this.context = context;
			this.dataList = dataList;
			inflater = LayoutInflater.from(this.context);

		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public CarVarient getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Add items to list on runtime
		 * 
		 * @param cmp
		 */
		public void add(CarVarient cmp) {
			// Appends to the same list object the activity holds, so click positions stay aligned
			// with any added rows.
			dataList.add(cmp);
		}

		public View getView(int position, View cnvtview, ViewGroup parent) {
			ViewHolder holder;
			// Only a newly inflated row looks up its child views; a recycled row reads its
			// ViewHolder from the default tag.
			if (cnvtview == null) {
				holder = new ViewHolder();
				cnvtview = inflater.inflate(R.layout.item_car_make_model_variant, null);
				holder.tvCarName = (GTextView) cnvtview.findViewById(R.id.car_item_name);
				holder.ivCarImage = (NetworkImageView) cnvtview.findViewById(R.id.car_item_image);
				cnvtview.setTag(holder);
				cnvtview.setTag(R.id.car_item_car_name,holder.tvCarName);
				cnvtview.setTag(R.id.car_item_image,holder.ivCarImage);
			} else {
				holder = (ViewHolder) cnvtview.getTag();
			}
			holder.tvCarName.setText(dataList.get(position).getName());
			try {
				// rebuild the URL through URI so that it gets properly encoded
				String urlStr= dataList.get(position).getVariantImage();
				URL url = new URL(urlStr);
				// The multi-argument URI constructor quotes illegal characters, e.g. "a b.jpg"
				// becomes "a%20b.jpg"; a malformed URL throws, and the row keeps its name but its
				// image is cleared.
				URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
				url = uri.toURL();
				if (imageLoader == null) {
					imageLoader = ApplicationController.getInstance().getImageLoader();
				}
				holder.ivCarImage.setImageUrl(url.toString(), imageLoader);

				// Scales the image horizontally from zero to full width about its centre over 500
				// ms, with height unchanged; it restarts each time a row is bound, recycled rows
				// included.
				Animation scale = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(500);
				holder.ivCarImage.startAnimation(scale);
			} catch (Exception e) {
				e.printStackTrace();
				holder.ivCarImage.setImageUrl(null, imageLoader);
			}
			Animation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(250);
			return cnvtview;
		}

		class ViewHolder {
			GTextView tvCarName;
			NetworkImageView ivCarImage;
		}

	}
}
