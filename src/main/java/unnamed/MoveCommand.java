package unnamed;

public final class MoveCommand extends Move {

    /** Number of the room to move to.
      */
    int room;

    /** Constructs a move-direction <code>Move</code> command with the 
      * given target room number.
      *
      * @param room the room to move to
      */
    public MoveCommand (int room) {
        // Code 0 routes this through the move case of WumpusGame.handleCommand, which casts
        // the command to MoveCommand.
        super(0);
        this.room = room;
    }
}
