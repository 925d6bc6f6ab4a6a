/*
 * Shows one news item handed over by the list fragment. onCreateView reads a LatestNews from the
 * "data" argument and fills the title, date and author views. It renders the description HTML in a
 * WebView with a prepended style block. It then loads the item's image through Volley's shared
 * image loader, with a widening animation. No other network call is made here; everything else
 * comes from the passed object.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.LatestNews;

import java.net.URI;
import java.net.URL;

public class LatestNewsDetailFragment extends Fragment {
	
	RelativeLayout mainLayout;
	NetworkImageView ivNewsImage;
  	TextView tvPostedBy;
	TextView tvDate;
	WebView tvDescription;
	GTextView tvNewsHeading;
	
	View rootView = null;
	ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();
	Activity context = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		 rootView = inflater.inflate(R.layout.fragment_latest_news_detail, container, false);
		 context = getActivity();
			((GTextView) context.findViewById(R.id.header_title)).setText("CAR KHABRI");	 
			GlobalUtils.setCurrentFragment(context, "carFragment");
		Bundle args = this.getArguments();
		// The fragment must be created with arguments holding a LatestNews under "data", as
		// LatestNewsListFargment does; otherwise there is nothing here to read.
		LatestNews lnp =(LatestNews)args.getSerializable("data");
		
		System.out.println("this is data:::::"+lnp.getNewsDescription());
		tvNewsHeading = (GTextView) rootView.findViewById(R.id.news_item_heading);
		tvNewsHeading.setClickable(false);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
		mainLayout.setClickable(false);
		tvPostedBy = (TextView) rootView.findViewById(R.id.news_item_postedby);
		tvDate = (TextView) rootView.findViewById(R.id.news_item_date);
		tvDescription = (WebView) rootView.findViewById(R.id.news_item_description);
		ivNewsImage = (NetworkImageView) rootView.findViewById(R.id.news_item_image);
		ivNewsImage.setClickable(false);
		
		tvNewsHeading.setText(lnp.getNewsTitle());
		tvDate.setText(lnp.getPublishDate());
		WebSettings setting= tvDescription.getSettings();
		setting.setJavaScriptEnabled(true);
       String pageWithBodyStyle="<html><body \"margin: 2;\"\n" +
                          "                          \"padding: 2;\"\n" +
                          "                               \"color: Black;\"\n" +
                          "                               \"font-size: 90%;\"\n" +
                          "                               \"line-height: 1.6;\"\n" +
                         "                               \"background: red;\">"+lnp.getNewsDescription()+"</body></html>";
      
       // The prepended style limits img and iframe elements in the description to 100% width with
       // automatic height, so they fit the WebView.
       String pagewithStyle ="<style>img{display: inline;height:  object-fit: contain; auto;max-width: 100% !important;height: auto !important;}iframe{display: inline;height:  object-fit: contain; auto;max-width: 100% !important;height: auto !important;}</style>"+ lnp.getNewsDescription();
	   // With a null base URL there is no address for relative links in the description to resolve
	   // against. The content is read as UTF-8 HTML.
	   tvDescription.loadDataWithBaseURL(null, pagewithStyle, "text/html", "UTF-8",null);
		 
		
		tvPostedBy.setText(lnp.getPublishBy());
		
		
		
		try {
			
			String urlStr = lnp.getNewsImages();
			URL url = new URL(urlStr);
			// The multi-argument URI constructor quotes characters not allowed in each part. For
			// example, a path "car photo.jpg" becomes "car%20photo.jpg", and converting back gives
			// the escaped address.
			URI uri = new URI(url.getProtocol(), url.getUserInfo(),
					url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
					url.getRef());
			url = uri.toURL();
			if(imageLoader==null)
				imageLoader = ApplicationController.getInstance().getImageLoader();
			ivNewsImage.setImageUrl(url.toString(), imageLoader);
			
			Animation scale = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(500);
			ivNewsImage.startAnimation(scale);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		 return rootView;
	}
	
	
}
