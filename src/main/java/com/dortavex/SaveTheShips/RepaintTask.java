/*
 * Timer task that asks the given BatteryCanvas to repaint each time it runs.
 */
package com.dortavex.SaveTheShips;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    
    private BatteryCanvas canvas ;
    
    RepaintTask(BatteryCanvas canvas) {
        this.canvas = canvas;
    }
    
    public final void run() {
        canvas.repaint();
    }
}
