package unnamed;

public class Wumpus
        extends Actor {

    boolean awake = false;

    public Wumpus() {
        super( (byte) 0 );
    }

    /**
     * Moves the wumpus through a random exit; with a chance of 1 in 4 it stays.
     */
    public final void wander() {
        // Stays put with chance 1 in 4; otherwise it takes one of the exits uniformly.
        if ( random.nextInt( 4 ) == 0 ) {
            return;
        }
        Room current = this.getRoom();
        int exitCount = current.getExitCount();
        // The room must have at least one exit.
        int i = random.nextInt( exitCount );
        this.moveTo( current.exits[ i ] );
    }
}
