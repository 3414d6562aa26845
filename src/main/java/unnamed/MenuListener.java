package unnamed;

/**
 * Notified about selected items in <code>MenuScreen</code>'s.
 */
public interface MenuListener {

    /**
     * The menu is passed in so that one listener can serve several screens. item is the currently
     * selected item.
     */
    void onItemSelected( MenuScreen menu, Label item );
}
