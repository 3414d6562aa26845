package unnamed;

/**
 * Indicates that the player and wumpus came in one room
 * and the wumpus moved to another cave.
 */
public final class BumpEvent
        extends Event {

    /** Indicates whether the player bumped into the wumpus. */
    public boolean bumped;

    public BumpEvent() {
        // Code 4 marks a bump. bumped is always true after construction, and the prefix disappears
        // only if a caller clears it.
        super( 4 );
        this.bumped = true;
    }

    public final String toString() {
        return ( ( bumped ) ? "You bump into wumpus! " : "" ) +
                "Wumpus moved to another cave.";
    }
}
