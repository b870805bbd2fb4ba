// Stand-in for ConnectSDK's com.connectsdk.core.TextInputStatusInfo (not served): the text input state a service reports.
package com.connectsdk.core;

public class TextInputStatusInfo {
}
