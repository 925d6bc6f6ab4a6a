/*
 * Displays one car review whose values all come as strings from the fragment's arguments bundle;
 * nothing is fetched here. onCreateView inflates the layout and binds each text view to its
 * argument key. It hands the "image" value to ImageLoaderRounded and sets the rating bar from
 * "ratingnumber". The keys must match the caller's spelling exactly, as with "reviwernameorcity"
 * and "descrition".
 */
package com.gartavio.carkhabri;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartavio.ImageLoaderRounded;

public class CarReviewDetail extends Fragment {
    ImageView image1;
    TextView reviwernameorcity1, title1, pros1, cons1, views1, commentno1, ratingnumber1, description1;
    RatingBar ratingbar;
    private Context context;
    public ImageLoaderRounded imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car_review_detail, container, false);
        context = getActivity();
        // The loader is built from the application context, not from the hosting activity.
        imageLoader = new ImageLoaderRounded(context.getApplicationContext());
        reviwernameorcity1 = (TextView) v.findViewById(R.id.dash);
        title1 = (TextView) v.findViewById(R.id.title);
        image1 = (ImageView) v.findViewById(R.id.reviewcar);
        description1 = (TextView) v.findViewById(R.id.description);
        pros1 = (TextView) v.findViewById(R.id.pros);
        cons1 = (TextView) v.findViewById(R.id.cons);
        views1 = (TextView) v.findViewById(R.id.views);
        commentno1 = (TextView) v.findViewById(R.id.commentnumber);
        ratingbar = (RatingBar) v.findViewById(R.id.rating);
        ratingnumber1 = (TextView) v.findViewById(R.id.ratingnumber);

        title1.setText(getArguments().getString("title"));
        reviwernameorcity1.setText(getArguments().getString("reviwernameorcity"));
        description1.setText(getArguments().getString("descrition"));
        pros1.setText(getArguments().getString("pros"));
        cons1.setText(getArguments().getString("cons"));
        views1.setText(getArguments().getString("views"));
        commentno1.setText(getArguments().getString("commentno"));
        ratingnumber1.setText(getArguments().getString("ratingnumber"));
        imageLoader.DisplayImage((getArguments().getString("image")), image1);
        // "ratingnumber" must be whole-number text. "4" gives a rating of 4, while "4.5" makes
        // parseInt throw a NumberFormatException.
        ratingbar.setRating(Integer.parseInt(getArguments().getString("ratingnumber")));
        return v;
    }
}
