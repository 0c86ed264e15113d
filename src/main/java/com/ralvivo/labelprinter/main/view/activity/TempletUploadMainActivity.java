/*
 * Starts publishing a saved templet by choosing where it goes in the category tree. The top
 * categories from DBHelper fill one list, and tapping one passes its position to
 * TempletUploadSecondActivity. Typing in the search box instead lists full top>second>third paths
 * with matching third levels, and tapping one passes all three levels plus the path text. The
 * second screen reports success with RESULT_OK, which this screen passes on to its own caller
 * before closing; without a "templet_id" extra it closes at once.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;
import com.ralvivo.labelprinter.main.view.adapter.SecondaryTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * First step of publishing a saved templet (admins): pick its top category, or search the
 * categories by name, then TempletUploadSecondActivity picks the rest and uploads.
 */
public class TempletUploadMainActivity extends SuperActivity implements View.OnClickListener, SecondaryTitleAdapter.OnItemClickListener {

    /**
     * Request code for TempletUploadSecondActivity, checked in onActivityResult.
     */
    public static final int REQUEST_UPLOAD = 0;
    private EditText mSearchEt;
    private ImageButton mClearBtn;
    private TextView mCancelBtn;
    private RecyclerView mTopRv;
    private RecyclerView mResultRv;
    private SecondaryTitleAdapter mTopAdapter;
    private PathAdapter mResultAdapter;
    private List<CategoryItemBean> topLabels;
    private final List<String> paths = new ArrayList<>();
    /**
     * Parallel to paths: entry i holds the ids for the text at paths index i, with the top
     * category given by its list position rather than its id.
     */
    private final List<int[]> pathIds = new ArrayList<>(); // top index, second id, third id
    /**
     * -1 means the extra was missing.
     */
    private long templetId;

    /**
     * Search results as "top>second>third" paths.
     */
    class PathAdapter extends SuperAdapter<String> {
        public PathAdapter(Context context, List<String> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void onBind(SuperViewHolder viewHolder, int viewType, final int layoutPosition, final String item) {
            viewHolder.setText(R.id.mohu_result_text, item);
            // layoutPosition indexes pathIds, which search fills in step with paths, so the tapped
            // text and its ids match.
            viewHolder.setOnClickListener(R.id.mohu_result_text, v -> startSecond(pathIds.get(layoutPosition), item));
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_templet_upload_main);
        mSearchEt = findViewById(R.id.upload_main_search);
        mClearBtn = findViewById(R.id.upload_main_clear);
        mCancelBtn = findViewById(R.id.upload_main_cancel_btn);
        mTopRv = findViewById(R.id.upload_main_list_rv);
        mResultRv = findViewById(R.id.upload_main_mohu_result_rv);
    }

    @Override
    protected void initData() {
        templetId = getIntent().getLongExtra("templet_id", -1);
        if (templetId == -1) {
            // Without a templet there is nothing to publish, so the rest of setup is skipped here
            // and in initEvent.
            finish();
            return;
        }
        topLabels = DBHelper.getInstance().queryTopLabel();
        mTopRv.setLayoutManager(new LinearLayoutManager(this));
        mTopAdapter = new SecondaryTitleAdapter(this, topLabels, R.layout.adapter_secondary_title);
        mTopRv.setAdapter(mTopAdapter);
        mResultRv.setLayoutManager(new LinearLayoutManager(this));
        mResultAdapter = new PathAdapter(this, paths, R.layout.home_mohucx_item);
        mResultRv.setAdapter(mResultAdapter);
    }

    @Override
    protected void initEvent() {
        // initData may already have called finish, leaving mTopAdapter null; onCreate still calls
        // this method, so it must stop here.
        if (isFinishing()) {
            return;
        }
        mCancelBtn.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mTopAdapter.setOnItemClickListener(this);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new search runs on every edit, including when the clear button sets the text
                // to "".
                search(s.toString());
            }
        });
    }

    /**
     * Lists the third-level categories whose name holds the text; empty text shows the top list.
     */
    private void search(String text) {
        // Both lists are cleared together so they stay the same length.
        paths.clear();
        pathIds.clear();
        boolean searching = text.length() > 0;
        if (searching) {
            for (int i = 0; i < topLabels.size(); i++) {
                CategoryItemBean top = topLabels.get(i);
                // Second-level categories are queried with an empty text and third-level ones with
                // the typed text, so the typed text picks among third levels. With top "Food" at
                // position 0, second "Drinks" with id 12 and third "Tea" with id 40, typing "Te"
                // adds "Food>Drinks>Tea" with ids {0, 12, 40}.
                for (CategoryItemBean second : DBHelper.getInstance().querySubLabel(top.getId(), "")) {
                    for (CategoryItemBean third : DBHelper.getInstance().querySubLabel(second.getId(), text)) {
                        paths.add(top.getName() + ">" + second.getName() + ">" + third.getName());
                        pathIds.add(new int[]{i, second.getId(), third.getId()});
                    }
                }
            }
        }
        mResultAdapter.notifyDataSetChanged();
        // The results list and the clear button show only while there is text; with empty text the
        // top category list is the only choice.
        mResultRv.setVisibility(searching ? View.VISIBLE : View.GONE);
        mClearBtn.setVisibility(searching ? View.VISIBLE : View.GONE);
    }

    /**
     * ids[0] is the top category's position. A null path means only the top was chosen, so the
     * second screen gets no lower ids and no path.
     */
    private void startSecond(int[] ids, String path) {
        Intent intent = new Intent(this, TempletUploadSecondActivity.class);
        intent.putExtra("topId", ids[0]);
        intent.putExtra("templetId", templetId);
        if (path != null) {
            intent.putExtra("secondId", ids[1]);
            intent.putExtra("thirdId", ids[2]);
            intent.putExtra("path", path);
        }
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    @Override
    public void onTitleItemClick(CategoryItemBean itemBean, int position) {
        // The position, not the bean's id, becomes topId, matching what search stores.
        startSecond(new int[]{position}, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful upload closes this screen too, with RESULT_OK for its caller; a cancel
        // returns here so the user can choose again.
        if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_main_cancel_btn:
                finish();
                break;
            case R.id.upload_main_clear:
                // Setting the text to "" fires afterTextChanged, which empties the results and
                // hides them.
                mSearchEt.setText("");
                break;
        }
    }
}
