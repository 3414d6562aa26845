package unnamed;

/**
 * Wumpus-related events
 */
public class WumpusRoomEvent extends Event {
	private final int roomNumber;
	
	/**
	 * @param main EVENT_CODE signifying type of event
	 * @param wumpus actual location of the wumpus after the event took place
	 */
	public WumpusRoomEvent(int main, int wumpus) {
		super(main);
		
		this.roomNumber = wumpus;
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
