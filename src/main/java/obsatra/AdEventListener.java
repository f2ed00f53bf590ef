package obsatra;

/**
 * What AdManager calls back when a banner has changed.
 */
public interface AdEventListener {

    void refresh();
}
