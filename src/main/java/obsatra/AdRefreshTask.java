/*
 * Fetches two ads in turn for the AdManager's request, filling the top slot from the first and the
 * bottom slot from the second. The listener is refreshed after each slot changes. Exceptions are
 * swallowed, and the manager's canvas is repainted whether or not a fetch worked.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdFetcher;

final class AdRefreshTask implements Runnable {

    private final AdManager owner;

    AdRefreshTask(final AdManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {

            Vector vect = AdFetcher.fetch(AdManager.getRequest(owner));
            if (vect != null) {
                AdManager.setTopImage(owner, (Image) vect.elementAt(0));
                // Only the height is reduced to the manager's maximum and the width stays, so a
                // 240 by 60 image with a limit of 50 becomes 240 by 50.
                if (AdManager.getTopImage(owner).getHeight() > AdManager.getMaxHeight(owner)) {
                    vect.setElementAt(FullScreenAdCanvas.scaleToThumb(AdManager.getTopImage(owner), AdManager.getTopImage(owner).getWidth(), AdManager.getMaxHeight(owner)), 0);
                    AdManager.setTopImage(owner, (Image) vect.elementAt(0));
                }
                AdManager.setTopUrl(owner, (String) vect.elementAt(1));
                AdManager.getListener(owner).refresh();
            }
            // The second fetch runs even when the first returned nothing.
            Vector nextVect = AdFetcher.fetch(AdManager.getRequest(owner));
            if (nextVect != null) {
                // While the refresh count is under the limit, the top slot is set again from the
                // first response, if there was one, with its image as scaled above.
                if (vect != null && AdManager.getRefreshCount(owner) < AdManager.getRefreshLimit(owner)) {
                    AdManager.setTopImage(owner, (Image) vect.elementAt(0));
                    AdManager.setTopUrl(owner, (String) vect.elementAt(1));
                }
                AdManager.setBottomImage(owner, (Image) nextVect.elementAt(0));
                AdManager.setBottomUrl(owner, (String) nextVect.elementAt(1));
                AdManager.getListener(owner).refresh();
            }
        } catch (Exception e) {
        }
        AdManager.getCanvas(owner).repaint();
    }
}
