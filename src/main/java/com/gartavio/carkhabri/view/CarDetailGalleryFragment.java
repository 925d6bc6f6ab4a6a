/*
 * Fetches the picture URLs for the current car variant from the web service and shows the large
 * images in a cover flow with reflections. onCreateView builds the view and, when a connection is
 * present, calls CarGalleryImages. That method's Volley listener sorts the response into medium
 * and large URL lists. Only the large list reaches the cover flow, and a tap opens GalleryView
 * with that whole list and the tapped position. tvNoItems serves as the status line for no
 * connection, network errors and empty results, and the progress bar shown when the request is
 * queued is hidden by either listener.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.EcoGalleryAdapterView;
import com.gartavio.FancyCoverFlow;
import com.gartavio.FancyCoverFlowSampleAdapter;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetailGalleryFragment extends Fragment {

	TextView tvNoItems = null;
	Activity context = null;
	View rootView = null;
	/**
	 * Large-image URLs, filled by the response listener; the cover flow adapter and the
	 * GalleryView intent are both given this list.
	 */
	ArrayList<String> imagesDataList = new ArrayList<String>();
	ArrayList<String> smallDataList = new ArrayList<String>();
	ImageListsAdapter galleryImagesAdaptor = null;
	GridView galleryFlow = null;
	FancyCoverFlow fancyCoverFlow;

	public CarDetailGalleryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_car_detail_gallery1,
				container, false);
		context = getActivity();
		// The header title sits in the host activity's layout, not in rootView, so it is looked up
		// through the activity.
		GTextView title = (GTextView) context.findViewById(R.id.header_title);
		title.setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");

		tvNoItems = (TextView) rootView.findViewById(R.id.no_item);

		fancyCoverFlow = (FancyCoverFlow) rootView
				.findViewById(R.id.fancyCoverFlow);
		fancyCoverFlow = (FancyCoverFlow) rootView
				.findViewById(R.id.fancyCoverFlow);

		fancyCoverFlow.setReflectionEnabled(true);
		fancyCoverFlow.setReflectionRatio(0.1f);
		fancyCoverFlow.setReflectionGap(0);

		// Lists are reset each time the view is created, so a recreated view does not start with
		// URLs from an earlier response.
		smallDataList = new ArrayList<String>();
		imagesDataList = new ArrayList<String>();

		// Without a connection no request is made, the cover flow gets no adapter and only the
		// message is shown.
		if (GlobalUtils.isInternetPresent(context)) {
			CarGalleryImages();
		} else {
			tvNoItems
					.setText("No Internet, Please check your internet connection.");
		}

		return rootView;
	}

	/**
	 * Queues a POST to GetPictures carrying the car variant id, then shows the progress bar; the
	 * result arrives later through one of the two listeners, and each of them hides it.
	 */
	void CarGalleryImages() {
		StringRequest myReq = new StringRequest(Method.POST,
				GlobalUtils.WEBSERVICEURL + "GetPictures",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// An empty body skips both parsing and the adapter check below, leaving
						// tvNoItems unchanged; only the progress bar is hidden.
						if (result.length() > 0) {
							try {
								JSONObject jObjResult = new JSONObject(result);
								// Data is an array of objects, each with a Key naming an image
								// group and an ImageCollection of URL strings; keys are matched
								// ignoring case and any other key is ignored.
								JSONArray jarr = jObjResult.getJSONArray("Data");

								// Fresh lists for this response, so a repeated request replaces
								// the URLs rather than appending to them; if parsing throws
								// partway, the URLs gathered before the error are still used
								// below.
								smallDataList = new ArrayList<String>();
								imagesDataList = new ArrayList<String>();
								imgList = new ArrayList<Bitmap>();
								for (int i = 0; i < jarr.length(); i++) {
									JSONObject jObj = jarr.getJSONObject(i);
									JSONArray imgArr = null;
									// Medium images of every group go to smallDataList in the
									// order the Data entries arrive, not grouped as common,
									// exterior, interior.
									if (jObj.getString("Key").equalsIgnoreCase(
											"common-MediumImages")) {
										imgArr = new JSONArray(jObj.get(
												"ImageCollection").toString());
										for (int j = 0; j < imgArr.length(); j++) {
											try {
												String urlStr = imgArr.getString(j);
												// Passing the URL's parts through the multi-argument
												// URI constructor quotes characters that are illegal
												// in a URI, so a path such as /a b.jpg comes out as
												// /a%20b.jpg; a string that fails to parse is logged
												// and skipped without stopping the rest of the
												// collection.
												URL url = new URL(urlStr);
												URI uri = new URI(
														url.getProtocol(),
														url.getUserInfo(),
														url.getHost(),
														url.getPort(),
														url.getPath(),
														url.getQuery(),
														url.getRef());
												url = uri.toURL();
												smallDataList.add(url.toString());
											} catch (Exception e) {
												e.printStackTrace();
											}
											
										}
									}

									if (jObj.getString("Key").equalsIgnoreCase(
											"exterior-MediumImages")) {
										imgArr = new JSONArray(jObj.get(
												"ImageCollection").toString());
										for (int j = 0; j < imgArr.length(); j++) {
											try {
												String urlStr = imgArr.getString(j);
												URL url = new URL(urlStr);
												URI uri = new URI(
														url.getProtocol(),
														url.getUserInfo(),
														url.getHost(),
														url.getPort(),
														url.getPath(),
														url.getQuery(),
														url.getRef());
												url = uri.toURL();
												smallDataList.add(url.toString());
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}

									if (jObj.getString("Key").equalsIgnoreCase(
											"interior-MediumImages")) {
										imgArr = new JSONArray(jObj.get(
												"ImageCollection").toString());
										for (int j = 0; j < imgArr.length(); j++) {
											try {
												String urlStr = imgArr.getString(j);
												URL url = new URL(urlStr);
												URI uri = new URI(
														url.getProtocol(),
														url.getUserInfo(),
														url.getHost(),
														url.getPort(),
														url.getPath(),
														url.getQuery(),
														url.getRef());
												url = uri.toURL();
												smallDataList.add(url.toString());
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}

									// Large images go to imagesDataList, the only list that the
									// cover flow and GalleryView use.
									if (jObj.getString("Key").equalsIgnoreCase(
											"common-LargeImages")) {
										imgArr = new JSONArray(jObj.get(
												"ImageCollection").toString());
										for (int j = 0; j < imgArr.length(); j++) {
											try {
												String urlStr = imgArr.getString(j);
												URL url = new URL(urlStr);
												URI uri = new URI(
														url.getProtocol(),
														url.getUserInfo(),
														url.getHost(),
														url.getPort(),
														url.getPath(),
														url.getQuery(),
														url.getRef());
												url = uri.toURL();
												imagesDataList
														.add(url.toString());
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}

									if (jObj.getString("Key").equalsIgnoreCase(
											"exterior-LargeImages")) {
										imgArr = new JSONArray(jObj.get(
												"ImageCollection").toString());
										for (int j = 0; j < imgArr.length(); j++) {
											try {
												String urlStr = imgArr.getString(j);
												URL url = new URL(urlStr);
												URI uri = new URI(
														url.getProtocol(),
														url.getUserInfo(),
														url.getHost(),
														url.getPort(),
														url.getPath(),
														url.getQuery(),
														url.getRef());
												url = uri.toURL();
												imagesDataList
														.add(url.toString());
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}

									if (jObj.getString("Key").equalsIgnoreCase(
											"interior-LargeImages")) {
										imgArr = new JSONArray(jObj.get(
												"ImageCollection").toString());
										for (int j = 0; j < imgArr.length(); j++) {
											try {
												String urlStr = imgArr.getString(j);
												URL url = new URL(urlStr);
												URI uri = new URI(
														url.getProtocol(),
														url.getUserInfo(),
														url.getHost(),
														url.getPort(),
														url.getPath(),
														url.getQuery(),
														url.getRef());
												url = uri.toURL();
												imagesDataList
														.add(url.toString());
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}

								}

								// Cleared only when the whole response parsed; a parse error
								// leaves the earlier text in place.
								tvNoItems.setText("");
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The large-image URLs it displays decide whether the cover flow
							// gets an adapter; without any, the no-items text says so.
							if (imagesDataList.size() > 0) {
								fancyCoverFlow.setAdapter(new FancyCoverFlowSampleAdapter(
										context, imagesDataList));

								fancyCoverFlow
										.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													EcoGalleryAdapterView<?> parent,
													View view, int position,
													long id) {
												// The tapped position indexes the same
												// imagesDataList that is sent as dataList, so
												// GalleryView can open on that picture.
												startActivity(new Intent(
														context,
														GalleryView.class)
														.putStringArrayListExtra(
																"dataList",
																imagesDataList)
														.putExtra("position",
																position));

											}
										});
							} else
								tvNoItems.setText("Sorry, Not available this time");

						}
						GlobalUtils.hideProgressBar(rootView, context);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						tvNoItems
								.setText("Network error, Please try after some time");
						GlobalUtils.hideProgressBar(rootView, context);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The concatenation turns the variant id into the string that the form parameters
				// need.
				params.put("CMVId",
						"" + GlobalUtils.getCAR_VARIANT_ID(context));
				return params;
			}
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(rootView, context);
	}

	/**
	 * Grid adapter that shows one NetworkImageView per URL in dataList and loads the images
	 * through the application's shared Volley ImageLoader.
	 */
	class ImageListsAdapter extends BaseAdapter {
		private Activity context;
		LayoutInflater inflater;
		ArrayList<String> dataList;
		ImageLoader imageLoader = ApplicationController.getInstance()
				.getImageLoader();

		public ImageListsAdapter(Activity context, ArrayList<String> dataList) {
			this.context = context;
			this.dataList = dataList;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public String getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			NetworkImageView ivCarImage;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is passed in; the holder is stored as
			// the view's tag so recycled rows skip findViewById, and the image view is also stored
			// under the car_detail_image key.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fragment_car_detail_images,
						null);
				holder.ivCarImage = (NetworkImageView) view
						.findViewById(R.id.car_detail_image);
				view.setTag(holder);
				view.setTag(R.id.car_detail_image, holder.ivCarImage);
			} else
				holder = (ViewHolder) view.getTag();

			try {
				String urlStr = dataList.get(position);
				URL url =null;
				url = new URL(urlStr);
				// Uses the same URL quoting as the response listener; if it fails, the exception
				// is logged and setImageUrl is not called for this position.
				URI uri = new URI(
						url.getProtocol(),
						url.getUserInfo(),
						url.getHost(),
						url.getPort(),
						url.getPath(),
						url.getQuery(),
						url.getRef());
				url = uri.toURL();
				// The loader is fetched again if the field was null when the adapter was built.
				if(imageLoader==null)
					imageLoader = ApplicationController.getInstance()
							.getImageLoader();
				holder.ivCarImage.setImageUrl(url.toString(), imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anim.setDuration(250);
			return view;
		}
	}
	
	private ArrayList<Bitmap> imgList;
	
}
