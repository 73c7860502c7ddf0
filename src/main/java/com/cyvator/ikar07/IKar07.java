package com.cyvator.ikar07;

import android.content.Context;
import android.os.GpioManager;
import android.util.Log;

import java.io.IOException;

/**
 * Class to control I/O ports
 */
public class IKar07 {


    private static final String TAG = "IKar07Lib1_A9";

    /**
     * Audio output can be specified using setAudioOutput()
     */
    public final static int AUDIO_OUTPUT_SPEAKER = 0;
    public final static int AUDIO_OUTPUT_EARPHONE = 1;
    public final static int AUDIO_OUTPUT_UNKNOWN = 2;
    public final static int AUDIO_OUTPUT_DEFAULT = AUDIO_OUTPUT_SPEAKER;

    public final static String MODE_RS232_NAME = "RS-232";
    public final static String MODE_RS422_NAME = "RS-422";
    public final static String MODE_RS485_NAME = "RS-485";
    public final static int MODE_RS232 = 0;
    public final static int MODE_RS422 = 1;
    public final static int MODE_RS485 = 2;

    public final static int MASK_RS232_MODE = 0x1;
    public final static int MASK_RS422_MODE = 0x2;
    public final static int MASK_RS485_MODE = 0x4;


    public final static int DI0 = 0;
    public final static int DI1 = 1;
    public final static int DO0 = 0;
    public final static int DO1 = 1;


    /**
     * Instance of {@link Context}
     */
    private final Context mContext;

    /**
     * Instance of {@link GpioManager}
     */
    private final GpioManager mGpio;


    private static String GPIO_SERVICE = "gpio";

    private final static int DIO_READ_ERROR = -1;


    private final static int LED_3P5G_PIN = 202;
    private final static int AUDIO_OUTPUT_SWITCH_PIN = 62;

    /**
     * Position in this array is the DIx port number, so DI0 reads pin 60 and DI1 reads pin 61;
     * reordering swaps the ports.
     */
    private static final int[] mDiPins = {60, 61};
    /**
     * Position is the DOx port number: DO0 drives pin 27, DO1 drives pin 25.
     */
    private static final int[] mDoPins = {27, 25};

    public static enum LEDTYPE {
        LED_3G
    }


    /**
     * Derived from the pin tables, so both counts are 2 and grow if a pin is added.
     */
    public static final int NUM_OF_DIGITAL_INPUT = mDiPins.length;//DIx port
    public static final int NUM_OF_DIGITAL_OUTPUT = mDoPins.length;//DOx port

    public static final String SERIALPORT_DEVICE1 = "/dev/ttymxc0";


    public IKar07(Context context) {
        mContext = context;
        mGpio = (GpioManager) mContext.getSystemService(GPIO_SERVICE);
    }

    /**
     * Control on/off of the 3G LED.
     *
     * @param led         (IN) Specifies LED, use {@link LEDTYPE}.
     * @param isTurnOnled (IN) Specifies whether to turn on.
     * @return Returns true if operation is successful. false in failure.
     */
    public synchronized boolean setLEDOnOff(final LEDTYPE led, final boolean isTurnOnled) {
        boolean success = false;

        // A null led throws NullPointerException at this switch.
        switch (led) {
            case LED_3G:
                success = mGpio.GpioSetValue(LED_3P5G_PIN, isTurnOnled ? 1 : 0);
                break;
        }
        return success;
    }


    private int[] getSerialModeSettings(int mode) {
        int[] modeValues = new int[2];
        switch (mode) {
            case MODE_RS232:
                modeValues[0] = 1;
                modeValues[1] = 1;
                break;
            case MODE_RS422:
                modeValues[0] = 0;
                modeValues[1] = 1;
                break;
            case MODE_RS485:
                modeValues[0] = 0;
                modeValues[1] = 0;
                break;
            default:
                // Unknown modes yield null, which getSerialMode(int[]) rejects with
                // IllegalArgumentException.
                modeValues = null;
                break;
        }
        return modeValues;
    }

    /**
     * Inverse of getSerialModeSettings(): a first value of 1 means RS-232 whatever the second
     * value is.
     */
    private int getSerialMode(int[] modeValues) {
        int mode;
        if (modeValues == null) {
            throw new IllegalArgumentException();
        }
        if (modeValues[0] == 0 && modeValues[1] == 0) {
            mode = MODE_RS485;
        } else if (modeValues[0] == 0 && modeValues[1] == 1) {
            mode = MODE_RS422;
        } else if (modeValues[0] == 1) {
            mode = MODE_RS232;
        } else {
            throw new IllegalArgumentException();
        }
        return mode;
    }


    /**
     * Get the current serial interface mode.
     *
     * @return Returns the current mode by constants.
     */
    public synchronized int getSerialMode() {

        // Always RS-232, matching getSerialSupportMode(), which reports only the RS-232 mask.
        return MODE_RS232;
    }

    public String getSerialModeName(int mode) {
        String ret = null;
        switch (mode) {
            case MODE_RS232:
                ret = MODE_RS232_NAME;
                break;
            case MODE_RS422:
                ret = MODE_RS422_NAME;
                break;
            case MODE_RS485:
                ret = MODE_RS485_NAME;
                break;
        }
        // Null for any mode other than the three constants.
        return ret;
    }

    public boolean serialModeSupported(String device, int mode) {
        boolean sup = false;
        if (mode < 3) {
            // A null device throws NullPointerException here.
            if (device.equals(SERIALPORT_DEVICE1)) {
                // Shifting by the mode gives its mask: RS-232 (0) gives 0x1, RS-422 (1) gives 0x2,
                // RS-485 (2) gives 0x4. A negative mode yields a bit no mask uses, so the result
                // is false.
                int modeMask = 1 << mode;
                int support = getSerialSupportMode(device);
                sup = ((support & modeMask) != 0);
            }
        }
        return sup;
    }

    public int getSerialSupportMode(String device) {
        if (device.equals(SERIALPORT_DEVICE1)) {
            return MASK_RS232_MODE;
        }
        return 0;
    }


    /**
     * @param no      port number
     * @param doValue 1 or 0
     * @return true if the value was set, false otherwise
     */
    private boolean setDO(final int no, final int doValue) {
        if (no < 0 || NUM_OF_DIGITAL_OUTPUT <= no) {
            return false;
        }
        final int pin = mDoPins[no];
        return mGpio.GpioSetValue(pin, doValue);
    }

    /**
     * @param no digital input number
     * @return digital input value
     */
    private int getDI(final int no) throws IOException {
        if (no < 0 || NUM_OF_DIGITAL_INPUT <= no) {
            // An out-of-range index reads as 0 instead of failing.
            return 0;
        }

        final int pin = mDiPins[no];
        final int di = mGpio.GpioGetValue(pin);
        // A read of -1 is turned into an IOException, so callers never see it as a port value.
        if (di != DIO_READ_ERROR) {
            return di;
        } else {
            throw new IOException("cannot get value");
        }
    }


    /**
     * Get the value of the digital input port.
     *
     * @param inputno (IN) Set the digital input port to be gotten. Use the constants DI0-DI1.
     * @return Returns digital input value. 0 or 1.
     */
    public synchronized int getDigitalInput(final int inputno) {
        int ret = 0;
        try {
     	   /* Check boundary. */
            if (inputno >= NUM_OF_DIGITAL_INPUT) {
                throw new IllegalArgumentException();
            }
            ret = getDI(inputno);
        } catch (Exception e) {
            // Every failure is logged and 0 is returned, which looks the same as a low input.
            Log.d(TAG, "Excep: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Set the digital output port.
     *
     * @param outputno    (IN) Set the digital output port to be set. Use the constants DO0-DO1.
     * @param portonvalue (IN) Set the value set to the digital output port. 0 or 1.
     * @return Returns true if operation is successful.
     * Returns false in failure.
     */
    public synchronized boolean setDigitalOutput(final int outputno, final int portonvalue) {
        boolean ret = false;
        try {
           	/* Check boundary. */
            if (outputno >= NUM_OF_DIGITAL_OUTPUT) {
                throw new IllegalArgumentException();
            }
            // the output pins are driven inverted
            ret = setDO(outputno, (portonvalue == 1) ? 0 : 1);
        } catch (final Exception e) {
            Log.d(TAG, "Excep: " + e.getMessage());
        }
        return ret;
    }

    /**
     * @param target one of {@link IKar07#AUDIO_OUTPUT_SPEAKER} or {@link IKar07#AUDIO_OUTPUT_EARPHONE}
     * @return true when operation is successful.
     */
    public boolean setAudioOutput(int target) {
        boolean ret = false;
        try {
            if (target >= AUDIO_OUTPUT_UNKNOWN) {
                throw new IllegalArgumentException();
            }
            // The constant is written as the pin level: speaker is 0 and earphone is 1.
            ret = mGpio.GpioSetValue(AUDIO_OUTPUT_SWITCH_PIN, target);
        } catch (final Exception e) {
            Log.d(TAG, "Excep: " + e.getMessage());
        }
        return ret;
    }

    /**
     * @return one of {@link IKar07#AUDIO_OUTPUT_SPEAKER}, {@link IKar07#AUDIO_OUTPUT_EARPHONE}, {@link IKar07#AUDIO_OUTPUT_UNKNOWN}
     */
    public int getAudioOutput() {
        int ret = AUDIO_OUTPUT_UNKNOWN;

        try {
            // The pin level is returned; a failed read (-1) or a throw leaves UNKNOWN.
            final int value = mGpio.GpioGetValue(AUDIO_OUTPUT_SWITCH_PIN);
            if (value != DIO_READ_ERROR) {
                ret = value;
            }
        } catch (final Exception e) {
            Log.d(TAG, "Excep: " + e.getMessage());
        }

        return ret;
    }
}
