/*
 * Full-screen ad screen used at launch and on exit. Until an ad arrives it shows a logo with an
 * animated letter banner; after that it shows the ad image with commands to open its link and to
 * skip or exit. The constructor builds an AdView with this canvas as its response listener, and
 * starts the banner timer and a thread that repaints about every 50 ms. showAtStart and
 * showAfterExit set the mode, start an AdPollTask thread and make the canvas current. adsReceived
 * and onAdError end in the listener's startMainApp or ExisMainApp, depending on that mode.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdResponseListener;
import unnamed.AdView;

public final class FullScreenAdCanvas extends Canvas implements AdResponseListener, Runnable, CommandListener {

    /**
     * adsPending stays true until adsReceived or onAdError runs, and showAfterExit sets it back to
     * true; pollCounter and pollDelay are read through the static accessors at the end of the
     * class.
     */
    private boolean adsPending = true;
    private int pollCounter = 0;
    private int pollDelay = 300;
    private Image adImage = null, logoImage;
    private Command skipCommand, clickCommand, exitCommand;
    public AdView adView = null;
    private LetterBanner ticker;
    private int canvasWidth, canvasHeight;
    /**
     * Static, so every instance shares the midlet last passed to a constructor; commandAction
     * opens ad links through it.
     */
    private static MIDlet midlet;
    private Display display;
    private boolean fromStart = true;
    private String adUrl = "", title;
    private AdListener listener;

    public FullScreenAdCanvas(MIDlet midlet, int smid, String adString, AdListener listener) {

        // All setup is in one try, so a missing logo resource stops the rest: no AdView, banner or
        // repaint thread is created, and the exception is only printed.
        try {
            this.midlet = midlet;
            this.listener = listener;
            title = midlet.getAppProperty("MIDlet-Name");
            ticker = null;
            Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            canvasWidth = getWidth();
            canvasHeight = getHeight();
            display = Display.getDisplay(midlet);
            logoImage = Image.createImage("/addimg/logo.png");
            // On screens 128 pixels tall or less the logo is resized to 75 by 75, and paint uses
            // the same 128 limit to place the banner.
            if (getHeight() <= 128) {
                logoImage = scaleToThumb(logoImage, 75, 75);
            }

            adView = new AdView(midlet, smid, getWidth(), getHeight(), adString, this);
            setTitle(title);
            // The banner's timer starts at once, so the letters animate while the ad is being
            // fetched.
            ticker = new LetterBanner(getWidth() - 40, 10, 5, 0xFF9A00);
            ticker.start();

            // This thread runs run(), which never returns and keeps repainting so the banner's
            // progress shows.
            Thread cycleAds = new Thread(this);

            cycleAds.start();
        } catch (Exception e) {
            System.out.println("Exception in GetFullScreenAdd " + e);
        }
    }

    /**
     * Returns the original image when any Exception or Error occurs. Examples are a zero target
     * size, which createRGBImage rejects, or running out of memory for the pixel arrays. Example:
     * shrinking 100 by 50 to 50 by 25, output row 1 reads source row 2 and output column 3 reads
     * source column 6. Alpha is kept because the output is created with processAlpha true.
     */
    public static Image scaleToThumb(Image img, final int thumbWidth, final int thumbHeight) {
        try {
            int imgWidth = img.getWidth();
            int imgHeight = img.getHeight();

            int[] rawInput = new int[imgWidth * imgHeight];
            // gets the pixels data from the initial image
            img.getRGB(rawInput, 0, imgWidth, 0, 0, imgWidth, imgHeight);

            int[] rawOutput = new int[thumbWidth * thumbHeight];
            //Thumb nail image creation
            // lengthmust match the output of the scaled image

            // nearest-neighbour sampling of the source pixels
            for (int i = 0; i < thumbHeight; i++) {
                int p = i * thumbWidth;
                int q = (i * imgHeight / thumbHeight) * imgWidth;
                for (int j = 0; j < thumbWidth; j++) {
                    rawOutput[p + j] = rawInput[q + j * imgWidth / thumbWidth];
                }
            }

            // This will generate the scaled image
            return Image.createRGBImage(rawOutput, thumbWidth, thumbHeight, true);
        } catch (Exception e) {
            return img;
        } catch (Error ex) {
            return img;
        }
    }

    /**
     * Launch mode: it creates the Click and Skip commands, which adsReceived attaches once an ad
     * arrives, then starts polling and shows this canvas.
     */
    public final void showAtStart() {
        try {
            fromStart = true;
            clickCommand = new Command("Click", Command.OK, 1);
            skipCommand = new Command("Skip", Command.BACK, 2);
            startPolling();
            display.setCurrent(this);
        } catch (Exception e) {
            System.out.println("Exception in showAtStart " + e);
        }
    }

    /**
     * Resets the poll counter, pending flag and ad image so polling starts over and paint shows
     * the logo again, and creates an Exit command instead of Skip.
     */
    public final void showAfterExit() {
        fromStart = false;
        // removeCommand ignores a null or absent command, so these may still be null here.
        removeCommand(clickCommand);
        removeCommand(skipCommand);
        removeCommand(exitCommand);
        clickCommand = new Command("Click", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);
        pollCounter = 0;
        adsPending = true;
        adImage = null;
        startPolling();
        display.setCurrent(this);
    }

    /**
     * MIDP passes over a null command here, as the callers expect, but MicroEmulator throws.
     */
    public void removeCommand(Command cmd) {
        if (cmd != null) {
            super.removeCommand(cmd);
        }
    }

    /**
     * Runs an AdPollTask for this canvas on its own thread, so the caller returns at once.
     */
    private void startPolling() {
        Thread thr = new Thread(new AdPollTask(this));
        thr.start();
    }

    /**
     * The background is cleared to white on each paint; once an ad image is set, it replaces the
     * logo and banner and is centred on the screen.
     */
    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setColor(0xFF00FF);
        if (adImage != null) {
            g.drawImage(adImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawImage(logoImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (getHeight() <= 128) {
                // The banner origin goes 5 pixels below the logo's bottom edge and is moved back
                // afterward so later drawing is unaffected. Example: on a 240 by 320 screen with a
                // 100-pixel logo, the taller-screen branch draws it at x 48, y 215.
                g.translate(0, ((canvasHeight / 2) + (logoImage.getHeight() / 2) + 5));
                ticker.paintLetters(g);
                g.translate(0, -((canvasHeight / 2) + (logoImage.getHeight() / 2) + 5));
            } else {
                g.translate(canvasWidth / 5, ((canvasHeight / 2) + (logoImage.getHeight() / 2) + 5));
                ticker.paintLetters(g);
                g.translate(-canvasWidth / 5, -((canvasHeight / 2) + (logoImage.getHeight() / 2) + 5));
            }
        }

    }

    /**
     * The response needs more than two elements, with the image at index 0 and the link at 1. A
     * null or smaller response ends the screen through the listener, as if no ad came. All three
     * commands are removed first, then launch mode adds Skip and Click and exit mode adds Click
     * and Exit.
     */
    public final void adsReceived(Vector vData) {
        try {
            System.out.println("vector size " + vData);
            adsPending = false;
            if (vData != null && vData.size() > 2) {
                adImage = (Image) vData.elementAt(0);
                adUrl = (String) vData.elementAt(1);
                System.out.println("URL" + adUrl);
                repaint();
                removeCommand(clickCommand);
                removeCommand(skipCommand);
                removeCommand(exitCommand);
                if (fromStart == true) {
                    addCommand(skipCommand);
                    addCommand(clickCommand);
                } else {
                    addCommand(clickCommand);
                    addCommand(exitCommand);
                }
                setCommandListener(this);
            } else {
                if (fromStart == true) {
                    listener.startMainApp();
                } else {
                    listener.ExisMainApp();
                }
            }

        } catch (Exception e) {
            System.out.println("Exception in adsReceived " + e);
        }
    }

    /**
     * Every error code is handled alike: polling is marked done, and the listener goes on to the
     * main app or ends the app, depending on the mode.
     */
    public final void onAdError(int ecode) {
        adsPending = false;
        if (fromStart == true) {
            listener.startMainApp();
        } else {
            listener.ExisMainApp();
        }
    }

    /**
     * Click opens the ad link through the midlet and keeps this screen; Skip goes on to the main
     * app and Exit ends it. A failing platformRequest is only printed.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            listener.ExisMainApp();

        } else {
            if (c == clickCommand) {
                try {
                    midlet.platformRequest(adUrl);
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }

            } else {
                if (c == skipCommand) {
                    listener.startMainApp();
                }
            }
        }

    }

    /**
     * Loops forever, repainting and then waiting 50 ms. wait needs this object's monitor, hence
     * the synchronized block. An exception is printed without ending the loop.
     */
    public final void run() {
        while (true) {
            try {

                repaint();
                synchronized (this) {
                    this.wait(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static boolean isAdsPending(FullScreenAdCanvas canvas) {
        return canvas.adsPending;
    }

    /**
     * Post-increment: it returns the current count and then adds one, so the first call returns 0
     * and leaves 1.
     */
    static int nextPollCounter(FullScreenAdCanvas canvas) {
        return canvas.pollCounter++;
    }

    static int getPollCounter(FullScreenAdCanvas canvas) {
        return canvas.pollCounter;
    }

    static int getPollDelay(FullScreenAdCanvas canvas) {
        return canvas.pollDelay;
    }
}
