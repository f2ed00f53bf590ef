package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Asks the ad server for a full-screen ad of this screen's size and hands the answer to its
 * listener: the ad, null for none, or an error when the server can't be reached.
 */
public class AdView implements Runnable {

    private final String request;
    private final AdResponseListener listener;

    public AdView(MIDlet midlet, int smid, int width, int height, String adString, AdResponseListener listener) {
        this.request = midlet.getAppProperty(AdFetcher.SERVER_KEY) + "ad?zone=" + smid + "&w=" + width + "&h=" + height + "&stats=" + adString;
        this.listener = listener;
    }

    /**
     * In the background the answer comes on a thread of its own, else before this returns.
     */
    public void requestAd(boolean inBackground) {
        if (inBackground) {
            new Thread(this).start();
        } else {
            run();
        }
    }

    public void run() {
        try {
            listener.adsReceived(AdFetcher.fetch(request));
        } catch (Exception e) {
            listener.onAdError(0);
        }
    }
}
