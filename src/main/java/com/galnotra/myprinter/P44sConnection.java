/*
 * Adds an authentication handshake, on top of the GATT printer connection, for devices whose name
 * starts with the P44s prefix; every other device is passed to the superclass. onSD sets
 * OPEN_STATUS_P44S to 1, subscribes to notifications, stores new random EncryptInfo in the shared
 * O8u3007oO8u300788_2.〇Ooo holder and queues an AUTH command built from its password. receiveData
 * checks the first reply against that EncryptInfo, which moves to step 2 and queues a follow-up
 * command. It then expects "$OK,Opened$", which moves to step 3 and calls onConnected; any other
 * reply before step 3 disconnects. From step 3 on, incoming data goes to super.receiveData.
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.feasycom.encrypted.bean.EncryptAlgorithm;
import com.feasycom.encrypted.bean.EncryptInfo;
import com.feasycom.encrypted.bean.EncryptedUtil;
import com.feasycom.encrypted.bean.O8u3007oO8u300788_2;
import com.galnotra.base.bean.CommandInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public abstract class P44sConnection extends BleGattPrinter{
    /**
     * Identifiers for the P44s service, its write and notify characteristics, and the device-name
     * prefix; onSD parses the first three with UUID.fromString, and isP44sDevice matches the
     * prefix.
     */
    private final String mUuidService_p44s = "";                                        // P44s专用蓝牙服务uuid
    private final String mUuidWriteChar_p44s = "";                                  // P44s专用特征值uuid（写）
    private final String mUuidNotifyChar_p44s = "";                                 // P44s专用特征值uuid（通知、读）
    private final String mDevice_p44s = "";                                             // 可连接P44s专用蓝牙协议的名称头

    /**
     * Handshake step: 0 idle or failed, 1 waiting for the reply to AUTH, 2 waiting for the open
     * confirmation, 3 open; only step 3 lets P44s data reach super.receiveData.
     */
    private int OPEN_STATUS_P44S = 0;                                                   // P44s专用蓝牙协议连接步骤
    @Override
    public void receiveData(byte[] bytes) {
        if (isP44sDevice()&&OPEN_STATUS_P44S != 3) {
            if (bytes != null && bytes.length != 0) {
                // A reply has arrived, so the command that write(int) stored in task is dropped.
                if(task != null){
                    task = null;
                }
                if (OPEN_STATUS_P44S == 1) {
                    O8u3007oO8u300788_2 encryptHolder;
                    // The holder is created lazily under a class lock so onSD and receiveData
                    // share one instance; onSD fills its O8〇oO8〇88 field before step 1 can be
                    // reached.
                    synchronized (O8u3007oO8u300788_2.class) {
                        if (O8u3007oO8u300788_2.〇Ooo == null) {
                            O8u3007oO8u300788_2.〇Ooo = new O8u3007oO8u300788_2();
                        }
                        encryptHolder = O8u3007oO8u300788_2.〇Ooo;
                    }
                    StringBuilder hexBuilder = new StringBuilder(bytes.length);
                    for (byte b : bytes) {
                        hexBuilder.append(String.format("", b).toUpperCase());
                    }
                    String strHex = hexBuilder.toString().replace(" ", "").toUpperCase();
                    boolean mIsConnectP44sSuccess = false;
                    // Only the Universal and Beacon algorithms are checked; any other leaves the
                    // flag false and the handshake fails below.
                    if (encryptHolder.O8〇oO8〇88.isEncryptAlgorithmUniversal()) {
                        mIsConnectP44sSuccess = EncryptAlgorithm.Universal.randomNumberMatches(encryptHolder.O8〇oO8〇88, strHex);
                    } else if (encryptHolder.O8〇oO8〇88.isEncryptAlgorithmBeacon()) {
                        mIsConnectP44sSuccess = EncryptAlgorithm.Beacon.randomNumberMatches(encryptHolder.O8〇oO8〇88, strHex);
                    }
                    // A match moves to step 2 and queues the follow-up command with hasCall false;
                    // its reply is handled by the step-2 branch.
                    if (mIsConnectP44sSuccess) {
                        OPEN_STATUS_P44S = 2;
                        addTask("".getBytes(), "P44S connect", null, false, null);
                        return;
                    }
                } else if (OPEN_STATUS_P44S == 2) {
                    String bodys = null;
                    // If decoding throws, bodys stays null, the comparison below fails and the
                    // connection is dropped.
                    try {
                        bodys = new String(bytes, "");
                    }catch (UnsupportedEncodingException exception){

                    }
                    if ("$OK,Opened$".equals(bodys)) {
                        OPEN_STATUS_P44S = 3;
                        onConnected();
                        return;
                    }
                }
                // Reached by a failed match at step 1, a wrong reply at step 2, or any data at
                // step 0; resetting the step means a later onSD starts the handshake over.
                OPEN_STATUS_P44S = 0;
                String reason = "WifiConfigHelper P44S连接校验失败，SDK主动调用disconnect_SDK()";
                disconnect_SDK(reason);
                return;
            }
            // A null or empty reply during the handshake counts as a failure too.
            OPEN_STATUS_P44S = 0;
            String reason = "WifiConfigHelper P44S连接校验失败，SDK主动调用disconnect_SDK()";
            disconnect_SDK(reason);
            return;
        } else {
            super.receiveData(bytes);
        }
    }
    /**
     * 发现GATT服务器后的回调
     * */
    @Override
    public void onSD(BluetoothGatt gatt) {
        if(isP44sDevice()){
            // Setting step 1 before the lookup means the first notification that arrives is
            // treated as the answer to AUTH.
            OPEN_STATUS_P44S = 1;
            /***
             * 寻找可用蓝牙服务
             */
            BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(mUuidService_p44s));
            if (mBluetoothGattService == null) {
                List<BluetoothGattService> mBluetoothGattServices = gatt.getServices();
                for (BluetoothGattService mBluetoothGattServices1 : mBluetoothGattServices) {
                    if (mBluetoothGattServices1 != null) {
                        String s = mBluetoothGattServices1.getUuid().toString().substring(4, 8).toLowerCase(Locale.ROOT);
                        if (mUuidService_p44s.equals(s)) {

                        }
                    }
                }
            } else {
                /**
                 * 获取可用特征
                 */
                mTxCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(mUuidWriteChar_p44s));

                BluetoothGattCharacteristic mNotifyBluetoothCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(mUuidNotifyChar_p44s));
                // Descriptors are written only if notifications were enabled locally; each
                // descriptor of the notify characteristic gets ENABLE_NOTIFICATION_VALUE.
                if (mBluetoothGatt.setCharacteristicNotification(mNotifyBluetoothCharacteristic, true)) {
                    /***
                     * 必须添加订阅才能获取到数据
                     */
                    List<BluetoothGattDescriptor> descriptor = mNotifyBluetoothCharacteristic.getDescriptors();
                    for (BluetoothGattDescriptor descriptor1 : descriptor) {
                        descriptor1.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor1);
                    }
                }
            }
            // Runs after the service lookup in either branch and before the AUTH command is
            // queued.
            initHandler(What_WRITE);
            O8u3007oO8u300788_2 encryptHolder;
            synchronized (O8u3007oO8u300788_2.class) {
                if (O8u3007oO8u300788_2.〇Ooo == null) {
                    O8u3007oO8u300788_2.〇Ooo = new O8u3007oO8u300788_2();
                }
                encryptHolder = O8u3007oO8u300788_2.〇Ooo;
            }
            encryptHolder.O8〇oO8〇88 = EncryptInfo.createRandom("Universal");// 产生随机加密信息。
            // The AUTH command carries the new password; receiveData checks its reply against this
            // same EncryptInfo at step 1.
            addTask(EncryptedUtil.covAssicAndByte("AUTH", encryptHolder.O8〇oO8〇88.getPassword()), "P44S connect", null, true, null);
        }else {
            super.onSD(gatt);
        }
    }
    /**
     * 非P44s设备且mRxCharacteristic仍有值时，等待后重试，最多5次
     * @param errCount count
     * */
    @Override
    public void write(int errCount){
        // For other devices, waits 200 ms and retries while mRxCharacteristic still holds a value,
        // up to errCount 5: starting at 0 this is at most five waits, about 1 s, after which the
        // next command is sent anyway; P44s devices never wait here.
        if (!isP44sDevice() && mRxCharacteristic.getValue() != null && errCount < 5) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            write(errCount + 1);
            return;
        }
        // The head of commandInfos becomes task, which receiveData clears when a P44s reply
        // arrives.
        CommandInfo cmd = commandInfos.remove(0);
        task = cmd;
        if(cmd != null) {
            write(cmd);
        }
    }

    @Override
    public boolean write(CommandInfo info) {
        // For P44s devices, the mDeviceBusy field of the write characteristic is read by
        // reflection and polled every 10 ms until false, then another 100 ms passes; any exception
        // ends the wait and the send goes ahead.
        if(isP44sDevice()){
            try {
                String re = "mDeviceBusy";
                Field charB = mTxCharacteristic.getClass().getDeclaredField(re);
                charB.setAccessible(true);
                while ((Boolean) charB.get(mTxCharacteristic)) {
                    Thread.sleep(10);
                }
                Thread.sleep(100);
            }catch (Exception e){
            }
        }
        return super.write(info);
    }

    /**
     * deviceItem and its name must be non-null, or this throws.
     */
    public final boolean isP44sDevice() {
        return deviceItem.name.startsWith(mDevice_p44s);
    }
}
