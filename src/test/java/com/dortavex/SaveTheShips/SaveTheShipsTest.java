/*
 * Drives the main MIDlet through Phone's emulator and checks where each launch lands: the start ad
 * or the plain battery screen. The choice comes from the ad server's answer, the descriptor's IOF
 * line and the saved CheckADD flag. Other tests check the battery screen's drawing, its soft keys
 * and taps, a device with a BACK command, and a short screen. Launches inside one test share the
 * phone's memory-backed store, so a flag saved by the first launch is read by the next.
 */
package com.dortavex.SaveTheShips;

import static com.dortavex.SaveTheShips.Phone.await;
import static com.dortavex.SaveTheShips.Phone.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import obsatra.FullScreenAdCanvas;

/** The main MIDlet's start, its battery screen and its keys. */
public class SaveTheShipsTest {

    @Before
    public void newPhone() {
        Phone.reset();
    }

    @Test
    public void answerNoShowsThePlainBatteryScreenAndSavesNothing() throws Exception {
        try (Phone.AdServer server = new Phone.AdServer("No")) {
            Phone.launch(Phone.MAIN, Phone.PHONE);
            await("the battery screen", () -> screen() instanceof BatteryCanvas);
            Phone.Drawn drawn = Phone.paint();
            assertEquals(Arrays.asList("Level=85%"), drawn.strings);
            assertEquals("no banner", 3, drawn.images.size());
            assertTrue(drawn.fills.contains(0x008000));
            // load gives "" for a key never saved, so this shows the No answer left the flag
            // unsaved.
            assertEquals("", SettingsStore.load("CheckADD"));
            Thread.sleep(1500);
            // The pause outlasts the one-second delay that AdManager.create puts before its first
            // banner request, so a wrongly started banner request would show up here beside the
            // single status query.
            assertEquals("no ad requested", Arrays.asList("/status"), server.requests);
        }
        // 20 or below is drawn red
        System.setProperty("com.nokia.mid.batterylevel", "20%");
        Phone.Drawn drawn = new Phone.Drawn();
        new BatteryCanvas((SaveTheShips) Phone.midlet()).paint(drawn);
        assertTrue(drawn.fills.contains(0xFF0000));
    }

    @Test
    public void answerYesIsSavedAndTheStartAdShowsOnEveryLaunch() throws Exception {
        try (Phone.AdServer server = new Phone.AdServer("Yes")) {
            Phone.launch(Phone.MAIN, Phone.PHONE);
            await("the start ad", () -> screen() instanceof FullScreenAdCanvas);
            assertEquals("Yes", SettingsStore.load("CheckADD"));
        }
        // Same phone, so the Yes saved above still holds: the start ad must come though the server
        // now says No, and the status query is never sent.
        try (Phone.AdServer server = new Phone.AdServer("No")) {
            Phone.launch(Phone.MAIN, Phone.PHONE);
            await("the start ad", () -> screen() instanceof FullScreenAdCanvas && server.requests.contains("/ad?zone=1001&w=240&h=276&stats=on"));
            assertFalse("no query", server.requests.contains("/status"));
        }
    }

    @Test
    public void iofNoSavesTheFlagAndShowsTheStartAdWithNoQuery() throws Exception {
        try (Phone.AdServer server = new Phone.AdServer("No")) {
            // This line replaces the shipped descriptor's IOF line, since launch drops shipped
            // lines whose key a given line sets.
            Phone.launch(Phone.MAIN, Phone.PHONE, "IOF: No");
            await("the start ad", () -> screen() instanceof FullScreenAdCanvas && !server.requests.isEmpty());
            assertEquals("Yes", SettingsStore.load("CheckADD"));
            assertTrue(server.requests.get(0).startsWith("/ad?"));
        }
    }

    @Test
    public void noServerOrNoIofShowsThePlainBatteryScreen() throws Exception {
        // No server is started here, so nothing answers on port 8091 and the flag stays unsaved.
        Phone.launch(Phone.MAIN, Phone.PHONE);
        await("the battery screen", () -> screen() instanceof BatteryCanvas);
        assertEquals("", SettingsStore.load("CheckADD"));
        // a descriptor with no IOF
        Phone.launch(Phone.MAIN, Phone.PHONE, "IOF:");
        await("the battery screen", () -> screen() instanceof BatteryCanvas);
    }

    @Test
    public void softKeysAndTapsOpenTheInfoViewGoBackAndExit() throws Exception {
        Phone.launch(Phone.MAIN, Phone.PHONE);
        await("the battery screen", () -> screen() instanceof BatteryCanvas);
        Phone.press("SOFT1");
        await("the info view", () -> Phone.paint().strings.contains("Vendor:-Vexor Apps"));
        Phone.press("SOFT2");
        await("the battery view", () -> Phone.paint().strings.contains("Level=85%"));
        // Taps near the bottom corners of the 240-wide screen must do what the two soft keys do:
        // the left one opens the info view, the right one goes back.
        Phone.tap(10, 310);
        await("the info view", () -> Phone.paint().strings.contains("Vendor:-Vexor Apps"));
        Phone.tap(230, 310);
        await("the battery view", () -> Phone.paint().strings.contains("Level=85%"));
        Phone.press("SOFT2");
        // SOFT2 on the battery view ends the MIDlet, after which the emulator's current MIDlet is
        // its Launcher.
        await("the end", Phone::ended);
    }

    @Test
    public void asha501HasABackCommandInsteadOfTheRightImages() throws Exception {
        Phone.launch(Phone.MAIN, "device/asha501.xml");
        await("the battery screen", () -> screen() instanceof BatteryCanvas);
        assertEquals("only the left image", 1, Phone.paint().images.size() - 1);
        Phone.press("SOFT1");
        await("the info view", () -> Phone.paint().strings.contains("Vendor:-Vexor Apps"));
        // give waits for the screen's command listener before sending BACK, as the commands may
        // show a moment before it is set.
        Phone.give("BACK");
        await("the battery view", () -> Phone.paint().strings.contains("Level=85%"));
        Phone.give("BACK");
        await("the end", Phone::ended);
    }

    @Test
    public void aShortScreenShrinksTheMenuImagesAndDropsThePercentSign() throws Exception {
        Phone.launch(Phone.MAIN, Phone.PHONE);
        await("the battery screen", () -> screen() instanceof BatteryCanvas);
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 128, 160));
        Phone.Drawn drawn = new Phone.Drawn();
        new BatteryCanvas((SaveTheShips) Phone.midlet()).paint(drawn);
        assertEquals(Arrays.asList("Level=85"), drawn.strings);
        // 18% of the width and 8% of the height
        assertEquals(23, drawn.images.get(0).getWidth());
        assertEquals(12, drawn.images.get(0).getHeight());
    }
}
