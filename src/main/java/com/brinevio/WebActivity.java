/*
 * Screen that shows one page. start() packs a title and a URL into intent extras, and onCreate
 * binds the toolbar_web layout, puts the title in the toolbar text and loads the URL into its
 * WebView.
 */
package com.brinevio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.brinevio.databinding.ToolbarWebBinding;

/**
 * 网页：标题显示在 toolbar 中，WebView 加载 url
 */
public class WebActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarWebBinding binding = DataBindingUtil.setContentView(this, R.layout.toolbar_web);
        binding.tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.web.setWebViewClient(new WebViewClient());
        binding.web.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
