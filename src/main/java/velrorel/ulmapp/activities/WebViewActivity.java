/*
 * Shows an events web page in a WebView built in code and placed in a FrameLayout from the layout,
 * with JavaScript and zoom enabled. Clicked links stay inside the same view. onDestroy detaches
 * and destroys the WebView.
 */
package velrorel.ulmapp.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import velrorel.ulmapp.R;

public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private FrameLayout webViewContainer;
	private String url;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.webview_layout);
		
		url = "http://cityapp.example/portals/mobile/veranstaltungen/";
		
		webViewContainer = (FrameLayout) findViewById(R.id.webview);
		// Creating it here rather than in the layout lets onDestroy remove it from the container
		// and destroy it.
		webView = new WebView(this);
		webViewContainer.addView(webView);
				
		webView.getSettings().setJavaScriptEnabled(true);		
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);						
		webView.requestFocus();
		webView.setDrawingCacheEnabled(false);
		webView.clearHistory();
		// With false, only the in-memory cache is cleared; cached files on disk are kept.
		webView.clearCache(false);		
		webView.freeMemory();		
		webView.loadUrl(url);
		
		// Event Listener
		webView.setWebViewClient(new WebViewClient() {
			
			// Clicked links are loaded in this same webview.
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Returning false lets this WebView load the link itself instead of passing it to
				// another app.
				return false;
			}
			
			// Page finished loading
			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);				
			}
		});
				
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from the view hierarchy before destroy() is called on it.
		webViewContainer.removeAllViews();		
		webView.destroy();
		webView = null;
		System.gc();
	}	
	
}
