/*
 * Receives readiness, added-device, error and learn-completion events from IrBlaster.
 */
package app.device.locale;

public interface IrBlasterCallback {
    void onReady();
    void onDeviceAdded(int deviceId);
    void onError(int errorCode);

	void onLearnCompleted(int status);
}
