package com.ralvivo.labelprinter.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.MyApplication;

public class PrivacyActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout mBackLl;

    private ImageView imageView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_privacy);

        mBackLl = findViewById(R.id.login_back_ll);

        imageView = findViewById(R.id.privacy_iv);
        // Only "english" selects the English image; any other value, including null, falls back to
        // the default drawable.
        if("english".equals(MyApplication.getSystemL())) {
            imageView.setImageResource(R.drawable.pravicy_p1_en);
        }else {
            imageView.setImageResource(R.drawable.privacy_p1);
        }

        tv3 = findViewById(R.id.privacy_tv3);
        tv5 = findViewById(R.id.privacy_tv5);
        // Must run after setContentView, because it rewrites the text the layout has already put
        // into these views.
        interceptHyperLink(tv3);
        interceptHyperLink(tv5);
    }

    private TextView tv3;
    private TextView tv5;

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_back_ll) {
            this.finish();
        }
    }

    /**
     * 拦截 TextView 中的超链接
     */
    private void interceptHyperLink(TextView textView) {
        // 使 TextView 中的链接可以点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = textView.getText();
        // Only text that is already Spannable can hold URLSpans; plain strings are left untouched.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) textView.getText();
            // 获取 span 中的超链接
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);

            if (urlSpans.length == 0) {
                return;
            }

            // The builder copies the text together with its spans, so each original URLSpan stays
            // in place and the custom span is added over the same range.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // URLSpan 扩展类，实现点击超链接操作
            for (URLSpan uRLSpan : urlSpans) {
                String url = uRLSpan.getURL();
                if (url.indexOf("http://") == 0) {
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(PrivacyActivity.this, url);
                    spannableStringBuilder.setSpan(customUrlSpan, spannable.getSpanStart(uRLSpan), spannable.getSpanEnd(uRLSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            textView.setText(spannableStringBuilder);
        }

    }

    /**
     * 自定义 URLSpan
     * 点击对应的超链接，可打开指定的网页
     */
    public class CustomUrlSpan extends ClickableSpan {
        private String url;
        private Context context;

        public CustomUrlSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View tv) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);

            intent.setData(content_url);
            startActivity(intent);
        }

    }
}
