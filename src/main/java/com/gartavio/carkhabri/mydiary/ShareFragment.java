/*
 * Inflates the share screen, hides the host activity's search view and retitles its header, then
 * shows the search view again in onDestroyView. The button sends a plain-text ACTION_SEND with the
 * app name as subject and a short pitch as text, wrapped in a chooser.
 */
package com.gartavio.carkhabri.mydiary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavio.carkhabri.R;

/**
 * "Spread the love": its button offers the app to friends through the system share chooser.
 * Hides the host's search bar while shown.
 */
public class ShareFragment extends Fragment {

	/**
	 * Kept so that onDestroyView can show again the view hidden here.
	 */
	View rlSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_share, container, false);
		// The host's layout must contain views with the ids search and header_title, because these
		// lines use both without a null check.
		rlSearch = getActivity().findViewById(R.id.search);
		rlSearch.setVisibility(View.GONE);
		((TextView) getActivity().findViewById(R.id.header_title)).setText("SPREAD THE LOVE");
		rootView.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
						+ ": new and used cars, news, reviews and comparisons in one app. Give it a try!");
				// The chooser lets the user pick which app sends the text.
				startActivity(Intent.createChooser(share, "Share via"));
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rlSearch.setVisibility(View.VISIBLE);
	}
}
