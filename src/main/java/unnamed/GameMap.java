package unnamed;

import com.norvovik.wumpus.maps.InvalidRoomIdException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The cave system: a named set of connected rooms.
 */
public final class GameMap {

    /** Name (intended mostly for loading from external sources).*/
    private String name;

    /** Map rooms, indexed by their id.*/
    public Hashtable rooms;

    /** Passage counts, used by <code>toString</code>.*/
    private int oneWayCount, twoWayCount;

    /**
     * Creates a new GameMap.
     *
     * @param name map name
     * @param rooms <code>Vector</code> of <code>Room</code> objects
     * that must have been initialized.
     */
    public GameMap( String name, Vector rooms ) {
        this.rooms = new Hashtable();
        this.name = name;

    //put the rooms into the hash table, keyed by their id's
        for ( Enumeration e = rooms.elements(); e.hasMoreElements(); ) {
            Room r = (Room) e.nextElement();
            // Rooms with the same id replace each other, which leaves fewer rooms than given.
            this.rooms.put( new Integer( r.id ), r );
        }

    //set up all exits
        for ( Enumeration e = this.rooms.elements(); e.hasMoreElements(); ) {
            Room r = (Room) e.nextElement();
            Integer curId = new Integer( r.id );

            Room exit;
            int i = 0;
        //a passage is two-way if the exit leads back to the current room
            for ( Enumeration exits = r.exitIds.elements();
                  exits.hasMoreElements();
            ) {
                // Exit ids must be Integer keys of existing rooms, or the lookup yields null and
                // the next line fails.
                exit = (Room) this.rooms.get( exits.nextElement() );
                // A room may list at most three exit ids, the size of exits.
                r.exits[ i ] = exit;
                if ( exit.exitIds.contains( curId ) ) {
                    twoWayCount++;
                } else {
                    oneWayCount++;
                }
                i++;
            }
        }

        // A two-way passage is counted from both ends. For example, rooms 1 and 2 that list each
        // other add 2, which halves to 1. One-way passages are counted once.
        twoWayCount /= 2; // nodes with both-way connection were counted 2 times.

    //for each room, check that its id isn't out of bounds
        for ( Enumeration e = this.rooms.elements(); e.hasMoreElements(); ) {
            Room r = (Room) e.nextElement();

            // With distinct keys, every id lying in 1..n forces the ids to be exactly 1..n with no
            // gaps. Actor.placeRandomly depends on this.
            if ( r.id <= 0 || r.id > this.rooms.size() ) {
                throw new IllegalArgumentException(
                        "Invalid or inconsistent id: " + r.id );
            }
        }
    }

    public final Room getRoom( int id ) {
        Room r;
        // Throws instead of returning null, so callers never get a null room.
        if ( null == ( r = (Room) this.rooms.get( new Integer( id ) ) ) ) {
            throw new InvalidRoomIdException( "Room " + id +
                    " doesn't exist" );
        }
        return r;
    }

    public final String toString() {
        return new StringBuffer().append( "Map \"" ).append( name ).append( "\" with " ).
                append( rooms.size() ).append( " rooms, " ).
                append( formatCount( twoWayCount ) ).append( " two-way passages and " ).
                append( formatCount( oneWayCount ) ).append( " one-way passages" ).toString();
    }

    private static String formatCount( int count ) {
        // A zero count prints as "no".
        if ( count == 0 ) {
            return "no";
        } else {
            return String.valueOf( count );
        }
    }
}
