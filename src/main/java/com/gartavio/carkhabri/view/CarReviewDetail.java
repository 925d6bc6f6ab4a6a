/*
 * Shows one car review entirely from the fragment's argument Bundle: the text fields fill
 * TextViews, the image URL goes to an ImageLoaderRounded, and the rating string fills both a
 * TextView and the RatingBar. No network request is made here, so the code that creates the
 * fragment has to set arguments carrying every key read below.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.ImageLoaderRounded;
import com.gartavio.carkhabri.R;

public class CarReviewDetail extends Fragment {

	private Activity context;
	public ImageLoaderRounded imageLoader;
	TextView title1,reviwernameorcity1,description1,pros1,cons1,views1,commentno1,ratingnumber1;
	ImageView image1;
	RatingBar ratingbar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.fragment_car_review_detail, container, false);
		context = getActivity();
		((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
	
		// The loader is given the application context rather than the activity.
		imageLoader = new ImageLoaderRounded(context.getApplicationContext());
	
		reviwernameorcity1=(TextView)view.findViewById(R.id.dash);
		title1 = (TextView)view.findViewById(R.id.title);
		image1=(ImageView)view.findViewById(R.id.reviewcar);
		description1 = (TextView)view.findViewById(R.id.description);
		pros1 = (TextView)view.findViewById(R.id.pros);
		cons1 = (TextView)view.findViewById(R.id.cons);
		views1 = (TextView)view.findViewById(R.id.views);
		commentno1 = (TextView)view.findViewById(R.id.commentnumber);
		ratingbar = (RatingBar)view.findViewById(R.id.rating);
		ratingnumber1 = (TextView)view.findViewById(R.id.ratingnumber);
		
		
		// getArguments must return a Bundle here. A missing key gives null, which leaves that
		// field empty.
		title1.setText(this.getArguments().getString("title"));
		reviwernameorcity1.setText(this.getArguments().getString("reviwernameorcity"));
		description1.setText(this.getArguments().getString("descrition"));
		pros1.setText(this.getArguments().getString("pros"));
		cons1.setText(this.getArguments().getString("cons"));
		views1.setText(this.getArguments().getString("views"));
		commentno1.setText(this.getArguments().getString("commentno"));
		ratingnumber1.setText(this.getArguments().getString("ratingnumber"));
		imageLoader.DisplayImage(this.getArguments().getString("image"), image1);
		// The rating has to be a whole-number string because it goes through Integer.parseInt. For
		// example, "4" fills four stars, while "4.5" throws and the view is not returned.
		ratingbar.setRating(Integer.parseInt(this.getArguments().getString("ratingnumber")));
	
	
		return view;
	}

}
