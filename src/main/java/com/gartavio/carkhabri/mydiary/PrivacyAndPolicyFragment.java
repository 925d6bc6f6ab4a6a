/*
 * Shows the privacy policy web page inside a WebView and sets the host activity's header to
 * "Privacy Policy". It also hides the activity's search bar. Links clicked on the page open in the
 * same WebView.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavio.carkhabri.R;

public class PrivacyAndPolicyFragment extends Fragment 
{
	WebView privacy_policy;
	View rootView = null;
	Activity context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the EMI calculator layout, whose emiView element is the WebView used here.
		rootView = inflater.inflate(R.layout.fragment_calculate_emi, container, false);
		
		privacy_policy = (WebView)rootView.findViewById(R.id.emiView);
		context=getActivity();
		
		RelativeLayout rlSearch= (RelativeLayout)context.findViewById(R.id.search);
		rlSearch.setVisibility(View.GONE);
		
		TextView header_title=(TextView)context.findViewById(R.id.header_title);
		header_title.setText("Privacy Policy");
		
		
		privacy_policy.getSettings().setJavaScriptEnabled(true);
		privacy_policy.getSettings().setPluginState(WebSettings.PluginState.ON);
		// This call replaces the ON set just above, so the plugin state in effect is ON_DEMAND.
		privacy_policy.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		privacy_policy.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		privacy_policy.getSettings().setSupportZoom(false);

		// Each link is loaded inside this WebView instead of being passed to another app.
		// Returning true tells the WebView the URL is already handled.
		privacy_policy.setWebViewClient(new WebViewClient()
		{
				    @Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url) 
				    {
				        view.loadUrl(url);
				        return true;
				    }
		});
		
		privacy_policy.getSettings().setLoadWithOverviewMode(true);
		privacy_policy.getSettings().setLoadsImagesAutomatically(true);
		privacy_policy.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		privacy_policy.loadUrl("https://www.autonews.example/privacy-policy");
		return rootView;
	}
}
