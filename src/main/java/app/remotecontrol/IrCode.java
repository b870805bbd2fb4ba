/*
 * Parcelable holding three ints for an infrared transmission, written and read in the order
 * pulseWidth, gap, repeat. The public constructor sets them directly. CREATOR uses the private
 * parcel constructor, which zeroes them and then reads them.
 */
package app.remotecontrol;

import android.os.Parcel;
import android.os.Parcelable;

public class IrCode implements Parcelable
{
  public int pulseWidth;
  public int gap;
  public int repeat;

  public IrCode(int pulse_width, int gap, int repeat)
  {
    this.pulseWidth = 0;
    this.gap = 0;
    this.repeat = 0;
    this.pulseWidth = pulse_width;
    this.gap = gap;
    this.repeat = repeat;
  }

  /**
   * An exception while reading is printed and leaves the remaining fields at their previous
   * values.
   */
  public void readFromParcel(Parcel parcel)
  {
    try
    {
      pulseWidth = parcel.readInt();
      gap = parcel.readInt();
      repeat = parcel.readInt();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Must keep the same order as readFromParcel, since a parcel carries no field names.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    try
    {
      parcel.writeInt(pulseWidth);
      parcel.writeInt(gap);
      parcel.writeInt(repeat);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private IrCode(Parcel in)
  {
    pulseWidth = 0;
    gap = 0;
    repeat = 0;
    readFromParcel(in);
  }

  public static final Creator<IrCode> CREATOR = new Creator<IrCode>()
  {
    @Override
    public IrCode createFromParcel(Parcel in)
    {
      return new IrCode(in);
    }

    @Override
    public IrCode[] newArray(int size)
    {
      return new IrCode[size];
    }
  };
}
