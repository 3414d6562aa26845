package unnamed;

public class Move {

    /** The kind of command: 0 move, 1 shoot. */
    int code;

    /**
     * The code is stored unchecked.
     */
    public Move( int code ) {
        this.code = code;
    }
}
