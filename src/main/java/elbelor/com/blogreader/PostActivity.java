package elbelor.com.blogreader;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import elbelor.com.blogreader.config.Config;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbelor.sdk.ElbelorSDK;

import javax.inject.Inject;

public class PostActivity extends BaseActivity {

	@BindView(R.id.content)
	WebView content;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
    @Inject
    Config config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		// Views must be bound and config injected before the toolbar and WebView setup below use
		// them.
		ButterKnife.bind(this);
        ((BlogApp)getApplication()).getConfigComponent().inject(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(config.getColorPrimary());
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.divider));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
		content.getSettings().setJavaScriptEnabled(true);

        setStatusBarColor(config.getColorPrimaryDark());
		// Shows the bar while a load is under 100 and hides it at 100. For example, progress 30
		// makes it visible and sets 30, and a later 100 sets 100 and hides it.
		content.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if( newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE ){
					progressBar.setVisibility(ProgressBar.VISIBLE);
				}

				progressBar.setProgress(newProgress);
				if(newProgress == 100) {
					progressBar.setVisibility(ProgressBar.GONE);
				}
			}
		});

		// Both overloads apply the same rule. Returning true stops the WebView from navigating on
		// its own, so pages load only through the explicit loadUrl calls.
		content.setWebViewClient(new WebViewClient(){
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // If no installed app handles the market intent, the exception is caught and the
                // tap has no effect.
                if (url.startsWith("market://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                // Also returned for schemes that are neither market nor http(s), so those links
                // are dropped.
                return true;
            }

			@TargetApi(10)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("market://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
				} else if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return true;
            }

		});

		String url = getIntent().getStringExtra("url");
        // Only a non-market URL is loaded into the WebView.
        if (!url.startsWith("market://")) {
            content.loadUrl(url);
        }
        showAd();
    }

    private void showAd() {
        ElbelorSDK.getFullScreenBanner(this).load("on_start");
    }

    @Override
	public void onBackPressed() {
		// Walks back through visited pages and falls through to the default back behaviour, which
		// closes the activity, only when there is no history left.
		if(content.canGoBack()){
			content.goBack();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// Up behaves like back: it steps through page history and finishes only at the
				// first page.
				if (content.canGoBack()) {
					content.goBack();
				} else {
					finish();
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onResume() {
        // The SDK is notified before super.onResume here, and likewise before super.onPause below.
        ElbelorSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ElbelorSDK.onPause(this);
        super.onPause();
    }

}
