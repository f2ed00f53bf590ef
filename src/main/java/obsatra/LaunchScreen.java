package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The blank screen SMMidlet shows at each start. Once shown it hands on to the start ad.
 */
final class LaunchScreen extends Canvas {

    private final SMMidlet midlet;

    LaunchScreen(SMMidlet midlet) {
        this.midlet = midlet;
    }

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    protected final void showNotify() {
        int smid = Integer.parseInt(midlet.getAppProperty("SMID"));
        new FullScreenAdCanvas(midlet, smid, midlet.getAppProperty("STATS"), midlet).showAtStart();
    }
}
