/*
 * Client-side Binder proxy that calls a remote control interface through hand-built transactions.
 * Each method follows one pattern. It obtains request and reply parcels and writes the interface
 * token and arguments. It then transacts a fixed code synchronously and lets readException rethrow
 * any remote exception. Finally it reads the result and recycles both parcels. The only state is
 * the IBinder given at construction, and exceptions are caught, printed and logged, so callers get
 * a fallback value instead of a thrown error.
 */
package app.remotecontrol;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.Parcel;
import android.util.Log;

public class ControlServiceProxy
{

  /**
   * When null, every method skips the transaction and returns its fallback.
   */
  private IBinder binder = null;

  public ControlServiceProxy(IBinder binder)
  {
    this.binder = binder;
  }

  public DeviceInfo[] getDevices() throws RemoteException
  {
    final String DESCRIPTOR = "com.uei.control.IControl";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        binder.transact(8, data, reply, 0);
        reply.readException();
        // createTypedArray reads a length and then one DeviceInfo per element through its CREATOR,
        // so the reply must use the layout DeviceInfo.writeToParcel produces; a negative length
        // yields null.
        return reply.createTypedArray(DeviceInfo.CREATOR);
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "IControl.getDevices error: " + ex.toString());
      } finally
      {
        // Runs after the return value has been built, so recycling does not affect the returned
        // array.
        reply.recycle();
        data.recycle();
      }
    }
    // Reached on a null binder or any caught failure, so callers must handle null.
    return null;
  }

  public int getLastResultCode() throws RemoteException
  {
    final String DESCRIPTOR = "com.uei.control.IControl";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        binder.transact(13, data, reply, 0);
        reply.readException();
        return reply.readInt();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "IControl.getLastResultcode error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    // A failed call also yields 1, so this value alone cannot be told apart from a real result of
    // 1.
    return 1;
  }

  public void registerCallback(ControlCallback callback) throws RemoteException
  {
    final String DESCRIPTOR = "com.uei.control.IControl";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        // A null callback sends a null binder; otherwise the callback's own Binder object is sent
        // in the request.
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        binder.transact(11, data, reply, 0);
        reply.readException();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "IControl.registerCallback error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  }

  public int sendIr(IrCode code) throws RemoteException
  {
    final String DESCRIPTOR = "com.uei.control.IControl";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    // Starts at 1, so a null binder or a caught failure returns the same value as the other int
    // methods.
    int result = 1;
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        // presence flag followed by the parcelled code
        if (code != null)
        {
          data.writeInt(1);
          // Appends three ints in the order pulseWidth, gap, repeat.
          code.writeToParcel(data, 0);
        }
        else
        {
          data.writeInt(0);
        }
        binder.transact(1, data, reply, 0);
        reply.readException();
        result = reply.readInt();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "IControl.sendIR error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    return result;
  }

  public int sendIrCodes(int frequency, int[] pattern) throws RemoteException
  {
    final String DESCRIPTOR = "com.uei.control.IControl";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(frequency);
        // writeIntArray writes the length first (or -1 for a null pattern) and then each value.
        data.writeIntArray(pattern);
        binder.transact(16, data, reply, 0);
        reply.readException();
        return reply.readInt();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "IControl.sendIR error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    return 1;
  }

  public int stopIr() throws RemoteException
  {
    final String DESCRIPTOR = "com.uei.control.IControl";
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    if (binder != null)
    {
      try
      {
        data.writeInterfaceToken(DESCRIPTOR);
        binder.transact(4, data, reply, 0);
        reply.readException();
        return reply.readInt();
      } catch (Exception ex)
      {
        ex.printStackTrace();
        Log.e("UEI.SmartControl", "IControl.stopIR error: " + ex.toString());
      } finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    return 1;
  }
}
