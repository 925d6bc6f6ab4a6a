/*
 * Fetches the feature attributes of the stored car variant and shows them in an expandable list
 * grouped by category. onCreateView inflates the layout and, only when online, calls
 * GetFeatureSpecification, which posts CMVId and ParentCategory "features" to GetVariantAttrubutes
 * through the app-wide Volley queue. The reply's Data array becomes CarSpecification objects,
 * which are split into category headers and per-category attribute lists and then handed to
 * ExpandableAdapter. The no_item text carries the offline and network-error messages and is
 * cleared once the list is built.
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
import com.android.volley.Request;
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

public class CarDetailFeaturesFragment extends Fragment {
   ExpandableListView specifilist;
   ListView roadlist;
   /**
    * Flat list of every parsed attribute, rebuilt from scratch on each response.
    */
   ArrayList<CarSpecification>specification = null;
   ArrayList<CarSpecification>arrdata;
   TextView tvNoItems = null;
   Activity context;
   ExpandableAdapter specifiadapter;
   /**
    * listDataHeader and listDataChild are parallel lists: the attributes of header i sit at
    * listDataChild index i, and ExpandableAdapter relies on that alignment.
    */
   ArrayList<List<CarSpecification>> listDataChild;
   List<String> listDataHeader;
   View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_car_detail_specification, container, false);

        context = getActivity();
        ((GTextView) context.findViewById(R.id.header_title)).setText("CAR KHABRI");
        GlobalUtils.setCurrentFragment(context, "carFragment");

        specifilist = (ExpandableListView)rootView.findViewById(R.id.specilist);

        tvNoItems = (TextView) rootView.findViewById(R.id.no_item);

        // When offline, no request is made, so no progress bar is shown and the list gets no
        // adapter; only the message appears.
        if(GlobalUtils.isInternetPresent(context)) {
            GetFeatureSpecification();
        } else {
            tvNoItems.setText("No Internet, Please check your internet connection.");
        }

        return rootView;
    }

    /**
     * Queues the POST, then shows the progress bar bound to rootView; the response listener and
     * the error listener each hide it. An empty body only hides the bar and leaves no_item as it
     * was.
     */
    void GetFeatureSpecification(){
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "GetVariantAttrubutes",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (result.length() > 0) {
                            try {
                                System.out.println("this is result of detail feature:::::"+result);
                                JSONObject jObjResult = new JSONObject(result);
                                // Data must be an array of objects with all five string keys. A
                                // missing key throws, the catch skips the adapter, and the no_item
                                // text tells of the failure as the error listener does.
                                JSONArray jarr = jObjResult.getJSONArray("Data");
                                // A fresh list each time, so a repeated call does not append to
                                // earlier results.
                                specification = new ArrayList<>();

                                for (int i = 0; i < jarr.length(); i++) {
                                    CarSpecification specifi = new CarSpecification();
                                    JSONObject jObj = jarr.getJSONObject(i);

                                    specifi.setAttributeName(jObj.getString("AttributeName"));
                                    specifi.setAttributeId(jObj.getString("AttributeId"));
                                    specifi.setAttributeValue(jObj.getString("AttributeValue"));
                                    specifi.setCategoryId(jObj.getString("CategoryId"));
                                    specifi.setCategoryName(jObj.getString("CategoryName"));

                                    specification.add(specifi);
                                }

                                // Groups attributes by category name, with headers in first-seen
                                // order. Example: items x in A, y in B and z in A give headers [A,
                                // B] and children [[x, z], [y]].
                                listDataChild = new ArrayList<>();
                                listDataHeader = new ArrayList<>();

                                for (int i = 0; i < specification.size(); i++) {

                                    // contains and indexOf compare names with String.equals, so
                                    // categories that differ only in case become separate headers.
                                    // Each lookup scans the whole header list.
                                    if(!listDataHeader.contains(specification.get(i).getCategoryName())) {
                                        listDataHeader.add(specification.get(i).getCategoryName());
                                        ArrayList<CarSpecification> arrChild = new ArrayList<>();
                                        listDataChild.add(arrChild);
                                        // The new group was just appended, so the last index is
                                        // the one that matches the header added above.
                                        listDataChild.get((listDataChild.size() - 1)).add(specification.get(i));
                                    } else {
                                        listDataChild.get(listDataHeader.indexOf(specification.get(i).getCategoryName())).add(specification.get(i));
                                        // The group is re-sorted by attribute name, ignoring case,
                                        // after each addition to an existing group, so every group
                                        // with two or more items ends sorted. For example,
                                        // "Wheels" added before "airbag" ends as airbag, Wheels.
                                        Collections.sort(listDataChild.get(listDataHeader.indexOf(specification.get(i).getCategoryName())), new Comparator<CarSpecification>() {
                                            public int compare(CarSpecification obj1, CarSpecification obj2) {
                                                return obj1.getAttributeName().compareToIgnoreCase(obj2.getAttributeName());
                                            }
                                        });
                                    }
                                }

                                // Cleared only once the whole reply has been parsed and grouped
                                // without error.
                                tvNoItems.setText("");
                                specifiadapter = new ExpandableAdapter(context, listDataHeader, listDataChild);

                                // Setting a new adapter replaces any list shown by an earlier
                                // call.
                                specifilist.setAdapter(specifiadapter);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                tvNoItems.setText("Network error, Please try after some time");
                            }
                        }

                        GlobalUtils.hideProgressBar(rootView, context);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the same text as a parse failure.
                tvNoItems.setText("Network error, Please try after some time");
                GlobalUtils.hideProgressBar(rootView, context);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // CMVId is the stored variant id, turned into a string by concatenation with an
                // empty string; ParentCategory selects the features set.
                Map<String, String> params = new HashMap<String, String>();
                params.put("CMVId", GlobalUtils.getCAR_VARIANT_ID(context)+"");
                params.put("ParentCategory", "features");
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(rootView, context);
    }

    /**
     * Adapter over the fragment's two parallel lists. It keeps the list references it is given
     * rather than copies, and it inflates rows through view holders.
     */
    class ExpandableAdapter extends BaseExpandableListAdapter {
        Activity context;
        List<String> listDataHeader;
        List<List<CarSpecification>> listDataChild;
        LayoutInflater inflater;
        int lastExpandedGroupPosition;

        public ExpandableAdapter(Activity context, List<String> listDataHeader,
                                        List<List<CarSpecification>> listChildData) {
            this.context = context;
            this.listDataHeader = listDataHeader;
            this.listDataChild = listChildData;

            inflater = LayoutInflater.from(this.context);

        }

        @Override
        public List<CarSpecification> getChild(int groupPosition, int childPosition) {
            return this.listDataChild.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Reuses convertView when the list passes one back and takes the holder from its tag.
         * Otherwise it inflates a row, finds both TextViews once and stores them as the view's tag
         * and as keyed tags. Either way the row shows the attribute name and value at
         * listDataChild[group][child].
         */
        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.item_car_detail_specifications, null);
                holder.tvFirst = (TextView) convertView.findViewById(R.id.first);
                holder.tvSecond = (TextView) convertView.findViewById(R.id.second);

                convertView.setTag(holder);

                convertView.setTag(R.id.first, holder.tvFirst);
                convertView.setTag(R.id.second, holder.tvSecond);
            } else {
                holder = (ChildViewHolder)convertView.getTag();
            }

            holder.tvFirst.setText(listDataChild.get(groupPosition).get(childPosition).getAttributeName());
            holder.tvSecond.setText(listDataChild.get(groupPosition).get(childPosition).getAttributeValue());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Size of the group's attribute list. getGroupCount returns the header count, so the
            // two lists must stay the same length.
            return this.listDataChild.get(groupPosition).size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return this.listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this.listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Uses the same holder reuse as getChildView; the header row shows the category name.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            final GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.item_car_detail_list_header, null);
                holder.tvHeader = (TextView) convertView.findViewById(R.id.speciheader);

                convertView.setTag(holder);

                convertView.setTag(R.id.speciheader, holder.tvHeader);
            } else {
                holder = (GroupViewHolder)convertView.getTag();
            }

            holder.tvHeader.setText(listDataHeader.get(groupPosition));

            return convertView;
        }


        @Override
        public void onGroupExpanded(int groupPosition) {
            if (groupPosition != lastExpandedGroupPosition) {
            }
            super.onGroupExpanded(groupPosition);
            lastExpandedGroupPosition = groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which change whenever the data changes, so they are not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Attribute rows are display-only and cannot be selected.
            return false;
        }

        /**
         * Holds the header TextView so that a reused row needs no findViewById.
         */
        class GroupViewHolder {
            TextView tvHeader;
        }

        /**
         * Holds the name and value TextViews of a reused attribute row.
         */
        class ChildViewHolder {
            TextView tvFirst;
            TextView tvSecond;
        }
    }

}
