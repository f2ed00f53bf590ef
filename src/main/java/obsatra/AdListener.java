package obsatra;

/**
 * What FullScreenAdCanvas hands control back to: startMainApp after the start ad, ExisMainApp
 * after the exit ad.
 */
public interface AdListener {

    void startMainApp();

    void ExisMainApp();
}
