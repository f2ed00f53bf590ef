package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches one ad from the ad server: the body is the image, the headers carry its click URL and id.
 */
public final class AdFetcher {

    /** The descriptor property that holds the ad server's address, ending in a slash. */
    public static final String SERVER_KEY = "ADSERVER";

    /**
     * Gives the image, the click URL and the ad's id, or null when the server answers anything but
     * 200 (no ad to give).
     */
    public static Vector fetch(String request) throws IOException {
        HttpConnection c = (HttpConnection) Connector.open(request);
        try {
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = c.openInputStream();
            Vector vect = new Vector();
            vect.addElement(Image.createImage(in));
            vect.addElement(c.getHeaderField("X-Ad-Url"));
            vect.addElement(c.getHeaderField("X-Ad-Id"));
            in.close();
            return vect;
        } finally {
            c.close();
        }
    }
}
