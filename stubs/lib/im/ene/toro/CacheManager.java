// Stand-in for Toro 3.7 (im.ene.toro), which no registry here serves.
package im.ene.toro;

/**
 * Gives the key under which a {@link im.ene.toro.widget.Container} keeps the playback state of the
 * player at an order; a null key keeps nothing.
 */
public interface CacheManager {

    Object getKeyForOrder(int order);

    /**
     * The order itself is the key.
     */
    CacheManager DEFAULT_HASH = order -> order;
}
