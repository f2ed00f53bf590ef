/*
 * Runs the main MIDlet with the ads-on flag set and skips the start ad. It then checks the battery
 * screen's banners: first one banner, then a refresh, then opening each banner's URL by key and by
 * tap.
 */
package obsatra;

import static com.dortavex.SaveTheShips.Phone.await;
import static com.dortavex.SaveTheShips.Phone.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.dortavex.SaveTheShips.BatteryCanvas;
import com.dortavex.SaveTheShips.Phone;

/** The banners on the battery screen, with the ads-on flag set. */
public class AdManagerTest {

    static List<Image> banners() {
        // Banners are told apart by size: the screen's width, 240, and a tenth of its 320-pixel
        // height, 32.
        return Phone.paint().images.stream().filter(i -> i.getWidth() == 240 && i.getHeight() == 32).collect(Collectors.toList());
    }

    @Test
    public void bannersShowRefreshAndOpenTheirUrls() throws Exception {
        Phone.reset();
        try (Phone.AdServer server = new Phone.AdServer("Yes")) {
            Phone.launch(Phone.MAIN, Phone.PHONE, "IOF: No");
            await("the ad", () -> Phone.command("Skip") != null);
            Phone.give("Skip");
            await("the battery screen", () -> screen() instanceof BatteryCanvas);
            await("the first banner", () -> banners().size() == 1);
            Image first = banners().get(0);
            // The refresh comes REFRESH_DELAY, 5 s, after the first banner, well inside await's
            // 200 × 50 ms = 10 s.
            await("the refresh", () -> banners().size() == 2);
            assertNotSame(first, banners().get(0));
            assertEquals("/ad?zone=267582205&w=240&h=32", server.requests.get(server.requests.size() - 1));
            Phone.press("SOFT1");
            await("the info view with its banners", () -> Phone.paint().strings.contains("Vendor:-Vexor Apps") && banners().size() == 2);
            // UP selects the top banner, and SELECT, the fire key, opens its URL through
            // platformRequest, which Phone records.
            Phone.press("UP");
            Phone.press("SELECT");
            await("the top banner's URL", () -> Phone.opened.size() == 1);
            // This tap must land in the bottom slot, which starts 32 rows below the top banner's
            // y.
            Phone.tap(100, 40);
            await("the bottom banner's URL", () -> Phone.opened.size() == 2);
            assertNotSame(Phone.opened.get(0), Phone.opened.get(1));
        }
    }
}
