package unnamed;

/**
 * Indicates a player's loss. Possible causes of the loss are described
 * by a constant that is stored in the event.
 */
public final class LoseEvent
        extends WumpusRoomEvent {

    public boolean shotWumpus = false;
    public int cause;

    /**
     * Creates a new loss event.
     *
     * @param cause code of the loss cause
     * @param wumpusRoom room where the wumpus was located
     * @param shotWumpus <code>true</code> if the player has shot wumpus
     *   before he lost; this will add a notification to the message text
     *   of the event.
     */
    public LoseEvent( int cause, int wumpusRoom, boolean shotWumpus ) {
        // Code -2 marks a loss; WinEvent uses -1.
        super( -2, wumpusRoom );

        this.cause = cause;
        this.shotWumpus = shotWumpus;
    }

    public LoseEvent( int cause, int wumpusRoom ) {
        this( cause, wumpusRoom, false );
    }

    public LoseEvent( int cause ) {
        // A room of -1 means unknown, and toString then leaves the room out.
        this( cause, -1 );
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        // Causes 1 to 5 have messages. Any other code yields only " You lose...", with its leading
        // space.
        switch ( cause ) {

            case 2:
                sb.append( "You have no charges left." );
                break;

            case 3:
                sb.append( "Yeeeeiiii! You fell into a pit." );
                break;

            case 4:
                sb.append( "Wumpus decided to stay in the room and ate you." );
                break;

            case 5:
                sb.append( "Wumpus moved into your room and ate you." );
                break;

            case 1:
                // Cause 1 is the only one that mentions an earlier wumpus hit.
                if ( shotWumpus ) {
                    sb.append( "You have shot wumpus! " );
                }
                sb.append( "Unfortunately, you shot yourself." );
                break;
        }
        // The leading space separates this from the cause sentence.
        sb.append( " You lose..." );

        int wumpusRoom;
        if ( ( wumpusRoom = getWumpusRoom() ) > 0 ) {
            sb.append( " Wumpus was in room " );
            sb.append( wumpusRoom );
        }
        return sb.toString();
    }
}
