// Stand-in for the swipe-row library's com.daimajia.swipe.adapters.BaseSwipeAdapter: a recycled row
// is closed before it is filled again.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		} else {
			((SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position))).close(false);
		}
		fillValues(position, v);
		return v;
	}
}
