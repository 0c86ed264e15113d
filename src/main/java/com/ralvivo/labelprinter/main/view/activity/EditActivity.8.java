package com.ralvivo.labelprinter.main.view.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.db.FontsBeanRealm;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.NetworkUtils;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.common.widget.SelectDialog;
import com.ralvivo.labelprinter.main.bean.NewLabelItemBean;
import com.ralvivo.labelprinter.main.bean.Product;
import com.ralvivo.labelprinter.main.bean.ProductInfo;
import com.ralvivo.labelprinter.main.bean.Words;
import com.ralvivo.labelprinter.main.bean.YuYinResult;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.ZitiAdapter;
import com.ralvivo.labelprinter.main.view.bean.FontsBean;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;
import com.lanmelor.templet.OneBarcodeItemView;
import com.lanmelor.templet.TableItemView;
import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.TextItemView;
import com.lanmelor.templet.TwoBarcodeItemView;
import com.lanmelor.templet.core.Barcode;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.core.Text;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;
import com.lanmelor.templet.util.TLog;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签编辑页面
 */

public class EditActivity extends SuperActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnClickListener, OnDoubleClickListener, OnLockedListener, OnMultiViewChangedListener {
    private   TempletView templetView;
    private Templet mTemplet;
    private TempletDB mTempletDB;
    private   Realm mRealm;
    /**
     * Screen width in pixels, used to scale labels built from product data.
     */
    private float mScreenW;
    private boolean isNeedSave = true;
    private ZitiAdapter zitiAdapter;
    private Button editLock;
    private LinearLayout mSub;
    private LayoutInflater mInflater;
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 30://语音识别
                    String yysbText = data.getStringExtra("yuyin_result");
                    // Empty or missing speech results add nothing.
                    if (yysbText != null && !"".equals(yysbText)) {
                        templetView.addTextItem(yysbText);
                    }
                    break;
                case 40://新增照相


                    RecognizeService.recGeneralBasic(EditActivity.this,
                            getSaveFile(getApplicationContext()).getAbsolutePath(),
                            new RecognizeService.ServiceListener() {
                                @Override
                                public void onResult(String result) {
                                    if (result != null) {
                                        try {
                                            // All recognized word blocks are joined with no
                                            // separator into one text item. A null result does
                                            // nothing, and a parse failure shows an error toast.
                                            YuYinResult ycr = new Gson().fromJson(result, YuYinResult.class);

                                            if (ycr != null && ycr.getWords_result() != null && ycr.getWords_result().size() > 0) {

                                                String code = "";
                                                for (Words w : ycr.getWords_result()) {
                                                    code += w.getWords();
                                                }
                                                if (code != null) {
                                                    templetView.addTextItem(code);
                                                }

                                            } else {
                                                WidgetUtil.showToast("没有识别到任何文字", EditActivity.this);
                                            }

                                        } catch (Exception e) {

                                            e.printStackTrace();

                                            WidgetUtil.showToast("识别出错", EditActivity.this);
                                        }
                                    }
                                }
                            });
                    break;
                case 50:
                    String code = data.getStringExtra("content");

                    data.getIntExtra("result_type", -1);
                    int itemType = data.getIntExtra("itemview_type", -1);
                    int codeType = data.getIntExtra("onecodeType", -1);
                    // An Intent without "itemview_type" reads as -1, and the returned content is
                    // then ignored.
                    if (itemType != -1) {
                        if (itemType == 100) {//表格导入
                            List<String> text_datas =
                            CacheDataHelper.
                            getInstance().
                            getExcelDatas("excel_text");
                            if (text_datas != null && text_datas.size()>0) {

                                for (int i = 0;i<text_datas.size();i++) {
                                    templetView.addTextItemFromDatas(i, text_datas.get(i));
                                }
                                

                            }
                            List<String> onecode_datas =
                            CacheDataHelper.
                            getInstance().
                            getExcelDatas("excel_one");
                            if (onecode_datas != null && onecode_datas.size()>0) {


                                // getCodeType() is read in step with the one-dimensional barcode
                                // rows: row t takes code type t. That list needs at least as many
                                // entries as excel_one.
                                int t = 0;
                                for (String code_s : onecode_datas) {
                                    templetView.addOneCodeItemFromDatas(code_s,
                                    CacheDataHelper.getInstance().getCodeType().get(t));
                                    t++;
                                }

                            }
                            List<String> twocode_datas =
                            CacheDataHelper.
                            getInstance().
                            getExcelDatas("excel_two");
                            if (twocode_datas != null && twocode_datas.size()>0) {
                                for (String s : twocode_datas) {
                                    templetView.addTwoCodeItemFromDatas(s);
                                }
                            }

                            // The refresh runs once, after all three imported lists have been
                            // added. The multi-record counter is then shown only for more than one
                            // record and is reset to record 1.
                            templetView.updateItemView();//刷新
                            int count = templetView.getTotal();
                            if (count > 1) {
                                if (mMultiParent.getVisibility() == View.GONE) {
                                    mMultiParent.setVisibility(View.VISIBLE);
                                }
                                mTotal.setText(count + "");
                                mCurrent.setText("1");

                            } else {
                                if (mMultiParent.getVisibility() == View.VISIBLE) {
                                    mMultiParent.setVisibility(View.GONE);
                                }
                            }
                            // The table import ends the method here, skipping the per-type
                            // branches below.
                            return;
                        } else if (itemType == 0) {//文本的添加和修改
                            // The returned content applies only when the selected view has the
                            // matching type. A different or missing selection leaves the template
                            // unchanged.
                            if (templetView.getSelectedView() != null && templetView.getSelectedView() instanceof TextItemView) {
                                if (!templetView.getSelectedView().isMultiView()) {
                                    ((TextItemView) templetView.getSelectedView()).mItem.content = code;
                                } else {
                                    // A multi-record view is refilled from the first imported row
                                    // rather than from the returned text. Its total and index are
                                    // copied into the template so the counter shows the same
                                    // record.
                                    List<String> datas =
                                    CacheDataHelper.
                                    getInstance().
                                    getExcelDatas("excel_text");
                                    if (datas != null && datas.size()>0) {
                                        //选中的view为多重显示时，取导入的第一条数据（索引0）
                                        String first = datas.get(0);
                                        TextItemView mCurrentView = (
                                        TextItemView) templetView.getSelectedView();
                                        mCurrentView.setDatas(first);
                                        mTemplet.setTotal(mCurrentView.getTotal());
                                        mTemplet.setIndex(mCurrentView.getCurrentIndex());

                                        if (mMultiParent.getVisibility() == View.GONE) {
                                            mMultiParent.setVisibility(View.VISIBLE);
                                        }
                                        mTotal.setText(mTemplet.getTotal() + "");
                                        mCurrent.setText(mTemplet.getIndex() + "");
                                        templetView.setMultiView(mCurrentView);
                                        templetView.updateItemView();//刷新
                                    }
                                }
                                templetView.updateItemView();
                            }

                        } else if (itemType == 1) {//一维码的添加和修改
                            if (templetView.getSelectedView() != null && templetView.getSelectedView() instanceof OneBarcodeItemView) {
                                if (!templetView.getSelectedView().isMultiView()) {
                                    OneBarcodeItemView mCurrentView = (OneBarcodeItemView) templetView.getSelectedView();
                                    mCurrentView.mItem.content = code;
                                    mCurrentView.mItem.barcode.codeType = codeType;
                                    templetView.updateItemView();
                                } else {
                                    List<String> datas =
                                    CacheDataHelper.
                                    getInstance().
                                    getExcelDatas("excel_one");
                                    if (datas != null && datas.size()>0) {
                                        //选中的view为多重显示时，取导入的第一条数据（索引0）
                                        String first = datas.get(0);
                                        OneBarcodeItemView mCurrentView = (OneBarcodeItemView) templetView.getSelectedView();
                                        mCurrentView.setDatas(first);
                                        // In multi-record mode the code type comes from the first
                                        // entry of the imported code type list, not from the
                                        // Intent.
                                        mCurrentView.mItem.barcode.codeType = CacheDataHelper.
                                        getInstance().getCodeType().get(0);
                                        mTemplet.setTotal(mCurrentView.getTotal());
                                        mTemplet.setIndex(mCurrentView.getCurrentIndex());

                                        if (mMultiParent.getVisibility() == View.GONE) {
                                            mMultiParent.setVisibility(View.VISIBLE);
                                        }
                                        mTotal.setText(mTemplet.getTotal() + "");
                                        mCurrent.setText(mTemplet.getIndex() + "");
                                        templetView.setMultiView(mCurrentView);
                                        templetView.updateItemView();//刷新
                                    }
                                }

                            }

                        } else if (itemType == 2) {//二维码的添加和修改
                            if (templetView.getSelectedView() != null && templetView.getSelectedView() instanceof TwoBarcodeItemView) {
                                if (!templetView.getSelectedView().isMultiView()) {
                                    TwoBarcodeItemView mCurrentView = (TwoBarcodeItemView) templetView.getSelectedView();
                                    mCurrentView.mItem.content = code;
                                    templetView.updateItemView();
                                } else {
                                    List<String> datas =
                                    CacheDataHelper.
                                    getInstance().
                                    getExcelDatas("excel_two");
                                    if (datas != null && datas.size()>0) {
                                        //选中的view为多重显示时，取导入的第一条数据（索引0）
                                        String first = datas.get(0);

                                        TwoBarcodeItemView mCurrentView = (TwoBarcodeItemView) templetView.getSelectedView();
                                        mCurrentView.setDatas(first);
                                        mTemplet.setTotal(mCurrentView.getTotal());
                                        mTemplet.setIndex(mCurrentView.getCurrentIndex());
                                        if (mMultiParent.getVisibility() == View.GONE) {
                                            mMultiParent.setVisibility(View.VISIBLE);
                                        }
                                        mTotal.setText(mTemplet.getTotal() + "");
                                        mCurrent.setText(mTemplet.getIndex() + "");
                                        templetView.setMultiView(mCurrentView);
                                        templetView.updateItemView();//刷新
                                    }
                                }

                            }

                        } else if (itemType == 4) {//表格的添加
                            if (templetView.getSelectedView() != null && templetView.getSelectedView() instanceof TableItemView) {
                                TableItemView view = (TableItemView) templetView.getSelectedView();
                                if (view != null) {
                                    view.addText(code);
                                    templetView.updateItemView();
                                }
                            }

                        }

                    }

                    break;


                //返回修改
                case 60:
                    // Only label-level settings are copied onto the current template, and its
                    // items are kept. If either template is null, null is stored.
                    Templet t = (Templet) data.getSerializableExtra("templet");
                    mTemplet = convertToNewTemplet(t, mTemplet);
                    templetView.updateItemView();

                    break;
                case 70://添加logo
                    String imgpath = data.getStringExtra("logo_local_path");
                    String imgurl= data.getStringExtra("network_path");
                    // The logo is added only when both the local path and the network path are
                    // present.
                    if(imgpath!=null && imgurl!=null){
                        templetView.addLogoItemFromNetwork(imgpath,imgurl,false);
                    }
                    break;
                case 80://刷新字体列表
                    if(zitiAdapter!=null){
                        // The font list is reloaded from Realm for the current system language,
                        // and only when the adapter already exists.
                        List<FontsBean> mDates = getAllFontsBean(FontsBeanRealm.queryAllFontsBean(mRealm, MyApplication.getSystemL()));
                        zitiAdapter.refresh(mDates);
                    }
                    break;
                case 10://扫码结果
                    String result = data.getStringExtra("codedContent");
                    // The product lookup runs only when the Intent carries the extra "100118" with
                    // that same value. With no connection only a toast is shown and the scanned
                    // result is not used.
                    if(getIntent().getIntExtra("100118",0)==100118){
                        if(NetworkUtils.isConnected()){
                            //如果是100118跳转过来
                            //调用外网接口
                            HttpHelper.getProductInfo(result).subscribe(productInfo -> {
                                HttpHelper.getNewLabels("0", "100", "100118",
                                        null, MyApplication.getSystemL()).
								subscribe(newLabels -> {

                                    List<NewLabelItemBean> labelItemBeans = newLabels.getData().getLabels();
                                    if(labelItemBeans==null){
                                        return;
                                    }
                                    if(labelItemBeans.size()==0){
                                        return;
                                    }
                                    //按id查找标签，找不到时用第一个
                                    int position = 0;
                                    for(int i = 0 ;i<labelItemBeans.size();i++){
                                        // The label id comes from the launching Intent, with -1
                                        // when it is missing. If no label matches, position stays
                                        // 0 and the first label in the list is used.
                                        if(labelItemBeans.get(i).getId() ==
										getIntent().getIntExtra("100118position",-1)){
                                            position = i;
                                            break;
                                        }
                                    }
                                    NewLabelItemBean labelItemBean = labelItemBeans.get(position);

                                    if(labelItemBean==null){
                                        return;
                                    }
                                    ProductInfo.Data d = productInfo.getData();
                                    // Keys 0 to 9 are the index values a product slot may name.
                                    // Each key holds one field of the looked-up product info.
                                    Map map = new HashMap();
                                    map.put(0,d.getGoodsName());
                                    map.put(4,d.getCode());
                                    map.put(3,d.getManuAddress());
                                    map.put(5,d.getNetcontent());
                                    map.put(1,d.getPrice());
                                    map.put(6,d.getGoodsType());
                                    map.put(7,d.getSpec());
                                    map.put(2,d.getManuName());
                                    map.put(8,d.getTrademark());
                                    map.put(9,d.getKeyword());
                                    List<ItemDB> list = new ArrayList<>();
                                    // Scale from label units to screen pixels. With mScreenW 1080
                                    // and labelWidth 50, w is 21.6, and height, left, top and font
                                    // size are multiplied by it.
                                    float  w = mScreenW/ mTemplet.labelWidth;
                                    // Widths alone use this narrower factor, which takes 70 pixels
                                    // off the screen first. With the same numbers, (1080 - 20 -
                                    // 50) / 50 gives 20.2.
                                    float wz = (mScreenW-20-50)/ mTemplet.labelWidth;
                                    Log.e("标签识别：","标签 宽"+ mTemplet.labelWidth+"标签 高"+ mTemplet.labelHeight);
                                    for(Product p :labelItemBean.getProductValue()) {
                                        ItemDB item = new ItemDB();

                                        Log.e("标签识别：", "width:" + p.position.width + "height:"
                                                + p.position.height + "x:" + p.position.x + "y:" + p.position.y);
                                        item.setWidth(p.position.width * wz);
                                        item.setHeight(p.position.height * w);
                                        item.setLeft(p.position.x * w);
                                        item.setTop(p.position.y * w);
                                        // p.index chooses one of the ten product fields put in the
                                        // map. An index with no entry, or an empty field, becomes
                                        // a single space, so every item still has non-empty
                                        // content.
                                        String c = (String) map.get(p.index);
                                        if(c==null || c.equals("")){
                                            c = " ";
                                        }
                                        item.setContent(c);
                                        item.setType(p.type);
                                        Text text = new Text();
                                        text.setHang(1);
                                        text.setSize((int) (p.getFontsize() * w));
                                        text.setColor(0xFF000000);
                                        item.setText(text);
                                        // The server's type numbers are swapped into the item's
                                        // numbering: server type 1 becomes item type 2 and server
                                        // type 2 becomes item type 1. Each gets its own fixed
                                        // barcode settings.
                                        if (p.type == 1) {
                                            item.setType(2);
                                            Barcode b = new Barcode();
                                            b.codeType=20;
                                            b.textLocation = 0;
                                            item.setBarcode(b);
                                        } else if (p.type == 2) {
                                            item.setType(1);
                                            Barcode b = new Barcode();
                                            b.codeType=3;
                                            b.textLocation = 2;
                                            item.setBarcode(b);
                                        }
                                        list.add(item);
                                    }
                                    mTemplet.setId(100118);

                                    // This replaces the template's whole item list with the items
                                    // built from the product, so anything already on the canvas is
                                    // dropped. The template id is set to 100118 just before.
                                    mTemplet.itemList = list;
                                    templetView.setTemplet(mTemplet);


                                }, throwable -> {
                                    // The progress dialog is dismissed on both error and
                                    // completion. The success handler itself does not dismiss it.
                                    dismissMPdDialog();
                                    throwable.printStackTrace();
                                    WidgetUtil.showToast(R.string.get_data_error,EditActivity.this);
                                }, () -> {
                                    dismissMPdDialog();
                                });

                            },throwable -> {
                                showScanDailogView(result);
                            });
                        }else {
                            WidgetUtil.showToast("没有可用的网络",this);
                        }
                    }else {
                        showScanDailogView(result);
                    }

                    break;

                case 20://获取通讯录
                    // Returns without adding text when no result Intent came back.
                    if (data == null) {
                        return;
                    }
                    Uri returnData = data.getData();
                    String[] numbers = getPhoneContacts(returnData);
                    // Text is added only when both the name and the number were found. They are
                    // joined with two spaces.
                    if (numbers == null || numbers[0] == null || numbers[1] == null) {
                        return;
                    }
                    templetView.addTextItem(numbers[0] + "  " + numbers[1]);

                    break;

            }
        }

    }

    /**
     * Returns {name, number} for the picked contact, or null when the query gives no cursor. Only
     * the first phone row is used, and the number stays null when the contact has none.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(Phone.CONTENT_URI, null,
                    Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();

        } else {
            return null;
        }
        return contact;
    }


    @Override
    public void onBackPressed() {
        // Back first closes the sub panel. It leaves the page only on a later press.
        if (mSub.getVisibility() == View.VISIBLE) {
            mSub.setVisibility(View.GONE);
            return;
        }
        // isNeedSave starts true and is set back to true by a lock change. It is cleared only
        // after a print save succeeded, and when cleared, back leaves with no prompt.
        if (isNeedSave) {
            WidgetUtil.showDialog(this, new SelectDialog.OnSelectClickListener() {
                @Override
                public void sureClickListener() {
                    if (templetView != null) {
                        // The page closes after saving only when templetView exists. Choosing not
                        // to save always closes it.
                        templetView.save(0, true);
                        finish();
                    }
                }

                @Override
                public void cancelClickListener() {

                    finish();
                }


            }, getString(R.string.exit_dialog_message), getString(R.string.exit_dialog_save), getString(R.string.exit_dialog_unsave));

            return;
        }
        finish();
    }

    private void print() {
        try {
            //保存后返回模板id
            long tmp_id = templetView.saveForPrint();

            Templet t = mTempletDB.queryTempletById(tmp_id);
            isNeedSave = false;
            Intent intent = new Intent(this, PrintActivity.class);
            // PrintActivity takes an array of ids, here holding just the one saved template.
            intent.putExtra("templet_ids", new long[]{tmp_id});
            startActivity(intent);

        } catch (Exception e) {
            TLog.e("EditActivity", "" + e.getMessage());
        }

    }



    //将for_v1的标签属性复制到for_v2
    private Templet convertToNewTemplet(Templet for_v1, Templet for_v2) {
        if (for_v1 != null && for_v2 != null) {
            for_v2.setDeviceName(for_v1.getDeviceName());
            //label of size
            for_v2.setLabelName(for_v1.getLabelName());
            for_v2.setLabelWidth(for_v1.getLabelWidth());
            for_v2.setLabelHeight(for_v1.getLabelHeight());
            //tail of size
            for_v2.setTailDiretion(for_v1.getTailDiretion());
            for_v2.setTailLength(for_v1.getTailLength());
            for_v2.setDirection(for_v1.getDirection());
            //backgroud
            for_v2.setOnBackgroud(for_v1.getOnBackgroud());
            //current type
            for_v2.setPaperType(for_v1.getPaperType());
            for_v2.setLineLabel(for_v1.getLineLabel());
            //color
            for_v2.setColorValue(for_v1.getColorValue());
            return for_v2;

        }
        return null;
    }


    @Override
    public void onDoubleClick() {
        // The sub panel opens only for a single selected item, not for a multi-selection.
        if (templetView.isSingleSelection()) {
            showSubView(templetView.getSelectedView());
        }
    }

    @Override
    public void locked(boolean isLocked) {
        if (isLocked) {
            editLock.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(
            R.drawable.edit_handle_lock_pressed), null, null);
        } else {
            editLock.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(
            R.drawable.edit_handle_lock_normal), null, null);
        }
        // Changing the lock state counts as an edit, so leaving the page asks to save again.
        isNeedSave = true;
    }

    private TextView mTotal;
    private TextView mCurrent;
    private LinearLayout mMultiParent;

    /**
     * Shows the sort popup above and to the left of the tapped view. The buttons call sort with 0
     * for left, 1 for right, 2 for ver and 3 for hor.
     */
    private void openSortPop(View v) {
        View view = mInflater.inflate(R.layout.edit_handle_sort_item, null);
        Button left = (Button) view.findViewById(R.id.edit_sort_left);
        Button right = (Button) view.findViewById(R.id.edit_sort_right);
        Button ver = (Button) view.findViewById(R.id.edit_sort_ver);
        Button hor = (Button) view.findViewById(R.id.edit_sort_hor);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.sort(0);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.sort(1);
            }
        });
        ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.sort(2);
            }
        });
        hor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templetView.sort(3);
            }
        });
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is measured before it is shown because its size is needed to place it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int[] location = new int[2];
        // A background plus outside touch lets a tap outside close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        v.getLocationOnScreen(location);
        // x is the anchor's x minus the popup's width minus the anchor's width, and y is the
        // anchor's top minus the popup's height. For an anchor at (500, 1600), 100 wide, with a
        // 300×120 popup, that gives (100, 1480).
        pop.showAtLocation(v, Gravity.TOP, location[0] - width - v.getWidth(), location[1] - height);
    }

}
