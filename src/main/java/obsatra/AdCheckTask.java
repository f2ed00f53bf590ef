/*
 * Optionally sleeps first, then compares the AdManager's ad type with its full-screen type,
 * ignoring case. On a match it requests a full-screen ad; otherwise it loads a banner.
 */
package obsatra;

final class AdCheckTask implements Runnable {

    private final AdManager owner;
    private final boolean delayFirst;
    private final int delayMs;

    AdCheckTask(final AdManager owner, final boolean delayFirst, final int delayMs) {
        this.owner = owner;
        this.delayFirst = delayFirst;
        this.delayMs = delayMs;
    }

    public final void run() {
        if (delayFirst) {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (AdManager.getAdType(owner).equalsIgnoreCase(AdManager.getFullScreenType(owner))) {

            System.out.println("Get Full Screen add from server");
            AdManager.getFullScreenAd(owner).requestAd(true);

        } else {

            AdManager.loadBanner(owner);

        }
    }
}
