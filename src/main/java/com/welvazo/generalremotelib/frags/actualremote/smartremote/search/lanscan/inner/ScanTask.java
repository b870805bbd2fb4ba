/*
 * An AsyncTask whose constructor fixes the local address and prefix length. doInBackground splits
 * the subnet's host range into blocks of 32, runs them as HostScanTasks on eight pooled threads
 * and waits for them. It then reads the kernel ARP table and reports each complete entry. The
 * listener is held weakly and looked up again before every callback. The probe timeout is the
 * first value passed to execute.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sweeps every host of the Wi-Fi subnet (HostScanTask, the timeout is the parameter) so the ARP
 * table fills, then reports each host of the ARP table with its MAC.
 */
public class ScanTask extends AsyncTask<Integer, Void, Void> {

    private final WeakReference<DeviceListener> callbackRef;
    private final int address;
    private final int prefixLength;

    public ScanTask(DeviceListener listener, Context context) throws UnknownHostException, Wireless.NoWifiManagerException {
        Wireless wireless = new Wireless(context);
        this.callbackRef = new WeakReference<>(listener);
        this.address = wireless.getLocalAddress(Integer.class);
        int prefix = wireless.getPrefixLength();
        this.prefixLength = prefix == 0 ? 24 : prefix;
    }

    @Override
    protected Void doInBackground(Integer... timeoutMillis) {
        // With prefix 24 the mask keeps the top 24 bits, and first and last leave out host values
        // 0 and 255: hosts 1..254 become eight blocks, 1-32, 33-64 and so on up to 225-254.
        int mask = -1 << (32 - prefixLength);
        int first = (address & mask) + 1;
        int last = (address | ~mask) - 1;
        ExecutorService pool = Executors.newFixedThreadPool(8);
        for (int start = first; start <= last; start += 32) {
            pool.execute(new HostScanTask(start, Math.min(start + 31, last), timeoutMillis[0], callbackRef));
        }
        pool.shutdown();
        try {
            // Reads the ARP table once the pool has finished or the ten-minute wait has ended; an
            // interrupt or a file error goes to the listener's handle instead.
            pool.awaitTermination(10, TimeUnit.MINUTES);
            readArpTable();
        } catch (InterruptedException | IOException e) {
            DeviceListener listener = callbackRef.get();
            if (listener != null) listener.handle(e);
        }
        return null;
    }

    // Lines of /proc/net/arp: IP, HW type, flags, MAC, mask, device; flags 0x2 marks a complete entry
    private void readArpTable() throws IOException {
        AtomicInteger count = new AtomicInteger();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !isCancelled()) {
                String[] parts = line.trim().split("\\s+");
                DeviceListener listener = callbackRef.get();
                // A line needs at least four columns and flags 0x2; the same counter object goes
                // with every report.
                if (parts.length >= 4 && "0x2".equals(parts[2]) && listener != null) {
                    listener.reportResult(new LanScanDevice(parts[3], parts[0]), count);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        DeviceListener listener = callbackRef.get();
        if (listener != null) listener.onScanComplete();
    }
}
