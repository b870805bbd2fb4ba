// Stand-in for ConnectSDK's SSDP discovery provider (not served): a marker class; DiscoveryManager reports the devices a setting lists.
package com.connectsdk.discovery.provider;

public class SSDPDiscoveryProvider {
}
