package unnamed;

/**
 * A game event identified by a code.
 */
public class Event {

    /**
     * Identifies the event kind: -2 loss, -1 win, 2 miss, 4 bump.
     */
    public int code;

    /**
     * Creates a new <code>Event</code> with the specified code.
     */
    public Event( int code ) {
        this.code = code;
    }
}
