/*
 * Plain mutable holder for three public ints, all assigned by its only constructor.
 */
package app.device.locale;

public class DeviceCode {
    public int first = 0;
    public int second = 0;
    public int third = 0;

    public DeviceCode(int first, int second, int third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
