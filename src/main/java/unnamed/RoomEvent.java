package unnamed;

/**
 * A room event transfers info about what room the player has entered.
 */
public final class RoomEvent extends Event {
	/**
	 * ID of the room entered
	 */
	public int roomId;
	
	/**
	 * Passages
	 */
	public int[] passages;
	
	/**
	 * How the room was entered: 0 moved by the player, 1 carried by bats, 2 starting room
	 */
	public int eventType;
	
	/**
	 * Creates a new RoomEvent with given source room
	 * 
	 * @throws NullPointerException if room is null
	 */
	public RoomEvent(Room room, int type) {
		// Code 1 is the room event code that GameCanvas.handleEvent switches on.
		super(1);
		roomId = room.id;
		// direct copy
		int[] exitIds = new int[room.exitIds.size()];
		for (int i = 0; i < exitIds.length; i++) {
			exitIds[i] = ((Integer)room.exitIds.elementAt(i)).intValue();
		}
		// The event keeps its own array, so later changes to room.exitIds don't reach it.
		this.passages = exitIds;
		eventType = type;
	}
	
	public final String toString() {
		StringBuffer b = new StringBuffer();
		// Needs at least one passage. Example: {1, 4, 6} gives "1, 4 and 6", and {7} gives "7".
		b.append(passages[0]);
		if (passages.length > 1) {
			for (int i = 1; i < passages.length - 1; i++) {
				b.append(", ");
				b.append(passages[i]);
			}
			b.append(" and ");
			b.append(passages[passages.length - 1]);
		}
		String text = null;
		switch (eventType) {
			case 0:
				text = "You moved into room ";
				break;
			case 1:
				text = "Bats snatched you and dragged into room ";
				break;
			case 2:
				text = "You start in the room ";
				break;
		}
		return text + roomId + " with passages leading to " + b.toString() + ".";
	}
}
