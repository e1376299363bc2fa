/*
 * Shows the terms page in a WebView under a toolbar themed from ThemeResources, with a cross icon
 * as the up button that acts as back. Loading is posted to the WebView, and progress shows until
 * TermsWebViewClient reports that the page has finished loading.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;

public class TermsConditionsActivity extends BaseActivity {

    private String termsUrl = "http://terms.example/api/users/terms-and-conditions";
    private WebView webView;
    private ThemeResources themeManager = ThemeResources.getInstance();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_conditions);

        webView = (WebView) findViewById(R.id.activity_terms_conditions_wv_view);

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Secondary header colour fills the bar and the status bar, and the primary header colour
        // is used for the title text.
        mToolbar.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));
        mToolbar.setTitleTextColor(themeManager.getColor("HEADER"));
        setSupportActionBar(mToolbar);
        setTitle(getString(R.string.terms_n_conditions));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(themeManager.getSecondaryColor("HEADER"));
        }

        // Posting defers attaching the client and loading until the view's message queue runs it,
        // after onCreate returns.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setWebViewClient(new TermsWebViewClient());
                showProgress();
                webView.loadUrl(termsUrl);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inner class so it can call the activity's hideProgress.
     */
    public class TermsWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Every link loads inside this same WebView instead of an external browser; returning true
         * tells WebView the navigation is handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Hides the progress shown in the posted runnable once a page load completes.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }
    }
}
