package unnamed;

public class Move {

    int direction;

    /**
     * The direction is stored unchecked.
     */
    public Move( int direction ) {
        this.direction = direction;
    }
}
