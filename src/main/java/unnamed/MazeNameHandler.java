package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the names of all mazes in the XML document.
 */
final class MazeNameHandler extends DefaultHandler {
	Vector mazeNames = new Vector();
	
	public MazeNameHandler() {}
	
	public final void startElement(String uri, String localName, String qName, Attributes atts) {
		if ("maze".equals(qName)) {
			// Names are kept in document order, and a maze without a name attribute adds null.
			mazeNames.addElement(atts.getValue("name"));
		}
	}
}
