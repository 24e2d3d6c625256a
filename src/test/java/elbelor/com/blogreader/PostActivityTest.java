package elbelor.com.blogreader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    private static PostActivity open(String url) {
        return Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void loadsThePostFollowsProgressAndWalksBackThroughHistory() {
        PostActivity activity = open("http://posts/1");
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.content));
        assertEquals("http://posts/1", webView.getLastLoadedUrl());

        webView.getWebChromeClient().onProgressChanged(null, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        webView.getWebChromeClient().onProgressChanged(null, 30);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(30, activity.progressBar.getProgress());

        webView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        webView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksOpenOutsideAndAreNeverLoaded() {
        PostActivity activity = open("market://details?id=a");
        WebView view = activity.findViewById(R.id.content);
        assertNull(shadowOf(view).getLastLoadedUrl());

        WebResourceRequest click = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("market://details?id=b"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, click));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("market://details?id=b", outside.getDataString());
        assertNull(shadowOf(view).getLastLoadedUrl());
    }
}
