package unnamed;

import java.util.Vector;

/** This class defines the logic of the game.  It handles turns, enforces
  * move validity, and updates game objects so that their state is always
  * valid.
  */
public final class WumpusGame {

    /** Listener that receives notification of game events.
      *
      */
    public GameCanvas listener;

    /** Whether the player has started a game and has not yet died or
      * succeeded.
      */
    public volatile boolean running;

    private GameMap cave;

    /** In-game character for the player.
      *
      */
    public Hunter player;

    private Wumpus wumpus;

    private BaseEventHandler[] pits;

    private Bat[] bats;

    /** Constructs a game of Wumpus.
      */
    public WumpusGame () {

        // The player and the monsters already know everything they need
        // to know upon construction.
        player = new Hunter("Player");
        wumpus = new Wumpus();

        pits = new BaseEventHandler[2];
        for(int i = 0; i < pits.length; ++i) {

            pits[i] = new BaseEventHandler();
        }

        bats = new Bat[2];
        for(int i = 0; i < bats.length; ++i) {

            bats[i] = new Bat();
        }

        running = false;
    }

    /** Starts a new game.  This method must be called before the first
      * turn can be taken.
      *
      * @param cave the game map
      */
    public final void start (GameMap cave) {

        this.cave = cave;

        // Place the hunter in a random room.
        player.placeRandomly(cave);
        // Every start resets the arrows to 5. A miss that leaves 0 or fewer ends the game as a
        // loss.
        player.arrows = 5;

        // Place associated objects.  We don't have to place the wumpus
        // in a different room than the player since the room isn't
        // dangerous yet.
        wumpus.placeRandomly(cave);
        wumpus.awake = false;

        // Place dangerous obstacles.
        for(int i = 0; i < pits.length; ++i) {

            pits[i].placeRandomly(cave);
        }

        // Place helpful obstacles.
        for(int i = 0; i < bats.length; ++i) {

            bats[i].placeRandomly(cave);
        }

        running = true;

        // Notify listener that we've started.
        if(listener != null) {

            // Room event code 2 marks the starting room, 0 a chosen move and 1 a random relocation
            // in movePlayer. Without a listener the opening sense event is skipped as well.
            fireEvent(new RoomEvent(player.getRoom(), 2));
            // Sense surroundings.
            this.sense();
        }
    }

    /** Handles a player action.  This method takes one step of game
      * logic, depending on the type of <code>Move</code>.  Moving takes
      * one step, unless it results in a player death.  A shot that hits
      * something or uses the last arrow finishes the game.  After the
      * player takes his move, an awake wumpus gets a move.
      */
    public final synchronized void handleCommand (Move command) {

        // running is volatile, so a value set by start is seen here even from another thread.
        if (running == false) {

            throw new IllegalStateException("Game has not started yet!");
        }

        boolean bumpedWumpus = false;
        Room next;
        switch (command.code) {

        case 0: // move
            MoveCommand mv = (MoveCommand)command;
            next = cave.getRoom(mv.room);
            // Adjacency is checked before anything moves, so an illegal target leaves the game
            // state unchanged.
            if (player.getRoom().isConnectedTo(next) == false) {
                throw new IllegalArgumentException("You can't move from " +
                    "room " + player.getRoom().id + " to room " +
                    next.id + "!");
            }

            // Notify the GUI.
            fireEvent(new RoomEvent(next, 0));

            // If the player bumps into the wumpus, the game continues.
            // However, the wumpus then gets another move, after the
            // player, which could put it in the same room as the player
            // again.
            switch (movePlayer(player, next)) {

            // A pit ends the game at once: no wumpus turn and no sense event follow.
            case 1: // fell in a pit
                running = false;
                fireEvent(new LoseEvent(3,
                    wumpus.getRoom().id));
                // Game over--don't let the wumpus have a move.
                return;

            // Only this path sets bumpedWumpus, which later selects loss code 4 and the BumpEvent.
            case 2: // bumped into the wumpus
                // Wake the wumpus, and let it have a turn.
                bumpedWumpus = true;
                wumpus.awake = true;
                break;

            default:
                break;
            }
            break;

        case 1: // shoot
            ShootAction sh = (ShootAction) command;
            // Find out if we get any points.
            Vector vic = player.shoot(cave, sh.targets);
            boolean hitWumpus = vic.contains(wumpus);
            int wumpusId = wumpus.getRoom().id;
            WumpusRoomEvent e = null;

            // The order sets precedence. Hitting yourself loses even if the wumpus was also hit,
            // and a wumpus hit wins even with the last arrow. Only a miss with no arrows left
            // loses for running out.
            if (vic.contains(player)) {

                e = new LoseEvent(1, wumpusId, hitWumpus);
            }
            else if(hitWumpus) {

                e = new WinEvent(wumpusId);
            }
            else if (player.arrows <= 0) {

                e = new LoseEvent(2, wumpusId, hitWumpus);
            }
            if (e != null) {

                running = false;
                fireEvent(e);
                return;
            } else {

                // Wake up the wumpus, she'll be really mad now!
                fireEvent(new MissEvent());
                // A miss always wakes the wumpus. No sense event follows a shot, because sensing
                // runs only for moves.
                wumpus.awake = true;
            }
            break;

        default:
            break;
        }

        if (wumpus.awake) {

            // An awake wumpus moves exactly once, after the player's action.
            wumpus.wander();

            if(player.getRoom().occupants.contains(wumpus)) {

                // The wumpus ended up in the player's room.
                running = false;
                // Code 4 if the player bumped it this turn, 5 otherwise.
                fireEvent(new LoseEvent(bumpedWumpus ? 4 : 5));
                return;
            } else {

                if(bumpedWumpus) {

                    // The bump is reported only after the wumpus has moved without reaching the
                    // player.
                    fireEvent(new BumpEvent());
                }
            }

            // Put the wumpus back to sleep.
            wumpus.awake = false;
        }

        // Sensing reflects the room after any bat carries and the wumpus move, and is reached only
        // while the game is still running.
        if(command.code == 0) {

            // Inform of the nearby hazards.
            sense();
        }
    }

    /** @return <code>0</code> if the room is free,
      * <code>1</code> if there was a pit in the room, and
      * <code>2</code> if the room was occupied by the wumpus.
      */
    private int movePlayer (Hunter player, Room room) {
        // Checks run in the order pit, bats, wumpus. A pit kills even with bats present, and bats
        // carry the player off before a wumpus in the same room counts. The loop repeats in each
        // new room until one has no bats, firing a RoomEvent with code 1 per carry.
        while (true) {
            // Update our information.
            player.moveTo(room);
            // See if there could be trouble in this room.
            if (room.containsOccupantOf(pitClass != null ? pitClass
                    : (pitClass = loadClass("unnamed.BaseEventHandler")))) {
                return 1;
            }
            if (room.containsOccupantOf(batClass != null ? batClass
                    : (batClass = loadClass("unnamed.Bat")))) {
                // Move him somewhere else.
                player.placeRandomly(cave, false);
                // Notify us that we were carried away.
                room = player.getRoom();
                fireEvent(new RoomEvent(room, 1));
                // Check the new room as well.
                continue;
            }
            if (room.containsOccupantOf(wumpusClass != null ? wumpusClass
                    : (wumpusClass = loadClass("unnamed.Wumpus")))) {
                return 2;
            }
            return 0;
        }
    }

    private void sense () {

        boolean draft = false;
        boolean batsNearby = false;
        boolean wumpusNearby = false;
        Room act, r = player.getRoom();
        // Flags are ORed across all exits, so the event says only that some adjacent room holds
        // each kind, not which one.
        for (int i = r.getExitCount() - 1; i >= 0; --i)
        {
            act = r.exits[i];
            draft |= act.containsOccupantOf(pitClass != null ? pitClass
                : (pitClass = loadClass("unnamed.BaseEventHandler")));
            batsNearby |= act.containsOccupantOf(batClass != null ? batClass
                : (batClass = loadClass("unnamed.Bat")));
            wumpusNearby |= act.containsOccupantOf(
                wumpusClass != null ? wumpusClass
                : (wumpusClass = loadClass("unnamed.Wumpus")));
        }

        fireEvent(new SenseEvent(draft, batsNearby, wumpusNearby));
    }

    private void fireEvent (Event ev)
    {
        // With no listener, every event is dropped silently.
        if(this.listener != null) {

            this.listener.handleEvent(ev);
        }
    }

    /* Variables that hold Class objects for classes that we need at
       runtime, loaded on first use.
    */
    private static Class pitClass;
    /**
     * These are static, so each lookup happens at most once and is shared by every game instance.
     */
    private static Class batClass;
    private static Class wumpusClass;

    /* A missing class is rethrown as a NoClassDefFoundError.
    */
    private static Class loadClass (String name) {
        try {
            // The checked exception becomes an Error so the lazy lookups can sit inside
            // expressions without try blocks.
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
