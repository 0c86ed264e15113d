/*
 * Shows an online page inside an embedded WebView and makes the Back key step back through that
 * page's history before leaving. initView inflates the layout, enables JavaScript, file access and
 * zoom controls, starts loading a fixed address and installs a client that keeps link navigation
 * inside the view. The back bar wired in initEvent finishes the activity at once, without going
 * through the page history.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.adapter.SettingsAdapter;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

public class SoftwareOperateVideo extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener{
    private LinearLayout mBackLl;
    private RecyclerView mHelpRv;
    private SettingsAdapter mAdapter;
    private WebView mWebView;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_software_operate_video);
        mBackLl = findViewById(R.id.login_back_ll);
        mWebView = findViewById(R.id.operate_webview);
        WebSettings webSettings = mWebView.getSettings(); //获取设置对象
        webSettings.setJavaScriptEnabled(true); //支持JavaScript
        webSettings.setAllowFileAccess(true); //允许访问文件
        webSettings.setBuiltInZoomControls(true); //显示放大缩小按钮
        String url="https://v.youku.com/v_show/id_XNDIyNDc5NjUzNg==.html?spm=a2h0k.11417342.soresults.dposter";
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new SoftwareOperateVideo.webViewClient());
    }
    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Three cases: Back with WebView history steps back and consumes the key; any other key
        // goes to the default Activity handling; Back with no history left finishes the activity
        // and returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();//结束当前页面
        return false;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_back_ll:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(SettingBean product, int position) {

    }
    //Web视图
    private class webViewClient extends WebViewClient {
        /**
         * Returning false lets this WebView load the tapped link itself, so navigation stays in
         * the page instead of being handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
