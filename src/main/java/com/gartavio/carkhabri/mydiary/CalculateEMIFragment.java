/*
 * Shows an EMI calculator that is a local asset HTML page in a WebView. While the view exists, the
 * host's search bar is hidden and the header reads "EMI Calculator"; onDestroyView shows the
 * search bar again. WebViewClient callbacks show the progress bar when a page starts and hide it
 * when it finishes, and load errors appear as a short toast. The two newInstance strings are kept
 * in mParam1 and mParam2.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.R;

public class CalculateEMIFragment extends Fragment {
    WebView emiView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Activity context;
    View rootView;
    /**
     * Packs the two strings into the arguments bundle, which onCreate reads back under the same
     * keys.
     */
    public static CalculateEMIFragment newInstance(String param1, String param2) {
        CalculateEMIFragment fragment = new CalculateEMIFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CalculateEMIFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calculate_emi, container, false);
        emiView = (WebView) rootView.findViewById(R.id.emiView);
        context = getActivity();
        ((RelativeLayout)context.findViewById(R.id.search)).setVisibility(View.GONE);
        ((TextView) context.findViewById(R.id.header_title)).setText("EMI Calculator");
        // Lets the calculator page's scripts run.
        emiView.getSettings().setJavaScriptEnabled(true);
        emiView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This second call replaces the previous setting, leaving the plugin state at ON_DEMAND.
        emiView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        emiView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        emiView.getSettings().setSupportZoom(false);
        emiView.getSettings().setLoadWithOverviewMode(true);
        emiView.getSettings().setLoadsImagesAutomatically(true);
        emiView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        emiView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Shows the WebView's error description as a short toast.
                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start shows the progress bar, and onPageFinished hides it.
                GlobalUtils.showProgressBar(rootView,context);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                GlobalUtils.hideProgressBar(rootView,context);
            }
        });
        emiView.loadUrl("file:///android_asset/emicalculator.html");  // loading data from local folder html, Assets Folder>Html File
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the hiding of the host's search bar done in onCreateView.
        ((RelativeLayout)context.findViewById(R.id.search)).setVisibility(View.VISIBLE);
    }
}
