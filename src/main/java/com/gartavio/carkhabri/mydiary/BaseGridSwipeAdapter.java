package com.gartavio.carkhabri.mydiary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Expandable-list adapter whose child rows are swipe rows: a row is built once by generateView and
 * bound by fillValues each time it is shown.
 */
public abstract class BaseGridSwipeAdapter extends BaseExpandableListAdapter implements SwipeAdapterInterface {

	public abstract View generateView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

	public abstract void fillValues(int groupPosition, int childPosition, View convertView);

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = generateView(groupPosition, childPosition, isLastChild, convertView, parent);
		fillValues(groupPosition, childPosition, v);
		return v;
	}

	@Override
	public void notifyDatasetChanged() {
		notifyDataSetChanged();
	}
}
