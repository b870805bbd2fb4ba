/*
 * Client-side Binder proxy for a remote setup interface, built the same way as
 * ControlServiceProxy. Each method writes the interface token and arguments, transacts a fixed
 * code synchronously, checks readException and reads a result, then recycles both parcels. Its
 * calls pass strings, session values and callback binders. Failures are caught and logged, and a
 * null binder or a failure yields a fallback that depends on the method.
 */
package app.remotecontrol;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.Parcel;
import android.util.Log;

public class SetupServiceProxy {

  /**
   * When null, methods skip the call: activateQuicksetService returns false, the int methods
   * return 1, getSession returns -1, and the register methods do nothing.
   */
  private IBinder binder = null;

  public SetupServiceProxy(IBinder binder) {
    this.binder = binder;
  }

  public boolean activateQuicksetService(String quicksetData)
  {
    final String DESCRIPTOR = "com.uei.control.ISetup";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    boolean res = false;
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(quicksetData);
        binder.transact(1, data, reply, 0);
        reply.readException();
        // Any nonzero int reads as true; a caught failure leaves res false.
        res = reply.readInt() != 0;
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "ISetup.activateQuicksetService error: " + ex.toString());
      } finally
      {
        // Recycling in finally returns both parcels to the pool on success and on failure alike.
        reply.recycle();
        data.recycle();
      }
    }
    return res;
  }

  public int getLastResultCode() {
    final String DESCRIPTOR = "com.uei.control.ISetup";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        binder.transact(22, data, reply, 0);
        reply.readException();
        return reply.readInt();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "ISetup.getLastResultcode error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    // Same value as a failed call, so 1 alone does not show that the call reached the service.
    return 1;
  }

  public long getSession()
  {
    final String DESCRIPTOR = "com.uei.control.ISetup";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        binder.transact(4, data, reply, 0);
        reply.readException();
        // The session is read as a 64-bit long; -1 below marks a null binder or a caught failure,
        // so a real session of -1 would look the same.
        return reply.readLong();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "ISetup.getSession error: " + ex.toString());
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    return -1;
  }

  public void registerLearnIrStatusCallback(LearnIrStatusCallback callback) {
    final String DESCRIPTOR = "com.uei.control.ISetup";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        // Sends the callback's Binder object; a LearnIrStatusCallbackStub passed here receives
        // incoming calls in its onTransact.
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        binder.transact(46, data, reply, 0);
        reply.readException();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "ISetup.registerLearnIRStatusCallback error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  }

  public void registerSetupReadyCallback(SetupReadyCallback callback) {
    final String DESCRIPTOR = "com.uei.control.ISetup";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        binder.transact(26, data, reply, 0);
        reply.readException();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "ISetup.registerSetupReadyCallback error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  }

  /**
   * Declares RemoteException, but failures are caught and logged as in the other methods, so
   * nothing is thrown.
   */
  public void unregisterSetupReadyCallback(SetupReadyCallback callback) throws RemoteException {
    final String DESCRIPTOR = "com.uei.control.ISetup";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        binder.transact(27, data, reply, 0);
        reply.readException();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "ISetup.unregisterSetupReadyCallback error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  }

  public int validateSession(long session)
  {
    final String DESCRIPTOR = "com.uei.control.ISetup";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        // The session is written as a long, matching the 64-bit value getSession reads.
        data.writeLong(session);
        binder.transact(24, data, reply, 0);
        reply.readException();
        // Returns the service's int reply; 1 is also returned below on a null binder or a failure.
        return reply.readInt();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "ISetup.validateSession error: " + ex.toString());
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    return 1;
  }


}
