/*
 * Lists car search results in a grid, filling it page by page from a form POST to the
 * SearchCarVariant service. onCreateView wires up the grid, an adapter over a shared result list
 * and a scroll listener, then starts a SearchCar task for page 0. The scroll listener asks for
 * each later page as the user nears the end. SearchCar builds its filters from values held by
 * GlobalUtils, parses the JSON reply into SearchCarResult rows and appends them through the
 * adapter. It stops further loading once a page returns fewer than 20 rows, no rows, or a reply
 * that is not a success.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.gartavio.EndlessScrollListener;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.CarListsBoardActivity;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.SearchCarResult;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCarResultFragment extends Fragment {

	GridView gvSearchCarListView = null;
	RelativeLayout rlGridFooter = null;
	TextView tvNoItems = null;
	Activity context = null;
	View rootView = null;
	/**
	 * Holds only the most recently started task; each load replaces it, so onDestroyView can reach
	 * just that one.
	 */
	SearchCar searchcar = null;
	/**
	 * Shared by reference with the adapter, so rows added through the adapter and the clear in
	 * onCreateView act on this same list.
	 */
	ArrayList<SearchCarResult> searchResultDataList = new ArrayList<SearchCarResult>();
	SearchCarListsAdapter searchcarlistadaptor = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater
				.inflate(R.layout.fragment_car_lists, container, false);
		context = getActivity();
		((GTextView) context.findViewById(R.id.header_title))
				.setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		rlGridFooter = (RelativeLayout) rootView.findViewById(R.id.grid_footer);
		gvSearchCarListView = (GridView) rootView
				.findViewById(R.id.car_view_grid);
		// A view rebuilt on the same fragment loads page 0 again, so the kept list starts empty.
		searchResultDataList.clear();
		searchcarlistadaptor = new SearchCarListsAdapter(context,
				searchResultDataList);
		gvSearchCarListView.setAdapter(searchcarlistadaptor);
		gvSearchCarListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long arg3) {
						// The model id, name and price are stored through GlobalUtils before the
						// activity starts; the Intent itself carries only the Page extra.
						GlobalUtils.setCARMODELID(context,
								searchcarlistadaptor.getItem(position)
										.getModelId());
						GlobalUtils.setCARMODEL(context,
								searchcarlistadaptor.getItem(position)
										.getModelName());
						GlobalUtils.setCARPRICE(context,
								searchcarlistadaptor.getItem(position)
										.getPrice());
						startActivity(new Intent(context,
								CarListsBoardActivity.class).putExtra("Page",
								"Detail"));
					}
				});

		gvSearchCarListView
				.setOnScrollListener(new EndlessScrollListener() {

					@Override
					public void onLoadMore(int page, int totalItemsCount) {
						// With no connection this call loads nothing and the footer stays hidden.
						if (GlobalUtils.isInternetPresent(context)) {
							searchcar = new SearchCar(page - 1);
							searchcar.execute();
						}
					}
				});
		tvNoItems = (TextView) rootView.findViewById(R.id.no_item);

		// Page 0 is fetched here; when offline, the no-items text explains why the grid stays
		// empty.
		if (GlobalUtils.isInternetPresent(context)) {
			searchcar = new SearchCar(0);
			searchcar.execute();
		} else {
			tvNoItems
					.setText("No Internet, Please check your internet connection.");
		}
		return rootView;

	}

	// this method is invoked when the fragment view is being destroyed
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hands the latest task to GlobalUtils; earlier page tasks are no longer referenced here.
		GlobalUtils.clearAsyncTask(searchcar);
	}

	class SearchCar extends AsyncTask<String, String, String> {
		/**
		 * Zero marks the first load, which decides between the full progress bar and the grid
		 * footer both in onPreExecute and in onPostExecute.
		 */
		int PageIndex = 0;

		public SearchCar(int PageIndex) {
			this.PageIndex = PageIndex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Page 0 shows the full progress bar and later pages show the footer; onPostExecute
			// hides whichever was shown, so the two branches must stay paired.
			if (PageIndex == 0) {
				GlobalUtils.showProgressBar(rootView, context);
			} else {
				rlGridFooter.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays empty when the request or the read throws; onPostExecute treats that as no
			// reply, skipping parsing but still hiding the progress UI.
			String responseStr = "";
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);

				nameValuePairs.add(new BasicNameValuePair("PageIndex", ""
						+ PageIndex));
				// Page size of 20; onPostExecute treats any page shorter than this as the last
				// one, so both values must change together.
				nameValuePairs.add(new BasicNameValuePair("CountRecord", "20"));
				nameValuePairs.add(new BasicNameValuePair("MakerId",
						GlobalUtils.getCAR_MAKE_ID(context)));
				nameValuePairs.add(new BasicNameValuePair("ModelIds",
						GlobalUtils.getCAR_MODEL_ID(context)));
				nameValuePairs.add(new BasicNameValuePair("Price1",
						GlobalUtils.getCAR_PRICE1(context)));
				nameValuePairs.add(new BasicNameValuePair("Price2",
						GlobalUtils.getCAR_PRICE2(context)));
				nameValuePairs.add(new BasicNameValuePair("FuelTypeIds",
						GlobalUtils.getCAR_FUEL(context)));
				nameValuePairs.add(new BasicNameValuePair("bodytype",
						GlobalUtils.getCAR_TYPE(context)));

				// create the HTTP client
				HttpClient httpclient = new DefaultHttpClient();
				// define the post request with target URL
				HttpPost httppost = new HttpPost(GlobalUtils.WEBSERVICEURL
						+ "SearchCarVariant");

				// The filters go as a URL-encoded form body that begins PageIndex=1&CountRecord=20
				// for the second page.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// execute post
				HttpResponse response = httpclient.execute(httppost);

				// Process response
				HttpEntity getResponseEntity = response.getEntity();
				responseStr = EntityUtils.toString(getResponseEntity);
				// Each load has its own client, so its connections are released here.
				httpclient.getConnectionManager().shutdown();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("Search", "Result : " + result);
			// An empty string here means the request failed, so the grid is left as it was.
			if (result.length() > 0) {
				try {

					JSONObject jObjResult = new JSONObject(result);
					jObjResult.get("Status").toString();
					String Description = jObjResult.get("Description")
							.toString();
					String MethodName = jObjResult.get("MethodName").toString();
					String CountRecord = jObjResult.get("CountRecord")
							.toString();
					// Rows are read only when the reply names this method and reports Success,
					// both compared without regard to case; otherwise the no-results text shows
					// and paging stops.
					if (Description.equalsIgnoreCase("Success")
							&& MethodName
									.equalsIgnoreCase("SearchCarVariant")) {
						// CountRecord must parse as an int; a non-numeric value throws into the
						// catch below and leaves the list unchanged.
						if (Integer.parseInt(CountRecord) > 0) {
							String Data = jObjResult.get("Data").toString();
							JSONArray jArrData = new JSONArray(Data);
							if (jArrData.length() > 0) {
								tvNoItems.setText("");
								for (int i = 0; i < jArrData.length(); i++) {
									JSONObject jObjData = jArrData
											.getJSONObject(i);
									SearchCarResult scrp = new SearchCarResult();

									scrp.setMakerName(jObjData.get("MakerName")
											.toString());
									scrp.setModelName(jObjData.get("ModelName")
											.toString());
									scrp.setModelImage(jObjData.get(
											"ModelImage").toString());
									scrp.setLaunchDate(jObjData.get(
											"LaunchDate").toString());

									String Price = "";

									String s = jObjData.get("Price").toString();
									String delimeter = "-";

									// A range such as "450000.50-600000" splits on the hyphen into
									// "450000.50" and "600000"; a value with no hyphen stays whole
									// in temp[0].
									String[] temp = s.split(delimeter);

									// keep the lower bound of a price range
									for (int k = 0; k < temp.length; k++) {
										System.out.println(temp[0]);
										Price = temp[0];
									}

									// The cast drops the fraction, so "450000.50" becomes 450000;
									// an empty or non-numeric price throws into the catch, ending
									// this page's parsing with the earlier rows already added.
									long lo = (long) Double.parseDouble(Price);
									String res = lo + "";

									// insert thousands separators
									for (int c = 0; c < (res.length() - 1) / 3; c++) {
										// Each pass measures commaPos on the string as already
										// grown by earlier commas; with "450000", (6-1)/3 gives
										// one pass at commaPos 3, which produces "450,000".
										int commaPos = res.length() - 3
												- (c * 3);
										String part1 = res.substring(0,
												commaPos);
										String part2 = res.substring(commaPos);
										res = part1 + "," + part2;
									}

									scrp.setPrice(res);

									scrp.setMakerId(jObjData.get("MakerId")
											.toString());
									scrp.setModelId(jObjData.get("ModelId")
											.toString());
									searchcarlistadaptor.add(scrp);
								}
								// The first page sets the adapter on the grid; later pages only
								// notify, so the grid keeps its scroll position.
								if (PageIndex == 0) {
									gvSearchCarListView
											.setAdapter(searchcarlistadaptor);
								} else {
									searchcarlistadaptor.notifyDataSetChanged();
								}
								// A page shorter than the requested 20 is taken as the last, so
								// the scroll listener is removed and no further pages load.
								if (jArrData.length() < 20) {
									gvSearchCarListView.setOnScrollListener(null);
								}
							}
							tvNoItems.setText("");
						} else {
							// A later page with no rows keeps the results already shown.
							if (PageIndex == 0)
								tvNoItems.setText("Record not found");
							// No rows means no further pages, so loading stops whichever page this
							// was.
							gvSearchCarListView.setOnScrollListener(null);
						}
					} else {
						tvNoItems.setText("Record not found");
						gvSearchCarListView.setOnScrollListener(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs after every reply, including empty and unparsable ones, so the progress UI
			// shown in onPreExecute is cleared.
			if (PageIndex == 0) {
				GlobalUtils.hideProgressBar(rootView, context);
			} else {
				rlGridFooter.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the value under key as a string, or null when json does not parse or lacks that key,
	 * since getString throws JSONException for a missing key.
	 */
	public String trimMessage(String json, String key) {
		String trimmedString = null;

		try {
			JSONObject obj = new JSONObject(json);
			trimmedString = obj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return trimmedString;
	}

	/**
	 * Only logs the text; nothing is shown to the user.
	 */
	public void displayMessage(String toastString) {
		Log.e("Gartavio", "Error Message :" + toastString);
	}

	class SearchCarListsAdapter extends BaseAdapter {
		private Activity context;
		LayoutInflater inflater;
		ArrayList<SearchCarResult> dataList;
		/**
		 * Taken from the application once per adapter; getView fetches it again only if it is
		 * null.
		 */
		ImageLoader imageLoader = ApplicationController.getInstance()
				.getImageLoader();

		public SearchCarListsAdapter(Activity context,
				ArrayList<SearchCarResult> dataList) {
			this.context = context;
			this.dataList = dataList;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public SearchCarResult getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Appends without notifying; the caller must then call notifyDataSetChanged or set the
		 * adapter again, as onPostExecute does.
		 */
		public void add(SearchCarResult scrp) {
			dataList.add(scrp);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when none is recycled; its holder is stored as the tag
			// so recycled views skip the findViewById lookups.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_car_lists, null);
				holder.tvCarName = (GTextView) view
						.findViewById(R.id.car_item_car_name);
				holder.tvCarPrice = (TextView) view
						.findViewById(R.id.car_item_price);
				holder.ivCarImage = (NetworkImageView) view
						.findViewById(R.id.car_item_image);

				view.setTag(holder);
				view.setTag(R.id.car_item_car_name, holder.tvCarName);
				view.setTag(R.id.car_item_price, holder.tvCarPrice);
				view.setTag(R.id.car_item_image, holder.ivCarImage);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tvCarName.setText(dataList.get(position).getModelName());
			holder.tvCarPrice.setText(dataList.get(position).getPrice());

			try {
				String urlStr = dataList.get(position).getModelImage();
				URL url = new URL(urlStr);
				// The multi-argument URI constructor quotes characters that are illegal in a URI,
				// so spaces in the image path become %20; a malformed URL throws and skips both
				// the image and its animation for this row.
				URI uri = new URI(url.getProtocol(), url.getUserInfo(),
						url.getHost(), url.getPort(), url.getPath(),
						url.getQuery(), url.getRef());
				url = uri.toURL();

				if (imageLoader == null)
					imageLoader = ApplicationController.getInstance()
							.getImageLoader();
				holder.ivCarImage.setImageUrl(url.toString(), imageLoader);
				// The image grows horizontally from zero to full width about its centre over 500
				// ms, each time the row is bound.
				ScaleAnimation animantion = new ScaleAnimation(0, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animantion.setDuration(500);
				holder.ivCarImage.startAnimation(animantion);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ScaleAnimation animantion = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animantion.setDuration(250);

			return view;
		}

		class ViewHolder {
			GTextView tvCarName;
			TextView tvCarPrice;
			NetworkImageView ivCarImage;
		}
	}
}
