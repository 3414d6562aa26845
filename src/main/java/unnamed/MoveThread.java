/*
 * Runs one Move through the game held by a GameCanvas on a separate thread; an
 * InvalidRoomIdException is printed and passed to GameCanvas.resetMenuState.
 */
package unnamed;

import com.norvovik.wumpus.maps.InvalidRoomIdException;

final class MoveThread
        extends Thread {

    private final Move moveCmd;
    private final GameCanvas canvas;

    MoveThread( GameCanvas canvas, Move cmd ) {
        this.canvas = canvas;
        this.moveCmd = cmd;
    }

    public final void run() {
        try {
            GameCanvas.getGame( this.canvas ).handleCommand( moveCmd );

        } catch ( InvalidRoomIdException e ) {
            e.printStackTrace();
            GameCanvas.resetMenuState( this.canvas );
            return;
        } finally {
            // Being in finally, clearBusy runs on success, after the catch's return and on any
            // other exception.
            GameCanvas.clearBusy( this.canvas );
        }
    }
}
