/*
 * Shows the car models of the maker id kept by GlobalUtils in a grid, and hands the model the user
 * taps back to the activity that started this screen. onCreate checks the connection and then
 * calls GetCarModel, which queues a Volley POST and shows the progress bar. The response listener
 * parses the JSON into dataList and calls setUpUi, which binds CarModelListAdapter and the tap
 * handler. A tap returns the CarModel under the "data" extra with RESULT_OK, and back returns
 * RESULT_CANCELED. Both the success listener and the error listener end by hiding the progress
 * bar.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.model.CarModel;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarModelSelectActivity extends Activity {
    RelativeLayout rlMenu = null, rlSearch = null;
    
    TextView tvNoItems = null;
    GridView gvCarModel = null;
    Activity context = null;
    ArrayList<CarModel> dataList = null;
    CarModelListAdapter carmodellistadaptor = null;
    TextView header_title;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.list_select);
        // setFinishOnTouchOutside exists only from Honeycomb on, hence the version check and the
        // NewApi suppression. Passing false means a touch outside a dialog-styled window does not
        // close it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false);
        }
        rlMenu = (RelativeLayout) findViewById(R.id.left_nav_menu);
        rlSearch = (RelativeLayout) findViewById(R.id.search);
        header_title=(TextView)findViewById(R.id.header_title);
        header_title.setText("Select Model");
     
        
        rlMenu.setVisibility(View.GONE);
        rlSearch.setVisibility(View.GONE);

        gvCarModel = (GridView) findViewById(R.id.list_content);
        tvNoItems = (TextView) findViewById(R.id.no_item);
        // Without a connection no request is made, so the grid stays empty and only the message
        // shows.
        if (GlobalUtils.isInternetPresent(context)) {
            GetCarModel();
        } else {
            tvNoItems.setText("No Internet, Please check your internet connection.");
        }

    }

    void GetCarModel() {
        // Volley delivers both listeners on the main thread after this method has returned, so the
        // showProgressBar call at the end always runs before either hide call.
        StringRequest myReq = new StringRequest(Method.POST, GlobalUtils.WEBSERVICEURL + "GetCarModel", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // An empty body skips parsing and leaves the message text as it was, but the
                // progress bar is still hidden below.
                if (result.length() > 0) {
                    try {
                        JSONObject jObjResult = new JSONObject(result);
                        jObjResult.get("Status").toString();

                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();

                        // Both checks ignore case, so "success" or "SUCCESS" also pass. Any other
                        // description or method name leads to the not-available message.
                        if (Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetCarModel")) {
                            // A non-numeric CountRecord makes parseInt throw into the catch
                            // below, which shows the not-available message.
                            if (Integer.parseInt(CountRecord) > 0) {
                                String Data = jObjResult.get("Data").toString();

                                // Data is read as text and then parsed again, so this works
                                // whether the service sends a JSON array or a string that holds
                                // one.
                                JSONArray jArrData = new JSONArray(Data);
                                JSONObject jObjData;

                                if (jArrData.length() > 0) {
                                    // A fresh list is built for each response. A missing key in
                                    // any item throws JSONException into the catch, and setUpUi
                                    // runs only after the whole loop, so a partly filled list is
                                    // never bound.
                                    dataList = new ArrayList<CarModel>();

                                    for (int i = 0; i < jArrData.length(); i++) {
                                        jObjData = jArrData.getJSONObject(i);

                                        CarModel cmp = new CarModel();
                                        cmp.setModelId(jObjData.get("ModelId").toString());
                                        cmp.setModelImg(jObjData.get("ModelImg").toString());
                                        cmp.setModelMetatitle(jObjData.get("ModelMetatitle").toString());
                                        cmp.setModelName(jObjData.get("ModelName").toString());
                                        cmp.setPrice(jObjData.get("Price").toString());
                                        dataList.add(cmp);
                                    }

                                    // setUpUi creates a new adapter over dataList each time, so
                                    // the grid shows exactly the models from this response.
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
                GlobalUtils.hideProgressBar(context);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tvNoItems.setText("Network error, Please try after some time");
                GlobalUtils.hideProgressBar(context);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Concatenating the maker id with an empty string turns it into the text value
                // that Volley sends as a form field.
                params.put("MakerId", GlobalUtils.getCAR_MAKE_ID(context) + "");
                return params;
            }

        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        // The bar is shown after queueing the request; the delivery note on the request explains
        // why the hide calls still come later.
        GlobalUtils.showProgressBar(context);
    }

    /**************************
     * Assign value to list and set the custom car model adapter
     *************************/
    public void setUpUi() {
        // The adapter keeps the same list reference as the activity, so a grid position indexes
        // dataList directly in the tap handler.
        carmodellistadaptor = new CarModelListAdapter(context, dataList);
        gvCarModel.setAdapter(carmodellistadaptor);
        gvCarModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
                Intent returnIntent = new Intent();
                // putExtra accepts the CarModel only because it is Serializable or Parcelable. The
                // caller reads it back from the "data" key.
                returnIntent.putExtra("data", dataList.get(position));
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // The intent carries no extras, so a caller can tell a cancel apart only by the result
        // code.
        setResult(RESULT_CANCELED, returnIntent);
        finish();

    }

    class CarModelListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Activity context;
        ArrayList<CarModel> dataList;
        /**
         * Taken from the shared ApplicationController when the adapter is built; getView fetches
         * it again if it is null.
         */
        ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();

        public CarModelListAdapter(Activity context, ArrayList<CarModel> dataList) {
            this.context = context;
            this.dataList = dataList;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public CarModel getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void add(CarModel cmp) {
            dataList.add(cmp);
        }

        class ViewHolder {
            GTextView tvCarName;
            NetworkImageView ivCarImage;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;

            // A new row gets a ViewHolder stored as the view's default tag, and a recycled row
            // reuses that holder and skips the findViewById lookups. The keyed tags also store the
            // same two views under their resource ids.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_car_make_model_variant, null);
                holder.tvCarName = (GTextView) view.findViewById(R.id.car_item_name);
                holder.ivCarImage = (NetworkImageView) view.findViewById(R.id.car_item_image);
                view.setTag(holder);
                view.setTag(R.id.car_item_car_name, holder.tvCarName);
                view.setTag(R.id.car_item_image, holder.ivCarImage);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tvCarName.setText(dataList.get(position).getModelName());

            try {

                String urlStr = dataList.get(position).getModelImg();

                // Rebuild the URL through URI so that unsafe characters get encoded
                URL url = new URL(urlStr);
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                url = uri.toURL();

                // Image Loader
                if (imageLoader == null) {
                    imageLoader = ApplicationController.getInstance().getImageLoader();
                }
                holder.ivCarImage.setImageUrl(url.toString(), imageLoader);
                // Scales only the width, from 0 to 1 around the centre, over 500 ms, so each image
                // widens into place.
                Animation scale = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(500);
                holder.ivCarImage.startAnimation(scale);

            } catch (Exception e) {
                e.printStackTrace();
                // A malformed URL or URI lands here. Passing null drops any URL the recycled row
                // held, so the row does not go on loading the previous model's picture.
                holder.ivCarImage.setImageUrl(null, imageLoader);
            }
            Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, // Pivot
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(250);

            return view;
        }
    }

}
