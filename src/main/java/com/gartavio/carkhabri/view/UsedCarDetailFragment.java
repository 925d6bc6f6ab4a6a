/*
 * Shows one used car's detail screen. The model, price and image come at once from values held by
 * GlobalUtils, and the rest is fetched by a POST to the web service. onCreateView binds the views
 * and starts the request. The response listener parses the JSON into the ucdp field and then calls
 * setUpUi, which wires the information and gallery tabs. Each tab replaces the R.id.page container
 * with a child fragment built from ucdp, and the information tab is opened first.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.UsedCarDetail;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedCarDetailFragment extends Fragment {
    View rootView;
    GTextView tvCarModel, tvCarPrice;
    Activity context;
    NetworkImageView ivCarImage;
    ImageLoader imageLoader;

    /**
     * Holds the last parsed record; it stays null until a successful response, and setUpUi does
     * nothing while it is null.
     */
    UsedCarDetail ucdp;
    TextView tvInformation, tvGallery, tvKM, tvYR;
    /**
     * The image loader is taken from the application singleton here, and onCreateView fetches it
     * again if it is still null.
     */
    public UsedCarDetailFragment() {
        imageLoader = ApplicationController.getInstance().getImageLoader();
        ucdp = null;
        tvCarModel=null;
        tvCarPrice=null;
        ivCarImage=null;
        tvInformation=null;
        tvGallery=null;
        context=null;
        tvKM=null;
        tvYR=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_used_car_detail, container, false);
        // The activity is looked up before any view or GlobalUtils call, since the header title
        // lives in the activity layout rather than in rootView, and every GlobalUtils getter below
        // takes it.
        context = getActivity();
        ((GTextView) context.findViewById(R.id.header_title)).setText("CAR KHABRI");
        GlobalUtils.setCurrentFragment(context,"carFragment");

        tvInformation = (TextView)rootView.findViewById(R.id.car_detail_information);
        tvGallery = (TextView)rootView.findViewById(R.id.car_detail_gallery);
        tvKM = (TextView)rootView.findViewById(R.id.review_item_kilometers);
        tvYR = (TextView)rootView.findViewById(R.id.review_item_modelyear);

        tvCarModel = (GTextView) rootView.findViewById(R.id.car_detail_model);
        tvCarPrice= (GTextView) rootView.findViewById(R.id.car_detail_price);
        // Concatenating with an empty string turns whatever getCARPRICE returns into text for
        // setText.
        tvCarPrice.setText(""+ GlobalUtils.getCARPRICE(context));
        tvCarModel.setText(GlobalUtils.getCARMODEL(context));

        ivCarImage = (NetworkImageView)rootView.findViewById(R.id.car_detail_image);
        try {
            String urlStr = GlobalUtils.getCARIMAGE(context);
            // This throws if the stored string is not a well-formed URL; the catch below then
            // leaves the image unset and skips the animation.
            URL url = new URL(urlStr);
            // Rebuild through URI so that illegal characters in the path get encoded
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            if (imageLoader == null)
                imageLoader = ApplicationController.getInstance().getImageLoader();
            ivCarImage.setImageUrl(url.toString(), imageLoader);

            // Scales X from 0 to 1 while Y stays at 1, pivoting on the view's centre, so the image
            // opens outward horizontally over the 500 ms set next.
            Animation anim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            anim.setDuration(500);
            ivCarImage.startAnimation(anim);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Without a connection no request is sent, so ucdp stays null and the tabs are never
        // wired; only the header, model, price and image show.
        if(GlobalUtils.isInternetPresent(context))
            GetUsedCarDetail();
        return rootView;
    }

    /**
     * Builds a form POST carrying modelid, queues it, then shows the progress bar; both the
     * success and the error listener hide the bar again, so each finished request leaves it
     * hidden.
     */
    void GetUsedCarDetail(){
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL+"GetUsedCarDetail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("Result " ,">" + result + "<");
                        // An empty body skips parsing and falls straight through to hiding the
                        // progress bar.
                        if(result.length()>0){
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                jObjResult.get("Status").toString();
                                String Description = jObjResult.get("Description").toString();
                                String MethodName = jObjResult.get("MethodName").toString();
                                String CountRecord = jObjResult.get("CountRecord").toString();
                                // All three checks must pass: Description and MethodName are
                                // compared ignoring case, and CountRecord is parsed as an int
                                // above zero; a non-numeric count throws and is caught below, so
                                // the UI is left unset.
                                if((Description.equalsIgnoreCase("Success")) && (MethodName.equalsIgnoreCase("GetUsedCarDetail"))&&(Integer.parseInt(CountRecord)>0)){
                                    // Data is read as a string and reparsed as a JSON array.
                                    String Data = jObjResult.get("Data").toString();
                                    JSONArray jArrData = new JSONArray(Data);
                                    if(jArrData.length()>0){
                                        // Each element replaces ucdp, so with several records only
                                        // the last one is shown; for example, three records leave
                                        // ucdp holding the third.
                                        for(int i=0; i<jArrData.length(); i++){
                                            JSONObject jObjData = jArrData.getJSONObject(i);
                                            ucdp = new UsedCarDetail();
                                            ucdp.setAccessories(jObjData.get("Accessories").toString());
                                            // Color is the only optional key and defaults to " - "
                                            // when absent, while any other missing key throws a
                                            // JSONException that skips setUpUi for the whole
                                            // response.
                                            ucdp.setColor(" - ");
                                            if(jObjData.has("Color"))
                                                ucdp.setColor(jObjData.get("Color").toString());
                                            ucdp.setFeature(jObjData.get("Feature").toString());
                                            ucdp.setInterestedUser(jObjData.get("InterestedUser").toString());
                                            ucdp.setKilometers(jObjData.get("Kilometers").toString());
                                            ucdp.setModelYear(jObjData.get("ModelYear").toString());
                                            ucdp.setOwner(jObjData.get("Owner").toString());
                                            ucdp.setOwnerType(jObjData.get("OwnerType").toString());
                                            ucdp.setPrice(jObjData.get("Price").toString());
                                            ucdp.setRegistrationPlace(jObjData.get("RegistrationPlace").toString());
                                            ucdp.setSallercomments(jObjData.get("sallercomments").toString());
                                            ucdp.setVariantName(jObjData.get("VariantName").toString());
                                            ucdp.setViewer(jObjData.get("Viewer").toString());
                                            // ImageUrlLst is kept as one string and handed
                                            // unparsed to the gallery fragment.
                                            ucdp.setIMAGES(jObjData.get("ImageUrlLst").toString());
                                        }
                                        // Called once after the loop, on the main thread where
                                        // Volley delivers responses, so the views can be updated
                                        // directly.
                                        setUpUi();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        GlobalUtils.hideProgressBar(rootView,context);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalUtils.hideProgressBar(rootView,context);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("modelid", GlobalUtils.getCARMODELID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(rootView, context);
    }

    void setUpUi(){
        if(ucdp != null)
        {
            // Six leading spaces pad the kilometre value inside its view.
            tvKM.setText("      "+ucdp.getKilometers());
            tvYR.setText(ucdp.getModelYear());
            // Both click listeners read the ucdp field when clicked, not when wired, so they use
            // whatever record it holds at that moment.
            tvGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    UsedCarDetailGalleryFragment fragment = new UsedCarDetailGalleryFragment();
                    // The chosen tab turns red and the other grey; the information listener swaps
                    // the same two colours the other way.
                    tvGallery.setBackgroundColor(Color.parseColor("#df0400"));
                    tvInformation.setBackgroundColor(Color.parseColor("#595959"));
                    Bundle arg = new Bundle();
                    arg.putString("Images", ucdp.getIMAGES());
                    fragment.setArguments(arg);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Zero animation resources make the child fragment swap in with no transition,
                    // and the empty tag gives no useful way to find it by tag later.
                    fragmentTransaction.setCustomAnimations(0,0);
                    fragmentTransaction.replace(R.id.page, fragment, "");
                    fragmentTransaction.commit();
                }
            });
            tvInformation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    UsedCarDetailInfoFragment fragment = new UsedCarDetailInfoFragment();
                    Bundle arg = new Bundle();
                    // These six keys must match the names UsedCarDetailInfoFragment reads from its
                    // arguments, or that fragment receives null for the field.
                    arg.putString("Color", ucdp.getColor());
                    arg.putString("PlaceOfRegistration", ucdp.getRegistrationPlace());
                    arg.putString("NoOfOwners", ucdp.getOwner());
                    arg.putString("OwnerType", ucdp.getOwnerType());
                    arg.putString("Features", ucdp.getFeature());
                    arg.putString("Accessories", ucdp.getAccessories());
                    fragment.setArguments(arg);
                    tvGallery.setBackgroundColor(Color.parseColor("#595959"));
                    tvInformation.setBackgroundColor(Color.parseColor("#df0400"));
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(0,0);
                    fragmentTransaction.replace(R.id.page, fragment, "");
                    fragmentTransaction.commit();
                }
            });
            // Show the information tab by default
            tvInformation.performClick();
        }
    }
}
