/*
 * Runs a time-limited Bluetooth LE scan through the legacy adapter API and reports results through
 * IScanCallback. Starting a scan clears the found list, posts a delayed stop on a Handler and
 * begins scanning. Each advertisement passes a duplicate check and an optional name filter before
 * onDeviceFound is called. Stopping, whether manual or by the posted runnable, clears the scanning
 * flag and hands the collected list to onScanFinished.
 */
package web3j.ukey;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描BLE蓝牙设备
 */

public class BLEDeviceScanner {

    public interface IScanCallback {
        public final static int ERROR_BLUETOOTH_NOT_SUPPORT = -1;

        public void onError(int errorCode);

        public void onDeviceFound(BluetoothDevice device, int rssi,
                                  byte[] scanRecord);

        public void onScanBegin(BluetoothAdapter adapter);

        public void onScanFinished(BluetoothAdapter adapter,
                                   List<BluetoothDevice> foundDevices);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);

        // Without a BluetoothManager there is no adapter, and the constructor treats null as
        // Bluetooth not supported.
        if (null == bluetoothManager) {
            return null;
        }

        return bluetoothManager.getAdapter();
    }

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True between a start and a stop; the delayed stop runnable checks it, so it does nothing
     * after an earlier stop.
     */
    private boolean mScanning;
    private IScanCallback mScanCallback;
    private Handler mHandler;
    private Context mContext;
    private ArrayList<BluetoothDevice> mLeDevices;
    private String mDeviceSn = null;
    // Minimum scan duration in milliseconds.
    private static final long SCAN_PERIOD = 1000;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BLEDeviceScanner(Context context,String deviceSn, IScanCallback scanCallback) {
        mContext = context;
        mScanCallback = scanCallback;
        mDeviceSn = deviceSn;

        /**
         * 查找Adapter
         */
        mBluetoothAdapter = getBluetoothAdapter(mContext);

        // On this early return mHandler and mLeDevices stay null, so scanLeDevice may only be used
        // when an adapter was found.
        if (null == mBluetoothAdapter) {
            if (null != mScanCallback) {
                mScanCallback.onError(IScanCallback.ERROR_BLUETOOTH_NOT_SUPPORT);
            }
            return;
        }

        // A Handler created without a Looper argument binds to the constructing thread's Looper,
        // so that thread must have one, and the stop runnable runs there.
        mHandler = new Handler();

        mLeDevices = new ArrayList<BluetoothDevice>();
    }

    public void scanLeDevice(boolean enable) {
        scanLeDevice(enable, 10000);
    }

    private Runnable mStopScanRunnable = new Runnable() {

        public void run() {
            if (mScanning) {
                scanLeDevice(false, 0);
            }
        }
    };

    /**
     *
     * @param enable
     *            开启扫描
     * @param delay
     *            经过一定时间后自动停止
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void scanLeDevice(final boolean enable, long delay) {

        if (enable) {
            mLeDevices.clear();

            // Enforces a floor of SCAN_PERIOD: a requested 200 ms becomes 1000 ms, while the
            // default 10000 ms is kept.
            delay = Math.max(delay, SCAN_PERIOD);

            mHandler.postDelayed(mStopScanRunnable, delay);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            if (null != mScanCallback) {
                mScanCallback.onScanBegin(mBluetoothAdapter);
            }
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            if (null != mScanCallback) {
                // The live list is passed rather than a copy, so the next scan's clear() empties
                // what the listener received.
                mScanCallback.onScanFinished(mBluetoothAdapter, mLeDevices);
            }
        }
    }

    public boolean inScanning() {
        return mScanning;
    }

    /**
     * Setting false makes a pending stop runnable skip stopping the scan and reporting.
     */
    public void setScanning(boolean flag) {
        mScanning = flag;
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            // Each device is reported at most once per scan, because later advertisements from a
            // device already in the list are skipped.
            if (!mLeDevices.contains(device)) {
                if (mDeviceSn != null ) {
                    // When a serial is set, unnamed devices are ignored and only names containing
                    // the serial match; for example, 1234 matches K1234-A.
                    if( device.getName() != null) {
                        //过滤获取相应Ukey名称的蓝牙设备
                        if (device.getName().contains(mDeviceSn)) {
                            mLeDevices.add(device);
                            if (null != mScanCallback) {
                                mScanCallback.onDeviceFound(device, rssi, scanRecord);
                            }
                        }
                    }
                } else {
                    // With no serial filter, every new device is kept and reported.
                    mLeDevices.add(device);
                    if (null != mScanCallback) {
                        mScanCallback.onDeviceFound(device, rssi, scanRecord);
                    }
                }
            }
        }
    };
}
