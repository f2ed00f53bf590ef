/*
 * Shows the device battery level as a coloured fill inside a battery picture, with an info screen
 * reached from a soft-key image, and an ad area painted by an AdManager on both screens. The
 * constructor reads the level once from a platform system property, loads the images and shrinks
 * the soft-key images on short screens. Taps on those images become keyPressed calls, so touch and
 * keys share one path that switches between the idle and info screens or calls the owner's
 * midpStop. Every key and tap is then passed on to the AdManager and a repaint is requested.
 */
package com.dortavex.SaveTheShips;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdEventListener;
import obsatra.AdManager;
import obsatra.FullScreenAdCanvas;

public final class BatteryCanvas extends Canvas implements CommandListener, AdEventListener {

    private SaveTheShips owner;
    /**
     * Starts at the Java default 0, which equals stateIdle, so the battery screen is drawn first.
     */
    private int screenState;
    private int stateIdle = 0;
    private int stateLevelOne = 1;
    private int stateLevelTwo = 2;
    private int stateLevelThree = 3;
    private int stateInfo = 6;
    private Command backCommand;
    /**
     * gap is fixed at 6 and only feeds the thumbnail height percentage; cursor counts up and down
     * presses for ad selection and is never clamped.
     */
    private int canvasWidth, canvasHeight, gap, cursor;
    /**
     * Values 1 to 3 pick a level state in updateState, which then resets this to -1.
     */
    private int pendingState;
    private Image menuImageOne, menuImageSix, backImage, batteryImage;
    private AdManager adManager;
    /**
     * batteryX and batteryY centre the battery image, the other geometry values are fixed pixel
     * offsets that place the fill inside it, and batteryLevel is the percentage read at
     * construction.
     */
    private int batteryX, batteryY, batteryLevel, batteryTop, batteryFillWidth, batteryOffsetY, batteryPad, batteryOffsetX;
    private String batteryText;

    public BatteryCanvas(final SaveTheShips midlet) {

        gap = 6;
        cursor = 0;
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        // The BACK command is added only when isNokiaAsha501() is true; in that case the
        // right-hand images are neither drawn nor hit-tested.
        if (SaveTheShips.isNokiaAsha501() == true) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }
        // 100 / 12 in integer arithmetic is 8, so on short screens each soft-key image becomes 18
        // percent of the width by 8 percent of the height.
        int heightPercent = 100 / (gap * 2);
        owner = midlet;
        adManager = AdManager.create(owner, canvasWidth, canvasHeight, this, this, SaveTheShips.adsOnFlag);
        FontPreloader preload = new FontPreloader();
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        try {
            menuImageOne = Image.createImage("/res/menu/1.png");
            menuImageSix = Image.createImage("/res/menu/6.png");
            backImage = Image.createImage("/res/menu/back.png");
            batteryImage = Image.createImage("/res/menu/battery.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example at 128 by 160: the thumbnails become 23 by 12 pixels (2304/100 and 1280/100,
        // truncated). batteryImage keeps its full size.
        if (getHeight() <= 160) {
            menuImageOne = FullScreenAdCanvas.scaleToThumb(menuImageOne, (canvasWidth * 18) / 100, (canvasHeight * heightPercent) / 100);
            menuImageSix = FullScreenAdCanvas.scaleToThumb(menuImageSix, (canvasWidth * 18) / 100, (canvasHeight * heightPercent) / 100);
            backImage = FullScreenAdCanvas.scaleToThumb(backImage, (canvasWidth * 18) / 100, (canvasHeight * heightPercent) / 100);
        }

        batteryText = System.getProperty("com.nokia.mid.batterylevel");
        System.out.println("pvt" + batteryText);
        // strip the trailing percent sign
        batteryText = batteryText.substring(0, batteryText.length() - 1);

        // After stripping, the text must be a plain integer, so "75%" gives 75; any other text
        // makes parseInt throw NumberFormatException and the constructor fails. The level is read
        // only here, so the screen keeps showing this value.
        batteryLevel = Integer.parseInt(batteryText);

        // These are fixed pixel values, not scaled with the screen size.
        batteryTop = 160;
        batteryOffsetY = 27;
        batteryPad = 13;
        batteryFillWidth = 128;
        batteryOffsetX = 13;
        // battery co-ordinates
        batteryX = (getWidth() - batteryImage.getWidth()) / 2;
        batteryY = (getHeight() - batteryImage.getHeight()) / 2;

        System.out.println("H:" + getHeight() + ":BTH:" + batteryImage.getHeight());
        Timer timer = new Timer();
        RepaintTask task = new RepaintTask(this);
    }

    /**
     * Each paint re-registers this canvas with the AdManager and sets the midlet's
     * fulladSkipAction to 1, so a later updateState call proceeds unless the value is set to 2 in
     * between. Only stateIdle and stateInfo have drawing branches.
     */
    protected final void paint(Graphics g) {
        adManager.setCanvas(this);
        SaveTheShips.midlet.fulladSkipAction = 1;
        if (screenState == stateIdle) {
            adManager.setZoneId(267582205);
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            adManager.setFocused(false);
            adManager.paint(g, 0, 0);
            // menuImageOne is anchored at the bottom-left corner and menuImageSix at the
            // bottom-right, matching the hit boxes in pointerPressed.
            g.drawImage(menuImageOne, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
            if (SaveTheShips.isNokiaAsha501() != true)
            {
                g.drawImage(menuImageSix, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            }
            int maxFillHeight = ((getHeight() * 40) / 100);

            g.setGrayScale(0);
            g.drawImage(batteryImage, batteryX, batteryY, 0);
            // A level above 20 fills green; 20 or below fills red.
            if (batteryLevel > 20) {
                g.setColor(0x008000);
            } else {
                g.setColor(0xFF0000);
            }
            // maxFillHeight is 40% of the screen height. On a 320 px screen it is 128, so 50% gives a
            // 64 px fill. The fill's bottom edge is always batteryY + 177, so it grows upward.
            int batteryFillHeight = (maxFillHeight * batteryLevel) / 100;
            g.fillRect(batteryX + batteryOffsetX, batteryY + batteryOffsetY + (batteryTop - (batteryPad + batteryFillHeight)) + 3, batteryFillWidth, batteryFillHeight);
            g.setColor(0x000000);
            // Screens taller than 160 pixels show the level with a percent sign and shorter ones
            // without it, both starting at half the screen height.
            if (getHeight() > 160) {
                g.drawString("Level=" + batteryLevel + "%", (getWidth() * 32) / 100, (getHeight() * 50) / 100, 0);
            }
            if (getHeight() <= 160) {
                g.drawString("Level=" + batteryLevel, (getWidth() * 35) / 100, (getHeight() * 50) / 100, 0);
            }
        } else if (screenState == stateInfo) {
            // Info screen: a light blue background, orange text at 8 percent of the width, the
            // same ad area and, unless isNokiaAsha501() is true, a back image at the bottom-right.
            g.setColor(0xADD8E6);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xFFA500);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(font);
            g.drawString("App Name:-Battery Info", (getWidth() * 8) / 100, (getHeight() * 20) / 100, 0);
            g.drawString("Vendor:-Vexor Apps", (getWidth() * 8) / 100, (getHeight() * 35) / 100, 0);
            g.drawString("Version:-1.0", (getWidth() * 8) / 100, (getHeight() * 50) / 100, 0);
            adManager.setZoneId(267582205);
            adManager.setFocused(false);
            adManager.paint(g, 0, 0);
            if (SaveTheShips.isNokiaAsha501() != true)
            {
                g.drawImage(backImage, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            }

        }
    }

    /**
     * Hit boxes are the rectangles of the drawn images: the left image acts as key -6, and the
     * right or back image acts as key -7. On a 240 by 320 screen with a 40 by 30 left image, taps
     * with x from 0 to 40 and y from 290 to 320 count. Every tap also goes to the AdManager
     * afterwards, even one that landed on an image.
     */
    protected final void pointerPressed(int x, int y) {
        if (screenState == stateIdle) {
            if (x >= 0 && x <= menuImageOne.getWidth()) {
                if (y >= (getHeight() - menuImageOne.getHeight()) && y <= getHeight()) {
                    keyPressed(-6);
                }
            }
            if (SaveTheShips.isNokiaAsha501() != true)
            {
                if (x >= (getWidth() - menuImageSix.getWidth()) && x <= (getWidth())) {
                    if (y >= getHeight() - menuImageSix.getHeight() && y <= getHeight()) {
                        keyPressed(-7);
                    }
                }
            }
        } else {
            if (screenState == stateInfo) {
                if (SaveTheShips.isNokiaAsha501() != true)
                {
                    if (x >= (getWidth() - backImage.getWidth()) && x <= (getWidth())) {
                        if (y >= (getHeight() - backImage.getHeight()) && y <= getHeight()) {
                            keyPressed(-7);
                        }
                    }
                }

            }
        }
        adManager.pointerPressed(x, y);
        this.repaint();
    }

    /**
     * On the idle screen -6 opens the info screen and -7 calls the owner's midpStop; on the info
     * screen -7 returns to idle. -1 lowers cursor and -2 raises it, and ad selection changes only
     * when cursor lands exactly on -1 or 1. Example: from 0, -1 gives -1 and calls select(true,
     * false); -2 then gives 0 with no call, and another -2 gives 1 and calls select(false, true).
     */
    protected final void keyPressed(int keyCode) {
        if (screenState == stateIdle) {
            if (keyCode == -6) {
                screenState = stateInfo;
            } else {
                if (keyCode == -7) {
                    owner.midpStop();
                } else if (keyCode == -1) {
                    cursor--;
                    if (cursor == -1) {
                        adManager.select(true, false);
                    }
                } else if (keyCode == -2) {
                    cursor++;
                    if (cursor == 1) {
                        adManager.select(false, true);
                    }
                }
            }
        } else if (screenState == stateInfo) {
            if (keyCode == -7) {
                screenState = stateIdle;
            } else if (keyCode == -1) {
                cursor--;
                if (cursor == -1) {
                    adManager.select(true, false);
                }
            } else if (keyCode == -2) {
                cursor++;
                if (cursor == 1) {
                    adManager.select(false, true);
                }
            }
        }
        adManager.keyPressed(keyCode);
        this.repaint();
    }

    /**
     * Does nothing while the midlet's fulladSkipAction is 2. Otherwise it maps pendingState 1, 2
     * or 3 to the matching level state and leaves screenState unchanged for any other value. It
     * then sets pendingState to -1, so a second call changes nothing.
     */
    public final void updateState() {
        if (SaveTheShips.midlet.fulladSkipAction == 2) {
            return;
        }
        if (pendingState == 1) {
            screenState = stateLevelOne;
        } else {
            if (pendingState == 2) {
                screenState = stateLevelTwo;
            } else {
                if (pendingState == 3) {
                    screenState = stateLevelThree;
                }
            }
        }
        pendingState = -1;
        repaint();
    }

    public final void refresh() {
        repaint();
    }

    /**
     * From the info screen this reuses the -7 key path to return to idle; from idle it calls the
     * midlet's midpStop directly.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            if (screenState != stateIdle) {
                keyPressed(-7);
            } else {
                SaveTheShips.midlet.midpStop();
            }
        }
    }
}
