/*
 * Hosts a side drawer whose entries each put one screen into the main_content container, and the
 * "Page" intent extra picks the first screen. A top-bar button either toggles a search overlay or
 * opens AddCarActivity, depending on the most recent enableSearch/enableAdd call and the
 * current-fragment marker kept in GlobalUtils. A Facebook login posts the profile to the backend,
 * then chains four requests that fill the local SQLite store before restarting this activity on
 * the diary page. Logout clears preferences and the database, and onResume recounts reminders due
 * soon for the diary badge.
 */
package com.gartavio.carkhabri;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.mydiary.AddCarActivity;
import com.gartavio.carkhabri.mydiary.BlogListFragment;
import com.gartavio.carkhabri.mydiary.CalculateEMIFragment;
import com.gartavio.carkhabri.mydiary.ChangePasswordFragment;
import com.gartavio.carkhabri.mydiary.FeedbackFragment;
import com.gartavio.carkhabri.mydiary.LoginFragment;
import com.gartavio.carkhabri.mydiary.MyDiaryBean;
import com.gartavio.carkhabri.mydiary.MyDiaryFragment;
import com.gartavio.carkhabri.mydiary.MyProfileFragment;
import com.gartavio.carkhabri.mydiary.PrivacyAndPolicyFragment;
import com.gartavio.carkhabri.mydiary.ShareFragment;
import com.gartavio.carkhabri.view.CarDetailFragment;
import com.gartavio.carkhabri.view.CarReviewListFragment;
import com.gartavio.carkhabri.view.ComapreCarsFragment;
import com.gartavio.carkhabri.view.LatestNewsListFargment;
import com.gartavio.carkhabri.view.NewCarFragment;
import com.gartavio.carkhabri.view.PageNotAvailableFragment;
import com.gartavio.carkhabri.view.SearchCarFragment;
import com.gartavio.carkhabri.view.UpcomingCarDetailFragment;
import com.gartavio.carkhabri.view.UsedCarDetailFragment;
import com.gartavio.carkhabri.view.UsedCarFragment;
import com.gartavio.db.SqliteHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListsBoardActivity extends FragmentActivity{
	/**
	 * The drawer and its side panel. The panel is opened by the nav-menu button and closed after
	 * any drawer entry is tapped or the logo is pressed.
	 */
	private DrawerLayout mDrawerLayout=null;
	private RelativeLayout mDrawerSidePanel=null;
    /**
     * Sub-list whose visibility tvNewCars flips on each tap. It is not a navigation entry of its
     * own.
     */
    LinearLayout llNewView=null;
	/**
	 * Drawer entries. All except tvNewCars get a DrawerListClickListner, which recolours the
	 * tapped entry, so each one must also appear in nutralAll for the highlight to move correctly.
	 */
	private TextView tvNewCars=null,tvUpcomingCars=null,tvPopularCars=null,tvLatestCars=null,tvUsedCars=null,tvCompareCars=null,tvCarReviews=null,tvCarNews=null,
	               tvLogout=null,tvMyDiary=null,tvSpreadTheLove=null,changePassword=null,tvProfile=null,tvCalculateEMI=null,tvPrivacyPolicy=null,tvFeedback=null;
	private RelativeLayout rlNavMenu=null,rlSearch=null;
	
	/**
	 * The activity itself, set first in onCreate. GlobalUtils helpers and every request callback
	 * use it, so it must be assigned before any of them run.
	 */
	private Activity context=null;
	/**
	 * Name of the first screen, read once in onCreate. The dispatch there calls equalsIgnoreCase
	 * on it directly, so every launching Intent has to supply the "Page" extra.
	 */
	private String Page;
	String access_token;
	/**
	 * Created lazily on the background thread in registerBackground the first time a registration
	 * runs.
	 */
	GoogleCloudMessaging gcm;
	ImageView ivLogo;
    private TextView tvCarBlog;
    /**
     * Database helper shared by logout, the Facebook sync chain and UpdateCount. Each onCreate
     * replaces it with a helper built on the newest activity instance.
     */
    public static SqliteHelper sqliteHelper=null;
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;

		// Read before the layout is inflated. Its value decides which simulated click or direct
		// fragment add happens at the end of onCreate.
		Page=getIntent().getStringExtra("Page");
		setContentView(R.layout.activity_car_board);
		
		ivLogo=(ImageView)findViewById(R.id.car_khabari_logo);
		rlNavMenu=(RelativeLayout)findViewById(R.id.left_nav_menu);
		rlSearch=(RelativeLayout)findViewById(R.id.search);
		// Initial handler for the top-bar button. enableSearch and enableAdd later replace it with
		// handlers of their own.
		rlSearch.setOnClickListener(searchClickListener);
		
		mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerSidePanel=(RelativeLayout)findViewById(R.id.left_drawer);

        llNewView=(LinearLayout)findViewById(R.id.new_layout);
        // Must exist before the Page dispatch below and before onResume, because simulated clicks
        // and UpdateCount both read it.
        sqliteHelper=new SqliteHelper(context);

        
        tvNewCars=(TextView)findViewById(R.id.list_new_cars);
        // FB code start
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Receives login results only when onActivityResult forwards them. Without that forwarding
        // the callback registered here never fires.
        callbackManager = CallbackManager.Factory.create();
        // On a successful login, a Graph "me" request fetches the user's profile. Its result is
        // handed to LoggedInWithFb, which starts the backend login and data sync.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                try {

                                    // "name" and "id" are required. getString throws JSONException
                                    // when either is missing; that exception is caught below and
                                    // printed, so no backend call is made.
                                    String name = object.getString("name");
                                    String id = object.getString("id");
                                    // Email falls back to an empty string when the profile has no
                                    // "email" field, so the backend request always carries an
                                    // Email parameter.
                                    String email = "";
                                    if (object.has("email")) {
                                        email = object.getString("email");
                                    }


                                    LoggedInWithFb(id, name, email);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // Limits the Graph response to these fields. The callback above runs only after
                // executeAsync completes.
                parameters.putString("fields", "id,name,link,email");
                request.setParameters(parameters);
                request.executeAsync();

            }

            // Cancel and error are ignored: no message appears and the screen stays as it was.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });
        // FB code end
        if (GlobalUtils.isInternetPresent(context)){
            if (GlobalUtils.getDevice_Token_ID(context)==null){
                registerBackground();
            }
        }
        tvPopularCars=(TextView)findViewById(R.id.list_popular_cars);
        tvUpcomingCars=(TextView)findViewById(R.id.list_upcoming_cars);
		tvUpcomingCars=(TextView)findViewById(R.id.list_upcoming_cars);
		tvLatestCars=(TextView)findViewById(R.id.list_latest_cars);
		tvUsedCars=(TextView)findViewById(R.id.list_used_cars);
		tvCompareCars=(TextView)findViewById(R.id.list_compare_cars);
		tvCarReviews=(TextView)findViewById(R.id.list_car_reviews);
		tvCarNews=(TextView)findViewById(R.id.list_car_news);
        
        tvSpreadTheLove=(TextView)findViewById(R.id.list_spread_the_love);
        tvProfile=(TextView)findViewById(R.id.list_profile);
        tvLogout=(TextView)findViewById(R.id.list_logout);
        tvMyDiary=(TextView)findViewById(R.id.list_personal_diary);
        changePassword =(TextView)findViewById(R.id.list_change_password);
        tvCalculateEMI=(TextView)findViewById(R.id.list_calculate_EMI);
        tvPrivacyPolicy=(TextView)findViewById(R.id.list_privacy_policy);
        tvFeedback=(TextView)findViewById(R.id.list_user_feed_back);
        tvCarBlog=(TextView)findViewById(R.id.list_car_blog);
		// Without a stored user id, logout, profile and change password are hidden. With one,
		// change password stays hidden for login type "facebook". That branch calls
		// equalsIgnoreCase on the login type, so it must be set whenever a user id is.
		if (GlobalUtils.getUSER_ID(context) == null) {
            tvLogout.setVisibility(View.GONE);
			tvProfile.setVisibility(View.GONE);
			changePassword.setVisibility(View.GONE);

		} else {
			tvLogout.setVisibility(View.VISIBLE);
			tvProfile.setVisibility(View.VISIBLE);
            if (GlobalUtils.getLoginType(context).equalsIgnoreCase("facebook")){
                changePassword.setVisibility(View.GONE);
            }else {
                changePassword.setVisibility(View.VISIBLE);
            }
		}
        // tvNewCars only shows or hides llNewView. It loads no screen and is never highlighted.
        tvNewCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (llNewView.getVisibility()==View.VISIBLE){
                    llNewView.setVisibility(View.GONE);
                }else {
                    llNewView.setVisibility(View.VISIBLE);
                }
            }
        });
		// One listener class serves every entry because it switches on the tapped view's id.
		tvPopularCars.setOnClickListener(new DrawerListClickListner());
		tvUpcomingCars.setOnClickListener(new DrawerListClickListner());
		tvLatestCars.setOnClickListener(new DrawerListClickListner());
		tvUsedCars.setOnClickListener(new DrawerListClickListner());
		tvCompareCars.setOnClickListener(new DrawerListClickListner());
		tvCarReviews.setOnClickListener(new DrawerListClickListner());
		tvCarNews.setOnClickListener(new DrawerListClickListner());
		tvProfile.setOnClickListener(new DrawerListClickListner());
		tvLogout.setOnClickListener(new DrawerListClickListner());
        tvMyDiary.setOnClickListener(new DrawerListClickListner());
        changePassword.setOnClickListener(new DrawerListClickListner());
		
		tvSpreadTheLove.setOnClickListener(new DrawerListClickListner());
		tvCalculateEMI.setOnClickListener(new DrawerListClickListner());
		tvPrivacyPolicy.setOnClickListener(new DrawerListClickListner());
		tvFeedback.setOnClickListener(new DrawerListClickListner());
        tvCarBlog.setOnClickListener(new DrawerListClickListner());


        // The nav-menu button is the only control here that opens the drawer.
        rlNavMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDrawerLayout.openDrawer(mDrawerSidePanel);
			}
		});
		
		// Matching ignores case, so "new" and "NEW" both work. A simulated click runs the same
		// path as a real tap, so the highlight, the top-bar button mode and the screen are set
		// together. "New" loads the popular list and then toggles the new-car sub-list.
		if (Page.equalsIgnoreCase("New")){
			tvPopularCars.performClick();
            tvNewCars.performClick();
		}else if (Page.equalsIgnoreCase("Used")){
			tvUsedCars.performClick();
		}else if (Page.equalsIgnoreCase("News")){
			tvCarNews.performClick();
		}else if (Page.equalsIgnoreCase("Review")){
			tvCarReviews.performClick();
		}else if (Page.equalsIgnoreCase("Detail")){
			// The detail pages are added directly. No drawer entry is highlighted, and the top-bar
			// button keeps searchClickListener.
			addDetailFragment();
		}else if (Page.equalsIgnoreCase("UpcomingDetail")){
            addUpcomingDetailFragment();
        }else if (Page.equalsIgnoreCase("UsedDetail")){
            addUsedDetailFragment();
        }else if (Page.equalsIgnoreCase("Compare")){
			tvCompareCars.performClick();
		}else if (Page.equalsIgnoreCase("login")){
			// "login" adds the diary or login screen without enableAdd, so the top-bar button
			// keeps its initial handler. The "Register" and "ForgetPassword" branch right after
			// adds nothing, which leaves main_content empty.
			addPersonalDiaryFragment();
		}else if (Page.equalsIgnoreCase("Register")||Page.equalsIgnoreCase("ForgetPassword")){
		}else if (Page.equalsIgnoreCase("MyDiary")){
			tvMyDiary.performClick();
		}
		else if (Page.equalsIgnoreCase("blog")){
			// "blog" opens the personal diary, the same as "MyDiary".
			tvMyDiary.performClick();
		}else if (Page.equalsIgnoreCase("bloghere")){
            // "bloghere" is the value that opens the blog list.
            tvCarBlog.performClick();
		}else {
			// Any other value, including an empty one, shows PageNotAvailableFragment.
			addUnderDevelopmentFragment();
		}
		
		ivLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the logo closes the drawer.
				mDrawerLayout.closeDrawer(mDrawerSidePanel);
			}
		});
        // The screen-view hit is wrapped in try/catch, so an analytics failure is printed and
        // onCreate still finishes.
        try {
            Tracker t = ((ApplicationController) this.getApplication()).getTracker(ApplicationController.TrackerName.APP_TRACKER);
            t.setScreenName("CarListsBoardActivity");
            t.send(new HitBuilders.AppViewBuilder().build());

        }catch (Exception e){ e.printStackTrace();}
	}
//	this is method for add device id in sharepref
	private void registerBackground() {

		// GCM register is a blocking network call, so it runs on an AsyncTask background thread
		// instead of the main thread.
		new AsyncTask<Void, Void, Void>() {


			@Override
			protected Void doInBackground(Void... params) {
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					String gcmRegId = gcm.register(GlobalUtils.SENDER_ID);

					System.out.println("this is gcmRegId::::"+gcmRegId);
					// The token is stored only when one came back. A failed attempt leaves the
					// stored token unset for the next check in onCreate.
					if (gcmRegId != null){
						GlobalUtils.setDevice_Token_ID(context,gcmRegId);
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return null;
			}

		}.execute(null, null, null);
	}
	// this code is for facebook login
	CallbackManager callbackManager;
	Boolean Connectiontimeout=false;


    @Override
    protected void onResume() {
        super.onResume();
        // The badge is recomputed every time the activity returns to the foreground, so rows saved
        // while another activity was on top are counted.
        UpdateCount();
    }


    /**
     * Initial top-bar handler. Its action depends on the marker string in GlobalUtils:
     * "myDiaryFragment" opens AddCarActivity, "carFragment" toggles the search overlay, and any
     * other marker does nothing. This class itself only ever writes "carFragment".
     */
    View.OnClickListener searchClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            if (GlobalUtils.getCurrentFragment(context).equals("myDiaryFragment")){
                startActivity(new Intent(context, AddCarActivity.class));
            }else if (GlobalUtils.getCurrentFragment(context).equals("carFragment")){
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
                // The overlay is added on top with tag "Search", so while it is shown it is the
                // fragment found here. A second tap pops it; otherwise a new overlay is added.
                if (fragment.getTag().equalsIgnoreCase("Search")){
                    getSupportFragmentManager().popBackStack();
                }else {
                    addSearchFragment();
                }
            }

		}
	};
	
	/**
	 * Switches the top-bar button to add mode. root and rlSearch are the same view. The new
	 * handler opens AddCarActivity whatever the current-fragment marker says.
	 */
	void enableAdd(){
		RelativeLayout root=(RelativeLayout)findViewById(R.id.search);
		root.setVisibility(View.VISIBLE);
		ImageView ivView=(ImageView)findViewById(R.id.searchView);
        ivView.setImageResource(R.drawable.ic_action_new);
        rlSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context,AddCarActivity.class));
			}
		});
	}
	/**
	 * Switches the button to search mode. Unlike the initial handler, this one toggles the overlay
	 * without checking the current-fragment marker.
	 */
	void enableSearch(){
		RelativeLayout root=(RelativeLayout)findViewById(R.id.search);
		root.setVisibility(View.VISIBLE);
		ImageView ivView=(ImageView)findViewById(R.id.searchView);
        ivView.setImageResource(R.drawable.ic_action_search);
        rlSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
                if (fragment.getTag().equalsIgnoreCase("Search")){
                    getSupportFragmentManager().popBackStack();
                }else {
                    addSearchFragment();
                }
			}
		});
	}
    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Paired with reportActivityStop in onStop, so analytics sees when this screen is
            // visible.
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Resets every entry DrawerListClickListner can highlight to white text and a white bullet. It
     * runs before the tapped entry is coloured, so only one entry is orange at a time.
     */
    public void nutralAll(){
		//		nuturalize all
		tvPopularCars.setTextColor(Color.WHITE);
		tvUpcomingCars.setTextColor(Color.WHITE);
		tvLatestCars.setTextColor(Color.WHITE);
		tvUsedCars.setTextColor(Color.WHITE);
		tvCompareCars.setTextColor(Color.WHITE);
		tvCarReviews.setTextColor(Color.WHITE);
		tvCarNews.setTextColor(Color.WHITE);
		tvSpreadTheLove.setTextColor(Color.WHITE);
		tvMyDiary.setTextColor(Color.WHITE);
        changePassword.setTextColor(Color.WHITE);
		tvProfile.setTextColor(Color.WHITE);
		tvLogout.setTextColor(Color.WHITE);
		tvCalculateEMI.setTextColor(Color.WHITE);
		tvPrivacyPolicy.setTextColor(Color.WHITE);
		tvFeedback.setTextColor(Color.WHITE);
        tvCarBlog.setTextColor(Color.WHITE);

        tvPopularCars.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvUpcomingCars.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvLatestCars.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvUsedCars.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvCompareCars.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvCarReviews.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvCarNews.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvSpreadTheLove.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvMyDiary.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        changePassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white,0,0,0);
        tvProfile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvLogout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvCalculateEMI.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvPrivacyPolicy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvFeedback.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);
        tvCarBlog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_white, 0, 0, 0);

    }
	/**
	 * page selects the list: the drawer passes 0 for popular, 1 for latest and 2 for upcoming. The
	 * marker is set to "carFragment" so searchClickListener toggles search. replace without
	 * addToBackStack means Back from this screen finishes the activity.
	 */
	public void addNewCarFragment(int page){
		NewCarFragment fragment=new NewCarFragment();
        GlobalUtils.setCurrentFragment(context, "carFragment");
      Bundle args = new Bundle();
args.putInt("page", page);
fragment.setArguments(args);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		// The empty tag matters to onBackPressed and the search toggles, which act only on the
		// "Search" and "Add" tags.
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}

    /**
     * Same replace pattern as addNewCarFragment: marks "carFragment" and keeps no back-stack
     * entry.
     */
    public void addUsedCarFragment(){
      GlobalUtils.setCurrentFragment(context, "carFragment");
        UsedCarFragment fragment=new UsedCarFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(0,0);
        fragmentTransaction.replace(R.id.main_content, fragment, "");
        fragmentTransaction.commit();
    }
	public void addLatestNewsFragment(){
		GlobalUtils.setCurrentFragment(context, "carFragment");
		LatestNewsListFargment fragment=new LatestNewsListFargment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	public void addSignupFragment(){
	}
	public void addForgotPasswordFragment(){
	}

    /**
     * Checks connectivity once more before the network call and shows a toast when offline. The
     * drawer's logout case performs the same check first.
     */
    public void logoutUser(){
        if (GlobalUtils.isInternetPresent(context)){
            logoutService();
        }else {
            GlobalUtils.showToast(context,"Please check internet connection");
        }
        

    }

    void logoutService() {
        // POSTs UserId and TokenId to the LogOut endpoint. The progress bar is shown after
        // queueing, and both listeners hide it.
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "LogOut", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {

                System.out.println(" this is result:::::" + result);
                // An empty body skips parsing but still reaches hideProgressBar below. A missing
                // key throws inside the try, is printed, and likewise falls through to hide the
                // bar.
                if (result.length() > 0) {
                    try {
                        JSONObject jObjResult = new JSONObject(result);
                        String status = jObjResult.get("Status").toString();
                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();
                        // Success requires Description "success" and MethodName "LogOut", both
                        // compared without case. Any other Description is shown as a toast and the
                        // user stays logged in.
                        if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("LogOut")) {
                            // Local state is cleared in this order: preferences, then the diary
                            // tables, then the Facebook session. The next login therefore starts
                            // from empty storage.
                            GlobalUtils.removePrefrences(context);
//                            here delete all history from db
                            sqliteHelper.deleteTable();
                            LoginManager.getInstance().logOut();
                            GlobalUtils.showToast(context, "User Successfully Logout");
                            // Restarts the activity instead of updating views. The new onCreate
                            // sees no user id, hides logout, profile and change password, and
                            // "MyDiary" then shows the login screen.
                            startActivity(new Intent(context, CarListsBoardActivity.class).putExtra("Page","MyDiary"));
                            finish();
                        } else {
                            GlobalUtils.showToast(context, Description);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                GlobalUtils.hideProgressBar(context);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Gartavio", error.toString());
                Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                params.put("TokenId", GlobalUtils.getDevice_Token_ID(context));

                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(context);
    }

	/**
	 * A null or empty user id shows LoginFragment and hides logout and change password, leaving
	 * profile as it was. A stored id shows the plus icon, logout and profile, and then
	 * MyDiaryFragment. The button's click handler is left to the caller, which in the drawer is
	 * enableAdd.
	 */
	public void addPersonalDiaryFragment(){
        String id = GlobalUtils.getUSER_ID(context);
        if (id == null || id.equals("") || id.equals("")) {
            LoginFragment fragment=new LoginFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(0,0);
            fragmentTransaction.replace(R.id.main_content, fragment, "");
            fragmentTransaction.commit();
            tvLogout.setVisibility(View.GONE);
            changePassword.setVisibility(View.GONE);
        } else {
            ImageView ivView=(ImageView)findViewById(R.id.searchView);

            ivView.setImageResource(R.drawable.icon_plus);
            tvLogout.setVisibility(View.VISIBLE);
            tvProfile.setVisibility(View.VISIBLE);
            MyDiaryFragment fragment=new MyDiaryFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(0,0);
            fragmentTransaction.replace(R.id.main_content, fragment, "");
            fragmentTransaction.commit();

        }

	}
    /**
     * This screen and the others down to addcarBlog do not set the current-fragment marker. The
     * previous marker stays in effect for searchClickListener.
     */
    public void addChangePasswordFragment(){
        ChangePasswordFragment fragment=new ChangePasswordFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(0,0);
        fragmentTransaction.replace(R.id.main_content, fragment, "");
        fragmentTransaction.commit();

    }
	public void addProfileFragment(){
        MyProfileFragment fragment=new MyProfileFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	public void addSpreadTheLoveFragment(){
        ShareFragment fragment=new ShareFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	public void addCalculateEMI(){
        CalculateEMIFragment fragment=new CalculateEMIFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	public void addPrivacyPolicy(){
        PrivacyAndPolicyFragment fragment=new PrivacyAndPolicyFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	public void addFeedBack(){
        FeedbackFragment fragment=new FeedbackFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	
    public void addcarBlog() {
        BlogListFragment fragment = new BlogListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(0, 0);
        fragmentTransaction.replace(R.id.main_content, fragment, "");
        fragmentTransaction.commit();
    }

	public void addCarReviewListFragment(){
		GlobalUtils.setCurrentFragment(context, "carFragment");
		CarReviewListFragment fragment=new CarReviewListFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	public void addCompareCarFragment(){
		GlobalUtils.setCurrentFragment(context, "carFragment");
		ComapreCarsFragment fragment=new ComapreCarsFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	public void addUnderDevelopmentFragment(){
		GlobalUtils.setCurrentFragment(context, "carFragment");
		PageNotAvailableFragment fragment=new PageNotAvailableFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	/**
	 * Uses add rather than replace, so the list below stays in place. The "Search" tag and
	 * back-stack name let Back, a second button tap and opening the drawer all pop it.
	 */
	public void addSearchFragment(){
		GlobalUtils.getCurrentFragment(context);
		SearchCarFragment fragment=new SearchCarFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		// The four-argument form animates enter and pop-exit only: it slides in from the top and
		// slides back up when popped.
		fragmentTransaction.setCustomAnimations(R.anim.slide_from_top, 0,0,R.anim.slide_to_top);
        fragmentTransaction.add(R.id.main_content, fragment, "Search");
		fragmentTransaction.addToBackStack("Search");
		fragmentTransaction.commit();
	}
	/**
	 * Reached only from the Page dispatch in onCreate. It marks "carFragment" and replaces the
	 * content without a back-stack entry.
	 */
	public void addDetailFragment(){
		GlobalUtils.setCurrentFragment(context, "carFragment");
		CarDetailFragment fragment=new CarDetailFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
	public void addUpcomingDetailFragment(){
		GlobalUtils.setCurrentFragment(context, "carFragment");
		UpcomingCarDetailFragment fragment=new UpcomingCarDetailFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(0,0);
		fragmentTransaction.replace(R.id.main_content, fragment, "");
		fragmentTransaction.commit();
	}
    public void addUsedDetailFragment(){
        GlobalUtils.setCurrentFragment(context, "carFragment");
        UsedCarDetailFragment fragment=new UsedCarDetailFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(0,0);
        fragmentTransaction.replace(R.id.main_content, fragment, "");
        fragmentTransaction.commit();
    }
	/**
	 * Single listener for every drawer entry except tvNewCars. It picks a screen by the tapped
	 * view's id and then closes the drawer and moves the highlight. Car-content entries switch the
	 * top-bar button to search, and diary and logout switch it to add. EMI, share, privacy,
	 * feedback, profile and change password leave the button as it was.
	 */
	class DrawerListClickListner implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id=v.getId();
			switch (id) {
			// Popular, latest and upcoming share NewCarFragment and differ only in the page index
			// 0, 1 or 2.
			case R.id.list_popular_cars:
				enableSearch();
				addNewCarFragment(0);
				break;
			case R.id.list_latest_cars:
				enableSearch();
				addNewCarFragment(1);
				break;
			case R.id.list_upcoming_cars:
				enableSearch();
				addNewCarFragment(2);
				break;
			case R.id.list_compare_cars:
				enableSearch();
				addCompareCarFragment();
				break;
			case R.id.list_used_cars:
				enableSearch();
				addUsedCarFragment();
				break;
			case R.id.list_car_news:
				enableSearch();
				addLatestNewsFragment();
				break;
			case R.id.list_car_reviews:
				enableSearch();
				addCarReviewListFragment();
				break;
            case R.id.list_car_blog:
                enableSearch();
                addcarBlog();
                break;
			case R.id.list_calculate_EMI:
				addCalculateEMI();
				break;

            case R.id.list_personal_diary:
                // enableAdd runs before the diary screen is chosen. Even when the login screen is
                // shown instead, the button is in add mode.
                enableAdd();
                addPersonalDiaryFragment();
                break;


			case R.id.list_spread_the_love:
				addSpreadTheLoveFragment();
				break;
			case R.id.list_privacy_policy:
				addPrivacyPolicy();
				break;
			case R.id.list_user_feed_back:
				addFeedBack();
				break;
			case R.id.list_profile:
				addProfileFragment();
				break;
                case R.id.list_change_password:
                    addChangePasswordFragment();
                    break;
			case R.id.list_logout:
                // The button is switched to add mode even if the user is offline and logout does
                // not happen.
                enableAdd();
                if (GlobalUtils.isInternetPresent(context)){
                    logoutUser();
                }else {
                    GlobalUtils.showToast(context,"Please check internet connection");
                }
				break;
			default:
				break;
			}
			// Reinstalled on every tap. setDrawerListener replaces the previous listener, so only
			// one is ever active. Until the first entry is tapped, real or simulated, no listener
			// is installed.
			mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					// Opening the drawer while the search overlay is shown pops the overlay. The
					// null check covers an empty container, for example after the "Register" page.
					Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
                    if (fragment!=null&&fragment.getTag().equalsIgnoreCase("Search")){
                        getSupportFragmentManager().popBackStack();
                    }
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					super.onDrawerClosed(drawerView);
				}
			});
			// The drawer is closed and then every entry is reset before the tapped one is
			// coloured.
			mDrawerLayout.closeDrawer(mDrawerSidePanel);
			nutralAll();
			// The cast holds because every view registered with this listener is a TextView.
			TextView textView=(TextView)v;
			textView.setTextColor(Color.parseColor("#ffa200"));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_car_bullet_orange, 0, 0, 0);

        }
	}
    
    /**
     * Only fragments tagged "Search" or "Add" are popped. Every other screen is a replace without
     * a back-stack entry, so Back finishes the activity. An empty container gives tag "" and also
     * finishes.
     */
    @Override
	public void onBackPressed() {
    	Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
		String tag=fragment==null?"":fragment.getTag();
		if (tag.equalsIgnoreCase("Search")||tag.equalsIgnoreCase("Add")){
			getSupportFragmentManager().popBackStack();
		}else {
			finish();
		}
		
	}
    /**
     * Requests the email read permission. The result comes back through onActivityResult and
     * callbackManager to the onSuccess callback registered in onCreate.
     */
    public void fbClickListener(View v) {
        if (GlobalUtils.isInternetPresent(context)){
            LoginManager.getInstance().logInWithReadPermissions(CarListsBoardActivity.this, Arrays.asList("email"));
        }else {
            GlobalUtils.showToast(context, "Please check internet connection");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("this is value of requestcode:::"+requestCode);
        System.out.println("this is value of resultcode:::"+resultCode);
        // This forwarding is what lets the Facebook login callback in onCreate fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
//    ===============this is method for service calling for Facebook area===============
    String fb_id="",fb_firstname="",fb_lastname="",fb_email="",fb_phone="";
    /**
     * POSTs the Facebook name, id and email with the device token and type. The fb_id parameter
     * shadows the field of the same name, so getParams sends the value passed in.
     */
    public void LoggedInWithFb(final String fb_id, final String firstName, final String email) {
        StringRequest myReq = new StringRequest(Request.Method.POST,
                GlobalUtils.WEBSERVICEURL + "AddAuthenticateSocialUser", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {

                System.out.println(" this is result of fb login:::::" + result);
                // The bar is hidden before parsing. When login succeeds, getPersonalCarDetail
                // shows it again for the sync chain.
                GlobalUtils.hideProgressBar(context);
                if (result.length() > 0) {
                    try {
                        JSONObject jObjResult = new JSONObject(result);
                        String status = jObjResult.get("Status").toString();
                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();

                        // Only MethodName decides this branch. When it differs, Description is
                        // shown as a toast.
                        if (MethodName.equalsIgnoreCase("AddAuthenticateSocialUser")) {

                            String Data = jObjResult.get("Data").toString();
                            JSONObject jObjData = new JSONObject(Data);

                            if (jObjData.length() > 0) {
                                // IsLogin must be exactly the string "true". The user id is saved
                                // before the sync starts because every request in the chain reads
                                // it from GlobalUtils.
                                if (jObjData.getString("IsLogin").equals("true")) {
                                    GlobalUtils.setUSER_ID(context, jObjData.getString("UserId"));
                                    GlobalUtils.setLoginType(context, "facebook");
                                    GlobalUtils.setEmail(context, jObjData.getString("Email"));
                                    GlobalUtils.setUserName(context, jObjData.getString("FirstName"));
                                    if (GlobalUtils.getLoginType(context).equalsIgnoreCase("facebook")){
                                        changePassword.setVisibility(View.GONE);
                                        getPersonalCarDetail(context);
                                    }

                                }
                            }
                        } else {
                            GlobalUtils.showToast(context, Description);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure shows the exception text as a toast and leaves the user
                        // logged out locally.
                        GlobalUtils.showToast(context, e.toString());
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Gartavio", error.toString());
                Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FirstName", firstName);
                params.put("SocialId", fb_id);
                params.put("Email", email);
                params.put("SocialType", "Facebook");
                params.put("DeviceTokenId", GlobalUtils.getDevice_Token_ID(context));
                params.put("DeviceType", "Android");
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(context);
    }
    /**
     * First of four chained steps: car details, service, pollution, insurance, then a restart.
     * Each step POSTs UserId, stores a non-empty Data array, and calls the next step even when the
     * data is empty. Any failure hides the progress bar and stops the chain, keeping rows already
     * stored.
     */
    public void getPersonalCarDetail(final Activity context) {

        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "GetPersonalCarDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {

                if (result.length() > 0) {
                    try {

                        System.out.println("this is result::::" + result);
                        JSONObject jObjResult = new JSONObject(result);
                        String status = jObjResult.get("Status").toString();
                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();
                        if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("GetPersonalCarDetails")) {
                            // A non-numeric CountRecord throws, and the catch hides the bar. With
                            // CountRecord "0", car storage is skipped and the chain goes straight
                            // to service data.
                            if (Integer.parseInt(CountRecord) > 0) {
                                String Data = jObjResult.get("Data").toString();
                                JSONArray jArrData = new JSONArray(Data);
                                if (jArrData.length() > 0) {
                                    sqliteHelper.addMyDiary(Data);
                                    getServiceData(context);
                                }else {
                                    getServiceData(context);
                                }

                            }else {
                                getServiceData(context); 
                            }
                        }else {
                            GlobalUtils.hideProgressBar(context);
                        }
                    } catch (Exception e) {
                        GlobalUtils.hideProgressBar(context);
                        e.printStackTrace();
                    }
                }else {
                    GlobalUtils.hideProgressBar(context);
                }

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
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(context);
    }
    /**
     * Second step. It stores the service rows under the label "Service" and then always continues
     * to pollution data on success.
     */
    void getServiceData(final Activity context) {
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "GetPersonalCarServiceByUserId", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {

                System.out.println("this is result:::::" + result);
                if (result.length() > 0) {
                    try {


                        JSONObject jObjResult = new JSONObject(result);
                        String status = jObjResult.get("Status").toString();
                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();
                        if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("GetPersonalCarServiceByUserId")) {
                            String Data = jObjResult.get("Data").toString();
                            JSONArray jArrData = new JSONArray(Data);
                            if (jArrData.length() > 0) {
                                sqliteHelper.addCarDetailService(Data,"Service");
                                getPollutionData(context);
                            }else {
                                getPollutionData(context);
                            }
                        } else {
                            // A non-success reply ends the chain and shows Description as a toast.
                            GlobalUtils.hideProgressBar(context);
                            GlobalUtils.showToast(context, Description);
                        }

                    } catch (Exception e) {
                        GlobalUtils.hideProgressBar(context);
                        e.printStackTrace();
                    }
                } else {
                    GlobalUtils.hideProgressBar(context);
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Gartavio", error.toString());
                Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(context);
    }
    /**
     * Third step. It stores the pollution rows under the label "Pollution" and then continues to
     * insurance data on success.
     */
    void getPollutionData(final Activity context) {
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "GetPersonalCarPollutionByUserId", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {

                System.out.println("this is result:::::" + result);
                if (result.length() > 0) {
                    try {


                        JSONObject jObjResult = new JSONObject(result);
                        String status = jObjResult.get("Status").toString();
                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();
                        if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("GetPersonalCarPollutionByUserId")) {
                            String Data = jObjResult.get("Data").toString();
                            JSONArray jArrData = new JSONArray(Data);
                            if (jArrData.length() > 0) {
                                sqliteHelper.addCarDetailPolllution(Data,"Pollution");
                                getInsuranceData(context);
                            }else {
                                getInsuranceData(context);
                            }
                        } else {
                            GlobalUtils.hideProgressBar(context);
                            GlobalUtils.showToast(context, Description);
                        }

                    } catch (Exception e) {
                        GlobalUtils.hideProgressBar(context);
                        e.printStackTrace();
                    }
                } else {
                    GlobalUtils.hideProgressBar(context);
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Gartavio", error.toString());
                Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(context);
    }
    /**
     * Last step. It stores the insurance rows under the label "Insurance" and restarts the
     * activity on "MyDiary". The new onCreate reads the stored user id, so logout and profile
     * appear and the diary lists the synced data.
     */
    void getInsuranceData(final Activity context) {
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "GetPersonalCarInsuranceByUserId", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {

                System.out.println("this is result:::::" + result);
                if (result.length() > 0) {
                    try {

                        JSONObject jObjResult = new JSONObject(result);
                        String status = jObjResult.get("Status").toString();
                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();
                        if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("GetPersonalCarInsuranceByUserId")) {
                            String Data = jObjResult.get("Data").toString();
                            JSONArray jArrData = new JSONArray(Data);
                            // The bar is hidden before the restart, so it does not outlive the
                            // finishing activity.
                            GlobalUtils.hideProgressBar(context);
                            if (jArrData.length() > 0) {
                                sqliteHelper.addCarDetailInsurance(Data,"Insurance");
                                context.startActivity(new Intent(context, CarListsBoardActivity.class).putExtra("Page", "MyDiary"));
                                // The context parameter is finished, not necessarily this field's
                                // activity. From LoggedInWithFb both are this instance.
                                context.finish();
                            }else {
                                context.startActivity(new Intent(context, CarListsBoardActivity.class).putExtra("Page", "MyDiary"));
                                context.finish();
                            }
                        } else {
                            GlobalUtils.hideProgressBar(context);
                            GlobalUtils.showToast(context, Description);
                        }

                    } catch (Exception e) {
                        GlobalUtils.hideProgressBar(context);
                        e.printStackTrace();
                    }
                } else {
                    GlobalUtils.hideProgressBar(context);
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Gartavio", error.toString());
                Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(context);
    }
    /**
     * Counts reminders for the diary badge. Each car can add up to three: its service, pollution
     * and renewal dates. A date counts when differenceInDays2 from today's date returns 0 to 15
     * inclusive. For example, results of 3, 15 and 16 give a count of 2.
     */
    public void UpdateCount(){
        TextView tv = (TextView) findViewById(R.id.countMyDiary);
        Calendar c = Calendar.getInstance();
        int count = 0;
        // Today's date is formatted in this pattern before comparing, so stored dates must use the
        // same dd-MMM-yyyy form for differenceInDays2 to read them.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        // With no stored cars the loop does not run, the count stays 0 and the badge is hidden.
        ArrayList<MyDiaryBean> carDetail = sqliteHelper.GetCarDetail();

        String formattedCurrentDate = df.format(c.getTime());
        for (int i = 0; i < carDetail.size(); i++) {

            // count each service, pollution or renewal date that falls within the next 15 days
            if (carDetail.get(i).getServiceNextDate() != null) {
                if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getServiceNextDate()) >= 0 &&
                        GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getServiceNextDate()) <= 15) {
                    count++;


                }

            }
            // A null date is skipped, so cars with missing pollution, service or renewal dates add
            // nothing for that date.
            if (carDetail.get(i).getPollutionNextDate() != null) {
                if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getPollutionNextDate()) >= 0 &&
                        GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getPollutionNextDate()) <= 15) {
                    count++;


                }

            }if (carDetail.get(i).getRenewalDate() != null) {
                if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getRenewalDate()) >= 0 &&
                        GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getRenewalDate()) <= 15) {
                    count++;


                }

            }
        }
        System.out.println("this is count::::" + count);
        // The badge shows the number only when at least one reminder falls in the window.
        // Otherwise it is removed from the layout.
        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.valueOf(count));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

}
