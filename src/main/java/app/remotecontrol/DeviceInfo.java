/*
 * Parcelable description of a controllable device and its keys, sent across Binder. writeToParcel
 * and readFromParcel share one field order: type, name, brand, model and description come first.
 * Then come a key count, the key codes as an int array, and the KeyInfo objects as a parcelable
 * array. Before writing, codes is rebuilt from keys. Both constructors reset every field to an
 * empty value, and the parcel constructor, reached through CREATOR, then reads over them.
 */
package app.remotecontrol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo implements Parcelable
{
  public enum DeviceType
  {
    IRDevice, AirConDevice
  }

  public String name;
  public String brand;
  public String model;
  public String description;
  public int type;
  public int[] codes;
  public String remark;
  public List<KeyInfo> keys;

  /**
   * Reuses the existing list when there is one, so keys is never null after a read.
   */
  private void clearKeys()
  {
    if (keys == null)
      keys = new ArrayList<KeyInfo>();
    else
      keys.clear();
  }

  /**
   * Copies each key's code in list order; for keys with codes 5 and 9, codes becomes {5, 9}.
   * Expects keys to be non-null.
   */
  private void fillCodes()
  {
    codes = new int[keys.size()];
    for (int i = 0; i < codes.length; i++)
      codes[i] = keys.get(i).code;
  }

  protected DeviceInfo(Parcel in)
  {
    name = "";
    brand = "";
    model = "";
    description = "";
    type = 0;
    codes = null;
    remark = "";
    keys = new ArrayList<KeyInfo>();
    DeviceType deviceType = DeviceType.IRDevice;
    readFromParcel(in);
  }

  public void readFromParcel(Parcel src)
  {
    try
    {
      type = src.readInt();
      name = src.readString();
      brand = src.readString();
      model = src.readString();
      description = src.readString();
      int size = src.readInt();
      // Keys are cleared even when the count is zero, so a reread object keeps no earlier keys.
      clearKeys();
      if (size > 0)
      {
        codes = new int[size];
        // readIntArray reads its own length prefix, which must equal size, because the writer
        // emits the count and then writeIntArray repeats it.
        src.readIntArray(codes);
        // The key array is read only if bytes remain after the codes.
        if (src.dataAvail() > 0)
        {
          try
          {
            Parcelable[] list = src.readParcelableArray(KeyInfo.class.getClassLoader());
            if (list != null)
            {
              for (Parcelable p : list)
                keys.add((KeyInfo) p);
            }
          }
          catch (Exception ex1)
          {
            ex1.printStackTrace();
          }
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public String toString()
  {
    return name;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    try
    {
      dest.writeInt(type);
      dest.writeString(name);
      // Null strings are replaced in the fields themselves, so writing also changes this object.
      if (brand == null)
        brand = "";
      dest.writeString(brand);
      if (model == null)
        model = "";
      dest.writeString(model);
      if (description == null)
        description = "";
      dest.writeString(description);
      if (keys == null || keys.size() <= 0)
        dest.writeInt(0);
      else
      {
        fillCodes();
        dest.writeInt(codes.length);
        dest.writeIntArray(codes);
        int i = 0;
        KeyInfo[] list = new KeyInfo[keys.size()];
        for (KeyInfo key : keys)
          list[i++] = key;
        dest.writeParcelableArray(list, 0);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public DeviceInfo()
  {
    name = "";
    brand = "";
    model = "";
    description = "";
    type = 0;
    codes = null;
    remark = "";
    keys = new ArrayList<KeyInfo>();
    DeviceType deviceType = DeviceType.IRDevice;
  }

  public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>()
  {
    @Override
    public DeviceInfo createFromParcel(Parcel in)
    {
      return new DeviceInfo(in);
    }

    @Override
    public DeviceInfo[] newArray(int size)
    {
      return new DeviceInfo[size];
    }
  };
}
