/*
 * Binder callback that delivers one int result. The stub's onTransact checks the interface token
 * and forwards transaction 1 to onSetupReady. Other codes, apart from the descriptor query, go to
 * the default Binder handling. Subclasses are registered through
 * SetupServiceProxy.registerSetupReadyCallback.
 */
package app.remotecontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SetupReadyCallback extends IInterface {
  public void onSetupReady(int result);

  abstract class SetupReadyCallbackStub extends Binder implements SetupReadyCallback
  {
    public SetupReadyCallbackStub() {
      // Lets same-process lookups by this descriptor return the object itself.
      attachInterface(this, "com.uei.control.ISetupReadyCallback");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code)
      {
        // interface descriptor query
        case 1598968902:
          reply.writeString("com.uei.control.ISetupReadyCallback");
          return true;
        case 1:
        {
          data.enforceInterface("com.uei.control.ISetupReadyCallback");
          int result = data.readInt();
          onSetupReady(result);
          return true;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
