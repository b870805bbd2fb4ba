/*
 * Binder callback that reports the status and progress of infrared learning. The abstract stub is
 * the receiving side. A subclass implements the two methods and is passed to
 * SetupServiceProxy.registerLearnIrStatusCallback, and onTransact unpacks each incoming call into
 * one of them.
 */
package app.remotecontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LearnIrStatusCallback extends IInterface
{
  public void onStatusChanged(int result);

  public void onProgressChanged(int percent);

  abstract class LearnIrStatusCallbackStub extends Binder implements LearnIrStatusCallback
  {
    public LearnIrStatusCallbackStub()
    {
      // Registers this object under the descriptor, so a same-process lookup returns it directly
      // instead of a proxy.
      attachInterface(this, "com.uei.control.ILearnIRStatusCallback");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
        // interface descriptor query
        case 1598968902:
          reply.writeString("com.uei.control.ILearnIRStatusCallback");
          return true;
        case 1:
        {
          // enforceInterface throws if the caller's token differs, before any argument is read;
          // nothing is written to the reply.
          data.enforceInterface("com.uei.control.ILearnIRStatusCallback");
          int status = data.readInt();
          onStatusChanged(status);
          return true;
        }

        case 2:
        {
          data.enforceInterface("com.uei.control.ILearnIRStatusCallback");
          int progress = data.readInt();
          onProgressChanged(progress);
          return true;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }
  }
}
