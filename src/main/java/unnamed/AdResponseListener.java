package unnamed;

import java.util.Vector;

/**
 * Receives AdView's answer: the ad's elements, or null when the server has none, or an error.
 */
public interface AdResponseListener {

    void adsReceived(Vector vData);

    void onAdError(int ecode);
}
