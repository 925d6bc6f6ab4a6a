package com.gartavio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of an adapter-backed gallery: holds the item click listener and reports taps to it.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	public EcoGalleryAdapterView(Context context) {
		super(context);
	}

	public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EcoGalleryAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * Reports a tap on the item view at position; returns false when no listener is set.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener == null)
			return false;
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
