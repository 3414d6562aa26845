package unnamed;

import java.util.Random;

/**
 * The base for characters placed on the map.
 */
public class Actor {

    /** The current room.*/
    private Room room;
    /** Indicates whether the actor takes part in the gameplay. */
    private boolean active;

    /**
     * A single generator shared by all actors, used for placement, arrow detours and wumpus moves.
     */
    protected static final Random random =
            new Random();

    /**
     * Creates a new active actor.
     */
    public Actor( byte t ) {
        this.active = true;
    }

    /**
     * Creates a new inactive actor.
     */
    public Actor() {
        // Inactive actors are never collected by Hunter.shoot.
        this.active = false;
    }

    /**
     * Gets the current room containing the actor.
     */
    public final Room getRoom() {
        return room;
    }

    /**
     * Moves the actor to a random room, putting it inside.
     *
     * @param map the map
     * @param avoidOccupied if <code>true</code>, the method will avoid
     *        occupied rooms
     */
    public final void placeRandomly( GameMap map, boolean avoidOccupied ) {
        //remove from the old room
        if ( room != null ) {
            // Leaving first lets the actor's old room count as empty in the search below.
            room.removeOccupant( this );
        }

        // Ids are drawn from 1..n, relying on GameMap ensuring the ids run exactly 1..n. With
        // avoidOccupied set, some room must be empty for the loop to end.
        while ( true ) {
            room = map.getRoom( random.nextInt( map.rooms.size() ) + 1 );
            if ( !avoidOccupied || room.occupants.isEmpty() ) {
                break;
            }
        }
        room.addOccupant( this );
    }

    public final void placeRandomly( GameMap map ) {
        this.placeRandomly( map, true );
    }

    /**
     * Moves the actor to a given room, putting it inside.
     */
    public final void moveTo( Room room ) {
        //remove from the old room
        if ( this.room != null ) {
            this.room.removeOccupant( this );
        }

        // The room must be non-null.
        this.room = room;
        this.room.addOccupant( this );
    }

    /**
     * Indicates whether this actor should take part in the gameplay.
     */
    public final boolean getActive() {
        return active;
    }
}
