/*
 * Fetches one ad for the AdManager's request and stores its image (index 0) and link (index 1).
 * Fetch failures are swallowed, and the manager's canvas is repainted in every case.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdFetcher;

final class AdImageLoadTask implements Runnable {

    private final AdManager owner;

    AdImageLoadTask(AdManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            final Vector vect = AdFetcher.fetch(AdManager.getRequest(owner));
            if (vect != null) {
                AdManager.setAdImage(owner, (Image) vect.elementAt(0));
                AdManager.setAdUrl(owner, (String) vect.elementAt(1));
            }
        } catch (Exception e) {
        }
        AdManager.getCanvas(owner).repaint();
    }
}
