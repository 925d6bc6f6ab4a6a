/*
 * Sizes its two children from panelState alone. There is no drag handling, so the panel moves only
 * through setPanelState, which stores the state, requests a layout and notifies the listener.
 * onMeasure first measures the panel at full height to learn the strip height. It then re-measures
 * the panel at the state's visible height and gives the main content the space above the strip.
 * onLayout pins the main content to the top and the panel to the bottom, so an anchored or
 * expanded panel covers part of the main content. Children past index 1 are neither measured nor
 * laid out.
 */
package com.gartavio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom panel over a main content view. Child 0 is the main content, laid above the collapsed
 * panel. Child 1 is the panel: COLLAPSED shows only its first child (the drag strip), ANCHORED
 * shows ANCHOR_POINT of this layout's height, EXPANDED all of it and HIDDEN nothing.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	public enum PanelState {
		EXPANDED, COLLAPSED, ANCHORED, HIDDEN
	}

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);

		void onPanelAnchored(View panel);

		void onPanelHidden(View panel);
	}

	/**
	 * Fraction of the layout's height that an anchored panel shows, also reported as its slide
	 * offset.
	 */
	private static final float ANCHOR_POINT = 0.5f;

	private PanelState panelState = PanelState.COLLAPSED;
	private PanelSlideListener panelSlideListener;

	public SlidingUpPanelLayout(Context context) {
		super(context);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		panelSlideListener = listener;
	}

	public PanelState getPanelState() {
		return panelState;
	}

	/**
	 * Moves the panel to the state and reports onPanelSlide, then the state's own callback. Setting
	 * the current state again does nothing.
	 */
	public void setPanelState(PanelState state) {
		// A null or repeated state returns before any callback fires.
		if (state == null || state == panelState)
			return;
		panelState = state;
		requestLayout();
		// The state change still takes effect when there is no listener or no second child. Only
		// the callbacks are skipped.
		if (panelSlideListener == null || getChildCount() < 2)
			return;
		View panel = getChildAt(1);
		switch (state) {
		case EXPANDED:
			panelSlideListener.onPanelSlide(panel, 1f);
			panelSlideListener.onPanelExpanded(panel);
			break;
		case ANCHORED:
			panelSlideListener.onPanelSlide(panel, ANCHOR_POINT);
			panelSlideListener.onPanelAnchored(panel);
			break;
		case COLLAPSED:
			panelSlideListener.onPanelSlide(panel, 0f);
			panelSlideListener.onPanelCollapsed(panel);
			break;
		case HIDDEN:
			// HIDDEN reports an offset of -1, below the collapsed 0.
			panelSlideListener.onPanelSlide(panel, -1f);
			panelSlideListener.onPanelHidden(panel);
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int stripHeight = 0;
		if (getChildCount() > 1) {
			View panel = getChildAt(1);
			// This first pass at full height only serves to find the strip height.
			panel.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			stripHeight = panel.getMeasuredHeight();
			// The strip is the panel's first child. A panel with no children counts wholly as
			// strip, so when collapsed it still fills the layout.
			if (panel instanceof ViewGroup && ((ViewGroup) panel).getChildCount() > 0)
				stripHeight = ((ViewGroup) panel).getChildAt(0).getMeasuredHeight();
			// With a height of 800 and a strip of 60: COLLAPSED shows 60, ANCHORED max(60, 400) =
			// 400, EXPANDED 800 and HIDDEN 0.
			int visible = visibleHeight(height, stripHeight);
			if (visible != height)
				panel.measure(widthSpec, MeasureSpec.makeMeasureSpec(visible, MeasureSpec.EXACTLY));
		}
		if (getChildCount() > 0) {
			// The main content keeps clear of the strip (740 in the example) in every state except
			// HIDDEN, where it gets the full height.
			int mainHeight = panelState == PanelState.HIDDEN ? height : Math.max(0, height - stripHeight);
			getChildAt(0).measure(widthSpec, MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
		}
	}

	private int visibleHeight(int height, int stripHeight) {
		switch (panelState) {
		case EXPANDED:
			return height;
		case ANCHORED:
			return Math.max(stripHeight, (int) (height * ANCHOR_POINT));
		case HIDDEN:
			return 0;
		default:
			return Math.min(stripHeight, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		if (getChildCount() > 0) {
			View main = getChildAt(0);
			main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
		}
		if (getChildCount() > 1) {
			View panel = getChildAt(1);
			// Bottom-aligns the panel: an anchored 400px panel in an 800px layout starts at 400.
			int top = height - panel.getMeasuredHeight();
			panel.layout(0, top, panel.getMeasuredWidth(), height);
		}
	}
}
