package unnamed;

import com.norvovik.wumpus.maps.InvalidRoomIdException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Player's character.
 */
public final class Hunter
        extends Actor {

    public String name;
    public int arrows;

    public Hunter( String name ) {
        super( (byte) 0 );
        this.name = name;
        // The hunter starts with five charges and is active, so an arrow can collect the hunter
        // too.
        this.arrows = 5;
    }

    /**
     * Shoots along the given path, using up one charge per room passed.
     * Where the path is invalid, the arrow takes a random exit instead.
     *
     * @param path numbers of room along the path
     *
     * @return list of active characters in all rooms along the arrow's trail
     */
    final Vector shoot( GameMap map, int[] path ) {
        Vector hit = new Vector();

        Room current = this.getRoom(), prev = null, next;
        // Each room flown through costs one charge, and the path is cut to the charges left. For
        // example, 3 charges with a 5-room path flies 3 rooms and leaves 0.
        int arrowCount = Math.min( arrows, path.length );

        for ( int i = 0; i < arrowCount; i++ ) {
            try {
                next =
                        map.getRoom( path[ i ] );
            } catch ( InvalidRoomIdException e ) {
                //this will happen when the user enters a nonexistent room
                next = null;
            }

            //quick checks

            if ( next != null &&
                    ( next == prev ||
                    !current.isConnectedTo( next ) ) ) {
                //user made a wrong path
                next = null;
            }

            // A nonexistent id, a step back into the previous room, or a room not joined to the
            // current one all send the arrow through a random exit.
            if ( next == null ) {
                //would not arrive in the planned direction

                int choiceCount = current.getExitCount();
                // The current room must have at least one exit.
                int direction = random.nextInt( choiceCount );
                next = current.exits[ direction ];

                //if the chosen path causes arrow to go back, revert the direction, unless it is the only exit
                if ( next == prev && choiceCount > 1 ) {
                    // Turning back shifts to the neighbouring slot instead. For example, with 3
                    // exits, slot 2 becomes 1 and slot 0 becomes 1.
                    if ( direction == choiceCount - 1 ) {
                        direction--;
                    } else {
                        direction++;
                    }
                    next = current.exits[ direction ];
                }
            }

            prev = current;
            current = next;

            // Every active occupant of each room passed is collected, including the shooter if the
            // arrow re-enters the hunter's room.
            for ( Enumeration e = next.occupants.elements(); e.hasMoreElements(); ) {
                Actor a;
                if ( ( a = (Actor) e.nextElement() ).getActive() ) {
                    hit.addElement( a );
                }
            }
        }

        // Charges are deducted after the flight, one per room reached.
        arrows -= arrowCount;

        return hit;
    }
}
