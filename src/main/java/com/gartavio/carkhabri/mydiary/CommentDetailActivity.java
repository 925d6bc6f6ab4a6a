/*
 * Shows one blog comment with its replies: the comment's HTML in a WebView, the replies in a paged
 * grid, and a sliding-up panel that holds a reply form. onCreate reads the CommentOnBlogs passed
 * as the "data" extra, wires the header buttons, requests reply page 0 and attaches an
 * endless-scroll listener that asks for later pages. GetRepliesService posts to GetCommentDetails;
 * the success listener flattens each returned entry's ChildComment array into grid rows and
 * removes the scroll listener once a page comes back short. The context and adapter are static so
 * updateComment can append rows to the most recently created screen. The slider flag, set by panel
 * callbacks, decides whether Back collapses the panel or closes the screen.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.EndlessScrollListener;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.SlidingUpPanelLayout;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CommentOnBlogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentDetailActivity extends FragmentActivity
{
	/**
	 * Static, so updateComment and the listeners see the last created instance; each onCreate
	 * replaces it.
	 */
	static Activity context = null;

	RelativeLayout menu , rlBack;
	GridView replyGrid ;
	RelativeLayout rlGridFooter = null;
	TextView tvNoItems = null;
	/**
	 * Static so updateComment can reach it; it always refers to the adapter built by the latest
	 * onCreate.
	 */
	public static CommentListAdapter replyListAdapter =null;
	CommentOnBlogs lnp;
	WebView commentDescription;
	LinearLayout replyComment;
	private int lastTopValue = 0;
	/**
	 * True from the first panel movement until the panel collapses; onBackPressed reads it.
	 */
	boolean slider= false;
	String blogId=null;
	/**
	 * Null until a reply form has been loaded; onPanelExpanded checks it so the form is loaded
	 * only once.
	 */
	View selectedView=null;
	private SlidingUpPanelLayout slidingLayout;
	
	ArrayList<CommentOnBlogs> replyDataList = new ArrayList<CommentOnBlogs>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_comment_detail);
		// The comment passed in by the caller; its id drives the reply requests, and it is handed
		// on to the reply form.
		lnp=(CommentOnBlogs) getIntent().getSerializableExtra("data");
		replyGrid=(GridView)findViewById(R.id.replyGrid);
		GTextView headerText=(GTextView)findViewById(R.id.header_title);
		headerText.setText("Car Blogs");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		commentDescription=(WebView) findViewById(R.id.commentDescription);
		
		commentDescription.getSettings().setLoadWithOverviewMode(true);
		commentDescription.getSettings().setLoadsImagesAutomatically(true);
		commentDescription.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		System.out.println("this is comment id::::"+lnp.getCommentId());
		// The comment body is rendered as HTML, not shown as plain text.
		commentDescription.loadDataWithBaseURL(null, lnp.getComments(), "text/html", "UTF-8", null);
		rlBack = (RelativeLayout)findViewById(R.id.left_nav_menu);
		menu = (RelativeLayout)findViewById(R.id.search);
		
		
		menu.setVisibility(View.GONE);
		((ImageView)findViewById(R.id.left_nav_icon)).setImageResource(R.drawable.ic_action_back);
		((ImageView)findViewById(R.id.searchView)).setImageResource(R.drawable.ic_action_new);
		 
		// The adapter shares replyDataList, so rows added through the adapter land in this list.
		replyListAdapter = new CommentListAdapter(context,replyDataList);
		
		replyGrid.setAdapter(replyListAdapter);
		
		rlBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Opens the reply screen as an activity with the same comment; the slot is set GONE above,
		// so this only runs if it is shown again.
		menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context,AddCommentReplyActivity.class).putExtra("data", lnp));
			}
		});
		
		tvNoItems = (TextView) findViewById(R.id.no_item);
		if(GlobalUtils.isInternetPresent(context))
		{
			GetRepliesService(0);
		}
		else
		{
			tvNoItems.setText("No Internet, Please check your internet connection.");
		}
		
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		slidingLayout.setPanelSlideListener(onSlideListener());
		
		
		replyComment=(LinearLayout) findViewById(R.id.replyComment);
		replyComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// selectedView is set before the panel is anchored, so the following
				// onPanelExpanded keeps this fragment instead of loading another reply form.
				replyComment.setBackgroundColor(Color.parseColor("#F11528"));
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", lnp);
				selectedView=replyComment;
				Fragment	fn = new AddCommentReplyActivity();
				fn.setArguments(bundle);
				FragmentManager fm = getSupportFragmentManager();
		       	FragmentTransaction fragmentTransaction = fm.beginTransaction();
		       	fragmentTransaction.replace(R.id.fragment_place, fn);
		       	fragmentTransaction.commit();
		       	slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
			}
		});
		
		// The listener's page number is lowered by one before it is sent; the first page is
		// requested directly as index 0 above. Paging is skipped while there is no connection.
		replyGrid.setOnScrollListener(new EndlessScrollListener() 
		{
			@Override
            public void onLoadMore(int page, int totalItemsCount) 
			{
				
				if(GlobalUtils.isInternetPresent(context))
				{
					GetRepliesService(page - 1);
				}
            }
		});
		
		
	}
	
	
	
	

	/**
	 * Posts the comment id and page index to GetCommentDetails and shows the progress bar. The
	 * listeners append rows and hide the bar.
	 */
	void GetRepliesService(final int PageIndex)
	{
		
		StringRequest myReq = new StringRequest(Request.Method.POST,
							GlobalUtils.WEBSERVICEURL + "GetCommentDetails",
							createMyReqSuccessListener(),
							createMyReqErrorListener()) {
						
						// Read when Volley builds the body; PageIndex goes out as decimal text.
						protected Map<String, String> getParams() throws AuthFailureError {
							
							Map<String, String> params = new HashMap<String, String>();
							params.put("CommentId", lnp.getCommentId());
							params.put("PageIndex", ""+PageIndex);
							return params;
						};
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		// Each request shows the bar, and each listener path hides it once.
		GlobalUtils.showProgressBar(context);
				
	}
	
	private Response.Listener<String> createMyReqSuccessListener() {
		return new Response.Listener<String>(){
			@Override
			public void onResponse(String result) {
				// An empty body is not parsed, but the bar is still hidden below.
				if(result.length()>0){
					try{
					JSONObject jObjResult = new JSONObject(result);
					System.out.println("this is result of comment::::"+jObjResult);
					String Status = jObjResult.get("Status").toString();
					String Description = jObjResult.get("Description").toString();
					String MethodName = jObjResult.get("MethodName").toString();
					String CountRecord = jObjResult.get("CountRecord").toString();				
					if(Description.equalsIgnoreCase(("success")) && MethodName.equalsIgnoreCase("GetCommentDetails"))
					{							
						// CountRecord must be numeric text; anything else throws, the catch
						// swallows it, and the grid and message stay as they were.
						if(Integer.parseInt(CountRecord) > 0)
						{
							String Data = jObjResult.get("Data").toString();
							JSONArray jArrData = new JSONArray(Data);
							if(jArrData.length() > 0 )
							{
								for(int i=0;i<jArrData.length();i++)
								{
									JSONObject jObjData = jArrData.getJSONObject(i);
									// Each top-level entry holds its replies in a ChildComment
									// array, and only the children become rows. For example, 3
									// entries with 2, 0 and 4 children add 6 rows.
									String childComment=jObjData.get("ChildComment").toString();
									JSONArray childCommentArray = new JSONArray(childComment);
									if(childCommentArray.length() > 0 )
									{
										for(int j=0;j<childCommentArray.length();j++)
										{
											JSONObject jObjDataChild = childCommentArray.getJSONObject(j);
											 String BlogId =  jObjDataChild.get("BlogId").toString();
											 String CommentId =  jObjDataChild.get("CommentId").toString();
											 String UserName =  jObjDataChild.get("UserName").toString();
											 String AddDate =  jObjDataChild.get("AddDate").toString();
											 String Comments =  jObjDataChild.get("Comments").toString();						 	 												 															
											 CommentOnBlogs lnp = new CommentOnBlogs();
											 lnp.setCarBlogId(BlogId);
											 lnp.setCommentId(CommentId);
											 lnp.setUserName(UserName);
											 lnp.setAddDate(AddDate);
											 lnp.setComments(Comments);										 
											 replyListAdapter.add(lnp);
										}									
									}
								}
								replyListAdapter.notifyDataSetChanged();
								// A short page means there is nothing more to load
								if(jArrData.length()<20){
									replyGrid.setOnScrollListener(null);
								}								
								tvNoItems.setText("");
							}
								
						}
						else
						{
							// A zero count and a failed reply both show the message and stop
							// further paging.
							tvNoItems.setText("Sorry, Not available this time");
							replyGrid.setOnScrollListener(null);
						}
					}
					else
					{
						tvNoItems.setText("Sorry, Not available this time");
						replyGrid.setOnScrollListener(null);
					}
				}	
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
				GlobalUtils.hideProgressBar(context);
			}
		};
	}
	
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The scroll listener is left in place, so a later scroll can request the page
				// again.
				tvNoItems.setText("Network error, Please try after some time");
				GlobalUtils.hideProgressBar(context);
				
			}
		};
	}
	
	private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {


            	// Any movement sets the flag, so Back collapses the panel for as long as it is
            	// above the collapsed state.
            	slider=true;
                System.out.println("this is on pannel slide:::");
            }

            @Override
			public void onPanelCollapsed(View view) {
            	slider=false;
            	 System.out.println("this is on pannel collaspe:::");
            	 // Restores the reply button's resting color once the panel is fully down.
            	 replyComment.setBackgroundColor(Color.parseColor("#615F5F"));
				
				 
			}

            @Override
            public void onPanelExpanded(View view) {
            	
            	
            	// On the first expansion with nothing selected, the reply form for this comment is
            	// loaded. Later expansions only re-highlight and re-anchor.
            	if(selectedView==null){
            		
            		replyComment.setBackgroundColor(Color.parseColor("#F11528"));
           		 Bundle bundle=new Bundle();
           		bundle.putSerializable("data", lnp);
           		selectedView=replyComment;
           		Fragment	fn = new AddCommentReplyActivity();
           		fn.setArguments(bundle);
           		FragmentManager fm = getSupportFragmentManager();
           		FragmentTransaction fragmentTransaction = fm.beginTransaction();
           		fragmentTransaction.replace(R.id.fragment_place, fn);
           		fragmentTransaction.commit();
           		slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            	}
            	else
            	{
            		// Later expansions reuse the form already loaded, restore its highlight and
            		// pull the panel back to the anchor point.
            		selectedView.setBackgroundColor(Color.parseColor("#F11528"));
            		slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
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
	public void onBackPressed()
	{
		// If the panel has moved, Back collapses it and clears the flag; otherwise it closes the
		// screen.
		if(slider)
		{
			slider=false;
			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
		else
		{
			finish();
		}
	}

	/**
	 * Builds one row per element of data from BlogId, CommentId, AddDate and Comments, taking the
	 * user name from the stored user rather than from the JSON. It goes through the static
	 * adapter, so an earlier onCreate is needed. A missing key stops the loop at that element, and
	 * rows already added are kept.
	 */
	public static void updateComment(JSONArray data)
	{
		 try 
		 {
			  for(int i=0;i<data.length();i++)
				{
					 JSONObject jObjData = data.getJSONObject(i);
					CommentOnBlogs lnp = new CommentOnBlogs();
					lnp.setCarBlogId(jObjData.get("BlogId").toString());
					lnp.setCommentId(jObjData.get("CommentId").toString());
					lnp.setUserName(GlobalUtils.getUserName(context));
					lnp.setAddDate(jObjData.get("AddDate").toString());
					lnp.setComments(jObjData.get("Comments").toString());										 
					replyListAdapter.add(lnp);
					// Called inside the loop, so the grid redraws after each row rather than once
					// at the end.
					replyListAdapter.notifyDataSetChanged();
				}
		} 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }
	}
}
