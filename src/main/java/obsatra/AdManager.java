package obsatra;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdFetcher;
import unnamed.AdView;

/**
 * Ad banners on a canvas: a top and a bottom slot drawn from (x, y), fetched from the ad server
 * only when the saved ads-on flag is "Yes", then refreshed up to refreshLimit times.
 */
public final class AdManager {

    /** The ad server's answer to this query says whether ads are on for this app. */
    public static String statusQuery = "status";

    private static final int REFRESH_DELAY = 5000;

    private final MIDlet midlet;
    private final int width;
    private final int maxHeight;
    private final AdEventListener listener;
    private Canvas canvas;
    private int zoneId;
    private boolean focused, topSelected, bottomSelected;
    /** Banners only: no full-screen ad is set up here, so AdCheckTask loads a banner. */
    private String adType = "banner";
    private AdView fullScreenAd;
    private Image topImage, bottomImage;
    private String topUrl, bottomUrl;
    private int originX, originY;
    private int refreshCount = 0;
    private int refreshLimit = 10;

    private AdManager(MIDlet midlet, int width, int height, Canvas canvas, AdEventListener listener) {
        this.midlet = midlet;
        this.width = width;
        this.maxHeight = height / 10;
        this.canvas = canvas;
        this.listener = listener;
    }

    /**
     * The first request waits a second, so that the canvas's first paint has set the zone id.
     */
    public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas, AdEventListener listener, String flag) {
        AdManager manager = new AdManager(midlet, width, height, canvas, listener);
        if (flag.equalsIgnoreCase("Yes")) {
            new Thread(new AdCheckTask(manager, true, 1000)).start();
        }
        return manager;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * The top banner at (x, y), the bottom one a slot lower, and a frame round the selected one
     * while focused.
     */
    public void paint(Graphics g, int x, int y) {
        originX = x;
        originY = y;
        if (topImage != null) {
            g.drawImage(topImage, x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (bottomImage != null) {
            g.drawImage(bottomImage, x, y + maxHeight, Graphics.TOP | Graphics.LEFT);
        }
        if (focused && (topSelected || bottomSelected)) {
            g.setColor(0xFF0000);
            g.drawRect(x, bottomSelected ? y + maxHeight : y, width - 1, maxHeight - 1);
        }
    }

    public void pointerPressed(int x, int y) {
        if (x >= originX && x < originX + width) {
            if (topImage != null && y >= originY && y < originY + maxHeight) {
                open(topUrl);
            } else if (bottomImage != null && y >= originY + maxHeight && y < originY + 2 * maxHeight) {
                open(bottomUrl);
            }
        }
    }

    /**
     * The fire key opens the selected banner's URL.
     */
    public void keyPressed(int keyCode) {
        if (canvas.getGameAction(keyCode) == Canvas.FIRE) {
            if (topSelected) {
                open(topUrl);
            } else if (bottomSelected) {
                open(bottomUrl);
            }
        }
    }

    public void select(boolean top, boolean bottom) {
        topSelected = top;
        bottomSelected = bottom;
    }

    private void open(String url) {
        if (url != null) {
            try {
                midlet.platformRequest(url);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first banner, then every REFRESH_DELAY ms a refresh, each on a thread of its own, until
     * refreshLimit refreshes have run.
     */
    static void loadBanner(final AdManager owner) {
        new Thread(new AdImageLoadTask(owner)).start();
        new Thread() {
            public void run() {
                while (owner.refreshCount < owner.refreshLimit) {
                    try {
                        Thread.sleep(REFRESH_DELAY);
                    } catch (InterruptedException e) {
                        return;
                    }
                    new AdRefreshTask(owner).run();
                    owner.refreshCount++;
                }
            }
        }.start();
    }

    static String getAdType(AdManager owner) {
        return owner.adType;
    }

    static String getFullScreenType(AdManager owner) {
        return "fullscreen";
    }

    static AdView getFullScreenAd(AdManager owner) {
        return owner.fullScreenAd;
    }

    /**
     * Asks for a banner as wide as the screen and one slot high.
     */
    static String getRequest(AdManager owner) {
        return owner.midlet.getAppProperty(AdFetcher.SERVER_KEY) + "ad?zone=" + owner.zoneId + "&w=" + owner.width + "&h=" + owner.maxHeight;
    }

    static Canvas getCanvas(AdManager owner) {
        return owner.canvas;
    }

    static AdEventListener getListener(AdManager owner) {
        return owner.listener;
    }

    /** The first banner fills the top slot. */
    static void setAdImage(AdManager owner, Image image) {
        setTopImage(owner, image);
    }

    static void setAdUrl(AdManager owner, String url) {
        setTopUrl(owner, url);
    }

    static void setTopImage(AdManager owner, Image image) {
        owner.topImage = image;
    }

    static Image getTopImage(AdManager owner) {
        return owner.topImage;
    }

    static void setTopUrl(AdManager owner, String url) {
        owner.topUrl = url;
    }

    static void setBottomImage(AdManager owner, Image image) {
        owner.bottomImage = image;
    }

    static void setBottomUrl(AdManager owner, String url) {
        owner.bottomUrl = url;
    }

    static int getMaxHeight(AdManager owner) {
        return owner.maxHeight;
    }

    static int getRefreshCount(AdManager owner) {
        return owner.refreshCount;
    }

    static int getRefreshLimit(AdManager owner) {
        return owner.refreshLimit;
    }
}
