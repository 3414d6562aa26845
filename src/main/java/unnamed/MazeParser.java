package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX parser for structured maze data
 */
final class MazeParser extends DefaultHandler {
	/* Parser state: 0 outside, 1 in maze, 2 in room, 3 in passage */
	private String mazeName;
	GameMap maze;
	private Vector rooms;
	private int currentRoomId;
	private Vector passages;
	/** The text of the current passage, which may come in several pieces */
	private StringBuffer passageText;
	/**
	 * State 0 is outside a matching maze, 1 in the maze, 2 in a room and 3 in a passage. Elements
	 * not expected in the current state are ignored.
	 */
	private int parseState;
	
	public MazeParser(String mazeName) {
		this.mazeName = mazeName;
	}

	public final void startElement(String uri, String localName, String qName, Attributes atts) {
		switch (parseState) {
			case 0:
				// Only the first maze with a matching name is read. Every maze element seen before
				// it must carry a name attribute.
				if (maze == null && "maze".equals(qName) && atts.getValue("name").equals(mazeName)) {
					parseState = 1;
					rooms = new Vector();
				}
				break;
			case 1:
				if ("room".equals(qName)) {
					currentRoomId = Integer.parseInt(atts.getValue("id"));
					passages = new Vector();
					parseState = 2;
				}
				break;
			case 2:
				if ("passage".equals(qName)) {
					passageText = new StringBuffer();
					parseState = 3;
				}
		}
	}

	public final void characters(char[] ch, int start, int length) {
		if (parseState == 3) {
			// Passage text is a decimal room id, possibly between spaces.
			passageText.append(ch, start, length);
		}
	}

	public final void endElement(String uri, String localName, String qName) {
		switch (parseState) {
			case 1:
				if ("maze".equals(qName)) {
					maze = new GameMap(mazeName, rooms);
					// The room list now belongs to the built map.
					rooms = null;
					parseState = 0;
				}
				break;
			case 2:
				if ("room".equals(qName)) {
					Room room = new Room(currentRoomId, passages);
					rooms.addElement(room);
					passages = null;
					parseState = 1;
				}
				break;
			case 3:
				if ("passage".equals(qName)) {
					passages.addElement(Integer.valueOf(passageText.toString().trim()));
					parseState = 2;
				}
		}
	}
}
