package com.mivorio.dev335074.app372076;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One item of the detail screen: its title, its date (hidden when empty) and its html in a WebView,
 * or, when links open in the app and the item has one, the linked page in that WebView.
 */
public class RSSContentFragment extends Fragment {

	private WebView webView;

	/**
	 * All the page shows travels in the arguments bundle, so a fragment the system recreates
	 * rebuilds the same page.
	 */
	public static RSSContentFragment newInstance(String title, String link, String html, String date, boolean openLinkInApp) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("link", link);
		args.putString("html", html);
		args.putString("date", date);
		args.putBoolean("openLinkInApp", openLinkInApp);
		RSSContentFragment fragment = new RSSContentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity's refresh item reaches the page through the fragment's menu.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		String link = args.getString("link");
		String date = args.getString("date");
		View view = inflater.inflate(R.layout.rss_content_fragment, container, false);

		((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
		TextView dateView = (TextView) view.findViewById(R.id.date);
		if (date == null || date.equals("")) {
			dateView.setVisibility(View.GONE);
		} else {
			dateView.setText(date);
		}

		webView = (WebView) view.findViewById(R.id.webview);
		// An empty link counts as no link, so in-app mode then shows the item's html instead.
		if (args.getBoolean("openLinkInApp") && link != null && !link.equals("")) {
			// Keeps the link's redirects and further pages in this WebView.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(link);
		} else {
			// The link, possibly null, is the base URL, so relative references in the html resolve
			// against the item's page.
			webView.loadDataWithBaseURL(link, args.getString("html"), "text/html", "UTF-8", null);
		}
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Relies on webView, which onCreateView sets.
		if (item.getItemId() == R.id.refresh) {
			webView.reload();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
