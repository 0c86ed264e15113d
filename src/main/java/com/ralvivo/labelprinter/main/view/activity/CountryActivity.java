/*
 * Lets the user pick a country and its calling code from a sorted, searchable list and returns the
 * choice to the caller. getCountryList parses a string array of name*number entries into
 * CountrySortModel objects and gives each one a sort key and a group letter. It then sorts them
 * with CountryComparator and hands them to CountrySortAdapter. A search box filters the list
 * through GetCountryNameSort.search, a side bar jumps to a letter group, and tapping a row sets
 * RESULT_OK with countryName and countryNumber extras and closes the screen. onCreate calls
 * initView before setListener and getCountryList because both use the views and helpers it
 * creates.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.tools.CharacterParserUtil;
import com.ralvivo.labelprinter.main.view.tools.CountryComparator;
import com.ralvivo.labelprinter.main.view.tools.CountrySortAdapter;
import com.ralvivo.labelprinter.main.view.tools.CountrySortModel;
import com.ralvivo.labelprinter.main.view.tools.GetCountryNameSort;
import com.ralvivo.labelprinter.main.view.tools.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends Activity implements View.OnClickListener {

    private EditText country_edt_search;
    String TAG = "CountryActivity";
    private GetCountryNameSort countryChangeUtil;
    private ListView country_lv_countryList;
    private CountrySortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private CountryComparator pinyinComparator;
    /**
     * The full list in sorted order. Filtered results are built from it and never replace it, so
     * clearing the search can always show every country again.
     */
    private List<CountrySortModel> mAllCountryList;
    private ImageView country_iv_clearText;
    private ImageView mBackLl;
    private CharacterParserUtil characterParserUtil;//汉字转为拼音的工具类对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.coogame_country);
        initView();
        setListener();
        getCountryList();

    }

    private void initView() {
        country_edt_search = findViewById(R.id.country_et_search);
        country_lv_countryList = findViewById(R.id.country_lv_list);
        country_iv_clearText = findViewById(R.id.country_iv_cleartext);
        dialog = findViewById(R.id.country_dialog);
        sideBar = findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialog);
        mBackLl = findViewById(R.id.edit_back_btn);
        mBackLl.setOnClickListener(this);

        mAllCountryList = new ArrayList<CountrySortModel>();
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        Collections.sort(mAllCountryList, pinyinComparator);// 根据a-z进行排序源数据
        // The adapter starts on the empty list; getCountryList fills it after the listeners are
        // set.
        adapter = new CountrySortAdapter(this, mAllCountryList);
        country_lv_countryList.setAdapter(adapter);
    }


    private void setListener() {
        country_iv_clearText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the text also fires afterTextChanged below, which hides this icon and
                // shows the full list.
                country_edt_search.setText("");
                Collections.sort(mAllCountryList, pinyinComparator);
                adapter.updateListView(mAllCountryList);
            }
        });
        country_edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String str = country_edt_search.getText().toString();
                // The clear icon is visible only while there is text to clear.
                if (str.equals("")) {
                    country_iv_clearText.setVisibility(View.INVISIBLE);
                } else {
                    country_iv_clearText.setVisibility(View.VISIBLE);
                }
                if (str.length() > 0) {
                    // The cast requires search to return an ArrayList. Each keystroke runs a fresh
                    // search over the full list, so deleting characters widens the results again.
                    ArrayList<CountrySortModel> mInputCountryList = (ArrayList<CountrySortModel>) countryChangeUtil.search(str, mAllCountryList);

                    adapter.updateListView(mInputCountryList);
                } else {
                    adapter.updateListView(mAllCountryList);
                }

                // Scrolls back to the top so the first match is visible after each change.
                country_lv_countryList.setSelection(0);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is looked up. A result of -1
                // means no row matches that letter, and the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    country_lv_countryList.setSelection(position);
                }
            }
        });
        country_lv_countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mCountryName = null;
                String mCountryNumber = null;
                // The row position refers to whichever list is on screen, so the same search is
                // repeated to rebuild that list. This relies on search returning the same order
                // for the same text and data.
                String str = country_edt_search.getText().toString();
                if (str.length() > 0) {
                    ArrayList<CountrySortModel> mInputCountryList = (ArrayList<CountrySortModel>) countryChangeUtil.search(str, mAllCountryList);
                    mCountryName = mInputCountryList.get(position).countryName;
                    mCountryNumber = mInputCountryList.get(position).countryNumber;
                } else {
                    mCountryName = mAllCountryList.get(position).countryName;
                    mCountryNumber = mAllCountryList.get(position).countryNumber;
                }
                Intent intent = new Intent();
                intent.setClass(CountryActivity.this, MainActivity.class);
                intent.putExtra("countryName", mCountryName);
                intent.putExtra("countryNumber", mCountryNumber);
                // setResult only hands the intent back as data, so naming MainActivity in it does
                // not start that activity.
                setResult(RESULT_OK, intent);
                Log.e(TAG, "countryName: + " + mCountryName + "countryNumber: " + mCountryNumber);
                finish();

            }
        });

    }

    private void getCountryList() {
              /*
               * 1.从资源中读取字符串
               * 2.划分为单个的country
               * 3.从country中取出中文名和电话号码
               * 4.将国家放入到类当中
               * 5.将类放入到集合当中
               *
               * */
        //1.从资源中读取字符串
        String[] array = this.getResources().getStringArray(R.array.country_code_list);
        // Every entry must contain a '*' with the number after it; an entry without one makes
        // str[1] throw ArrayIndexOutOfBoundsException. The asterisk is escaped because split takes
        // a regular expression.
        for (String country : array) {
            //2.划分为单个的country
            String[] str = country.split("\\*");
            //3.从country中取出中文名和电话号码
            String mCountryName = str[0];
            String mCountryNumber = str[1];
            String sortString = characterParserUtil.getSelling(mCountryName);//获取汉字的拼音，用来排序
            //4.将国家放入到类当中
            CountrySortModel country_moudle = new CountrySortModel(mCountryName, mCountryNumber, sortString);
            //5.进行分组
            String sortLetters = countryChangeUtil.getSortLetterBySortKey(sortString);
            // 拼音无法得到分组时改用国家名分组
            if (sortLetters == null) {
                sortLetters = countryChangeUtil.getSortLetterBySortKey(mCountryName);
            }
            country_moudle.sortLetters = sortLetters;
            mAllCountryList.add(country_moudle);

        }
        // Sorting happens once, after every entry has been added, and the adapter is then given
        // the full sorted list.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter.updateListView(mAllCountryList);
        Log.e(TAG, "changdu" + mAllCountryList.size());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_back_btn) {
            finish();
        }
    }
}
