/*
 * Shows up to four cars side by side, taken from the serialized intent extras "car1" to "car4",
 * and opens comparison sections in a sliding panel. onCreate binds the views, fills make, model,
 * variant, price and image for each car present and hides the column of each absent one, then
 * wires five section buttons. Each button highlights itself, passes all four cars plus a section
 * label to a new CompareOverviewFragment and anchors the panel. The fields slider and selectedView
 * are shared between the click handlers, the panel listener and onBackPressed. With both car1 and
 * car2 present, a POST to CompareCars is queued under a progress bar; otherwise the activity
 * finishes.
 */
package com.gartavio.carkhabri;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GlobalUtils;
import com.gartavio.SlidingUpPanelLayout;
import com.gartavio.SlidingUpPanelLayout.PanelState;
import com.gartavio.carkhabri.model.Compare;
import com.gartavio.carkhabri.view.CompareOverviewFragment;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareCarDetailView extends FragmentActivity{
	RelativeLayout comaprecar1;
	RelativeLayout comaprecar2;
	RelativeLayout comaprecar3;
	RelativeLayout comaprecar4;
	private LinearLayout overviews,features,dimension,specfication,detail;
	RelativeLayout rlBack = null;
	RelativeLayout rlMore = null;
	/**
	 * Set to this activity in onCreate and passed to GlobalUtils for the showcase hint and the
	 * progress bar calls.
	 */
	Activity context = null;
	TextView price1,price2,price3,price4;
	/**
	 * True once the panel has slid and false again after it collapses; onBackPressed reads it to
	 * choose between collapsing the panel and finishing.
	 */
	boolean slider=false;
	/**
	 * A car whose extra is absent stays null, which hides its column and, for car1 or car2, ends
	 * the activity.
	 */
	Compare car1 = null,car2=null,car3=null,car4=null;
	TextView tvMakeName1 = null,tvMakeName2=null;
	TextView tvModelName1 = null,tvModelName2=null;
	TextView tvVarientName1 = null,tvVarientName2=null;
	TextView tvMakeName3 = null,tvMakeName4=null,tvModelName3=null;
	TextView tvModelName4 = null,tvVarientName3=null,tvVarientName4=null;

	LinearLayout dragView;
	NetworkImageView ivCar1 = null,ivCar2=null,ivCar3=null,ivCar4=null;;
    /**
     * Fetched lazily from ApplicationController by the first car image that loads and then reused
     * for the other three.
     */
    public ImageLoader imageLoader;
    private SlidingUpPanelLayout slidingLayout;
    /**
     * The section button last chosen, or null before any choice; onPanelExpanded uses it to
     * restore the highlight.
     */
    View selectedView=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each extra is cast straight to Compare, so a present extra must hold a Compare object.
		super.onCreate(savedInstanceState);
		context = this;
		// get car details data
		if (getIntent().hasExtra("car1"))
			car1 = (Compare) getIntent().getSerializableExtra("car1");
		if (getIntent().hasExtra("car2"))
			car2 = (Compare) getIntent().getSerializableExtra("car2");
		if (getIntent().hasExtra("car3"))
			car3 = (Compare) getIntent().getSerializableExtra("car3");
		if (getIntent().hasExtra("car4"))
			car4 = (Compare) getIntent().getSerializableExtra("car4");
		if(car1!=null){
			System.out.println("this is car1 id::::"+car1.getId());
		}
		if(car2!=null){
			System.out.println("this is car2 id::::"+car2.getId());
		}
		if(car3!=null){
			System.out.println("this is car3 id::::"+car3.getId());
		}
		if(car4!=null){
			System.out.println("this is car4 id::::"+car4.getId());
		}
		
		// Must run before any findViewById call, which would return null without the inflated
		// layout.
		setContentView(R.layout.fragment_compare_detail);
		
		tvMakeName1 = (TextView) findViewById(R.id.car_item_car_name1);
		tvMakeName2 = (TextView) findViewById(R.id.car_item_car_name2);
		tvMakeName3 = (TextView) findViewById(R.id.car_item_car_name3);
		tvMakeName4 = (TextView) findViewById(R.id.car_item_car_name4);
		
		tvModelName1 = (TextView) findViewById(R.id.car_item_car_model1);
		tvModelName2 = (TextView) findViewById(R.id.car_item_car_model2);
		tvModelName3 = (TextView) findViewById(R.id.car_item_car_model3);
		tvModelName4 = (TextView) findViewById(R.id.car_item_car_model4);
		
		tvVarientName1 = (TextView) findViewById(R.id.car_item_car_varient1);
		tvVarientName2 = (TextView) findViewById(R.id.car_item_car_varient2);
		dragView = (LinearLayout) findViewById(R.id.dragView);
		
		// Showcase hint for the feature buttons
		GlobalUtils.presentShowcaseSequence(context, dragView, "Click on any of button to see detail of feature");
		tvVarientName3 = (TextView) findViewById(R.id.car_item_car_varient3);
		tvVarientName4 = (TextView) findViewById(R.id.car_item_car_varient4);
		
		price1=(TextView) findViewById(R.id.car_item_car_price1);
		price2=(TextView) findViewById(R.id.car_item_car_price2);
		price3=(TextView) findViewById(R.id.car_item_car_price3);
		price4=(TextView) findViewById(R.id.car_item_car_price4);
		
		tvMakeName3 = (TextView) findViewById(R.id.car_item_car_name3);
		tvMakeName4 = (TextView) findViewById(R.id.car_item_car_name4);
		
		ivCar1 = (NetworkImageView) findViewById(R.id.car_item_image1);  
        ivCar2 = (NetworkImageView) findViewById(R.id.car_item_image2);  
        ivCar3 = (NetworkImageView) findViewById(R.id.car_item_image3);  
        ivCar4 = (NetworkImageView) findViewById(R.id.car_item_image4);  
		
		comaprecar1 = (RelativeLayout) findViewById(R.id.comaprecar1);
		comaprecar2 = (RelativeLayout) findViewById(R.id.comaprecar2);
		comaprecar3 = (RelativeLayout) findViewById(R.id.comaprecar3);
		comaprecar4 = (RelativeLayout) findViewById(R.id.comaprecar4);
		overviews = (LinearLayout) findViewById(R.id.overview);
		features = (LinearLayout) findViewById(R.id.features);
		specfication = (LinearLayout) findViewById(R.id.specfication);
		dimension = (LinearLayout) findViewById(R.id.dimension);
		detail = (LinearLayout) findViewById(R.id.detail);
		
		// The five section handlers follow one pattern: set the other four buttons to the
		// unselected shade and this one to the highlight shade, record it in selectedView, and
		// show a fresh fragment carrying all four cars. They differ only in the subCategoryId
		// label, here "Overview".
		overviews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				specfication.setBackgroundColor(Color.parseColor("#615F5F"));
				dimension.setBackgroundColor(Color.parseColor("#615F5F"));
				features.setBackgroundColor(Color.parseColor("#615F5F"));
				detail.setBackgroundColor(Color.parseColor("#615F5F"));
				overviews.setBackgroundColor(Color.parseColor("#F11528"));
				Bundle bundle = new Bundle();
				selectedView = overviews;
				// Null cars are stored as null, so the fragment receives the same four keys
				// whatever number of cars is being compared.
				bundle.putSerializable("car1", car1);
				bundle.putSerializable("car2", car2);
				bundle.putSerializable("car3", car3);
				bundle.putSerializable("car4", car4);	
				bundle.putString("subCategoryId", "Overview");
				Fragment newFragment = new CompareOverviewFragment();
				newFragment.setArguments(bundle);
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTrnasaction = fragmentManager.beginTransaction();
				// replace drops whatever section fragment occupied fragment_place. It is not added
				// to the back stack, so Back never steps through sections; onBackPressed handles
				// it.
				fragmentTrnasaction.replace(R.id.fragment_place, newFragment);
				fragmentTrnasaction.commit();
				// The commit above is asynchronous, so the panel can start anchoring before the
				// new fragment is attached.
				slidingLayout.setPanelState(PanelState.ANCHORED);
			}
		});
		
		features.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				specfication.setBackgroundColor(Color.parseColor("#615F5F"));
				dimension.setBackgroundColor(Color.parseColor("#615F5F"));
				overviews.setBackgroundColor(Color.parseColor("#615F5F"));
				detail.setBackgroundColor(Color.parseColor("#615F5F"));
				features.setBackgroundColor(Color.parseColor("#F11528"));
				selectedView = features;
				Bundle bundle = new Bundle();

				bundle.putSerializable("car1", car1);
				bundle.putSerializable("car2", car2);
				bundle.putSerializable("car3", car3);
				bundle.putSerializable("car4", car4);
				
				// Same flow as the overview handler, labelled "Features".
				bundle.putString("subCategoryId", "Features");
				Fragment newFragment = new CompareOverviewFragment();
				newFragment.setArguments(bundle);

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTrnasaction = fragmentManager.beginTransaction();
				fragmentTrnasaction.replace(R.id.fragment_place, newFragment);
				fragmentTrnasaction.commit();
				slidingLayout.setPanelState(PanelState.ANCHORED);
			}
		});
		
		specfication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				features.setBackgroundColor(Color.parseColor("#615F5F"));
				dimension.setBackgroundColor(Color.parseColor("#615F5F"));
				overviews.setBackgroundColor(Color.parseColor("#615F5F"));
				detail.setBackgroundColor(Color.parseColor("#615F5F"));
				specfication.setBackgroundColor(Color.parseColor("#F11528"));
				
				selectedView = specfication;
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("car1", car1);
				bundle.putSerializable("car2", car2);
				bundle.putSerializable("car3", car3);
				bundle.putSerializable("car4", car4);
				// Same flow, labelled "Specifications".
				bundle.putString("subCategoryId", "Specifications");
				Fragment newFragment = new CompareOverviewFragment();
				newFragment.setArguments(bundle);

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTrnasaction = fragmentManager.beginTransaction();
				fragmentTrnasaction.replace(R.id.fragment_place, newFragment);
				fragmentTrnasaction.commit();
				slidingLayout.setPanelState(PanelState.ANCHORED);
			}
		});
		
		dimension.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				features.setBackgroundColor(Color.parseColor("#615F5F"));
				specfication.setBackgroundColor(Color.parseColor("#615F5F"));
				overviews.setBackgroundColor(Color.parseColor("#615F5F"));
				detail.setBackgroundColor(Color.parseColor("#615F5F"));
				dimension.setBackgroundColor(Color.parseColor("#F11528"));

				selectedView = dimension;
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("car1", car1);
				bundle.putSerializable("car2", car2);
				bundle.putSerializable("car3", car3);
				bundle.putSerializable("car4", car4);

				// Same flow, labelled "Dimensions and Weights".
				bundle.putString("subCategoryId", "Dimensions and Weights");
				Fragment newFragment = new CompareOverviewFragment();
				newFragment.setArguments(bundle);

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTrnasaction = fragmentManager.beginTransaction();
				fragmentTrnasaction.replace(R.id.fragment_place, newFragment);
				fragmentTrnasaction.commit();
				slidingLayout.setPanelState(PanelState.ANCHORED);
			}
		});
		
		detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				features.setBackgroundColor(Color.parseColor("#615F5F"));
				specfication.setBackgroundColor(Color.parseColor("#615F5F"));
				overviews.setBackgroundColor(Color.parseColor("#615F5F"));
				dimension.setBackgroundColor(Color.parseColor("#615F5F"));
				detail.setBackgroundColor(Color.parseColor("#F11528"));

				selectedView = detail;
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("car1", car1);
				bundle.putSerializable("car2", car2);
				bundle.putSerializable("car3", car3);
				bundle.putSerializable("car4", car4);

				// Same flow, labelled "Car Details".
				bundle.putString("subCategoryId", "Car Details");
				Fragment newFragment = new CompareOverviewFragment();
				newFragment.setArguments(bundle);

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTrnasaction = fragmentManager.beginTransaction();
				fragmentTrnasaction.replace(R.id.fragment_place, newFragment);
				fragmentTrnasaction.commit();
				slidingLayout.setPanelState(PanelState.ANCHORED);
			}
		});
		
		// The click handlers above read slidingLayout only when tapped, which cannot happen before
		// onCreate returns, so assigning it this late still gives them a valid panel.
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingLayout.setPanelSlideListener(onSlideListener());
         
		// Each car block below follows the same steps; a null car hides its whole column with
		// GONE, so the remaining columns take its space.
		if(car1!=null){
			tvMakeName1.setText(car1.getMake());
			tvModelName1.setText(car1.getModel());
			tvVarientName1.setText(car1.getVarient());
			// The price is shown as "Rs. " followed by whatever getPrice returns, with no
			// formatting.
			price1.setText("Rs. "+car1.getPrice());	
			try
			{
			    String urlStr = car1.getImage();
			    URL url = new URL(urlStr);
			    // The multi-argument URI constructor quotes characters that are illegal in a URI,
			    // so a path such as "/cars/swift dzire.jpg" comes back as
			    // "/cars/swift%20dzire.jpg" before it is handed to the image loader.
			    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			    url = uri.toURL();
			    System.out.println("this is url value:::::"+url.toString());
			    if (imageLoader == null)
		            imageLoader = ApplicationController.getInstance().getImageLoader();
			    System.out.println("this is url:::::"+url.toString());
			    ivCar1.setImageUrl(url.toString(), imageLoader);
			    
			    // Grows the image's width from 0 to full while its height stays full, pivoting on
			    // the centre, over 500 ms.
			    Animation scaleAnimation = new ScaleAnimation(0,1, 1, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			    scaleAnimation.setDuration(500);
			    ivCar1.startAnimation(scaleAnimation);

			} 
			catch(Exception e)
			{
			    // A malformed or unparsable image address lands here; the text fields are already
			    // filled, so only the image and its animation are skipped.
			    e.printStackTrace();
			}
		}
		else
			comaprecar1.setVisibility(View.GONE);
		
		// Same steps as car1.
		if(car2!=null){	
			tvMakeName2.setText(car2.getMake());
			tvModelName2.setText(car2.getModel());
			tvVarientName2.setText(car2.getVarient());
			price2.setText("Rs. "+car2.getPrice());
			try
			{
			    String urlStr = car2.getImage();
			    URL url = new URL(urlStr);
			    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			    url = uri.toURL();
			    System.out.println("this is url value:::::"+url.toString());
			    if (imageLoader == null)
		            imageLoader = ApplicationController.getInstance().getImageLoader();
			    System.out.println("this is url:::::"+url.toString());
			    ivCar2.setImageUrl(url.toString(), imageLoader);
			    
			    // startAnimation is called again for the scale animation just below.
			    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, 
	                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	            rotateAnimation.setDuration(500);
	            ivCar2.startAnimation(rotateAnimation);
	            
	            Animation scaleAnimation = new ScaleAnimation(0,1, 1, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			    
			    scaleAnimation.setDuration(500);
			    ivCar2.startAnimation(scaleAnimation);
			} 
			catch(Exception e)
			{
			    e.printStackTrace();
			}
		}
		else
			comaprecar2.setVisibility(View.GONE);
		
		// Same steps as car1.
		if(car3!=null){	
			tvMakeName3.setText(car3.getMake());
			tvModelName3.setText(car3.getModel());
			tvVarientName3.setText(car3.getVarient());
			price3.setText("Rs. "+car3.getPrice());
			try
			{
			    String urlStr = car3.getImage();
			    URL url = new URL(urlStr);
			    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			    url = uri.toURL();
			    System.out.println("this is url value:::::"+url.toString());
			    if (imageLoader == null)
		            imageLoader = ApplicationController.getInstance().getImageLoader();
			    System.out.println("this is url:::::"+url.toString());
			    ivCar3.setImageUrl(url.toString(), imageLoader);
			    
			    Animation scaleAnimation = new ScaleAnimation(0,1, 1, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			    scaleAnimation.setDuration(500);
			    ivCar3.startAnimation(scaleAnimation);
			} 
			catch(Exception e)
			{
			    e.printStackTrace();
			}
		}
		else
			comaprecar3.setVisibility(View.GONE);
		
		// Same steps as car1.
		if(car4!=null){
			tvMakeName4.setText(car4.getMake());
			tvModelName4.setText(car4.getModel());
			tvVarientName4.setText(car4.getVarient());
			price4.setText("Rs. "+car4.getPrice());
			try
			{
			    String urlStr = car4.getImage();
			    URL url = new URL(urlStr);
			    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			    url = uri.toURL();
			    System.out.println("this is url value:::::"+url.toString());
			    if (imageLoader == null)
		            imageLoader = ApplicationController.getInstance().getImageLoader();
			    System.out.println("this is url:::::"+url.toString());
			    ivCar4.setImageUrl(url.toString(), imageLoader);
			    
			    Animation scaleAnimation = new ScaleAnimation(0,1, 1, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			    scaleAnimation.setDuration(500);
			    ivCar4.startAnimation(scaleAnimation);
			} 
			catch(Exception e)
			{
			    e.printStackTrace();
			}
		}
		else
			comaprecar4.setVisibility(View.GONE);
		
		
		// init header layout and back button
		rlBack = (RelativeLayout) findViewById(R.id.left_nav_menu);
		ImageView imgIcon = (ImageView) findViewById(R.id.left_nav_icon);
		// Turns the left header icon into a back arrow; the search view is hidden on this screen.
		imgIcon.setImageResource(R.drawable.ic_action_back);
		findViewById(R.id.search).setVisibility(View.GONE);

		rlBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The comparison needs at least the first two cars. With either missing, the activity
		// closes right after building its views, and no request is sent. That also keeps
		// getParams, which reads car1 and car2 directly, from ever running with a null.
		if(car1!=null&&car2!=null)
			CompareCarDetail("1","44");
		else
			finish();
	}
	/**
	 * Builds the panel listener that keeps slider and the button highlights in step with the
	 * panel's state. Collapsing greys out every button but leaves selectedView set. Expanding
	 * either opens the Overview section when nothing has been chosen yet, or restores the last
	 * button's highlight without building a new fragment. Both expand paths end by anchoring the
	 * panel.
	 */
	private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Fires on every movement, including the slide toward the anchored state, so any
                // panel motion makes Back collapse the panel instead of leaving.
                slider=true;
            	System.out.println("this is on pannel slide:::");
            }

            @Override
            public void onPanelCollapsed(View panel) {
                // Cleared here as well as in onBackPressed, so a collapse by dragging also lets
                // the next Back finish the activity.
                slider=false;
            	System.out.println("this is on pannel collaspe:::");
                features.setBackgroundColor(Color.parseColor("#615F5F"));
                overviews.setBackgroundColor(Color.parseColor("#615F5F"));
                specfication.setBackgroundColor(Color.parseColor("#615F5F"));
                dimension.setBackgroundColor(Color.parseColor("#615F5F"));
                detail.setBackgroundColor(Color.parseColor("#615F5F"));
            }

            @Override
            public void onPanelExpanded(View panel) {
					// No section chosen yet, for example when the user drags the panel open before
					// tapping a button: behave exactly like a tap on the overview button.
					if(selectedView==null)
					{
						specfication.setBackgroundColor(Color.parseColor("#615F5F"));
						dimension.setBackgroundColor(Color.parseColor("#615F5F"));
						features.setBackgroundColor(Color.parseColor("#615F5F"));
						detail.setBackgroundColor(Color.parseColor("#615F5F"));
						overviews.setBackgroundColor(Color.parseColor("#F11528"));
						
						selectedView = overviews;
						Bundle bundle = new Bundle();
						
						bundle.putSerializable("car1", car1);
						bundle.putSerializable("car2", car2);
						bundle.putSerializable("car3", car3);
						bundle.putSerializable("car4", car4);
						bundle.putString("subCategoryId", "Overview");
						Fragment newFragment = new CompareOverviewFragment();
						newFragment.setArguments(bundle);

						FragmentManager fragmentManager = getSupportFragmentManager();
						FragmentTransaction fragmentTrnasaction = fragmentManager.beginTransaction();
						fragmentTrnasaction.replace(R.id.fragment_place, newFragment);
						fragmentTrnasaction.commit();
						slidingLayout.setPanelState(PanelState.ANCHORED);
					}
					else
					{
						// A section was chosen before; its fragment was not removed on collapse,
						// so only the highlight is restored before anchoring.
						selectedView.setBackgroundColor(Color.parseColor("#F11528"));
						slidingLayout.setPanelState(PanelState.ANCHORED);
						
					}
            }

            @Override
            public void onPanelAnchored(View panel) {
            	System.out.println("this is on pannel anchored:::");
            }

            @Override
            public void onPanelHidden(View panel) {
            	
            	System.out.println("this is on pannel hidden:::");
            
            }
        };
    }
	
	/**
	 * Posts the cars' ids with the given category pair to the CompareCars endpoint. The
	 * progress bar stays up until a response or an error arrives.
	 */
	void CompareCarDetail(final String CategoryId,final String SubCategoryId) {

		// Volley delivers both the response and the error callback on the main thread after this
		// method has returned, so showProgressBar below always runs before either hideProgressBar.
		StringRequest myReq = new StringRequest(Request.Method.POST,
				GlobalUtils.WEBSERVICEURL + "CompareCars",
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String result)
					{
						Log.e("Result ",">"+result+"<");
						// An empty body skips parsing but still reaches hideProgressBar.
						if(result.length()>0)
						{
							try
							{ 
								JSONObject jObjResult = new JSONObject(result);
								// JSONObject.get throws JSONException for a missing key, so a
								// reply without Status, Description, MethodName or CountRecord
								// goes to the catch block.
								jObjResult.get("Status").toString();
								String Description=jObjResult.get("Description").toString();
								String MethodName=jObjResult.get("MethodName").toString();
								String CountRecord=jObjResult.get("CountRecord").toString();
								// The first two checks ignore case, so "success" and "comparecars"
								// pass. CountRecord must parse as an integer: "3" passes, "0"
								// fails, and "abc" throws NumberFormatException into the catch
								// block.
								if(Description.equalsIgnoreCase("Success")&&MethodName.equalsIgnoreCase("CompareCars")&&Integer.parseInt(CountRecord)>0)
								{
									String Data=jObjResult.get("Data").toString();
									// Data is turned into a string and parsed again, which accepts
									// either a JSON array or a string holding the array's JSON
									// text.
									JSONArray jArrData = new JSONArray(Data);
									if(jArrData.length()>0){
										for(int i=0;i<jArrData.length();i++)
										{
											jArrData.getJSONObject(i);
										}
									}
								}
							}
							catch(Exception e)
							{
								// Any parse failure is only printed; the hideProgressBar call
								// after this block still runs.
								e.printStackTrace();
							}
						}
						GlobalUtils.hideProgressBar(context);
					}
				}, 
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						// Network failures and HTTP error statuses only remove the progress bar;
						// nothing is shown to the user.
						GlobalUtils.hideProgressBar(context);
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				
				// Volley calls getParams only when it builds the request body. By then car1 and
				// car2 are non-null, because this request is sent only when both are set. A third
				// or fourth car that is absent goes as an empty string.
				params.put("CMVId1", car1.getId());
				params.put("CMVId2", car2.getId());
				// For example, a two-car comparison sends CMVId3 and CMVId4 as empty values rather
				// than leaving them out.
				params.put("CMVId3", car3 != null ? car3.getId() : "");
				params.put("CMVId4", car4 != null ? car4.getId() : "");
				// The category pair comes from the caller, which passes "1" and "44".
				params.put("CategoryId", CategoryId);
				params.put("SubCategoryId", SubCategoryId);

				return params;
			}
		};
		// The request is queued before the progress bar appears.
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(context);
		
	}
	@Override
	public void onBackPressed()
	{
		// With the panel moved, Back collapses it. onPanelCollapsed then greys the buttons, and
		// only a second Back finishes the activity.
		if(slider)
		{
			slider=false;
			slidingLayout.setPanelState(PanelState.COLLAPSED);
		}
		else
			finish();
	}

}
