/*
 * Stand-in for the iKar07 board's GPIO system service, which the device's own framework supplies
 * on the board. It keeps each pin's level in memory: the level written is the level read, and a
 * pin never written reads 0. Built for the library's compile and tests; the jar leaves it out.
 */
package android.os;

import java.util.HashMap;
import java.util.Map;

public class GpioManager {

    private final Map<Integer, Integer> mLevels = new HashMap<>();

    public synchronized boolean GpioSetValue(int pin, int value) {
        mLevels.put(pin, value);
        return true;
    }

    public synchronized int GpioGetValue(int pin) {
        return mLevels.getOrDefault(pin, 0);
    }
}
