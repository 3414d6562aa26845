/*
 * Unchecked IllegalArgumentException subtype that GameMap.getRoom throws for an unknown id.
 */
package com.norvovik.wumpus.maps;

public class InvalidRoomIdException extends IllegalArgumentException {
    public InvalidRoomIdException() {

    }

    public InvalidRoomIdException( String msg ) {
        super( msg );
    }
}
