package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class MapParser {

    /** SAX parser.*/
    private SAXParser parser;

    /** The parser is a singleton class, so that one <code>SAXParser</code>
     * object is reused instead of being re-created every time.*/
    private static MapParser instance;

    /**
     * Gets an instance of the parser.
     */
    public static MapParser getInstance()
            throws ParserConfigurationException, SAXException {
        // Created on the first call and reused afterwards, so one SAXParser serves every parse.
        if ( instance == null ) {
            instance = new MapParser();
        }
        return instance;
    }

    /**
     * Private constructor. See {@link #getInstance()}.
     */
    private MapParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Configuration errors propagate out of getInstance.
        parser = factory.newSAXParser();
    }

    /**
     * Parses the map list xml file and returns the array of map names.
     */
    public final String[] parseMapNames( InputStream in )
            throws IOException {
        MazeNameHandler handler = new MazeNameHandler();

        //parsing using the MazeNameHandler:
        try {
            // SAX errors are printed and swallowed. A malformed file still yields the names read
            // before the error, possibly none.
            parser.parse( in, handler );
        } catch ( SAXException e ) {
            e.printStackTrace();
        }

        //converting to String[]:
        String[] r = new String[ handler.mazeNames.size() ];
        // Every collected name must be a String for copyInto into a String array.
        handler.mazeNames.copyInto( r );

        return r;
    }

    /**
     * Loads the map with the given name from a map list xml stream.
     * @param mapName name of the map to load
     */
    public final GameMap loadMap( InputStream in, String mapName )
            throws IOException {
        MazeParser handler = new MazeParser( mapName );

        //parsing using the MazeParser:
        try {
            // A parse error is swallowed here too. The null check below then reports it as a
            // missing map.
            parser.parse( in, handler );
        } catch ( SAXException e ) {
            e.printStackTrace();
        }

        GameMap map;
        // maze stays null if no map by that name was read before the end or the error.
        if ( ( map = handler.maze ) == null ) {
            throw new IllegalArgumentException( "Map with name \"" +
                    mapName + "\" wasn't found" );
        }

        return map;
    }
}
