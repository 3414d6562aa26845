package unnamed;

/**
 * An arrow shot by the player has not reached its destination.
 */
public final class MissEvent
    extends Event {

    public MissEvent() {
        // Code 2 marks a miss.
        super( 2 );
    }

    public final String toString() {
        return "You have missed";
    }
}
