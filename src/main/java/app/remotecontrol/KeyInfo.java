/*
 * Parcelable for one remote key: its code, its label, whether it repeats, and a flag value.
 * writeToParcel and readFromParcel share the order code, label, repeatable, keyFlags, and
 * DeviceInfo embeds an array of these objects.
 */
package app.remotecontrol;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyInfo implements Parcelable
{
  public String label;
  public int code;
  public boolean repeatable;
  public Short keyFlags;

  public KeyInfo()
  {
    label = "";
    code = 0;
    repeatable = false;
    keyFlags = 0;
  }

  public void readFromParcel(Parcel parcel)
  {
    try
    {
      code = parcel.readInt();
      label = parcel.readString();
      // Only exactly 1 reads as true; writeToParcel emits 1 or 0.
      repeatable = parcel.readInt() == 1;
      // The flag travels as an int and is cast back, so only its low 16 bits survive; reading
      // 65537 gives 1.
      keyFlags = (short)parcel.readInt();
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
    return label;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i)
  {
    try
    {
      parcel.writeInt(code);
      parcel.writeString(label);
      parcel.writeInt(repeatable ? 1 : 0);
      parcel.writeInt(keyFlags.shortValue());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private KeyInfo(Parcel in)
  {
    label = "";
    code = 0;
    repeatable = false;
    keyFlags = 0;
    readFromParcel(in);
  }

  public static final Creator<KeyInfo> CREATOR = new Creator<KeyInfo>()
  {
    @Override
    public KeyInfo createFromParcel(Parcel in)
    {
      return new KeyInfo(in);
    }

    @Override
    public KeyInfo[] newArray(int size)
    {
      return new KeyInfo[size];
    }
  };
}
