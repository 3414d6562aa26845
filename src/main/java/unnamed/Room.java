package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A cave of the map.
 */
public final class Room {

    /** Reference number (1..n).*/
    public int id;

    /** Connected caverns.*/
    public Room[] exits;

    /** List of connected caverns, temporarily used for
     *  converting into <code>exits</code> array.*/
    public Vector exitIds;

    /** Actors currently inside the room.*/
    public Vector occupants;

    /**
     * @param exitIds List of connected caverns, temporarily used for
     *  converting into <code>exits</code> array.
     */
    public Room( int id, Vector exitIds ) {
        // Each room holds at most three exits. GameMap fills them in order, so any empty slots are
        // trailing nulls.
        this.exits = new Room[ 3 ];
        this.occupants = new Vector();
        this.id = id;
        this.exitIds = exitIds;
    }

    /**
     * Determines whether this room is directly connected to another one.
     *
     * @return <code>true</code> if <code>exits</code> contains a
     *  reference to <code>other</code>
     */
    public final boolean isConnectedTo( Room other ) {
        // Compares by reference. Callers pass a non-null room, because a null would match an empty
        // slot.
        for ( int i = 0; i < exits.length; i++ ) {
            if ( exits[ i ] == other ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the number of elements in <code>exits</code> up to the last non-null one.
     */
    public final int getExitCount() {
        // Relies on the exits being a filled prefix. For example, [a, b, null] gives 2.
        int r = exits.length;
        for ( int i = exits.length - 1; i >= 0; i-- ) {
            if ( exits[ i ] != null ) {
                break;
            }
            r--;
        }
        return r;
    }

    public final void addOccupant( Actor a ) {
        occupants.addElement( a );
    }

    public final boolean containsOccupantOf( Class cls ) {
        for ( Enumeration e = occupants.elements(); e.hasMoreElements(); ) {
            // isInstance also matches subclasses of cls.
            if ( cls.isInstance( e.nextElement() ) ) {
                return true;
            }
        }
        return false;
    }

    public final void removeOccupant( Actor a ) {
        // Removes only the first occurrence of a.
        occupants.removeElement( a );
    }

    public final String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append( "Room " );
        sbuf.append( id );
        sbuf.append( ", connected to " );

        Room r;
        for ( int i = 0; i < exits.length; i++ ) {
            if ( null == ( r = exits[ i ] ) ) {
                break;
            }
            sbuf.append( r.id );
            sbuf.append( ", " );
        }
        // Removes the separator after the last exit id.
        sbuf.delete( sbuf.length() - 2, sbuf.length() ); //remove the last comma and space

        return sbuf.toString();
    }
}
