/*
 * Converts the remote service's device, key and code types to local types and back for requests.
 * At every level null input gives null, and an empty array or list also gives null.
 */
package app.device.locale;

import app.remotecontrol.DeviceInfo;
import app.remotecontrol.IrCode;
import app.remotecontrol.KeyInfo;

import java.util.ArrayList;
import java.util.List;

class SdkTypeConverter {
	public static DeviceNameLocalizer[] toDevices(DeviceInfo[] input){
		if(input != null && input.length > 0) {
			DeviceNameLocalizer[] output = new DeviceNameLocalizer[input.length];
			for (int i = 0; i < input.length; i++) {
				// Null input elements stay null at the same index, so the output length matches
				// the input.
				output[i] = toDevice(input[i]);
			}
			return output;
		}
		return null;
	}
	 
	public static DeviceNameLocalizer toDevice(DeviceInfo input){
		DeviceNameLocalizer output = null;
		if(input != null) {
		   // Keys are converted first; a device with no keys gets a null entry list.
		   List<DeviceEntry> entries = toCommands(input.keys);
			output = new DeviceNameLocalizer(input.name, input.brand, input.model, input.description, input.type, input.codes, input.remark,
					entries);
		}
		return output;
	}

	public static IrCode toLibraryRequest(DeviceCode deviceCode) {
		if(deviceCode != null){
			// Copies the three fields in order into the service's code type.
			return new IrCode(deviceCode.first, deviceCode.second, deviceCode.third);
		}
		return null;
	}

	public static DeviceEntry toCommand(KeyInfo keyInfo) {
		if(keyInfo != null){
			// Label, repeat and flags are passed on, but DeviceEntry keeps only the code.
			return new DeviceEntry(keyInfo.label, keyInfo.code, keyInfo.repeatable, keyInfo.keyFlags);
		}
		return null;
	}

	public static List<DeviceEntry> toCommands(List<KeyInfo> input) {
		if(input != null && input.size() > 0) {
			List<DeviceEntry> output = new ArrayList<DeviceEntry>(input.size());
			for (KeyInfo keyInfo : input) {
				// Null keys become null entries in the list.
				output.add(toCommand(keyInfo));
			}
			return output;
		}
		return null;
	}
}
