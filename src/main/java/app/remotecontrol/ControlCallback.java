/*
 * Binder interface with no methods, passed to the control service through registerCallback.
 */
package app.remotecontrol;

import android.os.IInterface;

public interface ControlCallback extends IInterface
{
}
