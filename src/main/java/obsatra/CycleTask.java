/*
 * Each run advances the banner's visible count by one, wrapping from letterCount back to zero.
 */
package obsatra;

import java.util.TimerTask;

final class CycleTask extends TimerTask {

    private final LetterBanner owner;

    CycleTask(final LetterBanner owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.visibleCount = (owner.visibleCount + 1) % (owner.letterCount + 1);
    }
}
