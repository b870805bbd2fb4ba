/*
 * Holds a single device key's code; the constructor accepts name, repeat and flags but stores only
 * the code.
 */
package app.device.locale;

public class DeviceEntry {
	public int code = 0;
	
	public DeviceEntry(String name, int code, boolean repeat,  Short extraFlagsBF) {
		super();
		this.code = code;
	}
}
