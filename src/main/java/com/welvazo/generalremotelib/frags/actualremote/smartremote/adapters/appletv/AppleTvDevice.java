/*
 * Represents one discovered Apple TV as a DeviceItem, adding its identifier, service name and
 * port, and shortening the display name at the first ".local". Equality and hashing are keyed on
 * the identifier, with the IP address also compared when the other device has one.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adapters.appletv;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DeviceItem;

public class AppleTvDevice extends DeviceItem {
    private int port;
    private String serviceName;
    private String uniqueId;

    public AppleTvDevice(String uniqueId, String friendlyName, String serviceName, String hostAddress, int port) {
        super(friendlyName, hostAddress);
        // The super constructor stores the raw name; this replaces it with the shortened form, so
        // "Den.local." becomes "Den".
        this.setFriendlyName(stripLocalSuffix(friendlyName));
        this.uniqueId = uniqueId;
        this.serviceName = serviceName;
        this.port = port;
    }

    public void setEnabled(boolean b) {

    }

    private String stripLocalSuffix(String str){
        try {
            // The match ignores case and everything from the first ".local" onward is cut. A null
            // name throws inside the try and comes back unchanged as null.
            if (str.toLowerCase().indexOf(".local") != -1) {
                str = str.substring(0, str.toLowerCase().indexOf(".local"));
            }
        } catch (Exception e){}
        return str;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AppleTvDevice))
            return false;
        AppleTvDevice appleTvDevice = (AppleTvDevice)obj;
        // A device whose identifier is null never equals anything, including itself.
        if (appleTvDevice.getUniqueId() == null)
            return false;
        // If the other device has an address, both identifier and address must match; otherwise
        // the identifier alone decides.
        if (appleTvDevice.getIpAddress() != null) {
            if (appleTvDevice.getUniqueId().equals(this.uniqueId) && appleTvDevice.getIpAddress().equals(this.getIpAddress()))
                return true;
            return false;
        }
        if (appleTvDevice.getUniqueId().equals(this.uniqueId))
            return true;
        return false;
    }

    public int getPort() {
        return this.port;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public int hashCode() {
        // The hash uses only the identifier when one is set, so devices that compare equal also
        // share a hash.
        if (this.uniqueId != null)
            return this.uniqueId.hashCode();
        return this.getIpAddress() != null ? this.getIpAddress().hashCode() : super.hashCode();
    }
}
