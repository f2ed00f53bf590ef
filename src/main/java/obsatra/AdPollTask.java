package obsatra;

final class AdPollTask implements Runnable {

    /** With the 300 ms poll delay the ad is given up after 15 s. */
    private static final int MAX_POLLS = 50;

    private final FullScreenAdCanvas canvas;

    AdPollTask(final FullScreenAdCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Asks for the ad, then polls until it has come. An ad that has not come after MAX_POLLS polls
     * is treated as an error.
     */
    public final void run() {
        canvas.adView.requestAd(true);
        while (FullScreenAdCanvas.isAdsPending(canvas)) {
            if (FullScreenAdCanvas.nextPollCounter(canvas) >= MAX_POLLS) {
                canvas.onAdError(0);
                return;
            }
            try {
                Thread.sleep(FullScreenAdCanvas.getPollDelay(canvas));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
