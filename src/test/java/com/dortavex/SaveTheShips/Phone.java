package com.dortavex.SaveTheShips;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Runs a MIDlet in MicroEmulator, headless, as the README's start command does, with the phone's
 * RecordStores kept in memory from launch to launch; and the ad server stand-in beside it.
 */
public final class Phone {

    public static final String MAIN = "com.dortavex.SaveTheShips.SaveTheShips";
    public static final String PHONE = "device/phone.xml";

    /** The URLs that the MIDlets asked the phone to open. */
    public static final List<String> opened = new CopyOnWriteArrayList<>();

    private static MemoryRecordStoreManager store = new MemoryRecordStoreManager();

    /** A new phone: nothing saved, nothing opened. */
    public static void reset() {
        store = new MemoryRecordStoreManager();
        opened.clear();
    }

    /**
     * Starts the MIDlet on the device stand-in, with the shipped descriptor less the lines whose
     * keys the given lines set, and the ad server stand-in on the tests' port. A key alone, such
     * as "IOF:", leaves that key out.
     */
    public static void launch(String midlet, String device, String... jadLines) throws IOException {
        List<String> jad = new ArrayList<>(Arrays.asList(jadLines));
        jad.add("ADSERVER: http://localhost:8091/");
        for (String line : Files.readAllLines(new File("SaveTheShips.jad").toPath())) {
            if (jad.stream().noneMatch(l -> l.startsWith(line.substring(0, line.indexOf(':') + 1)))) {
                jad.add(line);
            }
        }
        jad.removeIf(line -> line.endsWith(":"));
        File file = File.createTempFile("app", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), jad);
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                opened.add(url);
                return false;
            }
        };
        Common common = new Common(context);
        common.setRecordStoreManager(store);
        common.initParams(new ArrayList<>(Arrays.asList("-d", device, "--appclassloader", "system", midlet, "--propertiesjad", file.getPath())),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        common.initMIDlet(true);
    }

    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    public static boolean ended() {
        return midlet() instanceof Launcher;
    }

    public static Displayable screen() {
        return display().getCurrent();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
    }

    /** Presses and lets go of one of the phone's keys: SOFT1, SOFT2, UP, DOWN, SELECT. */
    public static void press(String key) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        List<J2SEButton> buttons = new ArrayList<>(DeviceFactory.getDevice().getButtons());
        buttons.addAll(DeviceFactory.getDevice().getSoftButtons());
        for (J2SEButton button : buttons) {
            if (button.getName().equals(key)) {
                input.buttonPressed(button, '\0');
                input.buttonReleased(button, '\0');
                return;
            }
        }
        fail("no key " + key);
    }

    /** The command with that label on a soft key, or null. */
    public static Command command(String label) {
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            Command command = ((SoftButton) button).getCommand();
            if (command != null && command.getLabel().equals(label)) {
                return command;
            }
        }
        return null;
    }

    /**
     * Gives that command, as the phone does when its soft key is pressed, once the screen has its
     * listener: a screen may show its commands a moment before it sets the listener.
     */
    public static void give(String label) throws Exception {
        Field listener = Displayable.class.getDeclaredField("listener");
        listener.setAccessible(true);
        for (int i = 0; i < 200 && listener.get(screen()) == null; i++) {
            Thread.sleep(50);
        }
        display().commandAction(command(label), screen());
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
    }

    /** What the current screen draws. */
    public static Drawn paint() {
        Drawn g = new Drawn();
        display().paint(g);
        return g;
    }

    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            fail("waited in vain for " + what);
        }
    }

    /** Records what is drawn: the strings, the fills' colours, the images. */
    public static final class Drawn extends Graphics {
        public final List<String> strings = new ArrayList<>();
        public final List<Integer> fills = new ArrayList<>();
        public final List<Image> images = new ArrayList<>();
        private int color;

        public void setColor(int rgb) {
            color = rgb;
        }

        public void setFont(Font font) {
        }

        public void drawString(String s, int x, int y, int anchor) {
            strings.add(s);
        }

        public void fillRect(int x, int y, int w, int h) {
            fills.add(color);
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            images.add(img);
        }
    }

    /** The stand-in, started as the README starts it; it keeps the requests it was sent. */
    public static final class AdServer implements Closeable {
        public final List<String> requests = new CopyOnWriteArrayList<>();
        private final Process process;

        public AdServer(String... words) throws IOException {
            List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "8091"));
            command.addAll(Arrays.asList(words));
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (!out.readLine().startsWith("ad server stand-in")) {
                fail("the ad server stand-in did not start");
            }
            Thread reader = new Thread(() -> out.lines().forEach(requests::add));
            reader.setDaemon(true);
            reader.start();
        }

        public void close() {
            process.destroy();
        }
    }
}
