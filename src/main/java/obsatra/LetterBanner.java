/*
 * Animated row of coloured boxes, each with a white letter, whose visible count grows on a timer
 * and wraps back to zero.
 */
package obsatra;

import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LetterBanner {

    private long scrollInterval = 250L;
    private int cellHeight = 0;
    private int gap = 0;
    private int color = 0;
    int letterCount = 0;
    private int letterWidth = 0;
    private Font font;
    int visibleCount = 0;
    private String[] letters = {"V", "E", "X", "O", "R"};
    private Timer timer = null;

    /**
     * Sizes come from the large bold system font: each box is as wide as the font height and 3
     * pixels taller, with a 10-pixel gap between boxes.
     */
    public LetterBanner(int x, int y, int letters, int color1) {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        cellHeight = font.getHeight() + 3;
        letterCount = 5;
        color = 0xFF9A00;
        gap = 10;
        letterWidth = font.getHeight();
    }

    /**
     * Draws visibleCount boxes from the origin; with a 20-pixel font, box 2 starts at x 60 and its
     * letter sits 4 pixels further right.
     */
    public final void paintLetters(Graphics g) {
        g.setColor(color);
        g.setFont(font);
        int i;
        for (i = 0; i < visibleCount; i++) {
            g.setColor(color);
            g.fillRect((letterWidth + gap) * i, 0, letterWidth, cellHeight);
            g.setColor(0xFFFFFF);
            if (i < letters.length) {
                g.drawString(letters[i], (letterWidth + gap) * i + 4, 1, 0);
            }
        }
    }

    /**
     * CycleTask first fires after 250 ms and then every 250 ms.
     */
    public final void start() {
        timer = new Timer();
        timer.schedule(new CycleTask(this), scrollInterval, scrollInterval);
    }
}
