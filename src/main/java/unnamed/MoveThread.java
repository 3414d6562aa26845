package unnamed;

import com.norvovik.wumpus.maps.InvalidRoomIdException;

final class MoveThread
        extends Thread {

    private final Move moveCmd;
    private final GameCanvas game;

    MoveThread( GameCanvas game, Move cmd ) {
        this.game = game;
        this.moveCmd = cmd;
    }

    public final void run() {
        try {
            // Runs the move away from the UI thread.
            GameCanvas.getGame( this.game ).handleCommand( moveCmd );

        } catch ( InvalidRoomIdException e ) {
            // An invalid room id also resets the canvas menu state. Other exceptions propagate.
            e.printStackTrace();
            GameCanvas.resetMenuState( this.game );
            return;
        } finally {
            // Clears the busy flag on every path, including exceptions.
            GameCanvas.clearBusy( this.game );
        }
    }
}
