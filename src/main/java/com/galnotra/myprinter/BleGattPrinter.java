/*
 * Drives a printer over Bluetooth Low Energy GATT. connect opens an LE link, and onSD then looks
 * for one of several known service layouts and binds the write, notify and control
 * characteristics. The handler loop in sendTask sends queued commands one at a time: each is split
 * into chunks written to the tx characteristic. Its reply arrives through receiveData, which
 * reports it and clears task so the next command may go. Notification descriptor writes are queued
 * so only one is in flight, and disconnect_SDK tears down the link and clears the characteristics
 * and pending task.
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Message;

import app.support.ByteArrays;
import app.support.DesCipher;

import com.galnotra.base.bean.CommandInfo;
import com.galnotra.base.bean.PrinterConstantPool;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.base.utils.SDKUtils;
import com.galnotra.printer.Printer;

import print.base.BasePrintCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleGattPrinter extends Printer {
    /**
     * UUID strings for the service layouts onSD tries, plus the notification config descriptor;
     * all stay null until the first connect decrypts them.
     */
    private String SERVICE_UUID;
    private String CHARACTERISTIC_RX_UUID;
    private String CHARACTERISTIC_TX_UUID;
    private String CHARACTERISTIC_CX_UUID;
    private String SERVICE_UUID1;
    private String CHARACTERISTIC_RX_UUID1;
    private String CHARACTERISTIC_TX_UUID1;
    private String SERVICE_UUID2;
    private String CHARACTERISTIC_RX_UUID2;
    private String CHARACTERISTIC_TX_UUID2;
    private String DESCRIPTOR_CONFIG_UUID;

    public final String SERVICE_UUID3 = "0000fff0-0000-1000-8000-00805f9b34fb";
    public final String CHARACTERISTIC_RX_UUID3 = "0000fff1-0000-1000-8000-00805f9b34fb";
    public final String CHARACTERISTIC_TX_UUID3 = "0000fff2-0000-1000-8000-00805f9b34fb";

    /**
     * The command written and awaiting its reply. While it is non-null, sendTask waits instead of
     * sending; while it is null, incoming data goes to systemData.
     */
    protected CommandInfo task;
    protected BluetoothGatt mBluetoothGatt;
    /**
     * Tx receives command chunks; rx and cx get notifications enabled when they support them, and
     * write(int) polls rx's value before sending.
     */
    protected BluetoothGattCharacteristic mTxCharacteristic = null;
    protected BluetoothGattCharacteristic mRxCharacteristic = null;
    protected BluetoothGattCharacteristic mCxCharacteristic = null;
    /** Descriptor writes not yet acknowledged; the head one is in flight. */
    private final List<BluetoothGattDescriptor> pendingDescriptors = new ArrayList<>();
    /**
     * Chunk size in bytes for each characteristic write; connect sets it to 182 or 90 from the
     * device name or OS brand.
     */
    private int size = 182;

    private final BluetoothGattCallback mGattCallback;

    public BleGattPrinter() {
        super();
        mGattCallback = new BleGattCallback(this);
        time = 2000;
    }

    @Override
    public void connect(boolean reconnect) {
        // The UUIDs are decrypted only on the first connect; the descriptor UUID being non-null
        // marks that as done.
        if (DESCRIPTOR_CONFIG_UUID == null) {
            DESCRIPTOR_CONFIG_UUID =  DesCipher.decryptDes("c3ec88601127a4179a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            SERVICE_UUID = DesCipher.decryptDes("bc9afd2ccb0dd8c19a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            CHARACTERISTIC_RX_UUID = DesCipher.decryptDes("08f63d2cc07072d39a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            CHARACTERISTIC_TX_UUID = DesCipher.decryptDes("adec04602a2e2d779a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            CHARACTERISTIC_CX_UUID = DesCipher.decryptDes("ced7b792f2ba1d649a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");

            SERVICE_UUID1 = DesCipher.decryptDes("e46ba89eae79ff5650b68e89c9858a42a45d1853e446534d9db83da5b0142fc68212646bcb5846c2");
            CHARACTERISTIC_RX_UUID1 = DesCipher.decryptDes("e46ba89eae79ff56e3d8841522e8ccf20e47a601bf236ff9466ffe1054204f77bbdd6438e4757a96");
            CHARACTERISTIC_TX_UUID1 = DesCipher.decryptDes("e46ba89eae79ff5691bc44147ee266e8a21f05599e064d5a3fae73a19fde9fb160c4ea065b84c285");

            SERVICE_UUID2 = DesCipher.decryptDes("ef7659f3314393619a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            CHARACTERISTIC_RX_UUID2 = DesCipher.decryptDes("e005430bc02356819a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            CHARACTERISTIC_TX_UUID2 = DesCipher.decryptDes("e005430bc02356819a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
        }
        // 每次写入的分包大小
        if (deviceItem.name == null) {
            // With no device name, the default 182-byte chunk is used.
            this.size = 182;
        } else if (deviceItem.name.contains("P12") || deviceItem.name.contains("P15s") ||
                        deviceItem.name.contains("P15_") || deviceItem.name.contains("P50_") || deviceItem.name.contains("P50S_") || deviceItem.name.contains("P11")) {
            // Device names containing any of the listed model strings get 90-byte chunks.
            this.size = 90;
        }else{
            // Other devices use 90 bytes only when a vendor build class, found by reflection,
            // reports that OS brand; any reflection failure leaves 182.
            boolean isHarmony = false;
            try {
                Class<?> mBuildExClass = Class.forName("com.huawei.system.BuildEx");
                Object osBrand = mBuildExClass.getMethod("getOsBrand").invoke(mBuildExClass);
                isHarmony = "Harmony".equalsIgnoreCase(osBrand.toString());
            } catch (Throwable e) {
                //ignore
            }
            this.size = !isHarmony ? 182:90;
        }
        // Reset state from any earlier session so a stale task or half-sent descriptor queue isn't
        // carried into the new connection.
        task = null;
        pendingDescriptors.clear();
        final Context context = SDKUtils.getContext();
        // autoConnect is false, so this is a direct connection attempt, and TRANSPORT_LE requests
        // LE on dual-mode devices.
        mBluetoothGatt = this.deviceItem.blueDevice.connectGatt(context, false, this.mGattCallback, BluetoothDevice.TRANSPORT_LE);
        if (mBluetoothGatt == null) {
            onConnectFailed("mBluetoothGatt null!");
        }
    }

    @Override
    public void disconnect_SDK(String message) {
        // Clearing task first means a reply arriving after teardown goes to systemData rather than
        // to a command's callback.
        task = null;
        if (mBluetoothGatt != null) {
            try {
                // Disconnect comes before close; exceptions are swallowed so teardown still
                // reaches the field resets and the base disconnect.
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            } catch (Exception ignore) {
            }
        }
        mBluetoothGatt = null;
        this.mTxCharacteristic = null;
        this.mRxCharacteristic = null;
        this.mCxCharacteristic = null;
        super.disconnect_SDK(message);
    }

    @Override
    public boolean isConnect() {
        // Connected only if the gatt and device name exist, the adapter is present, enabled and
        // fully on, and the system's list of GATT-connected devices holds this device's address.
        final BluetoothGatt bluetoothGatt = this.mBluetoothGatt;
        if ((bluetoothGatt == null)||this.deviceItem==null||this.deviceItem.name==null) {
            return false;
        }
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return false;
        }
        if (!defaultAdapter.isEnabled()) {
            return false;
        }
        if (defaultAdapter.getState() != BluetoothAdapter.STATE_ON) {
            return false;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) SDKUtils.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            BluetoothDevice device = devices.get(i);
            if (device.getAddress().equals(deviceItem.address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * slot: 0 = cx, 1 = tx, 2 = rx. A blank UUID or a characteristic missing from
     * the service leaves the slot unchanged.
     */
    public final void setCharacteristic(int slot, BluetoothGattService bluetoothGattService, String uuid) {
        BluetoothGattDescriptor descriptor;
        if (ByteArrays.isBlank(uuid)) {
            return;
        }
        BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(uuid));
        if (characteristic == null) {
            return;
        }
        if (slot == 0) {
            this.mCxCharacteristic = characteristic;
        } else if (slot == 1) {
            this.mTxCharacteristic = characteristic;
            // No-response writes let write() send chunks without waiting for acknowledgements, and
            // returning here skips notification setup for tx.
            this.mTxCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            return;
        } else if (slot == 2) {
            this.mRxCharacteristic = characteristic;
        }
        int properties = characteristic.getProperties();
        boolean hasNotify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
        boolean hasIndicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;
        if (!hasNotify && !hasIndicate) {
            return;
        }
        if (mBluetoothGatt == null || !mBluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return;
        }
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        // A characteristic with exactly one descriptor uses it directly; otherwise the config
        // descriptor is looked up by UUID.
        if (descriptors != null && descriptors.size() == 1) {
            descriptor = descriptors.get(0);
        } else {
            descriptor = characteristic.getDescriptor(UUID.fromString(DESCRIPTOR_CONFIG_UUID));
        }
        if (descriptor == null) {
            return;
        }
        // Notify is chosen when both notify and indicate are supported.
        if (hasNotify) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else if (hasIndicate) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        }
        // Only one GATT request may be in flight, so a second descriptor (cx, then rx) waits until
        // onDescriptorWrite acknowledges the one before it.
        pendingDescriptors.add(descriptor);
        if (pendingDescriptors.size() == 1) {
            writeNextDescriptor();
        }
    }

    /** The head descriptor write is acknowledged, so the next one may go. */
    public void onDescriptorWritten() {
        // The empty check keeps a stray acknowledgement from throwing.
        if (!pendingDescriptors.isEmpty()) {
            pendingDescriptors.remove(0);
        }
        writeNextDescriptor();
    }

    /**
     * Starts the head of the queue, which stays at the head until onDescriptorWritten removes it.
     */
    private void writeNextDescriptor() {
        // A write the stack refuses gets no callback, so the next one is tried at once.
        while (!pendingDescriptors.isEmpty() && !mBluetoothGatt.writeDescriptor(pendingDescriptors.get(0))) {
            pendingDescriptors.remove(0);
        }
    }

    /**
     * Tries one service layout, where service, rx and tx must be non-blank and cx is optional.
     * Returns false if the service is absent or tx or rx can't be bound, so onSD can try the next
     * layout.
     */
    public final boolean setupService(BluetoothGatt bluetoothGatt, String service, String cx, String rx, String tx) {
        if(ByteArrays.isBlank(service)  || ByteArrays.isBlank(rx) || ByteArrays.isBlank(tx)){
            return false;
        }
        final BluetoothGattService bluetoothGattService = bluetoothGatt.getService(UUID.fromString(service));
        if (bluetoothGattService == null) {
            return false;
        }
        setCharacteristic(0, bluetoothGattService, cx);
        setCharacteristic(1, bluetoothGattService, tx);
        setCharacteristic(2, bluetoothGattService, rx);
        if (mTxCharacteristic == null || mRxCharacteristic == null) {
            return false;
        }
        // What_WRITE drives the sendTask polling loop, so the handler must exist before
        // onConnected or the name check can queue work.
        initHandler(What_WRITE);
        // Devices with the listed names are reported connected at once; others first go through
        // checkDevName with the label command.
        boolean isLabelPrinter = this.deviceItem.name.contains("P44S")||this.deviceItem.name.contains("RW401")||this.deviceItem.name.contains("TPP941");
        if(isLabelPrinter){
            onConnected();
        }else {
            final byte[] labelCommand = this.commandApi.getLabelCommand();
            checkDevName(labelCommand);
        }
        return true;
    }

    /**
     * Tries the layouts in a fixed order and stops at the first setupService that succeeds;
     * matching names try the second layout first. If none fits, the link is dropped and the
     * connection reported as failed.
     */
    public void onSD(BluetoothGatt bluetoothGatt) {
        if(this.deviceItem.name!=null && this.deviceItem.name.contains("P80") && setupService(bluetoothGatt, SERVICE_UUID1, null, CHARACTERISTIC_TX_UUID1, CHARACTERISTIC_RX_UUID1)){
            return;
        }
        if (setupService(bluetoothGatt, SERVICE_UUID, CHARACTERISTIC_CX_UUID, CHARACTERISTIC_TX_UUID, CHARACTERISTIC_RX_UUID)) {
            return;
        }
        if (setupService(bluetoothGatt, SERVICE_UUID1, null, CHARACTERISTIC_TX_UUID1, CHARACTERISTIC_RX_UUID1)) {
            return;
        }
        if (setupService(bluetoothGatt, SERVICE_UUID2, null, CHARACTERISTIC_RX_UUID2, CHARACTERISTIC_TX_UUID2)) {
            return;
        }
        disconnect_SDK("BLE connect()连接配置流通道失败，SDK主动调用disconnect_SDK()");
        onConnectFailed("setCharacteristic Failed!");
    }

    @Override
    public boolean write(CommandInfo commandInfo) {
        // Writes the bytes from nativeb in size-byte chunks, pausing 10 ms after each; for
        // example, 400 bytes with size 182 go as 182, 182 and 36.
        final byte[] nativeb = nativeb(commandInfo.type, commandInfo.content);
        int offset = 0;
        try {
            while (offset < nativeb.length) {
                int length = nativeb.length - offset;
                if (length > size) {
                    length = size;
                }
                byte[] chunk = new byte[length];
                System.arraycopy(nativeb, offset, chunk, 0, length);
                mTxCharacteristic.setValue(chunk);
                // A refused writeCharacteristic returns false. An exception ends the loop and
                // also returns false.
                if (!mBluetoothGatt.writeCharacteristic(mTxCharacteristic)) {
                    return false;
                }
                offset += length;
                Thread.sleep(10);
            }
        } catch (Exception ignore) {
            return false;
        }
        return true;
    }

    public void write(int errCount) {
        // While the rx characteristic still holds a value, wait 200 ms and retry, for errCount = 0..4.
        // That is at most about one second, after which it sends anyway.
        if ((this.mRxCharacteristic.getValue() != null) && errCount < 5) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignore) {
            }
            write(errCount + 1);
            return;
        }
        // sendTask calls this only after checking that commandInfos is non-empty. The removed
        // command becomes task, so sendTask then waits for its reply, and a failed write reports a
        // connection failure.
        task = commandInfos.remove(0);
        if (task != null) {
            if (!write(task)) {
                onConnectFailed("数据写入失败，自动断开");
                return;
            }
        }
    }

    public void receiveData(byte[] data) {
        if(data == null || data.length == 0) return;
        // With no command awaiting a reply, all data goes to systemData.
        if (task == null) {
            systemData(data);
            return;
        }

        // Without a commandApi the status stays OTHER, so the data is reported as a successful
        // reply.
        String status = "OTHER";
        if (null != this.commandApi) {
            status = BasePrintCommand.parseStatus(data);
        }
        // A SYSTEM status counts as unsolicited, so task stays set and keeps waiting.
        if(status.equals("SYSTEM")){
            systemData(data);
        }else {
            // The reply replaces the command's content before the callback sees it; clearing task
            // and polling again in 100 ms lets the next command go.
            task.content = data;
            if(status.equals("ERROR")){
                readError(task);
            }else {
                readOK(task);
            }
            this.task = null;
            sendWhat_write();
        }
    }

    @Override
    public byte[] read() {
        // Replies are not pulled; they arrive through receiveData, so this returns an empty array.
        return new byte[0];
    }

    @Override
    public void sendTask(Message msg) {
        if(!isConnect()){
            disconnect_SDK("BLE sendTask(),SDK查询连接状态异常，主动调用disconnect_SDK()");
            return;
        }
        // msg.arg1 carries the milliseconds waited on the current task, and each 30 ms reschedule
        // adds 30; with a 3000 ms timeout, the task times out after about 100 ticks. After a
        // timeout the task is dropped and the code falls through to the next command.
        CommandInfo task = this.task;
        if (task != null) {
            TaskCallback taskCallback = task.callback;
            int timeOut = (taskCallback == null) ? PrinterConstantPool.PTINT_TIME_OUT : taskCallback.timeOut();
            if (msg.arg1 > timeOut) {
                readTimeOut(this.task);
                this.task = null;
            } else {
                Message msg1 = new Message();
                msg1.arg1 = msg.arg1 + 30;
                msg1.what = What_WRITE;
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessageDelayed(msg1, 30);
                return;
            }
        }
        // An empty queue polls again in 100 ms with arg1 back at 0; otherwise the head command is
        // sent.
        if (commandInfos.isEmpty()) {
            sendWhat_write();
        } else {
            write(0);
        }
    }

    public void sendWhat_write() {
        // Removing every pending message first leaves a single poll scheduled.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(What_WRITE,100);
    }

}
