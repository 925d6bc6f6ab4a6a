/*
 * Shows the specification attributes of the current car variant as an expandable list, with one
 * group per category. onCreateView posts one request to the GetVariantAttrubutes service, with the
 * variant id from GlobalUtils and the parent category specifications. The response's Data rows
 * become CarSpecification objects, are grouped by category name in first-seen order, and each
 * group is sorted by attribute name. A new ExpandableAdapter is built over the header and child
 * lists, and it collapses the previously open group whenever another one is expanded.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarSpecification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetailSpecificationsFragment extends Fragment {	


	Activity context;
	View rootView;
	ListView roadlist;
	TextView tvNoItems = null;
	ArrayList<CarSpecification> specification = null;
	ExpandableListView specifilist;
	ExpandableAdapter specifiadapter;
	/**
	 * Category names in the order they first appear in the response; the name at index i heads the
	 * rows held at index i of listDataChild.
	 */
	List<String> listDataHeader;
	ArrayList<List<CarSpecification>> listDataChild;
	ArrayList<CarSpecification> arrdata;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_car_detail_specification, container, false);
		context = getActivity();
		((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");

		specifilist = (ExpandableListView)rootView.findViewById(R.id.specilist);
		tvNoItems = (TextView)rootView.findViewById(R.id.no_item);

		// Without a connection no request is made, and the list stays empty with only the message.
		if (GlobalUtils.isInternetPresent(context)) {
			GetFeatureSpecification();
		} 
		else {
			tvNoItems.setText("No Internet, Please check your internet connection.");
		}        

		return rootView;
	}	
	/**
	 * Queues one POST and shows the progress bar; both callbacks hide it again, and only a fully
	 * parsed response replaces the list's adapter.
	 */
	void GetFeatureSpecification(){

		   StringRequest myReq = new StringRequest(Method.POST,GlobalUtils.WEBSERVICEURL + "GetVariantAttrubutes",
	                new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String result) 
	                    {
	                      	if (result.length() > 0) 
	                        {
	                            try 
	                            {
	                            	// A missing key, or a Data value that is not an array, throws
	                            	// and is caught below, so no list is set and the message text
	                            	// stays as it was, while the progress bar is still hidden.
	                            	JSONObject jObj = new JSONObject(result);								
									JSONArray jarr=jObj.getJSONArray("Data");
									
									// specification is rebuilt for each response, so only the
									// latest rows are kept.
									specification = new ArrayList<CarSpecification>();
									for (int i = 0; i < jarr.length(); i++){
										CarSpecification specifi = new CarSpecification(); 
										JSONObject jobj1 = jarr.getJSONObject(i);

										specifi.setAttributeName(jobj1.getString("AttributeName"));
										specifi.setAttributeId(jobj1.getString("AttributeId"));
										specifi.setAttributeValue(jobj1.getString("AttributeValue"));
										specifi.setCategoryId(jobj1.getString("CategoryId"));
										specifi.setCategoryName(jobj1.getString("CategoryName"));
										specification.add(specifi);										
									}
									

									
									listDataChild = new ArrayList<List<CarSpecification>>();
									listDataHeader = new ArrayList<String>();
									
									// group the attributes by category name, one child list per header
									for (int i = 0; i <	specification.size(); i++) 
									{
										// contains and indexOf compare names with equals, so
										// categories that differ only in case become separate
										// groups.
										if(!listDataHeader.contains(specification.get(i).getCategoryName()))   
										{
											listDataHeader.add(specification.get(i).getCategoryName());
							                ArrayList<CarSpecification> arr1 = new ArrayList<CarSpecification>();
							                listDataChild.add(arr1);	
							               
											// A new group starts with this single row and needs no
											// sort.
											listDataChild.get(listDataChild.size()-1).add(specification.get(i));	
										}
										else 
										{
											 int groupIndex = listDataHeader.indexOf(specification.get(i).getCategoryName());
											 listDataChild.get(groupIndex).add(specification.get(i));
											 // The group is sorted again after each added row,
											 // ignoring case. For example, rows Engine/Power,
											 // Body/Length and Engine/Bore give the headers Engine
											 // and Body, with Engine's children ordered Bore,
											 // Power.
											 Collections.sort(listDataChild.get(groupIndex), new Comparator<CarSpecification>() 
										        {
									                @Override
									                public int compare(CarSpecification obj1, CarSpecification obj2) 
									                {
									                    return obj1.getAttributeName().compareToIgnoreCase(obj2.getAttributeName());
									                }
									            });
										}
									}
									
									// An empty Data array still reaches this point, giving an
									// adapter with no groups and no message.
									tvNoItems.setText("");
									// The adapter keeps references to these same lists, not
									// copies.
									specifiadapter = new ExpandableAdapter(context,listDataHeader,listDataChild);                                            
									specifilist.setAdapter(specifiadapter);
									
	                            }
	                            catch (Exception e) {
	                                 e.printStackTrace();
	                            }
	                        }
	                        GlobalUtils.hideProgressBar(rootView, context);
	                    }


	                }, 
	                
	                new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
	                        tvNoItems.setText("Network error, Please try after some time");
	                        GlobalUtils.hideProgressBar(rootView, context);
	                    }
	                }) 
	        {

	            @Override
	            protected Map<String, String> getParams() throws AuthFailureError {
	                Map<String, String> params = new HashMap<String, String>();					
	                params.put("CMVId",""+ GlobalUtils.getCAR_VARIANT_ID(context));								
	                params.put("ParentCategory","specifications");	
	                return params;
	            };
	        };

	        ApplicationController.getInstance().addToRequestQueue(myReq);
	        GlobalUtils.showProgressBar(rootView, context);   
	}
	/**
	 * Two-level adapter over the category names and their per-category attribute lists, both
	 * indexed by group position.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {
		Activity context;
		List<String> listDataHeader;
		List<List<CarSpecification>> listDataChild;
		/**
		 * Starts at 0, so the first expansion of any other group also asks group 0 to collapse,
		 * which does nothing if it is already closed.
		 */
		int lastExpandedGroupPosition;
		LayoutInflater inflater;

		public ExpandableAdapter(Activity context, List<String> listDataHeader,List<List<CarSpecification>> listDataChild) {
			this.context = context;
			this.listDataHeader = listDataHeader;
			this.listDataChild = listDataChild;
			inflater = LayoutInflater.from(this.context);
		}
		@Override
		public List<CarSpecification> getChild(int groupPosition, int childPosition) {
			return listDataChild.get(groupPosition);
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {			
			return childPosition;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {			

			final ChildViewHolder holder;
			// A row view is inflated only when there is none to reuse, and its two TextViews are
			// cached in a ChildViewHolder tag.
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.item_car_detail_specifications, null);
				holder.tvFirst = (TextView)convertView.findViewById(R.id.first);
				holder.tvSecond = (TextView)convertView.findViewById(R.id.second);
				convertView.setTag(holder);

				convertView.setTag(R.id.first, holder.tvFirst);
				convertView.setTag(R.id.second, holder.tvSecond);
			}
			else {
				holder = (ChildViewHolder) convertView.getTag();
			}        
			// The left column shows the attribute name and the right column its value.
			holder.tvFirst.setText(listDataChild.get(groupPosition).get(childPosition).getAttributeName());
			holder.tvSecond.setText(listDataChild.get(groupPosition).get(childPosition).getAttributeValue());	

			return convertView;

		}
		@Override
		public int getChildrenCount(int groupPosition) {        	
			return listDataChild.get(groupPosition).size();
		}

		@Override
		public String getGroup(int groupPosition) {			
			return listDataHeader.get(groupPosition);	
		}
		@Override
		public int getGroupCount() {			
			return listDataHeader.size();
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

			final GroupViewHolder holder;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.item_car_detail_list_header,null);
				holder.tvHeader = (TextView)convertView.findViewById(R.id.speciheader);
				convertView.setTag(holder);

				convertView.setTag(R.id.speciheader, holder.tvHeader);
			}
			else {
				holder = (GroupViewHolder) convertView.getTag();
			}       

			holder.tvHeader.setText(listDataHeader.get(groupPosition));
			return convertView;
		}
		@Override
		public boolean hasStableIds() {			
			// Ids are plain positions, so they are reported as not stable.
			return false;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {		
			// Attribute rows cannot be selected, so the list raises no child clicks for them.
			return false;
		}

		// keep only one group expanded at a time
		@Override    
		public void onGroupExpanded(int groupPosition) {
			// For example, opening group 2 and then group 4 closes group 2. Reopening group 4
			// after collapsing it by hand closes nothing, because it is still the last expanded
			// group.
			if (groupPosition != lastExpandedGroupPosition) {
				specifilist.collapseGroup(lastExpandedGroupPosition);
			}
			super.onGroupExpanded(groupPosition);
			lastExpandedGroupPosition = groupPosition;    
		}
		class ChildViewHolder {
			TextView tvFirst, tvSecond;			
		}
		class GroupViewHolder{
			TextView tvHeader;			
		}
	}
}
