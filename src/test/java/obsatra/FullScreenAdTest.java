/*
 * Checks the full-screen ads. It covers the start ad shown when the flag is saved, its Click and
 * Skip commands, and the exit ad reusing the same canvas. It also covers a launch with no ad or no
 * server going straight to the battery screen, and SMMidlet handing on to its main app after Skip.
 */
package obsatra;

import static com.dortavex.SaveTheShips.Phone.await;
import static com.dortavex.SaveTheShips.Phone.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.dortavex.SaveTheShips.BatteryCanvas;
import com.dortavex.SaveTheShips.Phone;

/** The start and exit ad, in the main MIDlet and in SMMidlet. */
public class FullScreenAdTest {

    @Before
    public void newPhone() {
        Phone.reset();
    }

    @Test
    public void startAdShowsTheLogoThenTheAdWhoseClickOpensItsUrlAndSkipGoesOn() throws Exception {
        try (Phone.AdServer server = new Phone.AdServer("Yes")) {
            Phone.launch(Phone.MAIN, Phone.PHONE, "IOF: No");
            Phone.Drawn pending = new Phone.Drawn();
            // A canvas built apart, with zone 0 and no listener, is painted before any ad arrives,
            // so its first image is taken to be the 150-pixel-wide logo.
            new FullScreenAdCanvas(Phone.midlet(), 0, "on", null).paint(pending);
            Image logo = pending.images.get(0);
            assertEquals(150, logo.getWidth());
            await("the ad", () -> Phone.command("Skip") != null && Phone.command("Click") != null);
            Image ad = Phone.paint().images.get(0);
            assertEquals(Arrays.asList(240, 276), Arrays.asList(ad.getWidth(), ad.getHeight()));
            Displayable adScreen = screen();
            // Click only opens the ad's URL; the screen must stay the same ad canvas.
            Phone.give("Click");
            assertEquals(Arrays.asList("http://localhost:8091/click/1"), Phone.opened);
            assertSame(adScreen, screen());
            Phone.give("Skip");
            await("the battery screen", () -> screen() instanceof BatteryCanvas);
            // the same canvas as the exit ad: the start ad's commands go
            ((FullScreenAdCanvas) adScreen).showAfterExit();
            await("the exit ad", () -> Phone.command("Exit") != null && Phone.command("Click") != null);
            Phone.give("Click");
            assertEquals(2, Phone.opened.size());
        }
    }

    @Test
    public void noAdOrAFailingServerGoesStraightToTheBatteryScreen() throws Exception {
        // The extra word is expected to make the server give no ad; AdFetcher returns null for any
        // answer but 200.
        try (Phone.AdServer server = new Phone.AdServer("Yes", "noad")) {
            Phone.launch(Phone.MAIN, Phone.PHONE, "IOF: No");
            await("the battery screen", () -> screen() instanceof BatteryCanvas);
        }
        // Same phone, so the saved flag still asks for an ad, but with the server closed the
        // connection fails and AdView reports an error.
        Phone.launch(Phone.MAIN, Phone.PHONE);
        await("the battery screen", () -> screen() instanceof BatteryCanvas);
    }

    @Test
    public void exitWithTheFlagShowsTheExitAdWhoseExitEndsTheApp() throws Exception {
        try (Phone.AdServer server = new Phone.AdServer("Yes")) {
            Phone.launch(Phone.MAIN, Phone.PHONE, "IOF: No");
            await("the ad", () -> Phone.command("Skip") != null);
            Phone.give("Skip");
            await("the battery screen", () -> screen() instanceof BatteryCanvas);
            // SOFT2 with the flag set must lead to the exit ad rather than end the app at once.
            Phone.press("SOFT2");
            await("the exit ad", () -> Phone.command("Exit") != null && Phone.command("Click") != null);
            Phone.give("Exit");
            await("the end", Phone::ended);
        }
    }

    @Test
    public void smMidletShowsItsLaunchScreenThenTheStartAdWhoseSkipCallsTheMainApp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        try (Phone.AdServer server = new Phone.AdServer("Yes")) {
            Phone.launch("obsatra.SMMidlet", Phone.PHONE);
            await("the ad", () -> Phone.command("Skip") != null);
            // Output is captured only from here, just before Skip, so the text checked comes after
            // the ad; finally puts the console back for later tests.
            System.setOut(new PrintStream(out, true));
            Phone.give("Skip");
            await("the main app", () -> out.toString().contains("Call Main App"));
        } finally {
            System.setOut(console);
        }
    }
}
