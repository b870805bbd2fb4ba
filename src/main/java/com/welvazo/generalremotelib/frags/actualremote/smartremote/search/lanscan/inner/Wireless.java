package com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;

public class Wireless {

    private Context context;

    public Wireless(Context context) {
        this.context = context;
    }

    /**
     * Helper used to resolve an InetAddress
     *
     * @return InetAddress address.
     * @throws UnknownHostException
     */
    private InetAddress resolveHostAddress() throws NoWifiManagerException, UnknownHostException {
        // A dotted address string resolves without a DNS lookup.
        return InetAddress.getByName(getLocalAddress(String.class));
    }

    /**
     * Returns the current wireless network's {@link android.net.wifi.WifiInfo}.
     *
     * @return wireless network's connection info.
     */
    private WifiInfo getWifiInfo() throws NoWifiManagerException {
        return getWifiManager().getConnectionInfo();
    }

    /**
     * Returns an instance of the {@link android.net.wifi.WifiManager}.
     *
     * @return a manager instance.
     * @throws NoWifiManagerException if {@code WIFI_SERVICE} is not available.
     */
    private WifiManager getWifiManager() throws NoWifiManagerException {
        // Looked up through the application context so the manager is not tied to an activity.
        WifiManager manager = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (manager == null)
            throw new NoWifiManagerException();

        return manager;
    }

    /**
     * Returns the ip address of the local device.
     * If the client is using a WiFi connection, this
     * method will return an IPv4 address.
     *
     * @param addressType The type of address to be returned.
     *                    Must be {@code String} or {@code Integer}
     * @param <T>         generic parameter.
     * @return The ip address associated to this client.
     * @throws NoWifiManagerException if {@code WIFI_SERVICE} is not available.
     */
    @SuppressWarnings("unchecked")
    public <T> T getLocalAddress(Class<T> addressType) throws NoWifiManagerException, UnknownHostException {
        int address = getWifiInfo().getIpAddress();

        // Convert little-endian to big-endian if needed
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            address = Integer.reverseBytes(address);
        }

        byte[] addrBytes = BigInteger.valueOf(address).toByteArray();

        // True for String or its supertypes. Any other type takes the int branch, and anything but
        // Integer then fails at cast.
        if (addressType.isInstance("")) {
            //where the string contains an ip address
            return addressType.cast(InetAddress.getByAddress(addrBytes).getHostAddress());

        } else {
            //cast the int to standard generic
            return addressType.cast(new BigInteger(InetAddress.getByAddress(addrBytes).getAddress()).intValue());
        }
    }

    /**
     * Returns 0 when the prefix cannot be determined.
     */
    public int getPrefixLength() throws NoWifiManagerException {
        WifiManager manager = getWifiManager();
        if (manager == null) {
            return 0; // cannot determine
        }
        DhcpInfo dhcpInfo = manager.getDhcpInfo();
        if (dhcpInfo == null) {
            return 0; // cannot determine
        }
        int prefixLength = Integer.bitCount(dhcpInfo.netmask);
        // Can get silly values from Bitcount sometimes, so sanity check
        if (prefixLength < 4 || prefixLength > 32) {
            try {
                InetAddress ourAddress = resolveHostAddress();
                NetworkInterface networkInterface =
                        NetworkInterface.getByInetAddress(ourAddress);
                if (networkInterface == null) {
                    return 0; // cannot determine
                }
                for (InterfaceAddress ifaceAddress : networkInterface.getInterfaceAddresses()) {
                    InetAddress address = ifaceAddress.getAddress();
                    if (ourAddress != null && ourAddress.equals(address)) {
                        prefixLength = ifaceAddress.getNetworkPrefixLength();
                        break;
                    }
                }
            } catch (SocketException | UnknownHostException e) {
                // continue
            }
        }
        return prefixLength;
    }

    public static class NoWifiManagerException extends Exception {
    }

    public static class NoConnectivityManagerException extends Exception {
    }

    public static class NoWifiInterface extends Exception {
    }
}
