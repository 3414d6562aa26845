/*
 * Reads mazes through MapParser, both from the bundled maze file and from inline XML. It checks
 * the maze names, each map's summary text and one room's text. It also checks how one-way passages
 * are counted, that spaces and line breaks around passage ids are accepted, and which exception
 * two bad mazes raise. The helper load wraps an XML string as UTF-8 bytes and always asks for the
 * maze named "m", so every inline maze, including those GameTest builds, must carry that name.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

/** Job 12, the bundled map file, and the rules that refuse a bad maze (job 10). */
public class GameMapTest {

    /**
     * Each call opens the resource anew, so every loadMap below reads the file from its start
     * instead of sharing one stream.
     */
    private static InputStream bundled() {
        return GameMapTest.class.getResourceAsStream( "/com/norvovik/wumpus/maps/mazemaps.xml" );
    }

    static GameMap load( String xml ) throws Exception {
        return MapParser.getInstance().loadMap( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ), "m" );
    }

    @Test
    public void eachBundledMazeLoadsAndDescribesItself() throws Exception {
        String[] names = MapParser.getInstance().parseMapNames( bundled() );
        assertArrayEquals( new String[] { "Додекаэдр", "Куб" }, names );
        String[] described = { "Map \"Додекаэдр\" with 20 rooms, 30 two-way passages and no one-way passages",
                "Map \"Куб\" with 8 rooms, 12 two-way passages and no one-way passages" };
        for ( int i = 0; i < names.length; i++ ) {
            assertEquals( described[ i ], MapParser.getInstance().loadMap( bundled(), names[ i ] ).toString() );
        }
        assertEquals( "Room 1, connected to 2, 5, 8",
                MapParser.getInstance().loadMap( bundled(), "Додекаэдр" ).getRoom( 1 ).toString() );
    }

    @Test
    public void oneWayPassagesAreCountedApart() throws Exception {
        // Room 1 to 2 and 2 to 1 pair into one two-way passage, while 2 to 3 and 3 to 1 have no
        // way back and count as two one-way passages.
        GameMap map = load( "<mazes><maze name='m'><room id='1'><passage>2</passage></room>"
                + "<room id='2'><passage>1</passage><passage>3</passage></room>"
                + "<room id='3'><passage>1</passage></room></maze></mazes>" );
        assertEquals( "Map \"m\" with 3 rooms, 1 two-way passages and 2 one-way passages", map.toString() );
        // passage ids may stand between spaces and line breaks
        map = load( "<mazes><maze name='m'><room id='1'><passage>\n 2 </passage></room>"
                + "<room id='2'><passage> 1</passage></room></maze></mazes>" );
        assertEquals( "Room 1, connected to 2", map.getRoom( 1 ).toString() );
    }

    @Test
    public void badMazesAreRefused() throws Exception {
        // The first maze links room 1 to room 3 while no room 2 exists; the second names a passage
        // to room 9, which no room declares; the expected exception classes follow in the same
        // order.
        String[] mazes = { "<room id='1'><passage>3</passage></room><room id='3'><passage>1</passage></room>",
                "<room id='1'><passage>2</passage></room><room id='2'><passage>9</passage></room>" };
        Class[] thrown = { IllegalArgumentException.class, NullPointerException.class };
        for ( int i = 0; i < mazes.length; i++ ) {
            try {
                load( "<mazes><maze name='m'>" + mazes[ i ] + "</maze></mazes>" );
                fail( mazes[ i ] );
            } catch ( RuntimeException e ) {
                assertEquals( thrown[ i ], e.getClass() );
            }
        }
    }
}
