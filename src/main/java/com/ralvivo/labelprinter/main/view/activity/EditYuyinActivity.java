/*
 * Turns speech into text with a press-and-hold button and returns the text to the calling screen.
 * Holding the talk button clears the shown text and sends asr.start to the speech EventManager
 * created in initView; releasing the button sends asr.stop. The manager reports back through
 * onEvent, which writes the best_result of each partial result into mShowText and logs every
 * event. The OK button returns whatever mShowText holds as the yuyin_result extra with RESULT_OK,
 * and onDestroy sends asr.cancel.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.util.AuthUtil;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.ralvivo.labelprinter.R;

import java.util.Map;

import org.json.JSONObject;

public class EditYuyinActivity extends SuperActivity implements EventListener {
    private EventManager asr;
    private ImageView backBtn;
    private ImageView mSave;
    private ImageButton mTalk;
    private TextView mShowText;
    /**
     * Changes the shown text only for a message whose what and arg1 are both 6 and that carries an
     * object.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 6:
                    if(msg.obj!=null&&msg.arg1 == 6){
                        mShowText.setText(""+msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_yuyin_layout);
        backBtn = findViewById(R.id.edit_yuyin_back_btn);
        mSave = findViewById(R.id.edit_yuyin_ok_btn);
        mTalk = findViewById(R.id.edit_talk_btn);
        mShowText = findViewById(R.id.edit_yuyin_show_text);
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this); //  EventListener 中 onEvent方法
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Whatever is on screen at that moment is returned, and that may be an empty
                // string.
                intent.putExtra("yuyin_result",mShowText.getText().toString());
                setResult(SuperActivity.RESULT_OK,intent);
                finish();
            }
        });
        mTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    //down
                    mShowText.setText("");
                    start();
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    //up
                    stop();
                }
                // Returning true consumes ACTION_DOWN, which is what lets this listener also
                // receive the later ACTION_UP.
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    protected void start() {
        Map<String, Object> params = AuthUtil.getParam();

        Boolean enableVolume = false;
        // Volume callbacks are turned off in the parameters before recognition starts.
        params.put("accept-audio-volume", enableVolume);

            new AutoCheck(getApplicationContext(), new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 100) {
                        AutoCheck autoCheck = (AutoCheck) msg.obj;
                    }
                }
            }, false).checkAsr(params);

        // The parameter map is sent to the engine as a JSON string built with org.json.
        String json = new JSONObject(params).toString();
        asr.send("asr.start", json, null, 0, 0);
    }

    protected void stop() {
        // 引擎停止录音
        asr.send("asr.stop", null, null, 0, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消识别
        asr.send("asr.cancel", "{}", null, 0, 0 );
    }
    String  logTxt = "";
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // logTxt is rebuilt for each event, starting from the event name, and is used only for the
        // log line at the end.
        logTxt = "name: " + name;

        if (name.equals("asr.partial")) {
            // 识别相关的结果都在这里
            if (params == null || params.isEmpty()) {
                return;
            }
            if (params.contains("\"nlu_result\"")) {
                // 一句话的语义解析结果
                if (length > 0 && data.length > 0) {
                    logTxt += ", 语义解析结果：" + new String(data, offset, length);
                }
            } else if (params.contains("\"partial_result\"")) {
                // 一句话的临时识别结果
                logTxt += ", 临时识别结果：" + params;
                // Partial results come as JSON in params, parsed here with fastjson. best_result
                // is shown right away, so the text changes with every partial event.
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.parse(params);
                String result = (String) object.get("best_result");
                mShowText.setText(result);
            } else if (params.contains("\"final_result\"")) {
                // 一句话的最终识别结果
                logTxt += ", 最终识别结果：" + params;
            } else {
                // 一般这里不会运行
                logTxt += " ;params :" + params;
                // Events of any other kind are only logged, together with the data length when
                // data is present.
                if (data != null) {
                    logTxt += " ;data length=" + data.length;
                }
            }
        } else {
            // 识别开始，结束，音量，音频数据回调
            if (params != null && !params.isEmpty()){
                // Start, end, volume and audio callbacks are only logged; none of them changes the
                // screen.
                logTxt += " ;params :" + params;
            }
            if (data != null) {
                logTxt += " ;data length=" + data.length;
            }
        }
        Log.e(TAG, "onEvent: "+logTxt );
    }
}
