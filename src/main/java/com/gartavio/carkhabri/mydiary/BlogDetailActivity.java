/*
 * Shows one car blog post, taking the CarBlogs object passed in the intent under "data" and
 * filling the header fields from it straight away. It then posts GetBlogById to fetch the post's
 * HTML body and fresh view and comment counts. A sliding-up panel holds either the add-comment or
 * the comment-list fragment in fragment_place; the two tab views are recoloured to mark the chosen
 * one, and selectedView remembers it across collapse and expand. The static countValue and
 * commentsText let updateCount raise the shown comment count without an activity reference. Back
 * collapses the panel if it has slid; otherwise it closes the screen.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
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
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.SlidingUpPanelLayout;
import com.gartavio.SlidingUpPanelLayout.PanelSlideListener;
import com.gartavio.SlidingUpPanelLayout.PanelState;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarBlogs;
import com.facebook.CallbackManager;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogDetailActivity extends FragmentActivity {

    /**
     * Blog deserialized from the intent extra "data"; nearly every step of onCreate reads it, so
     * the extra must be present or the first lnp call throws a NullPointerException.
     */
    CarBlogs lnp;
    GTextView tvNewsHeading;
    TextView tvDate, tvPostedBy, tvNoItems, viewCount;

    /**
     * Static so that the static updateCount can reach it; it holds the label of whichever instance
     * ran onCreate last.
     */
    static TextView commentsText;
    WebView tvDescription;
    NetworkImageView ivNewsImage;

    RelativeLayout rlBack;
    /**
     * Shared comment counter, overwritten with the server's "Comments" value when the GetBlogById
     * reply arrives. Example: server says "4", so countValue is 4; one updateCount call makes it 5
     * and shows "Comments(5)".
     */
    public static int countValue = 0;
    ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();
    private SlidingUpPanelLayout slidingLayout;
    /**
     * Set true on any panel movement and false on collapse; onBackPressed uses it to decide
     * between collapsing and finishing.
     */
    boolean slider = false;
    private LinearLayout writeComment,readComment;
    Activity context = null;
    /**
     * Tab the user last picked (writeComment or readComment); null until one is picked, which
     * makes onPanelExpanded open the add-comment fragment by default.
     */
    View selectedView = null;
    CallbackManager callbackManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.fragment_blog_detail);
        context = this;
        ((GTextView) findViewById(R.id.header_title)).setText("Car Blogs");
        GlobalUtils.setCurrentFragment(context,"carFragment");
        lnp=(CarBlogs)getIntent().getSerializableExtra("data");
        tvNoItems = (TextView) findViewById(R.id.no_item);
        System.out.println("this is block id:::"+lnp.getCarBlogId());
        // The request goes out before the views below are looked up. This works because Volley
        // delivers the reply later on the main thread, after onCreate has finished assigning
        // tvDescription, viewCount and commentsText.
        if(GlobalUtils.isInternetPresent(context)) {
            GetBlogService(lnp.getCarBlogId());
        } else {
            tvNoItems.setText("No Internet, Please check your internet connection.");
        }

        tvNewsHeading = (GTextView) findViewById(R.id.news_item_heading);
        tvPostedBy = (TextView) findViewById(R.id.news_item_postedby);
        tvDate = (TextView) findViewById(R.id.news_item_date);
        viewCount = (TextView) findViewById(R.id.viewsCount);
        commentsText = (TextView) findViewById(R.id.commentsText);

        // These list-supplied values are shown at once and replaced by the server's figures if
        // GetBlogById succeeds.
        viewCount.setText(lnp.getViewsCount());
        commentsText.setText("Comments("+lnp.getCommentCount()+")");
        
        tvDescription = (WebView) findViewById(R.id.news_item_description);
        ivNewsImage = (NetworkImageView) findViewById(R.id.news_item_image);

        tvNewsHeading.setText(lnp.getCarBlogTitle());
        tvDate.setText(lnp.getPublishDate());
        context.getWindowManager().getDefaultDisplay();
        // Lets scripts inside the blog HTML loaded by GetBlogService run.
        tvDescription.getSettings().setJavaScriptEnabled(true);
        rlBack = (RelativeLayout) findViewById(R.id.left_nav_menu);
        ImageView leftMenuIcon=(ImageView)findViewById(R.id.left_nav_icon);
        leftMenuIcon.setImageResource(R.drawable.ic_action_back);
        View searchFilter=findViewById(R.id.search);
        // The search bar is hidden on this screen.
        searchFilter.setVisibility(View.GONE);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        tvPostedBy.setText(lnp.getPublishBy());
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingLayout.setPanelSlideListener(onSlideListener());
        writeComment = (LinearLayout) findViewById(R.id.writeComment);
        readComment = (LinearLayout) findViewById(R.id.readComment);
        writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen tab turns red (#F11528) and the other grey (#615F5F); the panel listener
                // uses the same two colours.
                readComment.setBackgroundColor(Color.parseColor("#615F5F"));
                writeComment.setBackgroundColor(Color.parseColor("#F11528"));
                Bundle args = new Bundle();
                args.putString("blogId",lnp.getCarBlogId());
                selectedView = writeComment;
                Fragment fn = new AddCommentFragment();
                fn.setArguments(args);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // replace removes whatever comment fragment was in fragment_place, so only one
                // shows at a time; the blog id reaches it through the "blogId" argument.
                fragmentTransaction.replace(R.id.fragment_place, fn);
                fragmentTransaction.commit();
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            }
        });

        readComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeComment.setBackgroundColor(Color.parseColor("#615F5F"));
                readComment.setBackgroundColor(Color.parseColor("#F11528"));
                Bundle args = new Bundle();
                args.putString("blogId",lnp.getCarBlogId());
                selectedView = readComment;
                Fragment fn = new CommentListFragment();
                fn.setArguments(args);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_place, fn);
                fragmentTransaction.commit();
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            }
        });
        try {
            // Any failure from here on (null or malformed URL, bad URI) jumps to the catch, which
            // skips only the image and its animation; the rest of the screen is already set up.
            String urlStr = lnp.getBlogImages();
            URL url = new URL(urlStr);
            // rebuild the URL through URI so that illegal characters get escaped
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            // Example: a path containing a space comes back with it escaped as %20, which the
            // image loader can fetch.
            url = uri.toURL();
            if (imageLoader == null)
                imageLoader = ApplicationController.getInstance().getImageLoader();
            ivNewsImage.setImageUrl(url.toString(), imageLoader);

            // Scales X from 0 to 1 while Y stays at 1, pivoting on the view centre, so the image
            // widens outward from its middle over 500 ms.
            Animation a = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            a.setDuration(500);
            ivNewsImage.startAnimation(a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * POSTs the blog id as "BlogId" and shows the progress bar right after queueing. Every path
     * through both listeners (success, failure status, parse exception, empty body, network error)
     * hides it again.
     */
    public void GetBlogService(String blogId) {
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL+"GetBlogById",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // An empty body only hides the progress bar, leaving the values taken from
                        // the list.
                        if (result.length() > 0) {
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                System.out.println("this is result of blog detail:::::"+jObjResult);
                                String Status =jObjResult.get("Status").toString();
                                String Description =jObjResult.get("Description").toString();
                                String MethodName =jObjResult.get("MethodName").toString();
                                String CountRecord =jObjResult.get("CountRecord").toString();
                                // The body is applied only when Description is "Success" and
                                // MethodName echoes GetBlogById, both ignoring case; otherwise the
                                // Description text is shown as a toast.
                                if(Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetBlogById")) {
                                    String Data = jObjResult.get("Data").toString();
                                    JSONArray jArrData = new JSONArray(Data);
                                    if(jArrData.length()>0) {
                                        // Each element writes to the same views, so if the array
                                        // has several entries the last one is what shows.
                                        for (int i = 0; i < jArrData.length(); i++) {
                                            JSONObject jObjData = jArrData.getJSONObject(i);
                                            // The base URL is null; the prepended style block
                                            // limits img and iframe elements to the WebView's
                                            // width with automatic height.
                                            tvDescription.loadDataWithBaseURL(null,"<style>img{display: inline;height:  object-fit: contain; auto;max-width: 100% !important;height: auto !important;}iframe{display: inline;height:  object-fit: contain; auto;max-width: 100% !important;height: auto !important;}</style>"+
                                                    jObjData.getString("BlogContent"), "text/html", "UTF-8",null);
                                            viewCount.setText(jObjData.getString("Views"));
                                            // A non-numeric "Comments" value throws here and is
                                            // caught below as a toast; the description and view
                                            // count set just before stay in place.
                                            countValue = Integer.valueOf(jObjData.getString("Comments"));
                                            commentsText.setText("Comments("+jObjData.getString("Comments")+")");
                                        }
                                    }
                                    GlobalUtils.hideProgressBar(context);
                                    tvNoItems.setText("");
                                } else {
                                    GlobalUtils.hideProgressBar(context);
                                    GlobalUtils.showToast(context,Description);
                                }
                            } catch (Exception e) {
                                GlobalUtils.hideProgressBar(context);
                                e.printStackTrace();
                                GlobalUtils.showToast(context,e.toString());
                            }
                        } else {
                            GlobalUtils.hideProgressBar(context);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Gartavio", error.toString());
                        Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                        GlobalUtils.showToast(context,error.toString());
                        GlobalUtils.hideProgressBar(context);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("BlogId", blogId);
                return params;
            }
        };
        // adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(myReq, "Cancel");
        GlobalUtils.showProgressBar(context);
    }

    /**
     * Panel callbacks keep slider and the tab colours in step with the panel's position.
     */
    private PanelSlideListener onSlideListener() {
        return new PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                slider = true;
                System.out.println("this is on pannel slide:::");
            }

            @Override
            public void onPanelCollapsed(View view) {
                // Collapse greys both tabs but keeps selectedView, so the next expansion can
                // re-highlight the same tab.
                slider = false;
                System.out.println("this is on pannel collaspe:::");
                writeComment.setBackgroundColor(Color.parseColor("#615F5F"));
                readComment.setBackgroundColor(Color.parseColor("#615F5F"));
            }

            @Override
            public void onPanelExpanded(View view) {
                // On the first expansion with no tab chosen, does the same as tapping
                // writeComment. Later expansions only restore the red highlight on the remembered
                // tab. Both paths settle the panel at its anchor point.
                if(selectedView == null) {
                    readComment.setBackgroundColor(Color.parseColor("#615F5F"));
                    writeComment.setBackgroundColor(Color.parseColor("#F11528"));
                    Bundle args = new Bundle();
                    args.putString("blogId",lnp.getCarBlogId());
                    selectedView = writeComment;
                    Fragment fn = new AddCommentFragment();
                    fn.setArguments(args);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_place, fn);
                    fragmentTransaction.commit();
                    slidingLayout.setPanelState(PanelState.ANCHORED);
                } else {
                    selectedView.setBackgroundColor(Color.parseColor("#F11528"));
                    slidingLayout.setPanelState(PanelState.ANCHORED);
                }
            }

            @Override
            public void onPanelAnchored(View view) {
                System.out.println("this is on pannel anchored:::");
            }

            @Override
            public void onPanelHidden(View view) {
                System.out.println("this is on pannel hidden:::");
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The first back press after any slide collapses the panel; the next one closes the
        // activity.
        if(slider) {
            slider = false;
            slidingLayout.setPanelState(PanelState.COLLAPSED);
        } else {
            finish();
        }
    }
    /**
     * Must run on the main thread after some instance has set commentsText. It adds one to the
     * shared counter and redraws the label, for example 4 becomes "Comments(5)".
     */
    public static void updateCount() {
        countValue++;
        commentsText.setText("Comments("+Integer.toString(countValue)+")");
    }
}
