package unnamed;

/**
 * Wumpus-related events
 */
public class WumpusRoomEvent extends Event {
	private final int roomNumber;
	
	/**
	 * @param code the event code signifying type of event
	 * @param wumpusRoom actual location of the wumpus after the event took place
	 */
	public WumpusRoomEvent(int code, int wumpusRoom) {
		super(code);
		
		this.roomNumber = wumpusRoom;
	}
	 /**
	  * @return wumpus room number if it is positive, otherwise -1
	  */
	 public final int getWumpusRoom() {
	 	// Zero or negative rooms come back as -1, so callers only need to test for a positive
	 	// value.
	 	if (roomNumber > 0) {
	 		return roomNumber;
	 	}
	 	else {
	 		return -1;
	 	}
	}
}
