/*
 * Shows the Q&A screen as one image chosen by the language name that MyApplication.getSystemL
 * returns, with a back row that finishes the activity. initView loads the layout and sets the
 * image, and initEvent attaches the click listener.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.MyApplication;

/**
 * Q&A
 */
public class QuestionActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout mBackLl;
    private ImageView mQuestionIv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_questions);

        mBackLl = findViewById(R.id.login_back_ll);
        mQuestionIv = findViewById(R.id.question_iv);

        // The language name is compared in order against eleven fixed names, and the first match
        // sets its drawable. Any other value, including null, gets question_datas. Example:
        // "german" selects question_datas_de, and "korea" selects question_datas_ko.
        if("english".equals(MyApplication.getSystemL())) {
            // The image is set as the view's background rather than its source, so it is stretched
            // to fill the view's bounds.
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_en);
        }else if("arabic".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_al);
        }else if("spanish".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_es);
        }else if("german".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_de);
        }else if("italian".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_it);
        }else if("greek".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_el);
        }else if("french".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_fr);
        }else if("russian".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_ru);
        }else if("japanese".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_jp);
        }else if("korea".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_ko);
        }else if("traditional".equals(MyApplication.getSystemL())){
            mQuestionIv.setBackgroundResource(R.drawable.question_datas_hk);
        }else {
            mQuestionIv.setBackgroundResource(R.drawable.question_datas);
        }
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
        // The back row is the only view with a listener, so no other click reaches this method.
        if (view.getId() == R.id.login_back_ll) {
            this.finish();
        }
    }
}
