/*
 * An enum singleton holding one Bluetooth serial link and its listeners. connect closes any open
 * socket, then a daemon thread opens the RFCOMM socket and publishes it under the instance lock.
 * That thread posts the connected state to the main looper and keeps reading until the stream ends
 * or the socket is replaced. closeSocket bumps a generation counter, which lets an overtaken
 * connect attempt drop its socket without callbacks. Discovery runs through a broadcast receiver
 * registered once per context, which lists each found device once and reports it.
 */
package com.ralvivo.labelprinter.yp1sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvivo.labelprinter.yp1sdk.listener.BluetoothConnectListener;
import com.ralvivo.labelprinter.yp1sdk.listener.BluetoothStateListener;
import com.ralvivo.labelprinter.yp1sdk.listener.DiscoveryDevicesListener;
import com.ralvivo.labelprinter.yp1sdk.listener.IReceiveDataListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth SPP link to a YP-1 family printer: discovery, one RFCOMM connection at a time, a reader
 * thread for the printer's replies and synchronous writes. Listener callbacks run on the main thread.
 */
public enum BluetoothSdkManager {
    INSTANCE;

    /**
     * NONE before setupService and after stopService; LISTEN when idle or after a disconnect or
     * failed connect; CONNECTING while a connect thread runs; CONNECTED once its socket is
     * published.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final String TAG = "BluetoothSdkManager";
    /**
     * The standard Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private Context mContext;
    private volatile int mState = STATE_NONE;
    private volatile BluetoothSocket mSocket;
    private volatile BluetoothDevice mDevice;
    /**
     * Written by the reader thread and read from any thread.
     */
    private volatile byte[] mLastData;
    /**
     * Changes on every closeSocket; a connect thread keeps the value it started with and gives up
     * if the current value no longer matches.
     */
    private volatile int mConnectGeneration;
    /**
     * Devices seen since the last startDiscovery, each listed once, in the order found.
     */
    private final List<BluetoothDevice> mFoundDevices = new ArrayList<>();
    /**
     * Reset when init switches context, so the receiver is registered again on the new one.
     */
    private boolean mReceiverRegistered;

    private IReceiveDataListener mReceiveDataListener;
    private BluetoothConnectListener mConnectListener;
    private BluetoothStateListener mStateListener;
    private DiscoveryDevicesListener mDiscoveryListener;

    private final BroadcastReceiver mDiscoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A device already listed is not reported again.
                if (device == null || mFoundDevices.contains(device)) {
                    return;
                }
                mFoundDevices.add(device);
                if (mDiscoveryListener != null) {
                    mDiscoveryListener.discoveryNew(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                if (mDiscoveryListener != null) {
                    // The listener gets a copy, so the next startDiscovery clearing the list does
                    // not change it.
                    mDiscoveryListener.discoveryFinish(new ArrayList<>(mFoundDevices));
                }
            }
        }
    };

    public void init(Context context) {
        // Keeps the application context when one is available, rather than the context passed in.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != mContext) {
            mContext = appContext;
            mReceiverRegistered = false;
        }
    }

    public void setupService() {
        // Only moves NONE to LISTEN; it opens nothing and leaves other states as they are.
        if (mState == STATE_NONE) {
            setState(STATE_LISTEN);
        }
    }

    public void stopService() {
        // Unlike disconnect, this reports no disconnection, only the state change.
        closeSocket();
        setState(STATE_NONE);
    }

    public void setReceiveDataListener(IReceiveDataListener listener) {
        mReceiveDataListener = listener;
    }

    public void setBluetoothConnectListener(BluetoothConnectListener listener) {
        mConnectListener = listener;
    }

    public void setBlueStateListener(BluetoothStateListener listener) {
        mStateListener = listener;
    }

    public void setDiscoveryDeviceListener(DiscoveryDevicesListener listener) {
        mDiscoveryListener = listener;
    }

    public int getServiceState() {
        return mState;
    }

    public String getConnectDeviceAddress() {
        // Read once into a local, so a concurrent closeSocket cannot null the field between the
        // check and the call.
        BluetoothDevice device = mDevice;
        return device == null ? null : device.getAddress();
    }

    public String getConnectDeviceName() {
        BluetoothDevice device = mDevice;
        return device == null ? null : device.getName();
    }

    public boolean isDiscoverying() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isDiscovering();
    }

    public void startDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        // Registered once per context; later calls reuse the receiver.
        if (!mReceiverRegistered && mContext != null) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(mDiscoveryReceiver, filter);
            mReceiverRegistered = true;
        }
        mFoundDevices.clear();
        // The listener hears of the start only if the adapter accepted it.
        if (adapter.startDiscovery() && mDiscoveryListener != null) {
            mDiscoveryListener.startDiscovery();
        }
    }

    public void cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Opens an RFCOMM (SPP) socket to the address on a worker thread; a connection already open is
     * closed first.
     */
    public void connect(final String address) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            // Even an immediate failure is posted, so the listener runs after connect returns, on
            // the main thread.
            post(this::connectionFailed);
            return;
        }
        // Closing first bumps the generation, so an earlier connect still in progress discards its
        // result; the value read next belongs to this attempt.
        closeSocket();
        final int generation = mConnectGeneration;
        setState(STATE_CONNECTING);
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        Thread thread = new Thread(() -> {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Discovery is stopped right before the blocking connect, since an active scan
                // slows RFCOMM connections.
                adapter.cancelDiscovery();
                socket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "connect failed: " + e.getMessage());
                close(socket);
                // Only a current attempt reports failure; an overtaken one fails silently.
                if (generation == mConnectGeneration) {
                    post(this::connectionFailed);
                }
                return;
            }
            // Uses the same monitor as closeSocket, so the generation check and publishing the
            // socket happen as one step. A close either comes first, and this socket is dropped,
            // or comes after, and closes it.
            synchronized (this) {
                if (generation != mConnectGeneration) {
                    close(socket);
                    return;
                }
                mSocket = socket;
                mDevice = device;
            }
            final BluetoothSocket connected = socket;
            final String name = device.getName();
            post(() -> {
                // The socket may have been closed or replaced before this runs; in that case no
                // connected state is reported.
                if (connected != mSocket) {
                    return;
                }
                setState(STATE_CONNECTED);
                if (mConnectListener != null) {
                    mConnectListener.onBTDeviceConnected(address, name);
                }
            });
            // The worker thread becomes the reader and blocks here until the link ends.
            read(socket);
        }, "yp1-connect");
        thread.setDaemon(true);
        thread.start();
    }

    public void disconnect() {
        // Reports only when a socket was open, but still bumps the generation, so a connect in
        // progress is abandoned without callbacks.
        if (closeSocket()) {
            setState(STATE_LISTEN);
            if (mConnectListener != null) {
                mConnectListener.onBTDeviceDisconnected();
            }
        }
    }

    /**
     * Writes to the open socket on the calling thread.
     *
     * @return false when no printer is connected or the write failed
     */
    public boolean write(byte[] data) {
        // Writes block the calling thread; a failed write leaves the socket and the state
        // unchanged.
        BluetoothSocket socket = mSocket;
        if (socket == null || data == null) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * The last frame the printer sent, or null.
     */
    public byte[] getLastData() {
        return mLastData;
    }

    private void read(BluetoothSocket socket) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int n;
            // The loop stops at end of stream, or after the next read returns once this socket is
            // no longer the current one; closing the socket makes a blocked read throw.
            while ((n = in.read(buffer)) >= 0 && socket == mSocket) {
                // Each chunk is whatever one read returned, copied to its exact length: 7 bytes
                // give a 7-byte array. The next read therefore cannot overwrite data already
                // posted, and one chunk need not be one whole printer reply.
                final byte[] data = Arrays.copyOf(buffer, n);
                mLastData = data;
                post(() -> {
                    if (mReceiveDataListener != null) {
                        mReceiveDataListener.onReceiveData(data);
                    }
                });
            }
        } catch (IOException e) {
            Log.e(TAG, "read ended: " + e.getMessage());
        }
        // Only the current socket's reader reports the loss; disconnect then runs on the main
        // thread, closes the socket and notifies.
        if (socket == mSocket) {
            post(this::disconnect);
        }
    }

    private void connectionFailed() {
        setState(STATE_LISTEN);
        if (mConnectListener != null) {
            mConnectListener.onBTDeviceConnectFailed();
        }
    }

    private synchronized boolean closeSocket() {
        mConnectGeneration++;
        BluetoothSocket socket = mSocket;
        mSocket = null;
        mDevice = null;
        mLastData = null;
        // Fields are cleared before closing, so the reader loop finds a different socket when its
        // read fails.
        close(socket);
        return socket != null;
    }

    private static void close(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed: " + e.getMessage());
            }
        }
    }

    /**
     * Listeners run on whichever thread changes the state: the caller's thread for setupService,
     * stopService and connect, and the main thread for posted updates.
     */
    private void setState(int state) {
        mState = state;
        if (mStateListener != null) {
            mStateListener.onConnectStateChanged(state);
        }
    }

    private static void post(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
