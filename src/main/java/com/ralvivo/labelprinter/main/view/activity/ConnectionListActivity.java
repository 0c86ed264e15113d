/*
 * Shows a list of Bluetooth printers and lets the user connect to one or disconnect from the
 * current one. It also turns Bluetooth and Wi-Fi on or off. Rows come from several sources: bonded
 * imaging-class devices, the printer currently open through mService or PrintUtil, broadcast scan
 * results and SDK discovery callbacks. All of them are merged into btInfoList, with btAddress
 * keeping one row per address, and BTAdapter renders those rows. Printers whose names start with
 * YP11 or YP30 connect through the PrintUtil singleton, and other models connect through mService.
 * On a successful connect, both paths save "name,mac" to preferences and close the screen 200 ms
 * later.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.tabs.TabLayout;
import com.galnotra.base.bean.DeviceItem;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.yp11.ConnectInterface;
import com.ralvivo.labelprinter.bluetooth.yp11.PrintUtil;
import com.ralvivo.labelprinter.common.event.BTEvent;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.common.widget.SelectDialog;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.swipemenulistview.SwipeMenu;
import com.ralvivo.labelprinter.swipemenulistview.SwipeMenuCreator;
import com.ralvivo.labelprinter.swipemenulistview.SwipeMenuItem;
import com.ralvivo.labelprinter.swipemenulistview.SwipeMenuListView;
import com.ralvivo.labelprinter.yp1sdk.BluetoothSdkManager;
import com.ralvivo.labelprinter.yp1sdk.listener.DiscoveryDevicesListener;
import com.lanmelor.templet.util.TLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectionListActivity extends SuperActivity implements View.OnClickListener{

    /**
     * Display states for setSwitch only, not Bluetooth adapter states. Connected selects the "on"
     * drawable, connecting the in-progress drawable and disconnected the "off" drawable.
     */
    private static final int STATE_CONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_DISCONNECTED = 2;
    private static final String TAG = "ConnectionListActivity";
    private TabLayout mTab;
    private LinearLayout mBackLl;
    private LinearLayout mRefreshBtn;
    private ImageButton mBleBtn;
    private ImageButton mWifiBtn;
    private LinearLayout mBtParent;
    private LinearLayout mWifiParent;
    private SwipeMenuListView mList;

    private LayoutInflater mInflater;
    private BTAdapter mAdapter;

    /**
     * Name and MAC of the printer currently treated as connected. BTAdapter marks the row whose
     * address equals mBTCurAddr as connected, so setting both to null leaves no row marked.
     */
    private String mBTShowName;
    private String mBTCurAddr;
    /**
     * Defaults to "Y" and is replaced in onCreate only when the intent carries a "type" extra. In
     * this class it is only written to the log.
     */
    private String mType = "Y";
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set only after registerReceiver succeeds in initData. onDestroy checks it because the early
     * returns in initData can skip registration.
     */
    private boolean mReceiverRegistered;
    /**
     * PrintUtil singleton, assigned at the start of initData. Its item and state fields decide
     * whether a YP11/YP30 printer counts as connected.
     */
    private PrintUtil instance;
    private BluetoothSdkManager bluetoothSdkManager;
    /**
     * Collects SDK callback log lines during the activity's life. onDestroy hands the whole text
     * to MyApplication.TAG.
     */
    private String logStr = "";
    /**
     * Addresses already present in btInfoList. Every path that appends a row either checks this
     * list first or clears both lists together, so each address gets one row.
     */
    private List<String> btAddress = new CopyOnWriteArrayList<String>();
    /**
     * Addresses of bonded imaging-class printers, filled alongside btAddress. getPairedData clears
     * it.
     */
    private List<String> btPairedAddress = new CopyOnWriteArrayList<String>();
    /**
     * Receives the printer's address each time a disconnect through PrintUtil starts. There is no
     * contains check, so repeated disconnects add the same address again.
     */
    private List<String> btPairedUnAddress = new CopyOnWriteArrayList<String>();
    /**
     * Rows backing BTAdapter. A copy-on-write list lets the receiver and handler callbacks append
     * while getView reads by index and the receiver's for-each loop iterates over a snapshot.
     */
    private List<BTInfo> btInfoList = new CopyOnWriteArrayList<BTInfo>();
    /**
     * Hint card: hidden on every resume and made visible in onPause after a permission request was
     * shown.
     */
    private CardView cardView;

    /**
     * Created with the no-argument constructor, so it runs posted work on the looper of the thread
     * that built the activity. It is used only for post and postDelayed, and handleMessage adds
     * nothing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * EventBus delivers this on the main thread. On CONNECTED it stores the printer, then after
     * 200 ms saves the name and address joined by a comma (for example "P1,AB:CD") and closes the
     * screen. DISCONNECTED clears the current printer. In both cases refreshBtList runs at once,
     * so the list shows the change during that 200 ms delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTSynEvent(BTEvent event) {
        if (event.state == BTEvent.CONNECTED) {
            mBTShowName = event.showName;
            mBTCurAddr = event.showMacAddr;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreferenceUtil.saveDeviceMac(ConnectionListActivity.this, mBTShowName + "," + mBTCurAddr);
                    Toast.makeText(ConnectionListActivity.this, R.string.printer_status_connected, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, 200);
        } else if (event.state == BTEvent.DISCONNECTED) {
            mBTShowName = null;
            mBTCurAddr = null;
        }

        refreshBtList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Permissions are requested before super.onCreate. On Android 12 and later, if any of
        // scan, connect or fine location is missing on the first visit, all three are requested
        // together with request code 6. Earlier versions request fine location alone with code 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED)|| ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (isFirst) {
                    // Marks that a system permission dialog is being shown, so the pause it causes
                    // makes onPause reveal cardView.
                    isTip = true;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            6);
                }
            } else if (isFirst && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isTip = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        4);
            }
        } else if (isFirst && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            isTip = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    4);
        }

        super.onCreate(savedInstanceState);
        logStr += "\n\nYP11===> 注册SDK回调: " + "\n";
        // instance is assigned only in initData, so it must already be non-null when
        // super.onCreate returns. Otherwise this call throws.
        instance.setConnectCallBack(new ConnectInterface() {
            @Override
            public void onConnected() {
                // Mirrors the success path of onBTSynEvent, but takes the name and address from
                // the PrintUtil device item instead of an event.
                dismissMPdDialog();
                mBTShowName = instance.item.name;
                mBTCurAddr = instance.item.address;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceUtil.saveDeviceMac(ConnectionListActivity.this, mBTShowName + "," + mBTCurAddr);
                        Toast.makeText(ConnectionListActivity.this, R.string.printer_status_connected, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, 200);
            }

            // Called when a PrintUtil connection fails. refreshBtList runs first, then
            // getPairedData. When getPairedData gets past its permission checks, it clears the
            // lists refreshBtList just added to, so only bonded imaging-class printers remain.
            @Override
            public void onConnectFailed(String msg) {
                logStr += "YP11===> SDK回调: 连接超时" + "\n";
                dismissMPdDialog();
                refreshBtList();
                getPairedData();
            }

            @Override
            public void closed() {
                logStr += "YP11===> SDK回调: 连接断开" + "\n";
                dismissMPdDialog();
                // Clearing these removes the connected label from every row before the list is
                // rebuilt.
                mBTShowName = null;
                mBTCurAddr = null;
                refreshBtList();
                getPairedData();
            }
        });

        // SDK discovery results reach discoveryDevicesListener, which feeds refreshBtListNew on
        // mHandler.
        bluetoothSdkManager = BluetoothSdkManager.INSTANCE;
        bluetoothSdkManager.setDiscoveryDeviceListener(discoveryDevicesListener);

        Log.e(TAG, "onCreate mType = " + mType);
        // Defaults to false when the intent has no "from_service" extra.
        isFromService = getIntent().getBooleanExtra("from_service", false);
        if (getIntent().getStringExtra("type") != null) mType = getIntent().getStringExtra("type");
        // Subscribes onBTSynEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_connection_list);
        mInflater = getLayoutInflater();

        mBackLl = findViewById(R.id.ljms_back);
        cardView = findViewById(R.id.card_view);
        mRefreshBtn = findViewById(R.id.ljms_refresh);
        mBleBtn = findViewById(R.id.ljms_bt_on);
        mWifiBtn = findViewById(R.id.ljms_wifion);
        mTab = findViewById(R.id.ljms_tab);

        mBtParent = findViewById(R.id.ljms_bton_parent);
        mWifiParent = findViewById(R.id.ljms_wifion_parent);

        // 侧滑删除、添加列表
        mList = findViewById(R.id.ljms_listView);
        // The adapter reads btInfoList and mBTCurAddr at bind time, so updating those and calling
        // notifyDataSetChanged is enough to redraw.
        mAdapter = new BTAdapter();

        // 菜单条目创建回调监听
        SwipeMenuCreator creator = new SwipeMenuCreator(){
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets exactly one swipe item, so the click listener below always
                // receives index 0.
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(R.drawable.bt_connlist_duankai);
                // Converts 60 dp to pixels for the current screen. At density 2.0 the width is 120
                // px.
                item.setWidth(dp2px(60));
                item.setTitle(R.string.bt_disconnect_str);
                item.setTitleSize(18);
                item.setTitleColor(Color.BLACK);
                menu.addMenuItem(item);
            }
        };
        mList.setMenuCreator(creator);

        // 菜单条目点击回调监听
        mList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                try {
                    // && binds tighter than ||, so this is true when mService reports an open
                    // printer or PrintUtil holds any device item. A PrintUtil item takes priority:
                    // its address is recorded, a progress dialog is shown and the disconnect
                    // result arrives through the ConnectInterface callbacks.
                    if (mService != null && mService.isPrinterOpened() || instance.item != null) {
                        try{
                            DeviceItem item = instance.item;
                            if (item != null) {
                                btPairedUnAddress.add(item.address);
                                showMPdDialog();
                                instance.disConnect();
                            } else{
                                mService.closeAll();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets the swipe menu use its default behaviour after the
                        // click.
                        return false;
                    }
                    if (index == 0 && mService != null && mService.isPrinterOpened()) {
                        mService.closeAll();
                    }
                    // Redraws rows so the connected label follows the current mBTCurAddr.
                    runOnUiThread(() -> {
                        mAdapter.notifyDataSetChanged();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // 列表item点击监听
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A running scan is cancelled before any connect attempt starts.
                    if (bluetoothSdkManager.isDiscoverying()) {
                        // 先取消正在发现的扫描，再进行连接
                        bluetoothSdkManager.cancelDiscovery();
                    }

                    Log.d("YP11", "onItemClick: " + mService + " mService.isPrinterOpened()" + (mService != null && mService.isPrinterOpened()));
                    // While a printer is connected through either path, tapping any row only
                    // offers to disconnect it. The tapped device is ignored, and the method
                    // returns after showing the dialog.
                    if (mService != null && mService.isPrinterOpened()
                            || (instance.item != null && instance.state == 2)) {
                        WidgetUtil.showDialog(ConnectionListActivity.this, new SelectDialog.OnSelectClickListener() {
                            @Override
                            public void sureClickListener() {
                                try{
                                    DeviceItem item = instance.item;
                                    if (item != null) {
                                        btPairedUnAddress.add(item.address);
                                        showMPdDialog();
                                        instance.disConnect();
                                    } else{
                                        mService.closeAll();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void cancelClickListener() {

                            }
                        }, getString(R.string.bt_disconnect_dialog_msg), getString(R.string.bt_disconnect_str), getString(R.string.btn_cancel), false);
                        return;
                    }


                    // A null device name becomes an empty string, so the contains and startsWith
                    // checks below cannot throw.
                    String deviceName = btInfoList.get(position).name != null ? btInfoList.get(position).name : "";
                    // Only names without YP11 or YP30 go through mService.
                    if (mService != null && !deviceName.contains("YP11") && !deviceName.contains("YP30")) {
                        BTInfo btInfo = btInfoList.get(position);
                        TLog.e(TAG, "mService = " + mService + "  deviceName = " + deviceName);
                        // Listed model prefixes connect by name plus address. "YP-1" must be
                        // exactly four characters, so "YP-1" matches here but "YP-10" falls
                        // through to the bonded/unbonded branch.
                        if ((deviceName.startsWith("YP-1") && deviceName.length() == 4)
                                || deviceName.startsWith("E100") || deviceName.startsWith("GG-")
                                || deviceName.startsWith("EQ11") || deviceName.startsWith("YP10")
                                || deviceName.startsWith("E2") || deviceName.startsWith("LT")
                                || deviceName.startsWith("DM1") || deviceName.startsWith("E50W")
                                || deviceName.startsWith("T5")) {
                            mService.connectPrinterByAddressForYP1(deviceName, btInfoList.get(position).address);
                        } else {
                            Log.d(TAG, "btInfo.bound: " + btInfo.bound);
                            // Bonded devices are opened by name. Unbonded ones start pairing
                            // first, and when pairing completes, ACTION_BOND_STATE_CHANGED sets
                            // bound so the next tap opens the device.
                            if (btInfo.bound) {
                                mService.openPrinterByAddress(btInfoList.get(position).name);
                            } else {
                                createBond(BluetoothDevice.class, btInfo.bluetoothDevice);
                            }
                        }
                    }

                    // PrintUtil path. When it holds no device, a YP11/YP30 name connects only
                    // while instance.state is 1. A DeviceItem is built from the address, and the
                    // outcome arrives through onConnected or onConnectFailed.
                    DeviceItem item = instance.item;
                    if (item == null) {
                        BTInfo btInfo = btInfoList.get(position);
                        if ((deviceName.startsWith("YP11") || deviceName.startsWith("YP30"))
                                && (instance.state == 1)) {

                            DeviceItem deviceItem = DeviceItem.build(btInfo.bluetoothDevice.getAddress());
                            instance.setDevice(deviceItem);
                            showMPdDialog();
                            instance.connect();
                        }
                    } else {
                        if ((item.name.startsWith("YP11") || item.name.startsWith("YP30"))
                                && instance.state == 2) {
                            btPairedUnAddress.add(item.address);
                            showMPdDialog();
                            instance.disConnect();
                        }
                    }

                    // Redraws rows after whichever branch ran.
                    runOnUiThread(() -> {
                        mAdapter.notifyDataSetChanged();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 侧滑删除和添加
        mList.setSwipeDirection(1);
        mList.setAdapter(mAdapter);
    }

    /**
     * 根据状态设置switch显示
     *
     * @param state
     * @param switchBtn
     */
    private void setSwitch(int state, ImageButton switchBtn) {
        // Any state value outside the three constants leaves the button's background unchanged.
        switch (state) {
            case STATE_CONNECTED:
                switchBtn.setBackground(getResources().getDrawable(R.drawable.common_switch_selected));
                break;
            case STATE_CONNECTING:
                switchBtn.setBackground(getResources().getDrawable(R.drawable.common_switch_opening));
                break;
            case STATE_DISCONNECTED:
                switchBtn.setBackground(getResources().getDrawable(R.drawable.common_switch_normal));
                break;
        }
    }

    @Override
    protected void initData() {
        // Assigned before the early returns, so PrintUtil is available even when Bluetooth or the
        // Wi-Fi service is missing.
        instance = PrintUtil.getInstance();
        // The early returns below also skip tab setup and receiver registration. The rest of
        // the activity reads those.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 若不支持蓝牙,则不进行后续操作
        if (bluetoothAdapter == null) {
            return;
        }

        // 初始化bts
        setSwitch(bluetoothAdapter.isEnabled() ? STATE_CONNECTED : STATE_DISCONNECTED, mBleBtn);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return;
        }
        // An exception from the Wi-Fi query is only printed, so tab setup and receiver
        // registration still run.
        try {
            setSwitch(wm.isWifiEnabled() ? STATE_CONNECTED : STATE_DISCONNECTED, mWifiBtn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Position 0 is Bluetooth and starts selected. onTabSelected relies on this order to pick
        // which panel to show.
        mTab.addTab(mTab.newTab().setText(R.string.bluetooth_str), true);
        mTab.addTab(mTab.newTab().setText("WIFI"));

        Log.e(TAG, "initData mType = " + mType);
        // mReceiver handles these four actions: the two radio-state changes drive the switch
        // drawables, and bond changes and scan results update the device rows.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mBleBtn.setOnClickListener(this);
        mWifiBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);

        // Only one of the Bluetooth and Wi-Fi panels is visible at a time. Each branch changes
        // visibility only when its own panel is currently hidden.
        mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    if (mBtParent.getVisibility() == View.GONE) {
                        mBtParent.setVisibility(View.VISIBLE);
                        mWifiParent.setVisibility(View.GONE);
                    }
                } else {
                    if (mWifiParent.getVisibility() == View.GONE) {
                        mWifiParent.setVisibility(View.VISIBLE);
                        mBtParent.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered would throw, so the flag from
        // initData guards this call.
        if (mReceiverRegistered)
            unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        // Hands the accumulated callback log to the application object before the activity goes
        // away.
        MyApplication.TAG = logStr;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds rows on every return to the screen: first the connected printer, then the
        // bonded list, which clears and replaces what came before it.
        refreshBtList();
        getPairedData();
        cardView.setVisibility(View.GONE);
        // The service is bound only when it is not yet available and the needed permissions are
        // granted. A missing permission returns early and also skips starting discovery below.
        if (mService == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            bindBtService();
        }
        // Discovery starts only when none is running and instance.state is not 3.
        if(bluetoothSdkManager != null && !bluetoothSdkManager.isDiscoverying() &&  instance.state != 3){
            bluetoothSdkManager.startDiscovery();
        }

    }

    /**
     * Rebuilds btInfoList from the bonded devices whose major class is IMAGING, so other bonded
     * devices never appear. If a permission is missing or Bluetooth is off, the lists stay as they
     * are. An empty bonded set leaves empty lists and a redraw.
     */
    private void getPairedData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED)|| ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (isBluetootEnable()) {
            // All three lists are cleared together so btAddress stays in step with btInfoList.
            // btPairedUnAddress is kept.
            btAddress.clear();
            btInfoList.clear();
            btPairedAddress.clear();
            Set<BluetoothDevice> pairedDevice = bluetoothAdapter.getBondedDevices();
            if (pairedDevice.size() > 0) {
                for (BluetoothDevice device : pairedDevice) {
                    if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                        btPairedAddress.add(device.getAddress());
                        btAddress.add(device.getAddress());
                        BTInfo info = new BTInfo();
                        info.name = device.getName();
                        info.address = device.getAddress();
                        // Always true for devices from getBondedDevices, which returns only bonded
                        // devices.
                        info.bound = (device.getBondState() == BluetoothDevice.BOND_BONDED);
                        info.bluetoothDevice = device;
                        btInfoList.add(info);
                    }
                }
            }
            runOnUiThread(() -> {
                mAdapter.notifyDataSetChanged();
            });
        }
    }

    private boolean isFromService;

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onStop isTip: " + isTip);
        // A pause caused by the permission dialog shows the hint card once. The flags are then
        // reset so later pauses on this instance do not show it again.
        if (isTip) {
            cardView.setVisibility(View.VISIBLE);
            isTip = false;
            isFirst = false;
        }
        // Stops SDK discovery while the screen is not in front. onResume starts it again.
        if (bluetoothSdkManager != null && bluetoothSdkManager.isDiscoverying()) {
            bluetoothSdkManager.cancelDiscovery();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ljms_back) {
            this.finish();
        } else if (id == R.id.ljms_bt_on) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (BluetoothAdapter.getDefaultAdapter() == null)
                return;
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                BluetoothAdapter.getDefaultAdapter().disable();
            } else if (BluetoothAdapter.getDefaultAdapter().enable()) {
                mBleBtn.setEnabled(false);
                setSwitch(STATE_CONNECTING, mBleBtn);
            }
        } else if (id == R.id.ljms_wifion) {
            // Toggles Wi-Fi. Only an accepted request to turn Wi-Fi on shows the connecting state.
            // Turning it off relies on the DISABLING broadcast to update the button.
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return;
            }
            boolean setWifiEnabled = wm.isWifiEnabled();
            final boolean accepted = wm.setWifiEnabled(!setWifiEnabled);
            if (!setWifiEnabled && accepted) {
                mWifiBtn.setEnabled(false);
                setSwitch(STATE_CONNECTING, mWifiBtn);
            }
        } else if (id == R.id.ljms_refresh) {
            // Refresh rebuilds the rows and starts SDK discovery. If a scan is already running, it
            // shows a toast instead of starting another.
            refreshBtList();
            getPairedData();
            if(bluetoothSdkManager != null && !bluetoothSdkManager.isDiscoverying()){
                bluetoothSdkManager.startDiscovery();
            } else{
                WidgetUtil.showToast(getString(R.string.bt_searching), ConnectionListActivity.this);
            }
        }
    }

    private int dp2px(int dp) {
        // Uses the display density, for example 60 dp at density 3.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private boolean isFirst = true;
    private Boolean isTip = false;

    @Override
    public void serviceConn() {
        super.serviceConn();
        refreshBtList();
    }

    /**********************************************************************
     * 此部分代码为刷新列表
     **********************************************************************/

    private void refreshBtList() {
        // When Bluetooth is enabled, this adds a row for the printer open through mService and
        // another for the PrintUtil printer when instance.state is 2. Each is added only if its
        // class is IMAGING and its address is not yet listed. Both also update mBTShowName and
        // mBTCurAddr. When Bluetooth is off, it only shows a toast.
        if (isBluetootEnable()) {
            try {
                if (mService != null) {
                    if (mService.isPrinterOpened()) {
                        mBTShowName = mService.getPrinterName();
                        mBTCurAddr = mService.getPrinterMac();
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mBTCurAddr);
                        if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                            if (!btAddress.contains(device.getAddress())) {
                                if (mBTCurAddr != null && device.getAddress().equals(mBTCurAddr)) {
                                    btPairedAddress.add(device.getAddress());
                                    btAddress.add(device.getAddress());
                                    BTInfo info = new BTInfo();
                                    info.name = device.getName();
                                    info.address = device.getAddress();
                                    info.bound = (device.getBondState() == BluetoothDevice.BOND_BONDED);
                                    info.bluetoothDevice = device;
                                    btInfoList.add(info);
                                }
                            }
                        }
                    }
                }

                if (instance != null && (instance.item != null) && instance.state == 2) {
                    mBTShowName = instance.item.name;
                    mBTCurAddr = instance.item.address;
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mBTCurAddr);
                    if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                        if (!btAddress.contains(device.getAddress())) {
                            if (mBTCurAddr != null && device.getAddress().equals(mBTCurAddr)) {
                                btPairedAddress.add(device.getAddress());
                                btAddress.add(device.getAddress());
                                BTInfo info = new BTInfo();
                                info.name = device.getName();
                                info.address = device.getAddress();
                                info.bound = (device.getBondState() == BluetoothDevice.BOND_BONDED);
                                info.bluetoothDevice = device;
                                btInfoList.add(info);
                            }
                        }
                    }
                }


            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The adapter is checked for null because this can run through serviceConn, which may
            // fire before initView has created the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ConnectionListActivity.this, R.string.bt_close_str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**********************************************************************
     * 此部分代码为对列表的Adapter处理
     **********************************************************************/

    class ViewHolder {
        TextView name;
        TextView mac;
        TextView state;
        View parent;

    }

    /**
     * One list row. It keeps the BluetoothDevice so a tap can pair with it or build a DeviceItem
     * from its address.
     */
    private class BTInfo {
        public String name;
        public String address;
        public boolean bound;
        public BluetoothDevice bluetoothDevice;

        public BTInfo() {
        }

        /**
         * Leaves bound false. The receiver sets bound right after adding a row built this way.
         */
        public BTInfo(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
            this.name = bluetoothDevice.getName();
            this.address = bluetoothDevice.getAddress();
        }
    }

    /**
     * Counts and binds straight from btInfoList, so any change to that list needs
     * notifyDataSetChanged before the view catches up.
     */
    private class BTAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return btInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the BTInfo, so callers index btInfoList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup parentGroup) {
            ViewHolder _vh = null;
            if (view != null) {
                _vh = (ViewHolder) view.getTag();
                _vh.name.setText(btInfoList.get(index).name);
                _vh.mac.setText(btInfoList.get(index).address);
                _vh.state.setText(btInfoList.get(index).address.equals(mBTCurAddr) ? R.string.bt_connect : R.string.bt_disconnect);
            } else {
                view = mInflater.inflate(R.layout.adapter_bt_listitem, null);
                _vh = new ViewHolder();
                _vh.name = view.findViewById(R.id.bt_listitem_name);
                _vh.mac = view.findViewById(R.id.bt_listitem_mac);
                _vh.state = view.findViewById(R.id.bt_listitem_state);
                _vh.name.setText(btInfoList.get(index).name);
                _vh.mac.setText(btInfoList.get(index).address);
                _vh.state.setText(btInfoList.get(index).address.equals(mBTCurAddr) ? R.string.bt_connect : R.string.bt_disconnect);
            }
            _vh.parent = view;
            view.setTag(_vh);
            return view;
        }
    }


    /**********************************************************************
     * 接受广播消息
     ***********************************************************************/
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Switching on the action string relies on every registered action being non-null,
            // which holds for the four actions in the filter.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Reads the adapter's current state instead of the intent extra. TURNING_ON is
                    // ignored because onClick already showed the connecting state.
                    int c = BluetoothAdapter.getDefaultAdapter().getState();
                    switch (c) {
                        case BluetoothAdapter.STATE_ON:
                            mBleBtn.setEnabled(true);
                            setSwitch(STATE_CONNECTED, mBleBtn);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mBleBtn.setEnabled(true);
                            setSwitch(STATE_DISCONNECTED, mBleBtn);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            // The button stays disabled while the radio turns off and is enabled
                            // again on STATE_OFF.
                            mBleBtn.setEnabled(false);
                            setSwitch(STATE_DISCONNECTED, mBleBtn);
                            break;
                    }
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wm == null) {
                        return;
                    }
                    try {
                        // Same pattern as Bluetooth: enabling is ignored, disabling locks the
                        // button until DISABLED arrives.
                        switch (wm.getWifiState()) {
                            case WifiManager.WIFI_STATE_ENABLED:
                                mWifiBtn.setEnabled(true);
                                setSwitch(STATE_CONNECTED, mWifiBtn);
                                break;
                            case WifiManager.WIFI_STATE_ENABLING:
                                break;
                            case WifiManager.WIFI_STATE_DISABLED:
                                mWifiBtn.setEnabled(true);
                                setSwitch(STATE_DISCONNECTED, mWifiBtn);

                                break;
                            case WifiManager.WIFI_STATE_DISABLING:
                                mWifiBtn.setEnabled(false);
                                setSwitch(STATE_DISCONNECTED, mWifiBtn);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    break;
                // Bond changes and scan results share one path. Devices without a name are
                // skipped, a new address gets a row, and then every row with that address
                // refreshes its bound flag. For example, when pairing finishes with BOND_BONDED,
                // bound becomes true and the next tap opens the printer instead of pairing.
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                case BluetoothDevice.ACTION_FOUND:
                    try {
                        BluetoothDevice device = intent.getParcelableExtra(
                                BluetoothDevice.EXTRA_DEVICE);
                        if (device == null) {
                            return;
                        }
                        String name = device.getName();
                        if (name == null) {
                            return;
                        } else if (btInfoList != null) {
                            if (!btAddress.contains(device.getAddress())) {
                                btAddress.add(device.getAddress());
                                btInfoList.add(new BTInfo(device));
                            }
                            for (BTInfo info : btInfoList) {
                                if (info.address.equals(device.getAddress())) {
                                    info.bound = (device.getBondState() == BluetoothDevice.BOND_BONDED);
                                }
                            }
                        }
                        runOnUiThread(() -> {
                            mAdapter.notifyDataSetChanged();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * SDK discovery callbacks. The start callback rebuilds the list and shows a toast, and found
     * devices go to the refreshBtListNew overloads.
     */
    private DiscoveryDevicesListener discoveryDevicesListener = new DiscoveryDevicesListener() {
        @Override
        public void startDiscovery() {
            refreshBtList();
            getPairedData();
            WidgetUtil.showToast(getString(R.string.bt_searching_start), ConnectionListActivity.this);
        }

        @Override
        public void discoveryNew(BluetoothDevice device) {
            refreshBtListNew(device);
        }

        @Override
        public void discoveryFinish(List<BluetoothDevice> devices) {
            refreshBtListNew(devices);
        }
    };

    /**
     * Posts the work to mHandler so rows are added on the handler's thread. It first updates the
     * current printer from mService and then from PrintUtil. Unlike getPairedData and the
     * receiver, it has no name or device-class filter, so unnamed devices get rows with a null
     * name. Any exception drops the whole batch without a log.
     */
    private void refreshBtListNew(List<BluetoothDevice> devices) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TLog.e(TAG, "devices = " + String.valueOf(devices));
                try {
                    if (mService.isPrinterOpened()) {
                        mBTShowName = mService.getPrinterName();
                        mBTCurAddr = mService.getPrinterMac();
                    }
                    if (instance != null && (instance.item != null) && instance.state == 2) {
                        mBTShowName = instance.item.name;
                        mBTCurAddr = instance.item.address;
                    }

                    if(devices != null && devices.size() > 0) {
                        for (BluetoothDevice device: devices) {
                            String name = device.getName();
                            if (!btAddress.contains(device.getAddress())) {
                                btAddress.add(device.getAddress());
                                BTInfo info = new BTInfo();
                                info.name = name;
                                info.address = device.getAddress();
                                info.bound = (device.getBondState() == BluetoothDevice.BOND_BONDED);
                                info.bluetoothDevice = device;
                                btInfoList.add(info);
                            }
                        }

                        // On the handler's own main thread this runs the redraw immediately.
                        runOnUiThread(() -> {
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                }catch (Exception e) {

                }
            }
        });
    }

    /**
     * Single-device form of the batch version. It adds a row only for a new address and does not
     * touch mBTShowName or mBTCurAddr.
     */
    private void refreshBtListNew(BluetoothDevice device) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (device != null) {

                        String name = device.getName();
                        if (!btAddress.contains(device.getAddress())) {
                            btAddress.add(device.getAddress());
                            BTInfo info = new BTInfo();
                            info.name = name;
                            info.address = device.getAddress();
                            info.bound = (device.getBondState() == BluetoothDevice.BOND_BONDED);
                            info.bluetoothDevice = device;
                            btInfoList.add(info);
                        }
                        runOnUiThread(() -> {
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                }catch (Exception e) {

                }
            }
        });
    }
    /**
     * Calls the device's createBond method by reflection and unboxes its Boolean result. The
     * caller in onItemClick ignores the result, and any reflection failure propagates to that
     * caller's catch block.
     */
    public boolean createBond(Class clazz, BluetoothDevice btDevice) throws Exception{
        Method createBondMethod = clazz.getMethod("createBond");
        Boolean returnValue = (Boolean)createBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }
}
