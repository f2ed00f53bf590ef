/*
 * Sets up the app in its constructor: reads launch properties into AppSettings, decides whether
 * ads are on, builds the BatteryCanvas and shows either a start ad or the canvas. The ads-on
 * decision persists through SettingsStore under one key. When no stored "Yes" is found,
 * AdStatusClient is asked, and a "Yes" answer is saved. The FullScreenAdCanvas reports back
 * through startMainApp and ExisMainApp, which show the canvas or end the app. midpStop chooses
 * between an exit ad and immediate destruction.
 */
package com.dortavex.SaveTheShips;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.AdListener;
import obsatra.AdManager;
import obsatra.FullScreenAdCanvas;

public class SaveTheShips extends MIDlet implements AdListener {

    public static Display display;
    public BatteryCanvas mainCanvas;
    public static SaveTheShips midlet;
    private String storeUrl = "http://store.ovi.com/publisher/Sample%20Publisher";
    public static String pasString = "Yes";
    private String addCheckKey = "CheckADD";
    public static String adsOnFlag = "";
    private boolean adsShown = false;
    private FullScreenAdCanvas fullScreenAd;
    public int fulladSkipAction;

    public SaveTheShips() {

        System.out.println("hahahahahahahaah");
        display = Display.getDisplay(this);
        // Every property read sits in one try. SMID is parsed last, so smid, stats and iofFlag are
        // set even when SMID is missing or not numeric, and smidValue then keeps 0.
        try {
            // Get Application Properties from JAD
            String var_version = "Version " + getAppProperty("MIDlet-Version");
            String var_vendor = getAppProperty("MIDlet-Vendor");
            String var_name = getAppProperty("MIDlet-Name");
            AppSettings.smid = getAppProperty("SMID");
            AppSettings.stats = getAppProperty("STATS");
            AppSettings.iofFlag = getAppProperty("IOF");
            String imgOptimeFlag = getAppProperty("ZID");
            String currentImgOptmFlag = getAppProperty("IA-X-appID");
            String wiithWishDVC = getAppProperty("WWWD");
            AppSettings.smidValue = Integer.parseInt(AppSettings.smid);

        } catch (Exception ex) {
        }
        // Set before the canvas can be shown, because BatteryCanvas.paint writes fulladSkipAction
        // through this static field.
        midlet = this;
        String checkAddFlag = "";
        try {

            // An IOF value of "No" saves the ads-on flag, so this launch and later ones take the
            // branch that shows the start ad without querying.
            if ("No".equalsIgnoreCase(AppSettings.iofFlag)) {
                adsOnFlag = pasString;
                SettingsStore.save(addCheckKey, pasString);
            }
            adsOnFlag = SettingsStore.load(addCheckKey);
            // The comparison ignores case, so a stored "yes" also counts as on.
            if (!adsOnFlag.equalsIgnoreCase(pasString)) {
                try {
                    // Any exception from the status query leaves checkAddFlag empty, which falls
                    // through to showing the canvas without an ad.
                    AdStatusClient.init();
                    checkAddFlag = AdStatusClient.query(AdManager.statusQuery);
                } catch (Exception e) {
                }
                if (checkAddFlag == null) {
                    checkAddFlag = "";
                }
                if (checkAddFlag.equalsIgnoreCase(pasString)) {
                    adsShown = true;
                    adsOnFlag = pasString;
                    SettingsStore.save(addCheckKey, pasString);
                    // mainCanvas is built before the ad is shown because startMainApp, which the
                    // ad canvas calls on skip, error or an empty response, makes mainCanvas
                    // current.
                    mainCanvas = new BatteryCanvas(this);
                    showFullScreenAd();
                } else {
                    mainCanvas = new BatteryCanvas(this);
                    callMainCanvas();
                }

            } else {
                mainCanvas = new BatteryCanvas(this);
                showFullScreenAd();
            }
        } catch (Exception e) {
        }

        System.out.println("eheheheheyehehe");
    }

    /**
     * The first screen is already made current by the constructor.
     */
    public void startApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * True when the microedition.platform property contains "501" anywhere; a missing property
     * gives false.
     */
    public static boolean isNokiaAsha501() {
        String platform;
        boolean retValue = false;
        platform = System.getProperty("microedition.platform");
        if (platform != null) {
            if (platform.indexOf("501") != -1) {
                retValue = true;
            }
        }
        return retValue;
    }

    protected void pauseApp() {
    }

    /**
     * An empty URL, or one not starting with "http", is replaced by the store URL; exceptions from
     * platformRequest are swallowed.
     */
    public void iOpenUrl(String urlx) {
        System.out.println("iOpenUrl " + urlx);

        if (urlx.length() == 0 || !urlx.startsWith("http")) {
            urlx = storeUrl;
        }

        try {
            System.out.println("iOpenUrl " + urlx);
            this.platformRequest(urlx);
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(this.mainCanvas);
    }

    public void callGameCanvas() {
    }

    /**
     * Only when the ads-on flag is set does exiting go through an after-exit ad. Otherwise the app
     * is destroyed at once.
     */
    public void midpStop() {
      
        if (!adsOnFlag.equalsIgnoreCase(pasString)) {
            this.destroyApp(true);
        } else {
            // The ad canvas gets this midlet as its listener, so its Exit command, an empty
            // response or an error ends in ExisMainApp and destroyApp.
            fullScreenAd = new FullScreenAdCanvas(this, AppSettings.smidValue, AppSettings.stats, this);
            fullScreenAd.showAfterExit();
        }
    }

    private void showFullScreenAd() {
        fullScreenAd = new FullScreenAdCanvas(this, AppSettings.smidValue, AppSettings.stats, this);
        fullScreenAd.showAtStart();

    }

    /**
     * Ad-canvas callback for skip, error or an empty response at launch; it always ends by making
     * mainCanvas current.
     */
    public void startMainApp() {

        System.out.println("startMainApp");
        if (adsOnFlag.equalsIgnoreCase(pasString)) {
            if (adsShown == false) {
            }
        }
        display.setCurrent(mainCanvas);
    }

    /**
     * Ad-canvas callback for leaving; it destroys the app unconditionally.
     */
    public void ExisMainApp() {
        destroyApp(true);
    }
}
