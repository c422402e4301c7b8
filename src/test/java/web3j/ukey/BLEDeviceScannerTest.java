package web3j.ukey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BLEDeviceScannerTest {

    /**
     * This records the callbacks in the order they arrive.
     */
    private final List<String> events = new ArrayList<>();

    private final BLEDeviceScanner.IScanCallback callback = new BLEDeviceScanner.IScanCallback() {
        @Override
        public void onError(int errorCode) {
            events.add("error " + errorCode);
        }

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
            events.add("found " + device.getName());
        }

        @Override
        public void onScanBegin(BluetoothAdapter adapter) {
            events.add("begin");
        }

        @Override
        public void onScanFinished(BluetoothAdapter adapter, List<BluetoothDevice> foundDevices) {
            // This assumes at least one device was found.
            events.add("finished " + foundDevices.get(0).getName() + " of " + foundDevices.size());
        }
    };

    private static BluetoothDevice device(BluetoothAdapter adapter, String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void findsOnlyTheUKeyOfTheSerialUntilTheDelayRunsOut() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BLEDeviceScanner.getBluetoothAdapter(app);
        // Only this name contains the serial passed to the scanner.
        BluetoothDevice ukey = device(adapter, "00:11:22:33:44:55", "UKey-WD1234");
        BluetoothDevice headset = device(adapter, "00:11:22:33:44:66", "Headset");

        // The scan stops by itself after 2000 ms.
        new BLEDeviceScanner(app, "WD1234", callback).scanLeDevice(true, 2000);
        // Every registered LE callback sees the headset once and the UKey twice. The repeat must
        // not give a second found event.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            scan.onLeScan(headset, -60, new byte[0]);
            scan.onLeScan(ukey, -50, new byte[0]);
            scan.onLeScan(ukey, -50, new byte[0]);
        }
        // Advancing the main looper by the scan delay runs the scheduled stop, which reports
        // onScanFinished.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        // The headset is filtered out, the duplicate is dropped, and the finish lists one device.
        assertEquals(Arrays.asList("begin", "found UKey-WD1234", "finished UKey-WD1234 of 1"), events);
    }

    @Test
    public void reportsErrorWithoutBluetooth() {
        // With no Bluetooth service, the constructor reports error -1 at once, and no scan is
        // started.
        new BLEDeviceScanner(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        }, "WD1234", callback);

        assertEquals(Arrays.asList("error -1"), events);
    }
}
