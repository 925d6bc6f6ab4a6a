/*
 * Edits one stored personal car and lists its service, insurance and pollution records in an
 * expandable list whose child rows swipe open to a delete button. onCreate reads the car id from
 * the intent, loads the car's stored details from the local database into the form, and sets the
 * make and model ids held through GlobalUtils setters and getters. The make, model and year
 * pickers are started for a result, and onActivityResult writes their picks back into the form and
 * those ids. Save validates the form and posts it to the web service; on success the local row is
 * updated and the screen closes. onResume and each confirmed delete rebuild the adapter from the
 * database, so the list follows the stored records.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import com.daimajia.swipe.SwipeLayout;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.CarMakeSelectActivity;
import com.gartavio.carkhabri.CarModelSelectActivity;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarMake;
import com.gartavio.carkhabri.model.CarModel;
import com.gartavio.db.SqliteHelper;

import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateCarActivity1 extends Activity {

   /**
    * Set to this in onCreate; the listeners, the adapter and the request callbacks use it for
    * GlobalUtils calls, intents, dialogs and page transitions.
    */
   Activity context = null;
   /**
    * Fetched from the application singleton when the activity object is built; each image load
    * checks it for null and fetches it again before use.
    */
   ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();
   /**
    * Group header titles. Their order is Service, Insurance, Pollution, and that order fixes group
    * positions 0, 1 and 2, which the child click handler, the adapter and the delete dialog all
    * switch on. The list is filled only in onCreate, which runs before any adapter is built.
    */
   ArrayList<String> dataList = new ArrayList<String>();
   /**
    * Made in onCreate and closed in onDestroy; each instance of this screen has its own.
    */
   public SqliteHelper sqliteHelper = null;
   ExpandableListView expandableList;
   /**
    * Id of the car being edited, read from the "CarPersonalId" extra. An empty string skips
    * loading in onCreate and list filling in onResume. The id is sent as PersonalCarId on save and
    * passed to the add and edit screens.
    */
   String personalId = null;
   RelativeLayout back, SaveButtonLayout;
   TextView SaveButton;
   NetworkImageView car_item_image;
   /**
    * select_model_other is the free-text model field. It is shown in place of select_model
    * whenever the model id is "0", which is the id set when the make "Other" is picked.
    */
   EditText car_registration_number, select_model_other;
   /**
    * Read from the form in validateValues and read again by getParams when the save request body
    * is built.
    */
   String registrationNo;
   String carImageSmall;
   ExpandableAdapter recordsAdapter;
   String carMake;

   TextView select_make, select_model, select_year;
   RelativeLayout select_make_view, select_model_view, select_year_view;
   String carModel;
   String EOP;
   String carYear;
   String imageUrl;

   String make, model;
   /**
    * Stored details for this car, loaded in onCreate; only the first element is read.
    */
   ArrayList<MyDiaryBean> myDiaryDetail;
   /**
    * Records of each section for this car. They are reloaded from the database in onResume and
    * after each confirmed delete, and a new adapter gets them each time. The child click handler
    * indexes into these fields, so they must be loaded before a child row can be tapped.
    */
   ArrayList<MyDiaryBean> carServiceList, carInsuranceList, carPollutionList;
   String makeId, modelId;
   String serviceNextDate, pollutionNextDate, renewalDate, RegistrationNo;

   /**
    * Wires the views and listeners, clears the shared make and model ids, and, for a non-empty car
    * id, loads the car's stored details into the form. Because the ids are cleared first, a new
    * screen starts with no make or model chosen; the set calls in the edit branch then restore
    * this car's own ids.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      context = this;
      setContentView(R.layout.activity_add_car);
      SaveButtonLayout = (RelativeLayout) findViewById(R.id.SaveButtonLayout);
      SaveButton = (TextView) findViewById(R.id.SaveButton);
      expandableList = (ExpandableListView) findViewById(R.id.expandableList);
      // The three titles added here give the group positions 0, 1 and 2 that every switch in this
      // class relies on.
      dataList.add("Service");
      dataList.add("Insurance");
      dataList.add("Pollution");
      // The caller must supply this extra: personalId.equals is called on it directly further
      // down, and again in onResume.
      personalId = getIntent().getStringExtra("CarPersonalId");
      sqliteHelper = new SqliteHelper(context);

      // Tapping a child opens the matching edit screen, with the tapped record put in as an extra:
      // group 0 goes to the service screen, 1 to insurance and 2 to pollution. For example, group
      // 1, child 2 sends carInsuranceList.get(2) under the key "insuranceList" together with the
      // car id.
      expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
         @Override
         public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            if (groupPosition == 0) {
               startActivity(new Intent(context, AddServiceActivity.class).putExtra("personalId", personalId)
                     .putExtra("serviceList", carServiceList.get(childPosition)));
            } else if (groupPosition == 1) {
               startActivity(new Intent(context, AddInsuranceActivity.class).putExtra("personalId", personalId)
                     .putExtra("insuranceList", carInsuranceList.get(childPosition)));
            } else if (groupPosition == 2) {
               startActivity(new Intent(context, AddPollutionActivity.class).putExtra("personalId", personalId)
                     .putExtra("pollutionList", carPollutionList.get(childPosition)));
            }
            // Returning true marks the click as handled by this listener.
            return true;
         }
      });
      back = (RelativeLayout) findViewById(R.id.left_nav_menu);
      ImageView left_nav_icon = (ImageView) findViewById(R.id.left_nav_icon);
      left_nav_icon.setImageResource(R.drawable.ic_action_back);
      back.setOnClickListener(backClickListener);

      // Resets the shared ids, so the model button and validateValues see no selection until this
      // car's ids are loaded below or the user picks new ones.
      GlobalUtils.setCAR_MAKE_ID(context, "");
      GlobalUtils.setCAR_MODEL_ID(context, "");

      SaveButtonLayout.setOnClickListener(saveButtonClickListener);
      car_registration_number = (EditText) findViewById(R.id.car_registration_number);
      // Moves the cursor to the end of any text already in the field.
      car_registration_number.setSelection(car_registration_number.length());

      car_item_image = (NetworkImageView) findViewById(R.id.car_item_image);
      select_make = (TextView) findViewById(R.id.select_make);
      select_model = (TextView) findViewById(R.id.select_model);
      select_year = (TextView) findViewById(R.id.select_year);
      select_model_other = (EditText) findViewById(R.id.select_model_other);

      select_make_view = (RelativeLayout) findViewById(R.id.select_make_view);
      select_model_view = (RelativeLayout) findViewById(R.id.select_model_view);
      select_year_view = (RelativeLayout) findViewById(R.id.select_year_view);

      select_make_view.setOnClickListener(selectMakeClickListener);
      select_model_view.setOnClickListener(selectModelClickListener);
      // The year listener is on the text view itself, while make and model listen on their
      // surrounding layouts.
      select_year.setOnClickListener(selectYearClickListener);

      // Edit mode. Only the first stored row is used. Its make and model ids are copied into the
      // shared ids, so a save made without new picks sends the car's current ids.
      if (!personalId.equals("")) {
         myDiaryDetail = sqliteHelper.getMyDiaryDetailForUpdate(personalId);
         GlobalUtils.setCAR_MAKE_ID(context, myDiaryDetail.get(0).getMakeId());
         GlobalUtils.setCAR_MODEL_ID(context, myDiaryDetail.get(0).getModelId());
         SaveButton.setText("Update");

         car_registration_number.setText(myDiaryDetail.get(0).getRegistrationNo());
         car_registration_number.setSelection(car_registration_number.length());
         select_make.setText(myDiaryDetail.get(0).getCarMake());
         // A model id of "0" marks a typed model, so the free-text field is shown with the stored
         // name. Any other id shows the picked-model label instead.
         if (GlobalUtils.getCAR_MODEL_ID(context).equals("0")) {
            select_model.setVisibility(View.GONE);
            select_model_other.setVisibility(View.VISIBLE);
            select_model_other.setText(myDiaryDetail.get(0).getCarModel());
         } else {
            select_model.setVisibility(View.VISIBLE);
            select_model_other.setVisibility(View.GONE);
            select_model.setText(myDiaryDetail.get(0).getCarModel());
         }

         // Shows the stored year; validateValues treats the label text "Year" as no year chosen.
         select_year.setText(myDiaryDetail.get(0).getEOP());
         try {

            // The stored address is split into its parts and rebuilt with the multi-argument URI
            // constructor, which quotes characters that are illegal in a URI. For example, a space
            // in the path becomes %20. A malformed address throws and is caught below, so only the
            // image is skipped and the rest of the form stays filled.
            String urlStr = myDiaryDetail.get(0).getCarImageMedium();
            URL url = null;
            url = new URL(urlStr);
            URI uri;

            uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
                  url.getRef());
            url = uri.toURL();
            if (imageLoader == null)
               imageLoader = ApplicationController.getInstance().getImageLoader();
            car_item_image.setImageUrl(url.toString(), imageLoader);
            // Scales the picture horizontally from zero to full width about its centre over 500
            // ms, while the height stays at full scale the whole time.
            Animation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
                  Animation.RELATIVE_TO_SELF, .5f);
            scale.setDuration(500);
            car_item_image.startAnimation(scale);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Opens the make picker with request code 99 and the "fromAddCarActivity" extra set to "Other";
    * onActivityResult handles the pick. With no connection, a toast is shown instead.
    */
   View.OnClickListener selectMakeClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if (GlobalUtils.isInternetPresent(context)) {
            startActivityForResult(new Intent(context, CarMakeSelectActivity.class).putExtra("fromAddCarActivity", "Other"),
                  99);
            context.overridePendingTransition(R.anim.activity_open_enter, 0);
         } else
            GlobalUtils.showToast(context, "Please check internet connection");
      }
   };

   /**
    * A model can be picked only after a make: an empty shared make id, as left by onCreate when
    * nothing was loaded, shows a toast. Otherwise it opens the model picker with request code 88.
    */
   View.OnClickListener selectModelClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if (GlobalUtils.isInternetPresent(context)) {
            if (GlobalUtils.getCAR_MAKE_ID(context).length() < 1)
               GlobalUtils.showToast(context, "Select car make first.");
            else {
               startActivityForResult(new Intent(context, CarModelSelectActivity.class), 88);
               context.overridePendingTransition(R.anim.activity_open_enter, 0);
            }
         } else
            GlobalUtils.showToast(context, "Please check internet connection");
      }
   };
   /**
    * Opens the year picker with request code 77. Unlike make and model, it does not check for an
    * internet connection.
    */
   View.OnClickListener selectYearClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         startActivityForResult(new Intent(context, SelectYearActivity.class), 77);
         context.overridePendingTransition(R.anim.activity_open_enter, 0);
      }
   };

   View.OnClickListener backClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         finish();
      }
   };
   /**
    * Save only runs validateValues, which decides whether the request is sent.
    */
   View.OnClickListener saveButtonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         validateValues();
      }
   };

   /**
    * Entry point that the adapter's delete dialog calls. It passes through DeleteItemService to
    * deleteServiceDetail, which does the network work. The pollution and insurance methods below
    * follow the same three-step chain.
    */
   void deleteService(String serviceId, int childPositon) {
      DeleteItemService(serviceId, childPositon);
   }

   void deletePollution(String pollutionId, int childPositon) {
      DeleteItemPollution(pollutionId, childPositon);
   }

   void deleteInsurance(String insuranceId, int childPositon) {
      DeleteItemInsurance(insuranceId, childPositon);
   }

   void DeleteItemService(String serviceId, int childPositon) {
      deleteServiceDetail(serviceId, childPositon);
   }

   void DeleteItemPollution(String pollutionId, int childPositon) {
      deletePollutionDetail(pollutionId, childPositon);
   }

   void DeleteItemInsurance(String insuranceId, int childPositon) {
      deleteInsuranceDetail(insuranceId, childPositon);
   }

   /**
    * Posts the service id to the DeletePCServiceDetails endpoint. Only when the reply's
    * Description equals "success", ignoring case, is the row removed from the local database and
    * all three lists reloaded. When the server refuses or the request fails, the local records
    * stay as they were.
    */
   void deleteServiceDetail(final String serviceId, final int childPostion) {

      StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "DeletePCServiceDetails", new Response.Listener<String>() {

         @Override
         public void onResponse(String result) {
            JSONObject jObjResult;
            // An empty reply body skips parsing but still reaches the hideProgressBar call below.
            if (result.length() > 0) {
               try {
                  jObjResult = new JSONObject(result);
                  // Status, MethodName and CountRecord are read only to require that the keys
                  // exist: JSONObject.get throws when a key is missing, and the catch then shows
                  // the exception text.
                  jObjResult.get("Status").toString();
                  String Description = jObjResult.get("Description").toString();
                  jObjResult.get("MethodName").toString();
                  jObjResult.get("CountRecord").toString();
                  if (Description.equalsIgnoreCase("success")) {
                     sqliteHelper.deleteCarServiceDetail(serviceId, "Service");
                     // All three lists are reloaded and a new adapter is set, rather than one item
                     // being removed, so the header counts and child positions match the database.
                     carServiceList = sqliteHelper.getServiceData(personalId, "Service");
                     carPollutionList = sqliteHelper.getPollutionData(personalId, "Pollution");
                     carInsuranceList = sqliteHelper.getInsuranceData(personalId, "Insurance");
                     recordsAdapter = new ExpandableAdapter(context, dataList, carServiceList, carPollutionList, carInsuranceList);
                     expandableList.setAdapter(recordsAdapter);
                     GlobalUtils.showToast(context, "Service deleted successfully");
                  } else {
                     GlobalUtils.showToast(context, Description);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  GlobalUtils.showToast(context, e.toString());
               }
            }
            // Runs after both success and refusal, pairing with the showProgressBar call made
            // after queuing.
            GlobalUtils.hideProgressBar(context);
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            Log.e("CarDiary", error.toString());
            Log.e("CarDiary", String.valueOf(error.getLocalizedMessage()));
            GlobalUtils.showToast(context, error.toString());
            GlobalUtils.hideProgressBar(context);
         }
      }) {
         @Override
         protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("PCServiceId", serviceId);
            return params;
         }
      };

      // Add the request to the RequestQueue.
      ApplicationController.getInstance().addToRequestQueue(myReq);
      // The bar is shown right after queuing. Volley delivers responses later on the main thread,
      // so the bar is up before either listener hides it.
      GlobalUtils.showProgressBar(context);
   }

   /**
    * Same flow as deleteServiceDetail, for pollution: endpoint DeletePCPollutionDetails, form
    * field PCPollutionId, and deleteCarPollutionDetail on a "success" reply.
    */
   void deletePollutionDetail(final String pollutionId, final int childPostion) {

      StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "DeletePCPollutionDetails", new Response.Listener<String>() {

         @Override
         public void onResponse(String result) {
            JSONObject jObjResult;
            if (result.length() > 0) {
               try {
                  jObjResult = new JSONObject(result);
                  jObjResult.get("Status").toString();
                  String Description = jObjResult.get("Description").toString();
                  jObjResult.get("MethodName").toString();
                  jObjResult.get("CountRecord").toString();
                  if (Description.equalsIgnoreCase("success")) {
                     // The local pollution row is removed only after the server confirms the
                     // delete.
                     sqliteHelper.deleteCarPollutionDetail(pollutionId, "Pollution");
                     carServiceList = sqliteHelper.getServiceData(personalId, "Service");
                     carPollutionList = sqliteHelper.getPollutionData(personalId, "Pollution");
                     carInsuranceList = sqliteHelper.getInsuranceData(personalId, "Insurance");
                     recordsAdapter = new ExpandableAdapter(context, dataList, carServiceList, carPollutionList, carInsuranceList);
                     expandableList.setAdapter(recordsAdapter);
                     GlobalUtils.showToast(context, "pollution deleted successfully");
                  } else {
                     GlobalUtils.showToast(context, Description);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  GlobalUtils.showToast(context, e.toString());
               }
            }
            // Hides the bar for both outcomes of a non-empty or empty reply.
            GlobalUtils.hideProgressBar(context);
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            Log.e("CarDiary", error.toString());
            Log.e("CarDiary", String.valueOf(error.getLocalizedMessage()));
            GlobalUtils.showToast(context, error.toString());
            GlobalUtils.hideProgressBar(context);
         }
      }) {
         @Override
         protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("PCPollutionId", pollutionId);
            return params;
         }
      };

      // Add the request to the RequestQueue.
      ApplicationController.getInstance().addToRequestQueue(myReq);
      GlobalUtils.showProgressBar(context);
   }

   /**
    * Same flow again, for insurance: endpoint DeletePCInsuranceDetails, form field PCInsuranceId,
    * and deleteCarInsuranceDetail on a "success" reply.
    */
   void deleteInsuranceDetail(final String insuranceId, final int childPostion) {

      StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "DeletePCInsuranceDetails", new Response.Listener<String>() {

         @Override
         public void onResponse(String result) {
            JSONObject jObjResult;
            if (result.length() > 0) {
               try {
                  jObjResult = new JSONObject(result);
                  jObjResult.get("Status").toString();
                  String Description = jObjResult.get("Description").toString();
                  jObjResult.get("MethodName").toString();
                  jObjResult.get("CountRecord").toString();
                  if (Description.equalsIgnoreCase("success")) {
                     // The local insurance row is removed only after the server confirms the
                     // delete.
                     sqliteHelper.deleteCarInsuranceDetail(insuranceId, "Insurance");
                     carServiceList = sqliteHelper.getServiceData(personalId, "Service");
                     carPollutionList = sqliteHelper.getPollutionData(personalId, "Pollution");
                     carInsuranceList = sqliteHelper.getInsuranceData(personalId, "Insurance");
                     recordsAdapter = new ExpandableAdapter(context, dataList, carServiceList, carPollutionList, carInsuranceList);
                     expandableList.setAdapter(recordsAdapter);
                     GlobalUtils.showToast(context, "Insurance deleted successfully");
                  } else {
                     GlobalUtils.showToast(context, Description);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  GlobalUtils.showToast(context, e.toString());
               }
            }
            GlobalUtils.hideProgressBar(context);
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            Log.e("CarDiary", error.toString());
            Log.e("CarDiary", String.valueOf(error.getLocalizedMessage()));
            GlobalUtils.showToast(context, error.toString());
            GlobalUtils.hideProgressBar(context);
         }
      }) {
         @Override
         protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("PCInsuranceId", insuranceId);
            return params;
         }
      };

      // Add the request to the RequestQueue.
      ApplicationController.getInstance().addToRequestQueue(myReq);
      GlobalUtils.showProgressBar(context);
   }

   /**
    * Applies picker results by request code: 77 is the year, 88 the model and 99 the make. Each
    * picker returns its value under the "data" extra. Only RESULT_OK is handled, so a cancelled
    * picker leaves the form and the shared ids unchanged.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == RESULT_OK) {
         Bundle res = data.getExtras();
         switch (requestCode) {
            case 77:
               String year;
               // The year comes back as a String and is shown as it is.
               year = (String) res.get("data");
               select_year.setText(year);
               break;
            case 88:
               // model id
               CarModel cmop = (CarModel) res.get("data");
               // Shows the model name and stores its id for validateValues and getParams. The
               // model's image then replaces the car picture, through the same URI quoting used in
               // onCreate.
               select_model.setText(cmop.getModelName());
               GlobalUtils.setCAR_MODEL_ID(context, cmop.getModelId());

               try {
                  String urlStr = cmop.getModelImg();
                  URL url = null;

                  url = new URL(urlStr);
                  URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                        url.getQuery(), url.getRef());
                  url = uri.toURL();
                  if (imageLoader == null)
                     imageLoader = ApplicationController.getInstance().getImageLoader();

                  car_item_image.setImageUrl(url.toString(), imageLoader);
                  Animation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                  scale.setDuration(500);
                  car_item_image.startAnimation(scale);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;
            case 99:
               CarMake cmap = (CarMake) res.get("data");
               // Picking "Other", ignoring case, sets both the make and model ids to "0" and swaps
               // in the free-text model field, so validateValues then requires typed text. A fixed
               // image address is shown in place of a car picture.
               if (cmap.getCarName().equalsIgnoreCase("Other")) {
                  select_make.setText("Other");
                  GlobalUtils.setCAR_MAKE_ID(context, "0");
                  select_model_other.setVisibility(View.VISIBLE);
                  select_model.setVisibility(View.GONE);
                  GlobalUtils.setCAR_MODEL_ID(context, "0");
                  // set car image
                  try {
                     String urlStr = "http://www.autosite.example/Content/images/no_image_500x350.gif";
                     URL url = null;

                     url = new URL(urlStr);
                     URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                           url.getQuery(), url.getRef());
                     url = uri.toURL();
                     if (imageLoader == null)
                        imageLoader = ApplicationController.getInstance().getImageLoader();

                     car_item_image.setImageUrl(url.toString(), imageLoader);
                     Animation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
                           Animation.RELATIVE_TO_SELF, .5f);
                     scale.setDuration(500);
                     car_item_image.startAnimation(scale);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               } else {

                  select_model_other.setVisibility(View.GONE);
                  select_model.setVisibility(View.VISIBLE);
                  // A named make clears the model id to "", so a model picked for an earlier make
                  // cannot be saved with this one; validateValues then asks for a model.
                  GlobalUtils.setCAR_MODEL_ID(context, "");

                  select_make.setText(cmap.getCarName());
                  try {
                     String urlStr = cmap.getCarImage();
                     URL url = null;

                     url = new URL(urlStr);
                     URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                           url.getQuery(), url.getRef());
                     url = uri.toURL();
                     if (imageLoader == null)
                        imageLoader = ApplicationController.getInstance().getImageLoader();

                     car_item_image.setImageUrl(url.toString(), imageLoader);
                     Animation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
                           Animation.RELATIVE_TO_SELF, .5f);
                     scale.setDuration(500);
                     car_item_image.startAnimation(scale);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  // make id
                  GlobalUtils.setCAR_MAKE_ID(context, cmap.getCarId());
               }

               break;

            default:
               break;
         }
      }
   }

   /**
    * The checks run in order, and the first one that fails shows its toast and stops. For example,
    * with a registration number filled in, a make id of "0" and an empty free-text model, the
    * fourth check stops. When every check and the duplicate scan pass, the save request is sent,
    * provided a connection is present.
    */
   private void validateValues() {
      registrationNo = car_registration_number.getText().toString();
      carMake = GlobalUtils.getCAR_MAKE_ID(context);
      carModel = GlobalUtils.getCAR_MODEL_ID(context);

      if (registrationNo.equals(""))
         GlobalUtils.showToast(context, "Please enter car registration number");
      else if (carMake.equals(""))
         GlobalUtils.showToast(context, "Please enter car make");
      else if (carModel.equals(""))
         GlobalUtils.showToast(context, "Please enter car model");
      else if (carModel.equals("0") && select_model_other.getEditableText().toString().equals(""))
         GlobalUtils.showToast(context, "Please enter car model");
      else if (select_year.getText().toString().equals("Year"))
         GlobalUtils.showToast(context, "Please enter year of purchase");
      else if (personalId == null && sqliteHelper.checkRegistrationNumberExist(registrationNo))
         GlobalUtils.showToast(context, "Car exist for this regisration number ");
      else {
         if (personalId != null) {
            // In edit mode, the rows stored for this registration number are scanned. A row that
            // belongs to this car is ignored, while any other row with the same number, ignoring
            // case, blocks the save. For example, editing car 5 to a number already held by car 7
            // shows the duplicate toast and returns.
            ArrayList<MyDiaryBean> myDiary = sqliteHelper.checkRegistrationNumberUpdate(registrationNo);
            for (int i = 0; i < myDiary.size(); i++) {
               if (personalId.equalsIgnoreCase(myDiary.get(i).getPersonalCarId())) {

               } else {
                  if (registrationNo.equalsIgnoreCase(myDiary.get(i).getRegistrationNo()))
                  {
                     GlobalUtils.showToast(context, "Car exist for this regisration number ");
                     return;
                  }
               }
            }
         }
         // The network save runs only when GlobalUtils reports a connection.
         if (GlobalUtils.isInternetPresent(context)) {
            AddEditPersonalCarService();
         } else
            GlobalUtils.showToast(context, "Please check internet connection");
      }
   }

   /**
    * Posts the form to the AddEditPersonalCar endpoint. Success needs Description "success" and
    * MethodName "AddEditPersonalCar", both ignoring case, and a non-empty Data array; then the
    * local row is updated and the screen finishes. A successful reply with an empty array only
    * hides the progress bar.
    */
   void AddEditPersonalCarService() {

      StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "AddEditPersonalCar", new Response.Listener<String>() {

         @Override
         public void onResponse(String result) {
            JSONObject jObjResult;
            JSONArray jArrData;
            if (result.length() > 0) {
               try {
                  jObjResult = new JSONObject(result);
                  // Prints the whole parsed reply to standard output.
                  System.out.println("this is result of add personal car:::" + jObjResult);

                  jObjResult.get("Status").toString();
                  String Description = jObjResult.get("Description").toString();
                  String MethodName = jObjResult.get("MethodName").toString();
                  jObjResult.get("CountRecord").toString();
                  if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("AddEditPersonalCar")) {
                     // Data is read as text and parsed separately into an array only to test its
                     // length.
                     String Data = jObjResult.get("Data").toString();
                     jArrData = new JSONArray(Data);
                     if (jArrData.length() > 0) {
                        GlobalUtils.showToast(context, "Car Detail Updated Successfully");
                        // The database update is given the raw Data text and the car id, not the
                        // parsed array.
                        sqliteHelper.UpdateMyDiary(Data, personalId);
                        // The screen closes after the toast and the database update;
                        // hideProgressBar below still runs.
                        finish();
                     }
                  } else {
                     GlobalUtils.showToast(context, Description);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  GlobalUtils.showToast(context, e.toString());
               }
            }
            GlobalUtils.hideProgressBar(context);
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            Log.e("CarDiary", error.toString());
            Log.e("CarDiary", String.valueOf(error.getLocalizedMessage()));
            GlobalUtils.showToast(context, error.toString());
            GlobalUtils.hideProgressBar(context);
         }
      }) {
         @Override
         protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();
            params.put("UserId",
                  GlobalUtils.getUSER_ID(context));
            params.put("RegistrationNo", registrationNo);
            // A model id of "0" sends the typed model name; any other id sends the picked model
            // label.
            if (GlobalUtils.getCAR_MODEL_ID(context).equals("0"))
               params.put("CarModel", select_model_other.getText().toString());
            else
               params.put("CarModel", select_model.getText().toString());
            params.put("CarMake", select_make.getText().toString());
            params.put("EOP", select_year.getText().toString());
            // Both ids are sent alongside the display names, so the server gets "0" for each when
            // "Other" was chosen.
            params.put("CarModelId", GlobalUtils.getCAR_MODEL_ID(context));
            params.put("CarMakeId", GlobalUtils.getCAR_MAKE_ID(context));
            params.put("PersonalCarId", personalId);
            return params;
         }
      };

      // Add the request to the RequestQueue.
      ApplicationController.getInstance().addToRequestQueue(myReq);
      GlobalUtils.showProgressBar(context);
   }

   void addInPersonalCarDetailTable() {
      finish();
   }

   /**
    * Runs after onCreate and again on each return from an add or edit screen, so records changed
    * there show up here. When the car id is empty, the list gets no adapter.
    */
   @Override
   protected void onResume() {
      super.onResume();
      if (!personalId.equals("")) {
         carServiceList = sqliteHelper.getServiceData(personalId, "Service");
         carPollutionList = sqliteHelper.getPollutionData(personalId, "Pollution");
         carInsuranceList = sqliteHelper.getInsuranceData(personalId, "Insurance");
         recordsAdapter = new ExpandableAdapter(context, dataList, carServiceList, carPollutionList, carInsuranceList);
         expandableList.setAdapter(recordsAdapter);
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      sqliteHelper.close();
   }

   /**
    * Adapter over the three section lists, with group titles taken from listDataHeader. Group 0
    * maps to service, 1 to insurance and 2 to pollution; in getChild and getChildrenCount, any
    * other position falls back to the service list. Building a child row is split between
    * generateView, which inflates the row and wires its delete button, and fillValues, which
    * writes one record's text into a given row view.
    */
   class ExpandableAdapter extends BaseGridSwipeAdapter  {
      /**
       * The activity passed in; inside this class it hides the outer context field of the same
       * name.
       */
      Activity context;
      List<String> listDataHeader;
      ArrayList<MyDiaryBean> carServiceList, carPollutionList, carInsuranceList;
      LayoutInflater inflater;
      /**
       * Today's date as dd-MMM-yyyy text, fixed when the adapter is built. Since every reload
       * builds a new adapter, it is refreshed then. Each row's due date is compared with it.
       */
      String formattedCurrentDate;
      /**
       * The parameter order is service, pollution, insurance, unlike the group order of service,
       * insurance, pollution; every caller passes the lists in this parameter order.
       */
      public ExpandableAdapter(Activity context, List<String> listDataHeader, ArrayList<MyDiaryBean> carServiceList, ArrayList<MyDiaryBean> carPollutionList, ArrayList<MyDiaryBean> carInsuranceList) {
         this.context = context;
         this.listDataHeader = listDataHeader;
         this.carServiceList = carServiceList;
         this.carPollutionList = carPollutionList;
         this.carInsuranceList = carInsuranceList;
         inflater = LayoutInflater.from(this.context);
         Calendar c = Calendar.getInstance();
         // The month abbreviation follows the device's default locale, and this text is what
         // GlobalUtils.differenceInDays2 receives as its first argument.
         SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
         formattedCurrentDate = df.format(c.getTime());
      }

      @Override
      public Object getChild(int groupPosition, int childPosition) {
         Log.e("CarDiary", "groupPosition2 : " + groupPosition);

         return (groupPosition == 0 ? carServiceList.get(childPosition) : groupPosition == 1 ? carInsuranceList.get(childPosition) : groupPosition == 2 ? carPollutionList.get(childPosition) : carServiceList.get(childPosition));
      }

      @Override
      public long getChildId(int groupPosition, int childPosition) {
         // The child position serves as the id; with hasStableIds false, these ids are not relied
         // on across reloads.
         return childPosition;
      }

      // Child rows swipe open to reveal a delete button, which asks for confirmation first.
      @Override
      public View generateView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
         // A new row is inflated on each call, and the view passed in is not reused. The swipe
         // layout is then looked up by the id that getSwipeLayoutResourceId returns and set to
         // pull out.
         View v = LayoutInflater.from(context).inflate(R.layout.list_item_service, null);
         SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(childPosition));
         swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
         v.findViewById(R.id.deleteLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The confirmation dialog is not cancelable, so back and outside touches are
               // ignored and only its two buttons close it.
               AlertDialog.Builder builder = new AlertDialog.Builder(context);
               builder.setMessage("Are you sure to want delete?");
               builder.setCancelable(false);
               builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     // The row may since show another record (rows are reused), so the record is
                     // taken from the row's current place in the list.
                     long packed = expandableList.getExpandableListPosition(expandableList.getPositionForView(view));
                     int groupPosition = ExpandableListView.getPackedPositionGroup(packed), childPosition = ExpandableListView.getPackedPositionChild(packed);
                     // Looks up the record in the adapter's own lists, which are the same list
                     // objects the activity held when this adapter was built. For example, group
                     // 2, child 1 deletes carPollutionList.get(1) through deletePollution.
                     switch (groupPosition) {
                        case 0:
                           deleteService(carServiceList.get(childPosition).getPersonalCarServiceeId(), childPosition);
                           break;
                        case 1:
                           deleteInsurance(carInsuranceList.get(childPosition).getPersonalCarInsuranceId(), childPosition);
                           break;
                        case 2:
                           deletePollution(carPollutionList.get(childPosition).getPCPollutionId(), childPosition);
                           break;
                        default:
                           break;
                     }
                  }
               });
               builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     // Cancel only closes the dialog; nothing is sent.
                     dialog.dismiss();
                  }
               });
               AlertDialog dialog = builder.create();
               dialog.show();

            }
         });
         return v;
      }

      @Override
      public int getChildrenCount(int groupPosition) {

         // Logs each call, then returns the size of the list that getChild would read for that
         // group.
         Log.e("CarDiary", "groupPosition1 : " + groupPosition);
         return (groupPosition == 0 ? carServiceList.size() : groupPosition == 1 ? carInsuranceList.size() : groupPosition == 2 ? carPollutionList.size() : carServiceList.size());
      }

      @Override
      public String getGroup(int groupPosition) {
         return listDataHeader.get(groupPosition);
      }

      @Override
      public int getGroupCount() {
         // One group for each title in dataList.
         return listDataHeader.size();
      }

      @Override
      public long getGroupId(int groupPosition) {
         return groupPosition;
      }

      @Override
      public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
         GroupViewHolder holder;
         if (view == null) {
            holder = new GroupViewHolder();

            view = inflater.inflate(R.layout.item_car_list_header_mydiary, null);
            holder.tvHeader = (TextView) view.findViewById(R.id.speciheader);
            holder.add_new = (ImageView) view.findViewById(R.id.add_new);
            holder.count = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
            // The header text view is also stored under a keyed tag; the reuse branch reads only
            // the plain tag holding the holder.
            view.setTag(R.id.speciheader, holder.tvHeader);
         } else {
            holder = (GroupViewHolder) view.getTag();
         }
         if (groupPosition == 0) {
            if (carServiceList.size() > 0) {
               holder.count.setVisibility(View.VISIBLE);
               holder.count.setText(String.valueOf(carServiceList.size()));
            } else
               holder.count.setVisibility(View.INVISIBLE);
         } else if (groupPosition == 1) {
            if (carInsuranceList.size() > 0) {
               holder.count.setVisibility(View.VISIBLE);
               holder.count.setText(String.valueOf(carInsuranceList.size()));
            } else
               holder.count.setVisibility(View.INVISIBLE);
         } else if (groupPosition == 2) {
            if (carPollutionList.size() > 0) {
               holder.count.setVisibility(View.VISIBLE);
               holder.count.setText(String.valueOf(carPollutionList.size()));
            } else
               holder.count.setVisibility(View.INVISIBLE);
         }
         holder.tvHeader.setText(listDataHeader.get(groupPosition));
         // The listener is replaced on every bind, so a reused header opens the screen for the
         // group it shows now.
         holder.add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (groupPosition == 0) {
                  startActivity(new Intent(context, AddServiceActivity.class).putExtra("personalId", personalId));
               } else if (groupPosition == 1) {
                  startActivity(new Intent(context, AddInsuranceActivity.class).putExtra("personalId", personalId));
               } else if (groupPosition == 2) {
                  startActivity(new Intent(context, AddPollutionActivity.class).putExtra("personalId", personalId));
               }
            }
         });
         return view;

      }

      /**
       * Holds the header's title, count badge and add icon so that they are looked up only when a
       * header is first inflated.
       */
      class GroupViewHolder {
         TextView tvHeader, count;
         ImageView add_new;
      }

      @Override
      public boolean hasStableIds() {
         // The ids are positions, which shift after a delete, so they are not declared stable.
         return false;
      }

      @Override
      public boolean isChildSelectable(int groupPosition, int childPosition) {
         // Child rows must be selectable for the list's child click listener, set in onCreate, to
         // fire.
         return true;
      }

      @Override
      public void onGroupExpanded(int groupPosition) {
      }

      @Override
      public int getSwipeLayoutResourceId(int position) {
         return R.id.swipe;
      }

      @Override
      public void fillValues(final int groupPosition, final int childPosition, View view) {
         ChildViewHolder holder = new ChildViewHolder();
         holder.service_center = (TextView) view.findViewById(R.id.service_center);
         holder.service_center_name = (TextView) view.findViewById(R.id.service_center_name);
         holder.agent_name = (TextView) view.findViewById(R.id.agent_name);
         holder.agent_name_value = (TextView) view.findViewById(R.id.agent_name_value);
         holder.phone_number = (TextView) view.findViewById(R.id.phone_number);
         holder.phone_number_value = (TextView) view.findViewById(R.id.phone_number_value);
         holder.service_date = (TextView) view.findViewById(R.id.service_date);
         holder.service_date_value = (TextView) view.findViewById(R.id.service_date_value);
         holder.service_next_date = (TextView) view.findViewById(R.id.service_next_date);
         holder.service_next_date_value = (TextView) view.findViewById(R.id.service_next_date_value);
         holder.comment = (TextView) view.findViewById(R.id.comment);
         holder.comment_value = (TextView) view.findViewById(R.id.comment_value);
         holder.serviceFirstItem = (LinearLayout) view.findViewById(R.id.serviceFirstItem);
         holder.agentNameLayout = (LinearLayout) view.findViewById(R.id.agentNameLayout);
         holder.agentPhoneLayout = (LinearLayout) view.findViewById(R.id.agentPhoneLayout);
         holder.serviceDateLayout = (LinearLayout) view.findViewById(R.id.serviceDateLayout);
         holder.serviceNextDateLayout = (LinearLayout) view.findViewById(R.id.serviceNextDateLayout);
         holder.serviceCommentLayout = (LinearLayout) view.findViewById(R.id.serviceCommentLayout);
         view.setTag(holder);
         view.setTag(R.id.service_center, holder.service_center);
         view.setTag(R.id.service_center_name, holder.service_center_name);
         view.setTag(R.id.agent_name, holder.agent_name);
         view.setTag(R.id.agent_name_value, holder.agent_name_value);
         view.setTag(R.id.phone_number, holder.phone_number);
         view.setTag(R.id.phone_number_value, holder.phone_number_value);
         view.setTag(R.id.service_date, holder.service_date);
         view.setTag(R.id.service_date_value, holder.service_date_value);
         view.setTag(R.id.service_next_date, holder.service_next_date);
         view.setTag(R.id.service_next_date_value, holder.service_next_date_value);
         view.setTag(R.id.comment, holder.comment);
         view.setTag(R.id.comment_value, holder.comment_value);
         view.setTag(R.id.serviceFirstItem, holder.serviceFirstItem);
         view.setTag(R.id.agentNameLayout, holder.agentNameLayout);
         view.setTag(R.id.agentPhoneLayout, holder.agentPhoneLayout);
         view.setTag(R.id.serviceDateLayout, holder.serviceDateLayout);
         view.setTag(R.id.serviceNextDateLayout, holder.serviceNextDateLayout);
         view.setTag(R.id.serviceCommentLayout, holder.serviceCommentLayout);

         // Service rows show all six layouts, because a row can be reused from another group that
         // hid some of them.
         if (groupPosition == 0) {
            holder.serviceFirstItem.setVisibility(View.VISIBLE);
            holder.agentNameLayout.setVisibility(View.VISIBLE);
            holder.agentPhoneLayout.setVisibility(View.VISIBLE);
            holder.serviceDateLayout.setVisibility(View.VISIBLE);
            holder.serviceNextDateLayout.setVisibility(View.VISIBLE);
            holder.serviceCommentLayout.setVisibility(View.VISIBLE);
            // When a next service date is present, GlobalUtils.differenceInDays2 gets today's text
            // and that date, and the number of days it returns picks the colour. More than 15 uses
            // the green resource, 0 to 15 the yellow one, and below 0 the red one. For example, 16
            // is green, 15 and 0 are yellow, and -1 is red. A null date leaves the text white.
            if (carServiceList.get(childPosition).getServiceNextDate() != null) {
               long difInDays2 = GlobalUtils.differenceInDays2(formattedCurrentDate, carServiceList.get(childPosition).getServiceNextDate());
               if (difInDays2 > 15) {
                  holder.service_next_date_value.setTextColor(getResources().getColor(R.color.text_color_green_service_date));
               } else if (difInDays2 <= 15 && difInDays2 > 0) {
                  holder.service_next_date_value.setTextColor(getResources().getColor(R.color.text_color_yellow_service_date));
               } else if (difInDays2 == 0) {
                  holder.service_next_date_value.setTextColor(getResources().getColor(R.color.text_color_yellow_service_date));
               } else if (difInDays2 < 0) {
                  holder.service_next_date_value.setTextColor(getResources().getColor(R.color.text_color_red_service_date));
               } else {
                  holder.service_next_date_value.setTextColor(Color.WHITE);
               }
            } else {
               holder.service_next_date_value.setTextColor(Color.WHITE);
            }
            // Labels are set on every bind, because insurance and pollution rows put other labels
            // in these same views.
            holder.service_center.setText("Service Center:");
            holder.service_center_name.setText(carServiceList.get(childPosition).getServiceCenter());
            holder.agent_name.setText("Agent Name:");
            holder.agent_name_value.setText(carServiceList.get(childPosition).getAgentName());
            holder.phone_number.setText("Phone Number:");
            holder.phone_number_value.setText(carServiceList.get(childPosition).getAgentPhoneNo());
            holder.service_date.setText("Service date:");
            holder.service_date_value.setText(carServiceList.get(childPosition).getServiceDate());
            holder.service_next_date.setText("Next Date:");
            holder.service_next_date_value.setText(carServiceList.get(childPosition).getServiceNextDate());
            holder.comment.setText("Comment:");
            holder.comment_value.setText(carServiceList.get(childPosition).getComments());
         } else if (groupPosition == 1) {

            holder.serviceFirstItem.setVisibility(View.VISIBLE);
            holder.agentNameLayout.setVisibility(View.VISIBLE);
            holder.agentPhoneLayout.setVisibility(View.VISIBLE);
            holder.serviceDateLayout.setVisibility(View.VISIBLE);
            holder.serviceNextDateLayout.setVisibility(View.VISIBLE);
            // Insurance rows hide the comment layout and show the company name in the
            // service-centre slot. The renewal date is coloured with the same thresholds as the
            // service date.
            holder.serviceCommentLayout.setVisibility(View.GONE);

            if (carInsuranceList.get(childPosition).getRenewalDate() != null) {
               long difInDays2 = GlobalUtils.differenceInDays2(formattedCurrentDate, carInsuranceList.get(childPosition).getRenewalDate());
               Math.abs(difInDays2);
               if (difInDays2 > 15) {
                  holder.service_next_date_value.setTextColor(getResources().getColor(R.color.text_color_green_service_date));
               } else if (difInDays2 <= 15 && difInDays2 > 0) {
                  holder.service_next_date_value.setTextColor(getResources().getColor(R.color.text_color_yellow_service_date));
               } else if (difInDays2 == 0) {
                  holder.service_next_date_value.setTextColor(getResources().getColor(R.color.text_color_yellow_service_date));
               } else if (difInDays2 < 0) {
                  holder.service_next_date_value.setTextColor(getResources().getColor(R.color.text_color_red_service_date));
               } else {
                  holder.service_next_date_value.setTextColor(Color.WHITE);
               }
            } else {
               holder.service_next_date_value.setTextColor(Color.WHITE);
            }
            // The insurance date and renewal date fill the two date slots of the service layout.
            holder.service_center.setText("Company Name:");
            holder.service_center_name.setText(carInsuranceList.get(childPosition).getCompanyName());
            holder.agent_name.setText("Agent Name:");
            holder.agent_name_value.setText(carInsuranceList.get(childPosition).getAgentName());
            holder.phone_number.setText("Phone Number:");
            holder.phone_number_value.setText(carInsuranceList.get(childPosition).getAgentPhoneNo());
            holder.service_date.setText("Insurance date:");
            holder.service_date_value.setText(carInsuranceList.get(childPosition).getInsuranceDate());
            holder.service_next_date.setText("Renewal Date:");
            holder.service_next_date_value.setText(carInsuranceList.get(childPosition).getRenewalDate());
         } else if (groupPosition == 2) {

            holder.serviceFirstItem.setVisibility(View.VISIBLE);
            holder.agentNameLayout.setVisibility(View.VISIBLE);
            holder.agentPhoneLayout.setVisibility(View.VISIBLE);
            // Pollution rows use only the first three rows and hide the three lower layouts. The
            // service-centre slot holds the pollution date, the agent slot the next date, which is
            // coloured, and the phone slot the comment.
            holder.serviceDateLayout.setVisibility(View.GONE);
            holder.serviceNextDateLayout.setVisibility(View.GONE);
            holder.serviceCommentLayout.setVisibility(View.GONE);
            // Same thresholds as above, applied to the agent-name value, because that view holds
            // the next pollution date.
            if (carPollutionList.get(childPosition).getPollutionNextDate() != null) {
               long difInDays2 = GlobalUtils.differenceInDays2(formattedCurrentDate, carPollutionList.get(childPosition).getPollutionNextDate());
               Math.abs(difInDays2);
               if (difInDays2 > 15) {
                  holder.agent_name_value.setTextColor(getResources().getColor(R.color.text_color_green_service_date));
               } else if (difInDays2 <= 15 && difInDays2 > 0) {
                  holder.agent_name_value.setTextColor(getResources().getColor(R.color.text_color_yellow_service_date));
               } else if (difInDays2 == 0) {
                  holder.agent_name_value.setTextColor(getResources().getColor(R.color.text_color_yellow_service_date));
               } else if (difInDays2 < 0) {
                  holder.agent_name_value.setTextColor(getResources().getColor(R.color.text_color_red_service_date));
               } else {
                  holder.agent_name_value.setTextColor(Color.WHITE);
               }
            } else {
               holder.agent_name_value.setTextColor(Color.WHITE);
            }
            holder.service_center.setText("Pollution Date:");
            holder.service_center_name.setText(carPollutionList.get(childPosition).getPollutionDate());
            holder.agent_name.setText("Next Date:");
            holder.agent_name_value.setText(carPollutionList.get(childPosition).getPollutionNextDate());
            holder.phone_number.setText("Comment:");
            holder.phone_number_value.setText(carPollutionList.get(childPosition).getComments());

         }
      }

      /**
       * Field names follow the service layout; the insurance and pollution groups place other data
       * in these same views.
       */
      class ChildViewHolder {
         TextView service_center, service_center_name, agent_name, agent_name_value, phone_number, phone_number_value;
         TextView service_date, service_date_value, service_next_date, service_next_date_value, comment, comment_value;
         LinearLayout serviceFirstItem, agentNameLayout, agentPhoneLayout, serviceDateLayout, serviceNextDateLayout, serviceCommentLayout;
      }

   }

}
