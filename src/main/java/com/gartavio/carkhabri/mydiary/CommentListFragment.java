/*
 * Shows one blog's comments in a grid that loads more rows as the user scrolls, fetching pages of
 * 20 by POST from the GetCommentForBlog service. onCreateView reads blogId and wires up the grid.
 * A tap opens CommentDetailActivity with that row, and the scroll listener asks GetCommentsService
 * for later pages. Each response parses JSON rows into CommentOnBlogs objects and appends them to
 * commentDataList. It then sets or refreshes the single adapter, and removes the scroll listener
 * once a page comes back short or empty. Page 0 uses the full-screen progress bar and later pages
 * use the grid footer; both callbacks hide whichever one was shown.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.EndlessScrollListener;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CommentOnBlogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListFragment extends Fragment{

	
	GridView gvCommentListView = null;
	RelativeLayout rlGridFooter = null;
	TextView tvNoItems=null;
    Activity context = null;
    View rootView = null;
    /**
     * Stays null until the first non-empty page arrives; the item click reads it, which can only
     * happen once rows are shown.
     */
    CommentListAdapter commentListAdapter = null;
    /**
     * Taken from the fragment arguments and sent as BlogId with every page request.
     */
    String blogId = null;
  
    /**
     * This list grows across pages. Each response appends to it, and the grid's one adapter shows
     * the whole list, so earlier pages stay in the grid.
     */
    ArrayList<CommentOnBlogs> commentDataList = new ArrayList<CommentOnBlogs>();
    
    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ){
    	 rootView = inflater.inflate( R.layout.fragment_latest_news_list, container, false );
    	 context = getActivity();   	
    	 // The header lives in the host activity's layout, not rootView, so the activity must
    	 // contain R.id.header_title or setText fails on null.
    	 TextView header_title =  (TextView) context.findViewById( R.id.header_title );
    	 header_title.setText("Car Blogs");
    	 GlobalUtils.setCurrentFragment(context, "carFragment");
    	 
    	 // Requires arguments to be set and "blogId" to hold a String; otherwise this line throws.
    	 blogId =(String) getArguments().get("blogId");
    	 
    	 rlGridFooter = ( RelativeLayout ) rootView.findViewById( R.id.grid_footer );
    	 gvCommentListView = ( GridView ) rootView.findViewById( R.id.latest_news_grid );
    	 	
    	 gvCommentListView.setOnItemClickListener( new AdapterView.OnItemClickListener(){
 			@Override
 			public void onItemClick( AdapterView<?> parent, View view, int position, long arg3 ) {
 				// The tapped CommentOnBlogs is passed whole as the "data" extra, which putExtra
 				// accepts only as a Serializable or Parcelable.
 				startActivity(new Intent(context , CommentDetailActivity.class).putExtra( "data" , commentListAdapter.getItem(position)));
 		
 			}
 		});
    	 
    	 gvCommentListView.setOnScrollListener( new EndlessScrollListener(){
	 			@Override
	 			public void onLoadMore( int page, int totalItemsCount ){
	 				
	 				if(GlobalUtils.isInternetPresent(context)){
	 					// The listener's page number is shifted down by one before being sent as
	 					// PageIndex; with no connection nothing is requested for that page.
	 					GetCommentsService(page-1);
	 				}
	 			}
	 	});
	
    	 tvNoItems=(TextView)rootView.findViewById(R.id.no_item);
    	 // When offline, no request is made and the grid stays empty with only the message shown.
    	 if(GlobalUtils.isInternetPresent(context)){
    	 	// A view made again (the fragment kept) loads page 0 afresh, not after the old rows.
    	 	commentDataList.clear();
	    	GetCommentsService(0);
	     }else{
        	tvNoItems.setText("No Internet, Please check your internet connection.");
	     }   
    	
         
    	return rootView;
    }
    
    void GetCommentsService (final int PageIndex){
    	  StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL+"GetCommentForBlog",
 				new Response.Listener<String>(){
    	      			 	@Override
    	      			 	public void onResponse( String result ) {
 				
		 					// An empty body skips parsing, but the loading indicator below is
		 					// still hidden.
		 					if(result.length()>0){
		 						try{
		 							JSONObject jObjResult = new JSONObject( result );
		 							
		 							System.out.println("this is result of comment::::"+jObjResult);
		 							
				 					// get() throws when a key is missing; the catch below swallows
				 					// that, and the indicator is still hidden afterwards.
				 					String Status  = jObjResult.get("Status").toString();
				 					String Description  = jObjResult.get("Description").toString();
				 					String MethodName  = jObjResult.get("MethodName").toString();
				 					String CountRecord  = jObjResult.get("CountRecord").toString();
				 				
				 					// Both the description and the method name must match; any
				 					// other reply is treated like "no comments" and paging stops.
				 					if(Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("GetCommentForBlog")){
				 						// A non-numeric CountRecord throws NumberFormatException,
				 						// which is caught below.
				 						if(Integer.parseInt(CountRecord)>0){
				 							
				 							String Data = jObjResult.get("Data").toString();
					 						JSONArray jArrData = new JSONArray(Data);
					 						
					 						// If CountRecord is positive but Data is an empty
					 						// array, nothing changes: the message and the scroll
					 						// listener are left as they were.
					 						if(jArrData.length()>0){
					 							for(int i=0;i<jArrData.length();i++){
					 								JSONObject jObjData = jArrData.getJSONObject(i);
					 								
					 								CommentOnBlogs lnp = new CommentOnBlogs();
					 								System.out.println("this is block id:::"+jObjData.get("BlogId").toString());
					 								System.out.println("this is comment id:::"+jObjData.get("CommentId").toString());
					 								System.out.println("this is user name:::"+jObjData.get("UserName").toString());
					 								
					 								lnp.setCarBlogId(jObjData.get("BlogId").toString());
					 								lnp.setCommentId(jObjData.get("CommentId").toString());
					 								lnp.setUserName(jObjData.get("UserName").toString());
					 								lnp.setAddDate(jObjData.get("AddDate").toString());
					 								lnp.setComments(jObjData.get("Comments").toString());
					 								
					 							
					 								commentDataList.add( lnp );
					 							}
					 							// The first page sets the adapter; later pages only refresh it, so the grid
					 							// keeps its scroll position.
					 							if(gvCommentListView.getAdapter() == null){
					 								commentListAdapter = new CommentListAdapter( context , commentDataList );
					 								gvCommentListView.setAdapter( commentListAdapter );
					 							}else{
					 								commentListAdapter.notifyDataSetChanged();
					 							}
					 
							 						// A short page means there is nothing more to load
							 						if(jArrData.length()<20){
							 							gvCommentListView.setOnScrollListener( null );
							 						}
							 				
							 				// Clears an earlier message such as a network error
							 				// once rows are on screen.
							 				tvNoItems.setText("");
					 						}
				 								
				 						}else{
				 							tvNoItems.setText("No comment on this article");
				 							gvCommentListView.setOnScrollListener( null );
				 						}
				 					}else{
				 						
				 						tvNoItems.setText("No comment on this article");
			 							gvCommentListView.setOnScrollListener( null );
				 					}
		 					}catch(Exception e){
		 						e.printStackTrace();
		 					}
		 				}
		 				
		 				// Hides the same indicator that was chosen by PageIndex when the request
		 				// was queued.
		 				if(PageIndex == 0){
		 					GlobalUtils.hideProgressBar( rootView , context );
		 				}else{
		 					rlGridFooter.setVisibility( View.GONE );
		 				}
		 			}
 				},
 				
 				new Response.ErrorListener(){
 					@Override
 					public void onErrorResponse( VolleyError error ) {
 						// The scroll listener is left in place on error, so later scrolling can
 						// ask for pages again.
 						tvNoItems.setText("Network error, Please try after some time");
 						if(PageIndex == 0){
 	 						GlobalUtils.hideProgressBar( rootView , context );
 	 					}else{
 	 						rlGridFooter.setVisibility( View.GONE );
 	 					}
 					}
 				}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError{
				// Volley calls this when building the POST body; PageIndex is the captured final
				// argument and blogId is read from the field.
				Map<String,String> params = new HashMap<String,String>();
				params.put( "PageIndex" , ""+ PageIndex);
				params.put( "CountRecord" ,  "20");
				params.put( "BlogId" ,  blogId);

				return params;
			}
    	  };
    	 
   		  // The request is queued before the indicator is shown; Volley delivers the response
   		  // later on the main thread, so the indicator is visible before either callback runs.
   		  ApplicationController.getInstance().addToRequestQueue( myReq );
   		if(PageIndex == 0){
   			GlobalUtils.showProgressBar( rootView , context );
   		}else{
   			rlGridFooter.setVisibility( View.VISIBLE );
   		}
 		
    }
    
}
