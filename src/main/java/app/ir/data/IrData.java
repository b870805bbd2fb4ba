/*
 * Holds one IR transmission: a repeat count rc, a carrier frequency and a timing array. The
 * constructor checks rc in 1..255 and freq in 24000..60000, in that order, so a value bad in both
 * reports rc. It then copies the array and checks its length, throwing IllegalArgumentException on
 * any failure. The data array is copied in and out, so callers never share it. Being Serializable
 * lets it travel in a Bundle, as the IR client does.
 */
package app.ir.data;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class IrData implements Serializable
{
    private static int overhead = 8; /* extra length added to the array length */
    private int freq; /* in Hz */
    private int rc; /* 1 thru 255 */
    private int[] data; /* raw IR timings (duration on, duration off, ...) */

    public IrData(int rc, int freq, int[] array)
    {
        /* valid range for rc ([1..255]) */
        if (rc > 255 || rc < 1)
        {
            Log.e("HtcIrData", "argument rc is invalid");
            throw new IllegalArgumentException("rc must be in range of 1 - 255");
        }
        this.rc = rc;
        
        /* valid range for frequency ([24000..60000]) */
        if (freq > 60000 || freq < 24000)
        {
            Log.e("HtcIrData", "argument freq is invalid");
            throw new IllegalArgumentException("freq must be in range of 24000 - 60000");
        }
        this.freq = freq;

        if (array == null)
        {
            Log.e("HtcIrData", "argument array is null");
            throw new IllegalArgumentException("array must be not null");
        }

        /* copy the input array */
        this.data = Arrays.copyOf(array, array.length);

        /* the length plus overhead must not exceed 1024 and must be even */
        if (!isValidLength())
        {
            Log.e("HtcIrData", "argument array is too big or size is not even");
            throw new IllegalArgumentException("array length is too big or not even");
        }

        computePeriod();
        Log.v("HtcIrData", "Constructor");
    }

    /**
     * Only logs sum / freq * rc * 1000. For example, a total of 19000, freq 38000 and rc 2 gives
     * 19000 / 38000 * 2 * 1000 = 1000.
     */
    private void computePeriod()
    {
        double sum = 0;
        
        for (int i = 0; i < this.data.length; i++)
        {
            sum += this.data[i];
        }

        /* debug print */
        double f = freq;
        double r = rc;
        
        Log.w("HtcIrData", "frame period = " + sum / f * r * 1000);
    }

    private boolean isValidLength()
    {
        int sum = 0;
        // The raw length plus 8 must fit in 1024 and be even, pairing on and off durations.
        if (this.data.length + this.overhead > 1024 || this.data.length % 2 != 0)
            return false;

        /* values of 128 and above count twice */
        for (int i = 0; i < this.data.length; i++)
        {
            // A weighted count is checked as well. For example, 600 entries all at 128 or more
            // weigh 1200, and 1200 + 8 exceeds 1024, so the array is rejected although 600 + 8
            // fits.
            if (this.data[i] < 128)
                sum++;
            else
                sum += 2;
        }

        if (sum + this.overhead > 1024)
            return false;

        return true;
    }

    public int[] getData()
    {
        return Arrays.copyOf(this.data, this.data.length);
    }

    public int getFrequency()
    {
        return this.freq;
    }

    public int getRc()
    {
        return this.rc;
    }
}
