package com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tries a TCP connect to port 7 on every address from startAddress to endAddress inclusive. Only
 * progress is reported, not whether a connection succeeded.
 */
public class HostScanTask implements Runnable {

    //Attribute
    private final WeakReference<DeviceListener> callbackRef;
    private int startAddress;
    private int endAddress;
    private int timeoutMillis;

    //constructor
    public HostScanTask(int startAddress, int endAddress, int timeoutMillis, WeakReference<DeviceListener> deviceListenerWeakReference) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.timeoutMillis = timeoutMillis;
        this.callbackRef = deviceListenerWeakReference;
    }

    //region interface methods

    @Override
    public void run() {
        for (int address = startAddress; address <= endAddress; address++) {
            Socket scanSocket = new Socket();

            try {
                /*
                by setting this, we are informing the device
                to transmit immediately and sacrifice bandwidth for data.
                 */
                scanSocket.setTcpNoDelay(true);

                //return a signed representation of two's complement format
                byte[] addressBytes = BigInteger.valueOf(address).toByteArray();

                //get the target address
                InetAddress address1 = InetAddress.getByAddress(addressBytes);
                InetSocketAddress socketAddress = new InetSocketAddress(address1, 7);

                /*
                Attempts to connect this socket to the server
                with targeted address and a specified timeout
                 */

                scanSocket.connect(socketAddress, timeoutMillis);

            } catch (IOException ex) {
                //unable to establish connection!
            } finally {
                //finally close the scanning socket
                try {
                    scanSocket.close();

                } catch (IOException ignored) {
                }

                //set the progress
                DeviceListener deviceListener = this.callbackRef.get();

                // The listener is held weakly. Once it is collected, the scan keeps running but
                // stops reporting.
                if (deviceListener != null)
                    deviceListener.reportProgress(1);
            }
        }
    }
    //endregion
}
