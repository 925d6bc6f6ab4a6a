/*
 * Builds one child per adapter item, lays them out in a single horizontally centred row with a
 * fixed 10dp spacing, and scrolls that row with scrollTo as the finger drags. onMeasure computes
 * contentWidth, which onLayout uses to centre the row and onTouchEvent uses to bound the scroll. A
 * touch that never passes the touch slop counts as a tap and is hit-tested against the children in
 * content coordinates. drawChild paints each child, then, when reflection is on, a flipped copy
 * below it that a DST_IN gradient fades inside its own layer.
 */
package com.gartavio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SpinnerAdapter;

/**
 * Horizontal gallery of the adapter's item views, side by side and scrolled by dragging. A tap
 * reports the item to the OnItemClickListener. When enabled, each item gets a faded mirror image
 * of the given ratio of its height, gap pixels below it.
 */
public class FancyCoverFlow extends EcoGalleryAdapterView<SpinnerAdapter> {

	private SpinnerAdapter adapter;
	private boolean reflectionEnabled;
	private float reflectionRatio = 0.4f;
	private int reflectionGap;
	private int spacing;
	/**
	 * Sum of the child widths plus the spacing between them. onMeasure sets it, and onLayout and
	 * onTouchEvent read it.
	 */
	private int contentWidth;
	/**
	 * downX is where the finger went down, used for the slop test. lastX is the previous event's
	 * x, used for each scroll step.
	 */
	private float downX, lastX;
	private boolean dragging;
	private Paint fadePaint = new Paint();

	public FancyCoverFlow(Context context) {
		super(context);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 10dp in pixels, which is 20 at density 2.
		spacing = (int) (10 * getResources().getDisplayMetrics().density);
		// DST_IN keeps the pixels already drawn, scaled by the source alpha, so painting the
		// gradient through this paint fades the reflection beneath it.
		fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setReflectionEnabled(boolean enabled) {
		reflectionEnabled = enabled;
		requestLayout();
	}

	public void setReflectionRatio(float ratio) {
		reflectionRatio = ratio;
		requestLayout();
	}

	public void setReflectionGap(int gap) {
		reflectionGap = gap;
		requestLayout();
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		this.adapter = adapter;
		// Children are created once here, without view reuse. A change in the adapter's data shows
		// only after another setAdapter call.
		removeAllViews();
		scrollTo(0, 0);
		for (int i = 0; i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this));
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	private float heightFactor() {
		// With a ratio of 0.4 the factor is 1.4, so a child and its reflection take 1.4 times the
		// child's height.
		return reflectionEnabled ? 1 + reflectionRatio : 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		int gap = reflectionEnabled ? reflectionGap : 0;
		// Leaves room for the gap and the reflection: 300px available, a gap of 20 and a factor of
		// 1.4 give children at most (300 - 20) / 1.4 = 200px.
		int childSpec = MeasureSpec.makeMeasureSpec((int) ((maxHeight - gap) / heightFactor()),
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
		int tallest = 0;
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is unconstrained, so each child takes its own preferred width.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childSpec);
			tallest = Math.max(tallest, child.getMeasuredHeight());
			contentWidth += child.getMeasuredWidth() + (i > 0 ? spacing : 0);
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? maxHeight
				: (int) (tallest * heightFactor()) + gap + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int gap = reflectionEnabled ? reflectionGap : 0;
		// Centres the row, or starts it at the left padding when it is wider than the view: a
		// width of 500 and content of 340 start it at 80.
		int x = Math.max(getPaddingLeft(), (r - l - contentWidth) / 2);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int h = child.getMeasuredHeight();
			// Centres the child together with its gap and reflection: height 300, child 200,
			// factor 1.4 and gap 20 give (300 - 280 - 20) / 2 = 0, which is then raised to the top
			// padding.
			int top = Math.max(getPaddingTop(), (int) ((b - t - h * heightFactor() - gap) / 2));
			child.layout(x, top, x + child.getMeasuredWidth(), top + h);
			x += child.getMeasuredWidth() + spacing;
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// With a ratio of 0.4, a 200px child gets an 80px reflection.
		int reflectionHeight = (int) (child.getHeight() * reflectionRatio);
		if (!reflectionEnabled || reflectionHeight <= 0)
			return result;
		int top = child.getBottom() + reflectionGap;
		// An offscreen layer confines the DST_IN fade to the reflection, so it does not also erase
		// what lies beneath it.
		int saveCount = canvas.saveLayer(child.getLeft(), top, child.getRight(), top + reflectionHeight, null);
		// Once mirrored, only the child's lowest reflectionHeight pixels fall inside this band.
		canvas.clipRect(child.getLeft(), top, child.getRight(), top + reflectionHeight);
		canvas.save();
		// Mirrors the child about the middle of the gap, so its bottom edge lands at top.
		canvas.translate(0, top + child.getBottom());
		canvas.scale(1, -1);
		super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		fadePaint.setShader(new LinearGradient(0, top, 0, top + reflectionHeight, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// The alpha runs from 0x70 at the top of the band to zero at its bottom.
		canvas.drawRect(child.getLeft(), top, child.getRight(), top + reflectionHeight, fadePaint);
		// Drops the clip and composites the faded layer back onto the canvas.
		canvas.restoreToCount(saveCount);
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			dragging = false;
			// Returning true here is what makes the following move and up events arrive.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once the finger passes the slop, dragging stays true until the next down event.
			if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
				dragging = true;
			if (dragging) {
				// Content of 900, a left padding of 10 and a width of 500 give a maxScroll of 420.
				int maxScroll = Math.max(0, contentWidth + 2 * getPaddingLeft() - getWidth());
				// Moving the finger left lowers x and raises the scroll. The result is held within
				// 0..maxScroll.
				int newX = (int) Math.max(0, Math.min(maxScroll, getScrollX() + lastX - event.getX()));
				scrollTo(newX, 0);
			}
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// Adding the scroll turns the touch into the children's layout coordinates. y
				// needs no change because scrolling is only horizontal.
				int x = (int) event.getX() + getScrollX();
				int y = (int) event.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						playSoundEffect(android.view.SoundEffectConstants.CLICK);
						// The first child containing the point wins, and its id comes from the
						// adapter.
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
			}
			return true;
		}
		// Other actions, such as cancel, get the default handling.
		return super.onTouchEvent(event);
	}
}
