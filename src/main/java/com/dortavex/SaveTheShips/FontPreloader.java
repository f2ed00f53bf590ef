/*
 * Fetches the small plain monospace font once when constructed and keeps no reference.
 */
package com.dortavex.SaveTheShips;

import javax.microedition.lcdui.Font;

public final class FontPreloader {

    public FontPreloader() {

        Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
}
