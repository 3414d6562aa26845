package unnamed;

/**
 * Indicates a player's win.
 */
public final class WinEvent
        extends WumpusRoomEvent {

    /**
     * Creates a new Win event.
     *
     * @param wumpusRoom cavern where the wumpus was located
     */
    public WinEvent( int wumpusRoom ) {
        // Code -1 marks a win; LoseEvent uses -2.
        super( -1, wumpusRoom );
    }

    public WinEvent() {
        // A room of -1 means unknown, so the message leaves the room out.
        this( -1 );
    }

    public final String toString() {
        int wumpusRoom = getWumpusRoom();
        return new StringBuffer().append( "You have shot wumpus!" ).
                append( ( wumpusRoom > 0 ) ? " Wumpus was in room " +
                Integer.toString( wumpusRoom ) : "" ).
                append( " You win!" ).toString();
    }
}
