/*
 * Shows a list of image URLs as swipeable full-screen pages, opened at a given page, with a text
 * counter for the current page. onCreate reads the "dataList" and "position" extras and builds a
 * pager whose adapter makes one network image view per page. It then hands the pager and the start
 * position to the indicator view from the layout. PageNumberIndicator registers itself on the
 * pager, rewrites its text when a page is selected and passes each pager callback on to an
 * optional outer listener.
 */
package com.gartavio.carkhabri.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.gartavio.PageIndicator;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;

import java.util.ArrayList;

/**
 * Full-screen pager over the image URLs of extra "dataList", opened at extra "position", with a
 * "3 / 7" page number below.
 */
public class GalleryView extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_view);
		// The extra must be present, since getCount reads its size.
		final ArrayList<String> dataList = getIntent().getStringArrayListExtra("dataList");
		ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return dataList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so the match is by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				NetworkImageView image = new NetworkImageView(GalleryView.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setImageUrl(dataList.get(position), ApplicationController.getInstance().getImageLoader());
				// The adapter must add the page view to the container itself; the pager does not
				// do it.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes pages the pager no longer keeps near the current one.
				container.removeView((View) object);
			}
		});
		((PageIndicator) findViewById(R.id.gallery_indicator)).setViewPager(pager, getIntent().getIntExtra("position", 0));
	}

	/**
	 * Shows the pager's current page number out of its page count.
	 */
	public static class PageNumberIndicator extends TextView implements PageIndicator {

		/**
		 * setCurrentItem, notifyDataSetChanged and onPageSelected all use this field, so
		 * setViewPager must run first.
		 */
		private ViewPager viewPager;
		private ViewPager.OnPageChangeListener listener;

		public PageNumberIndicator(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setViewPager(ViewPager viewPager) {
			this.viewPager = viewPager;
			viewPager.addOnPageChangeListener(this);
			// The pager's adapter must already be set, because the text reads its count.
			notifyDataSetChanged();
		}

		@Override
		public void setViewPager(ViewPager viewPager, int i) {
			setViewPager(viewPager);
			setCurrentItem(i);
		}

		@Override
		public void setCurrentItem(int i) {
			// Jumps straight to the page without a scroll animation.
			viewPager.setCurrentItem(i, false);
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			// The zero-based item is shown one-based, so item 2 of 7 pages reads "3 / 7".
			setText((viewPager.getCurrentItem() + 1) + " / " + viewPager.getAdapter().getCount());
		}

		@Override
		public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
			listener = onPageChangeListener;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (listener != null)
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			// The text is updated before the outer listener runs.
			notifyDataSetChanged();
			if (listener != null)
				listener.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (listener != null)
				listener.onPageScrollStateChanged(state);
		}
	}
}
