/*
 * Lets the user pick a car brand from a grid filled from the web service, returning the pick to
 * the caller. onCreate checks connectivity and calls GetCarMake, which posts a Volley request and
 * shows a progress bar. The response listener parses the brands into dataList and calls setUpUi;
 * both listeners hide the progress bar and report problems in the no-item text. CarMakeListAdapter
 * shares the activity's list, so its positions match the click handler's, and it loads each brand
 * logo through the application's ImageLoader. A tap returns the CarMake under "data" with
 * RESULT_OK, and back returns RESULT_CANCELED.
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

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.model.CarMake;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarMakeSelectActivity extends Activity {
	RelativeLayout rlMenu=null,rlSearch=null;
	TextView tvNoItems=null, header_title;
	GridView gvCarMake=null;
	CarMakeListAdapter carmakelistadaptor=null;
	Activity context=null;
	ArrayList<CarMake> dataList;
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
		rlMenu=(RelativeLayout)findViewById(R.id.left_nav_menu);
		rlSearch=(RelativeLayout)findViewById(R.id.search);
		header_title=(TextView)findViewById(R.id.header_title);
		header_title.setText("SELECT CAR BAND");
		
		rlMenu.setVisibility(View.GONE);
		rlSearch.setVisibility(View.GONE);
		
		gvCarMake=(GridView)findViewById(R.id.list_content);
		tvNoItems=(TextView)findViewById(R.id.no_item);
		
		// Without a connection no request is sent and no adapter is set, so the grid stays empty
		// under the message.
		if(GlobalUtils.isInternetPresent(context))
			GetCarMake();
		else
			tvNoItems.setText("No Internet, Please check your internet connection.");
	}
	
	void GetCarMake(){
		StringRequest myReq = new StringRequest(Method.POST,
				GlobalUtils.WEBSERVICEURL+"GetCarbrand",
				new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					// An empty body sets no message and only hides the progress bar below.
					if (result.length() > 0) {
						try {
							JSONObject jObjResult = new JSONObject(result);
							System.out.println("this is jobject result1234::::++++"+jObjResult);
							// A missing Status, Description, MethodName or CountRecord key throws
							// into the catch below, which shows the not-available message.
							String Status = jObjResult.get("Status").toString();
							System.out.println("tjhis is status:::::"+Status);
							String Description = jObjResult.get("Description").toString();
							String MethodName = jObjResult.get("MethodName").toString();
							String CountRecord = jObjResult.get("CountRecord").toString();
							// The data is used only when Description is "Success" and MethodName
							// echoes "GetCarbrand", both compared ignoring case; a CountRecord
							// that is not an integer throws into the catch.
							if(Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetCarbrand")){
								if(Integer.parseInt(CountRecord)>0){
									String Data = jObjResult.get("Data").toString();
									JSONArray jArrData = new JSONArray(Data);
									if(jArrData.length()>0){
										// A fresh list is built for each response, and setUpUi
										// hands it to a new adapter.
										dataList=new ArrayList<CarMake>();
										for (int i = 0; i < jArrData.length(); i++) 
										{
											JSONObject jObjData = jArrData.getJSONObject(i);
											CarMake cmp=new CarMake();
											cmp.setCarId(jObjData.get("CarId").toString());
											cmp.setCarName(jObjData.get("CarName").toString());
											cmp.setCarImage(jObjData.get("CarImage").toString());
											dataList.add(cmp);
										}
										// When the screen is launched with the fromAddCarActivity
										// extra, an "Other" entry with id "0" is appended last,
										// after the server's brands.
										if(getIntent().hasExtra("fromAddCarActivity")){
											CarMake cmp=new CarMake();
											cmp.setCarId("0");
											cmp.setCarName("Other");
											cmp.setCarImage("http://www.motorportal.example/Content/images/no_image_500x350.gif");
											dataList.add(cmp);
										}
										setUpUi();
										tvNoItems.setText("");
									}
									else
										tvNoItems.setText("Sorry, Not available this time");
								}
								else
									tvNoItems.setText("Sorry, Not available this time");
							}else
								tvNoItems.setText("Sorry, Not available this time");
							
						}catch(Exception e){e.printStackTrace();
							tvNoItems.setText("Sorry, Not available this time");}
					}
					// Runs after every success response, including the empty and failed cases
					// above.
					GlobalUtils.hideProgressBar(context);
				}
			},
			new Response.ErrorListener(){
				public void onErrorResponse(VolleyError err){
					tvNoItems.setText("Network error, Please try after some time");
					GlobalUtils.hideProgressBar(context);
				}
			});
		// The request runs asynchronously, and its listeners are called back on the main thread
		// later, so the progress bar shown next is up before either listener can hide it.
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(context);
	}

	
	public void setUpUi()
	{
		carmakelistadaptor=new CarMakeListAdapter(context,dataList);
		gvCarMake.setAdapter(carmakelistadaptor);
		gvCarMake.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				Intent returnIntent = new Intent();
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
	
	class CarMakeListAdapter extends BaseAdapter
	{
		/**
		 * Fetched once when the adapter is built; getView fetches it again if it is null.
		 */
		ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();
		private Activity context;
		LayoutInflater inflater;
		ArrayList<CarMake> dataList;
		public CarMakeListAdapter(Activity context,ArrayList<CarMake> dataList)
		{
			this.context = context;
			this.dataList=dataList;
			this.inflater  = LayoutInflater.from(this.context);
		}
		
		public int getCount()
		{
			return dataList.size();
		}
		
		public CarMake getItem(int position)
		{
			return dataList.get(position);
		}
		
		public long getItemId(int position)
		{
			return position;
		}
		
		/**
		 * Appends to the same list object the activity holds, so the click handler sees the new
		 * item too; the grid shows it only after the adapter is told its data changed.
		 */
		public void add(CarMake cmp)
		{
			dataList.add(cmp);
		}
		
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder holder;
			if(view==null)
			{
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_car_make_model_variant, null);		//inflate the layout
			
				holder.tvCarName = (GTextView) view.findViewById(R.id.car_item_name);
			
				holder.ivCarImage=(NetworkImageView)view.findViewById(R.id.car_item_image);
				view.setTag(holder);
				// The holder under the plain tag is what the else branch reads back; the keyed
				// tags store the same views by id.
				view.setTag(R.id.car_item_car_name,holder.tvCarName);
				view.setTag(R.id.car_item_image, holder.ivCarImage);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			holder.tvCarName.setText(dataList.get(position).getCarName());
			// An empty URL shows the logo_for_login drawable instead of starting a download.
			if(!dataList.get(position).getCarImage().equals(""))
			{
				try
				{
					String urlStr = dataList.get(position).getCarImage();
					URL url=new URL(urlStr);
					// Rebuilding the URL through the multi-argument URI constructor quotes
					// characters that are illegal in a URL, so a path such as "/logos/land
					// rover.png" becomes "/logos/land%20rover.png".
					URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),url.getPort(), url.getPath(), url.getQuery(), url.getRef());
					url = uri.toURL();
				
					if (imageLoader == null)
					{
						imageLoader = ApplicationController.getInstance().getImageLoader();
					}
					holder.ivCarImage.setImageUrl(url.toString(), imageLoader);
					// Scales the image's width from 0 to full size about its center over 500 ms,
					// leaving the height unchanged.
					ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scale.setDuration(500);
					holder.ivCarImage.startAnimation(scale);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// A malformed URL shows the view's default image, if any, instead of a picture
					// left over from a recycled row.
					holder.ivCarImage.setImageUrl(null, imageLoader);
				}
			}
			else
			{
				// The default must be set before the null URL, because NetworkImageView shows its
				// default image when it is given no URL.
				holder.ivCarImage.setDefaultImageResId(R.drawable.logo_for_login);
				holder.ivCarImage.setImageUrl(null, imageLoader);
			}
			ScaleAnimation scale = new ScaleAnimation((float) 0.0, (float) 1.0, (float)0.0, (float)1.0,Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
			scale.setDuration(250);
			return view;
		}
		class ViewHolder
		{
			GTextView tvCarName;
			NetworkImageView ivCarImage; 
		}
	}
}
