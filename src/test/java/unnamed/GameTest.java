/*
 * Plays games on the game screen of a fresh headless MIDlet. Each test starts a game on map 0, the
 * 20-room dodecahedron, or map 1, the 8-room cube. It then builds an Emulator.Cave to find the
 * player, wumpus, pits and bats, and moves those actors by hand. Where a result is random, it
 * seeds Actor.random before pressing keys. Results are read from the message history through
 * news(), which returns only what was added since its last call, and from private canvas fields
 * read by reflection. A Cave measures distances from the player's room at the time it is built, so
 * it is rebuilt after the player moves or a new game starts.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Jobs 3, 4, 5, 6, 8 and 11: playing a game on the game screen. */
public class GameTest {

    private Emulator phone;
    private GameCanvas canvas;
    private Emulator.Cave cave;
    /**
     * How many history entries news() has already returned.
     */
    private int seen;

    @Before
    public void start() throws Exception {
        phone = new Emulator();
    }

    private void play( int map ) throws Exception {
        canvas = phone.newGame( map );
        cave = new Emulator.Cave( canvas );
    }

    /** After a game over: "Играть снова!". */
    private void playAgain() throws Exception {
        // FIRE picks the first game-over item, "Играть снова!", as the menu check in
        // gameOverOffersPlayAgainOnSameMapOrLeave shows; the old Cave still holds the finished
        // game's layout, so it is rebuilt.
        phone.press( Canvas.FIRE );
        cave = new Emulator.Cave( canvas );
    }

    /** The history, oldest first. */
    private List<String> history() {
        // The canvas keeps its history newest first, so the copy is reversed; copying leaves the
        // canvas's own Vector untouched.
        List<String> h = new ArrayList<String>( Emulator.messages( canvas ) );
        Collections.reverse( h );
        return h;
    }

    /** The messages added since the last call. */
    private List<String> news() {
        List<String> h = history();
        // If the history is now shorter than seen, as when a new game restarts it, min gives an
        // empty list and seen drops to the new size, so the next call starts from the fresh
        // history.
        List<String> r = h.subList( Math.min( seen, h.size() ), h.size() );
        seen = h.size();
        return r;
    }

    private String text( String field ) {
        return (String) Emulator.get( canvas, field );
    }

    private static String ids( Room r ) {
        // Assumes three exits, which holds for both bundled maps: 30 passages over 20 rooms and 12
        // over 8 each give every room three.
        return r.exits[ 0 ].id + ", " + r.exits[ 1 ].id + ", " + r.exits[ 2 ].id;
    }

    /** A room next to t other than p. */
    private static Room beyond( Room t, Room p ) {
        // Takes exit 1 when exit 0 is p and otherwise exit 0, so with distinct exits the result is
        // never p.
        return t.exits[ 0 ] == p ? t.exits[ 1 ] : t.exits[ 0 ];
    }

    private static boolean near( Room r, Actor a ) {
        return r.isConnectedTo( a.getRoom() );
    }

    /** Places the player in room 1 of the dodecahedron (exits 2, 5, 8) and the others far away. */
    private void inRoomOne() {
        // The player moves first and the Cave is rebuilt before park, so the farthest room is
        // measured from room 1; parking with the old Cave could leave the actors next to room 1.
        cave.game.player.moveTo( cave.rooms[ 1 ] );
        cave = new Emulator.Cave( canvas );
        cave.park();
    }

    @Test
    public void newGameShowsStartRoomPassagesSensesAndStatus() throws Exception {
        play( 1 );
        Room p = cave.player();
        // Cave sizes its array one past the room count because ids start at 1, so 8 rooms give a
        // length of 9.
        assertEquals( 8, cave.rooms.length - 1 );

        List<String> expected = new ArrayList<String>(
                asList( "Ты в комнате " + p.id, "Проходы ведут в " + ids( p ) ) );
        // Each sense line is expected only when an actor of that kind is in a room joined to the
        // start room, and in this order: draft, wings, wumpus.
        if ( near( p, (Actor) cave.pits.get( 0 ) ) || near( p, (Actor) cave.pits.get( 1 ) ) ) {
            expected.add( "Ты чувствуешь сквозняк" );
        }
        if ( near( p, (Actor) cave.bats.get( 0 ) ) || near( p, (Actor) cave.bats.get( 1 ) ) ) {
            expected.add( "Слышно хлопанье крыльев" );
        }
        if ( near( p, cave.wumpus ) ) {
            expected.add( "Ты чуешь, что вампус близко!" );
        }
        assertEquals( expected, history() );
        assertEquals( "К. " + p.id + ", соед. с " + ids( p ) + ", 5 зар.", text( "statusText" ) );
    }

    @Test
    public void moveGoesThroughChosenPassageAndSenses() throws Exception {
        play( 0 );
        cave.park();
        Room p = cave.player(), t = p.exits[ 1 ];
        ( (Actor) cave.pits.get( 0 ) ).moveTo( beyond( t, p ) );
        news();

        phone.press( Canvas.FIRE );
        // The "Идти" menu lists the player's exits in exit order, so index 1 is t.
        assertArrayEquals( new String[] { "Идти в комнату " + p.exits[ 0 ].id, "Идти в комнату " + t.id,
                "Идти в комнату " + p.exits[ 2 ].id }, (String[]) Emulator.get( canvas, "menuItems" ) );
        phone.press( Canvas.DOWN );
        // Holding the game's monitor makes the move started by FIRE wait, and the DOWN sent
        // meanwhile is expected to be ignored; settle runs only after the block, since joining the
        // waiting move thread while holding the monitor would never return.
        synchronized ( cave.game ) {
            // the move waits for the game; keys meanwhile are ignored
            canvas.keyPressed( canvas.getKeyCode( Canvas.FIRE ) );
            canvas.keyPressed( canvas.getKeyCode( Canvas.DOWN ) );
        }
        Emulator.settle();
        // The selection is expected back at 0 after the move, not moved on by the DOWN pressed
        // during it.
        assertEquals( 0, Emulator.get( canvas, "selectedIndex" ) );

        assertSame( t, cave.player() );
        assertEquals( asList( "Ты пришел в комнату " + t.id, "Проходы ведут в " + ids( t ),
                "Ты чувствуешь сквозняк" ), news() );
        assertEquals( "К. " + t.id + ", соед. с " + ids( t ) + ", 5 зар.", text( "statusText" ) );
    }

    @Test
    public void pitEndsGameBatsCarryAndWumpusFleesOrEats() throws Exception {
        play( 0 );
        cave.park();
        Room far = cave.wumpus.getRoom(), t = cave.player().exits[ 0 ];
        ( (Actor) cave.pits.get( 0 ) ).moveTo( t );
        news();
        phone.move( 0 );
        // A fall ends the game at once and reveals the wumpus's room, here the parked room far.
        assertEquals( asList( "Ты пришел в комнату " + t.id, "Проходы ведут в " + ids( t ),
                "Иииааа! Ты упал в яму...", "Вампус был в комнате " + far.id ), news() );
        assertFalse( cave.game.running );

        playAgain();
        cave.park();
        final Room batRoom = cave.player().exits[ 0 ], farRoom = cave.wumpus.getRoom();
        ( (Actor) cave.bats.get( 0 ) ).moveTo( batRoom );
        ( (Actor) cave.bats.get( 1 ) ).moveTo( batRoom );
        // Accepts the first seed whose first nextInt(20)+1 lands neither in the bat room nor in
        // the wumpus's room; the expected messages rely on the bats drawing the landing room this
        // way from Actor.random.
        Emulator.seed( r -> {
            int id = r.nextInt( 20 ) + 1;
            return id != batRoom.id && id != farRoom.id;
        } );
        news();
        phone.move( 0 );
        Room landed = cave.player();
        assertNotSame( batRoom, landed );
        assertEquals( asList( "Тебя схватили летучие мыши!", "Тебя притащили в комнату " + landed.id,
                "Проходы ведут в " + ids( landed ) ), news().subList( 2, 5 ) );
        assertTrue( cave.game.running );

        // The bats moved the player, so distances are measured again before parking.
        cave = new Emulator.Cave( canvas );
        cave.park();
        Room w = cave.player().exits[ 0 ];
        cave.wumpus.moveTo( w );
        // With a first nextInt(4) of 1, 2 or 3 the wumpus flees; with 0 it eats the player, as the
        // next round sets up.
        Emulator.seed( r -> r.nextInt( 4 ) != 0 );
        news();
        phone.move( 0 );
        assertEquals( asList( "Ты наткнулся на вампуса!", "Вампус сбежал из комнаты",
                "Ты чуешь, что вампус близко!" ), news().subList( 2, 5 ) );
        // The wumpus flees to a room joined to w, where the player now stands, which is why the
        // next line senses it.
        assertTrue( w.isConnectedTo( cave.wumpus.getRoom() ) );
        assertTrue( cave.game.running );

        cave = new Emulator.Cave( canvas );
        cave.park();
        cave.wumpus.moveTo( cave.player().exits[ 0 ] );
        Emulator.seed( r -> r.nextInt( 4 ) == 0 );
        news();
        phone.move( 0 );
        assertEquals( asList( "Вампус тебя съел..." ), news().subList( 2, 3 ) );
        assertFalse( cave.game.running );
    }

    @Test
    public void numberBoxesTakeChargesThenRooms() throws Exception {
        play( 0 );
        inRoomOne();
        TextBox range = (TextBox) Emulator.get( canvas, "rangeInput" );
        TextBox target = (TextBox) Emulator.get( canvas, "shootInput" );
        phone.press( Canvas.DOWN );
        phone.press( Canvas.FIRE );
        assertEquals( "Сколько зарядов?", text( "prompt" ) );
        // an empty box chooses no charge, so its confirm waits for a digit
        phone.press( Canvas.FIRE );
        assertEquals( "Сколько зарядов?", text( "prompt" ) );

        int[] keys = { Canvas.KEY_NUM0, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_POUND, Canvas.KEY_NUM2, -8,
                Canvas.KEY_NUM9 };
        // Trace of the charges box: 0 shows nothing, 3 shows "3", 4 is refused after it, # clears,
        // 2 shows "2", -8 deletes it, 9 shows "9"; the box holds one digit.
        String[] shown = { "", "3", "3", "", "2", "", "9" };
        for ( int i = 0; i < keys.length; i++ ) {
            Emulator.key( canvas, keys[ i ] );
            assertEquals( shown[ i ], range.text.toString() );
        }
        phone.press( Canvas.FIRE );
        assertEquals( "Заряд 1, куда стрелять?", text( "prompt" ) );
        // Keys 0 to 3 in the room box: 0 is dropped, 1 and 2 give "12", and 3 is refused, so this
        // box holds two digits; the two -8 presses then clear it.
        for ( int k = Canvas.KEY_NUM0; k <= Canvas.KEY_NUM3; k++ ) {
            Emulator.key( canvas, k );
        }
        assertEquals( "12", target.text.toString() );
        Emulator.key( canvas, -8 );
        Emulator.key( canvas, -8 );

        // nine charges asked, five held: the fifth room fires the shot
        news();
        // Rooms 2, 3, 4, 14 and 13 fill the five charges held, although nine were asked; the
        // wumpus, parked in room 20, is missed and the game is lost.
        phone.type( 2 );
        assertEquals( "Заряд 2, куда стрелять?", text( "prompt" ) );
        phone.type( 3 );
        phone.type( 4 );
        phone.type( 14 );
        phone.type( 13 );
        assertEquals( asList( "Ты истратил все заряды...", "Вампус был в комнате 20" ), news() );
        assertEquals( "Сыграть еще?", text( "prompt" ) );
    }

    @Test
    public void shotWinsOrHitsShooterFirstOrMissesAndWakesWumpus() throws Exception {
        play( 0 );
        inRoomOne();
        cave.wumpus.moveTo( cave.rooms[ 5 ] );
        news();
        // Room 5 is an exit of room 1, so one charge reaches the wumpus and wins.
        phone.shoot( 1, new int[] { 5 } );
        assertEquals( asList( "Ты подстрелил вампуса!", "Ты выиграл!", "Вампус был в комнате 5",
                "Вампус еще доберется до тебя!" ), news() );
        assertFalse( cave.game.running );

        playAgain();
        inRoomOne();
        cave.wumpus.moveTo( cave.rooms[ 3 ] );
        news();
        // Each step of 1, 2, 3, 4, 5, 1 is a passage, so the arrow passes the wumpus in 3 and ends
        // in the shooter's room; both hits are reported and the game is lost.
        phone.shoot( 5, new int[] { 2, 3, 4, 5, 1 } );
        assertEquals( asList( "Ты подстрелил вампуса!", "Увы, ты подстрелил себя...", "Вампус был в комнате 3" ),
                news() );

        playAgain();
        inRoomOne();
        cave.wumpus.moveTo( cave.rooms[ 2 ] );
        // the woken wumpus takes exit 0 of room 2, room 1
        Emulator.seed( r -> r.nextInt( 4 ) != 0 && r.nextInt( 3 ) == 0 );
        news();
        phone.shoot( 1, new int[] { 5 } );
        assertEquals( asList( "Ты промахнулся", "Пришел вампус и съел тебя..." ), news() );
        // One of five charges is spent, leaving 4.
        assertTrue( text( "statusText" ).endsWith( ", 4 зар." ) );
    }

    @Test
    public void arrowTakesRandomExitForNoSuchRoomUnjoinedRoomOrStepBack() throws Exception {
        play( 0 );
        int[][] paths = { { 99 }, { 3 }, { 2, 1 } };
        // room 1's exits 2, 5, 8 and room 2's exits 1, 3, 10; a turn back shifts to the next exit
        int[] exit = { 2, 1, 0 };
        int[] wumpus = { 8, 5, 3 };
        for ( int i = 0; i < paths.length; i++ ) {
            inRoomOne();
            cave.wumpus.moveTo( cave.rooms[ wumpus[ i ] ] );
            final int e = exit[ i ];
            Emulator.seed( r -> r.nextInt( 3 ) == e );
            phone.shoot( paths[ i ].length, paths[ i ] );
            // The history is newest first, and the win's last two messages follow "Ты выиграл!",
            // so it sits at index 2.
            assertEquals( "Ты выиграл!", Emulator.messages( canvas ).get( 2 ) );
            playAgain();
        }

        // a dead end's only exit leads back: the arrow returns to the shooter
        GameMap map = GameMapTest.load( "<mazes><maze name='m'><room id='1'><passage>2</passage></room>"
                + "<room id='2'><passage>1</passage></room></maze></mazes>" );
        Hunter hunter = new Hunter( "h" );
        hunter.moveTo( map.getRoom( 1 ) );
        // Room 2's only exit is room 1, so shooting from 1 to 2 and back to 1 has no other way and
        // returns the shooter as the one actor hit.
        assertEquals( asList( hunter ), hunter.shoot( map, new int[] { 2, 1 } ) );
    }

    @Test
    public void gameOverOffersPlayAgainOnSameMapOrLeave() throws Exception {
        play( 1 );
        Room[] map = cave.rooms;
        for ( int game = 0; game < 2; game++ ) {
            cave.park();
            ( (Actor) cave.pits.get( 0 ) ).moveTo( cave.player().exits[ 0 ] );
            phone.move( 0 );
            assertEquals( "Сыграть еще?", text( "prompt" ) );
            assertArrayEquals( new String[] { "Играть снова!", "Выйти" },
                    (String[]) Emulator.get( canvas, "menuItems" ) );
            if ( game == 0 ) {
                playAgain();
                assertTrue( cave.game.running );
                // After "Играть снова!" the player stands in one of the same Room objects, so the
                // same map is reused, and the history restarts with the start message.
                assertSame( map[ cave.player().id ], cave.player() );
                assertEquals( "Ты в комнате " + cave.player().id, history().get( 0 ) );
            }
        }
        // DOWN moves from "Играть снова!" to "Выйти".
        phone.press( Canvas.DOWN );
        phone.press( Canvas.FIRE );
        MenuScreen main = phone.menu( "Охота на Вампуса" );
        assertTrue( Emulator.hidden( main, "Возобновить" ) );
        assertEquals( "Новая игра", Emulator.selected( main ) );
    }

    @Test
    public void historyTakesFocusShadesAndScrolls() throws Exception {
        play( 0 );
        cave.park();
        Room p = cave.player();
        int lines = (Integer) Emulator.get( canvas, "visibleLines" );
        // Walks out through exit 0 and back through the exit leading to p until the history is
        // more than two lines longer than the screen, so it can scroll.
        while ( history().size() <= lines + 2 ) {
            phone.move( 0 );
            phone.move( asList( cave.player().exits ).indexOf( p ) );
        }
        int size = history().size();
        // The scroll thumb's bottom is expected two pixels above historyBottom.
        int bottom = (Integer) Emulator.get( canvas, "historyBottom" ) - 2;
        int track = (Integer) Emulator.get( canvas, "scrollTrackHeight" );

        phone.press( Canvas.UP );
        phone.press( Canvas.UP );
        assertEquals( 1, Emulator.get( canvas, "highlightedItem" ) );
        assertEquals( 0, Emulator.get( canvas, "scrollOffset" ) );
        phone.press( Canvas.FIRE );
        phone.press( Canvas.UP );
        assertEquals( 1, Emulator.get( canvas, "scrollOffset" ) );
        // The thumb height scales the track by the visible share; for example, a track of 100 with
        // 5 of 20 lines shown gives round(25.0), which is 25.
        assertEquals( (int) Math.round( (double) track * lines / size ), Emulator.get( canvas, "scrollThumbHeight" ) );
        // One line of scroll raises the thumb by round(track / size), for example 5 pixels for a
        // track of 100 and 20 lines.
        assertEquals( bottom - (int) Math.round( (double) track / size ), Emulator.get( canvas, "scrollThumbBottom" ) );
        for ( int i = 0; i < size; i++ ) {
            phone.press( Canvas.UP );
        }
        // Scrolling up stops once the oldest line is in view, at size - lines.
        assertEquals( size - lines, Emulator.get( canvas, "scrollOffset" ) );
        for ( int i = 0; i < size; i++ ) {
            phone.press( Canvas.DOWN );
        }
        assertEquals( 0, Emulator.get( canvas, "scrollOffset" ) );
        assertEquals( bottom, Emulator.get( canvas, "scrollThumbBottom" ) );
        assertEquals( 1, Emulator.get( canvas, "highlightedItem" ) );
        phone.press( Canvas.FIRE );
        phone.press( Canvas.DOWN );
        assertEquals( 2, Emulator.get( canvas, "highlightedItem" ) );
    }

    @Test
    public void eventsArePrintedInEnglish() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Printed events go to System.out, so it is redirected into a UTF-8 buffer and restored in
        // finally, even when a step throws.
        System.setOut( new PrintStream( log, true, "UTF-8" ) );
        Room p, t;
        try {
            play( 0 );
            cave.park();
            p = cave.player();
            t = p.exits[ 0 ];
            ( (Actor) cave.pits.get( 0 ) ).moveTo( beyond( t, p ) );
            phone.move( 0 );
            // p is an exit of t, so the arrow reaches p while the wumpus waits in the parked room,
            // and the shot misses.
            phone.shoot( 1, new int[] { p.id } );
        } finally {
            System.setOut( out );
        }
        String printed = log.toString( "UTF-8" );
        assertTrue( printed, printed.contains( "You start in the room " + p.id + " with passages leading to "
                + p.exits[ 0 ].id + ", " + p.exits[ 1 ].id + " and " + p.exits[ 2 ].id + ".\n" ) );
        assertTrue( printed, printed.contains( "You moved into room " + t.id + " with passages leading to "
                + t.exits[ 0 ].id + ", " + t.exits[ 1 ].id + " and " + t.exits[ 2 ].id + ".\nYou feel a draft. \n" ) );
        assertTrue( printed, printed.contains( "You have missed\n" ) );

        assertEquals( "You bump into wumpus! Wumpus moved to another cave.", new BumpEvent().toString() );
        assertEquals( "You have shot wumpus! Wumpus was in room 7 You win!", new WinEvent( 7 ).toString() );
        String[] lost = { "You have shot wumpus! Unfortunately, you shot yourself. You lose... Wumpus was in room 7",
                "You have no charges left. You lose... Wumpus was in room 7",
                "Yeeeeiiii! You fell into a pit. You lose... Wumpus was in room 7",
                "Wumpus decided to stay in the room and ate you. You lose...",
                "Wumpus moved into your room and ate you. You lose..." };
        for ( int cause = 1; cause <= 5; cause++ ) {
            // Causes 1 to 3 name the wumpus's room, 7 here; causes 4 and 5 get -1 and their texts
            // carry no room.
            assertEquals( lost[ cause - 1 ], new LoseEvent( cause, cause < 4 ? 7 : -1, true ).toString() );
        }
    }
}
