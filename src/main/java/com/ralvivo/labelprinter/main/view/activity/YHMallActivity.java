/*
 * Shows a shop web page in a WebView with JavaScript, file access and zoom enabled, plus a back
 * row in the header that closes the screen. The hardware back key walks the page's own history
 * first and closes the activity only once there is none left.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralvivo.labelprinter.R;

public class YHMallActivity extends SuperActivity implements View.OnClickListener{
    private LinearLayout mBackLl;
    private WebView mWebView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_yh_mall);
        mBackLl = findViewById(R.id.login_back_ll);

        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);

        // 加载需要显示的网页
        mWebView.loadUrl("https://labelshop.example/index.htm");
        // 设置Web视图
        mWebView.setWebViewClient(new webViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键操作并且能回退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            //后退
            mWebView.goBack();
            // Returning true consumes the key, so the activity stays open while the page has
            // history. Back with no history finishes the activity.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes here and returns false, so the key is reported as not consumed.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Installed so that followed links stay inside this WebView, which also builds the history
     * that onKeyDown walks back through.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Let the WebView load the URL itself
            return false;
        }

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The header's back row closes the screen at once, skipping the WebView history that the
        // back key would walk first.
        if (v.getId() == R.id.login_back_ll) {
            finish();
        }
    }
}
