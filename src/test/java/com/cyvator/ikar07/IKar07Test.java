/*
 * Robolectric tests for the IKar07 board wrapper. Before each test, an in-memory GpioManager is
 * registered as the "gpio" system service, and only then is the board built from the application.
 * Each test drives the board and reads pin levels back from that same GpioManager, or presets
 * levels there for the board to read. This checks which pin each LED, digital input, digital
 * output and audio setting uses. The serial tests check mode names and support masks and make no
 * pin calls.
 */
package com.cyvator.ikar07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.GpioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class IKar07Test {

    /**
     * JUnit builds a new test instance per method, so every test starts with all pins reading 0.
     */
    private final GpioManager gpio = new GpioManager();
    private IKar07 board;

    @Before
    public void setUp() {
        // The device registers its "gpio" service; under Robolectric the test does.
        Application app = RuntimeEnvironment.getApplication();
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Registration precedes construction, so a service lookup made while IKar07 is built finds
        // this instance.
        context.setSystemService("gpio", gpio);
        board = new IKar07(app);
    }

    @Test
    public void ledSwitchesPin202() {
        // Switching on first yields 1, which differs from the default 0, so both transitions are
        // really observed.
        assertTrue(board.setLEDOnOff(IKar07.LEDTYPE.LED_3G, true));
        assertEquals(1, gpio.GpioGetValue(202));
        assertTrue(board.setLEDOnOff(IKar07.LEDTYPE.LED_3G, false));
        assertEquals(0, gpio.GpioGetValue(202));
    }

    @Test
    public void digitalInputsReadPins60And61() {
        gpio.GpioSetValue(60, 1);
        gpio.GpioSetValue(61, 0);
        assertEquals(1, board.getDigitalInput(IKar07.DI0));
        assertEquals(0, board.getDigitalInput(IKar07.DI1));
    }

    @Test
    public void digitalOutputsDrivePins27And25Inverted() {
        // Writing 1 to DO0 leaves pin 27 at 0, and 0 to DO1 leaves pin 25 at 1: outputs are
        // inverted.
        assertTrue(board.setDigitalOutput(IKar07.DO0, 1));
        assertTrue(board.setDigitalOutput(IKar07.DO1, 0));
        assertEquals(0, gpio.GpioGetValue(27));
        assertEquals(1, gpio.GpioGetValue(25));
    }

    @Test
    public void portErrorsGiveZeroOrFalse() {
        // A level of -1 on pin 61 must come back as 0, not be passed through.
        gpio.GpioSetValue(61, -1);
        assertEquals(0, board.getDigitalInput(IKar07.DI1));
        // Both inputs are held high, so a 0 for a bad index cannot come from a low pin.
        gpio.GpioSetValue(60, 1);
        gpio.GpioSetValue(61, 1);
        assertEquals(0, board.getDigitalInput(IKar07.NUM_OF_DIGITAL_INPUT));
        assertEquals(0, board.getDigitalInput(-1));
        assertFalse(board.setDigitalOutput(IKar07.NUM_OF_DIGITAL_OUTPUT, 1));
        assertFalse(board.setDigitalOutput(-1, 1));
    }

    @Test
    public void audioOutputSwitchesPin62() {
        assertTrue(board.setAudioOutput(IKar07.AUDIO_OUTPUT_EARPHONE));
        assertEquals(1, gpio.GpioGetValue(62));
        assertEquals(IKar07.AUDIO_OUTPUT_EARPHONE, board.getAudioOutput());
        // The rejected value leaves the earlier earphone selection in place.
        assertFalse(board.setAudioOutput(IKar07.AUDIO_OUTPUT_UNKNOWN));
        assertEquals(IKar07.AUDIO_OUTPUT_EARPHONE, board.getAudioOutput());
    }

    @Test
    public void serialPortSupportsRs232Only() {
        // Names resolve for all three modes even though only RS232 is supported on this port.
        assertEquals(IKar07.MODE_RS232, board.getSerialMode());
        assertEquals(IKar07.MODE_RS232_NAME, board.getSerialModeName(IKar07.MODE_RS232));
        assertEquals(IKar07.MODE_RS422_NAME, board.getSerialModeName(IKar07.MODE_RS422));
        assertEquals(IKar07.MODE_RS485_NAME, board.getSerialModeName(IKar07.MODE_RS485));
        assertEquals(IKar07.MASK_RS232_MODE, board.getSerialSupportMode(IKar07.SERIALPORT_DEVICE1));
        assertTrue(board.serialModeSupported(IKar07.SERIALPORT_DEVICE1, IKar07.MODE_RS232));
        assertFalse(board.serialModeSupported(IKar07.SERIALPORT_DEVICE1, IKar07.MODE_RS485));
    }

    @Test
    public void serialQueriesRejectUnknownDeviceAndMode() {
        // An unknown device path gives an empty mask, and mode 3 has no name.
        assertEquals(0, board.getSerialSupportMode("/dev/ttyS9"));
        assertFalse(board.serialModeSupported("/dev/ttyS9", IKar07.MODE_RS232));
        assertNull(board.getSerialModeName(3));
        assertFalse(board.serialModeSupported(IKar07.SERIALPORT_DEVICE1, 3));
        assertFalse(board.serialModeSupported(IKar07.SERIALPORT_DEVICE1, -1));
    }
}
