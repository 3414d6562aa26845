package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;
import java.util.function.Predicate;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.norvovik.wumpus.HuntTheWumpus;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless mode, presses keys, reads screen state.
 */
final class Emulator {

    final HuntTheWumpus midlet;

    /** Starts a fresh MIDlet as the phone does. */
    Emulator() throws Exception {
        System.setProperty( "java.awt.headless", "true" );
        Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system",
                "com.norvovik.wumpus.HuntTheWumpus" } );
        midlet = (HuntTheWumpus) MIDletBridge.getCurrentMIDlet();
    }

    /** Waits until the current screen is of the given type and, for a menu, has the given title. */
    Displayable screen( Class type, String title ) throws InterruptedException {
        for ( int i = 0; i < 100; i++ ) {
            Displayable d = Display.getDisplay( midlet ).getCurrent();
            if ( type.isInstance( d ) && ( title == null || title.equals( get( d, "title" ) ) ) ) {
                return d;
            }
            Thread.sleep( 50 );
        }
        fail( "no " + type.getName() + " " + title + " shown, but " + Display.getDisplay( midlet ).getCurrent() );
        return null;
    }

    MenuScreen menu( String title ) throws InterruptedException {
        return (MenuScreen) screen( MenuScreen.class, title );
    }

    GameCanvas canvas() throws InterruptedException {
        return (GameCanvas) screen( GameCanvas.class, null );
    }

    /** Presses the key of a game action (Canvas.UP, DOWN, FIRE) on the current screen. */
    void press( int action ) throws InterruptedException {
        Canvas c = (Canvas) screen( Canvas.class, null );
        key( c, c.getKeyCode( action ) );
    }

    /** Presses a key and waits for the move it may start. */
    static void key( Canvas c, int keyCode ) throws InterruptedException {
        if ( c instanceof MenuScreen ) {
            ( (MenuScreen) c ).keyPressed( keyCode );
        } else {
            ( (GameCanvas) c ).keyPressed( keyCode );
        }
        settle();
    }

    /** Waits for the moves that run on their own threads. */
    static void settle() throws InterruptedException {
        for ( Thread t : Thread.getAllStackTraces().keySet() ) {
            if ( t instanceof MoveThread ) {
                t.join();
            }
        }
    }

    /** From the main menu: "Новая игра", then the map at the given index. */
    GameCanvas newGame( int mapIndex ) throws InterruptedException {
        if ( !hidden( menu( "Охота на Вампуса" ), "Возобновить" ) ) {
            press( Canvas.DOWN );
        }
        press( Canvas.FIRE );
        menu( "Выбор карты" );
        while ( mapIndex-- > 0 ) {
            press( Canvas.DOWN );
        }
        press( Canvas.FIRE );
        return canvas();
    }

    /** On the game screen: "Идти", then the passage at the given index of the menu. */
    void move( int passage ) throws InterruptedException {
        press( Canvas.FIRE );
        while ( passage-- > 0 ) {
            press( Canvas.DOWN );
        }
        press( Canvas.FIRE );
    }

    /** On the game screen: "Стрелять", the number of charges, then each room. */
    void shoot( int charges, int[] rooms ) throws InterruptedException {
        press( Canvas.DOWN );
        press( Canvas.FIRE );
        type( charges );
        for ( int i = 0; i < rooms.length; i++ ) {
            type( rooms[ i ] );
        }
    }

    /** Types a number's digits into the number box and confirms it. */
    void type( int number ) throws InterruptedException {
        GameCanvas c = canvas();
        String digits = String.valueOf( number );
        for ( int i = 0; i < digits.length(); i++ ) {
            key( c, Canvas.KEY_NUM0 + digits.charAt( i ) - '0' );
        }
        press( Canvas.FIRE );
    }

    /** The texts shown in a menu, in order. */
    static String[] texts( MenuScreen m ) {
        Label[] items = (Label[]) get( m, "items" );
        String[] r = new String[ items.length ];
        for ( int i = 0; i < r.length; i++ ) {
            r[ i ] = items[ i ].text;
        }
        return r;
    }

    static String selected( MenuScreen m ) {
        return texts( m )[ (Integer) get( m, "selectedIndex" ) ];
    }

    static boolean hidden( MenuScreen m, String text ) {
        for ( Object o : (Vector) get( m, "disabledItems" ) ) {
            if ( ( (Label) o ).text.equals( text ) ) {
                return true;
            }
        }
        return false;
    }

    /** The history, newest first. */
    static Vector messages( GameCanvas c ) {
        return (Vector) get( c, "messages" );
    }

    static Object get( Object o, String name ) {
        try {
            Field f = o.getClass().getDeclaredField( name );
            f.setAccessible( true );
            return f.get( o );
        } catch ( ReflectiveOperationException e ) {
            throw new AssertionError( e );
        }
    }

    /** The running game's rooms by id, reached from the player's room, and its actors. */
    static final class Cave {
        final WumpusGame game;
        final Room[] rooms;
        /** The rooms in order of their distance from the player, nearest first. */
        final Vector byDistance = new Vector();
        Wumpus wumpus;
        final Vector pits = new Vector(), bats = new Vector();

        Cave( GameCanvas c ) {
            game = GameCanvas.getGame( c );
            byDistance.addElement( game.player.getRoom() );
            for ( int i = 0; i < byDistance.size(); i++ ) {
                Room r = (Room) byDistance.elementAt( i );
                for ( int j = 0; j < r.getExitCount(); j++ ) {
                    if ( !byDistance.contains( r.exits[ j ] ) ) {
                        byDistance.addElement( r.exits[ j ] );
                    }
                }
                for ( Object a : r.occupants ) {
                    if ( a instanceof Wumpus ) {
                        wumpus = (Wumpus) a;
                    } else if ( a instanceof Bat ) {
                        bats.addElement( a );
                    } else if ( a instanceof BaseEventHandler ) {
                        pits.addElement( a );
                    }
                }
            }
            rooms = new Room[ byDistance.size() + 1 ];
            for ( Object r : byDistance ) {
                rooms[ ( (Room) r ).id ] = (Room) r;
            }
        }

        Room player() {
            return game.player.getRoom();
        }

        /** Moves the wumpus, the pits and the bats to the room farthest from the player. */
        void park() {
            Room far = (Room) byDistance.lastElement();
            wumpus.moveTo( far );
            for ( int i = 0; i < 2; i++ ) {
                ( (Actor) pits.elementAt( i ) ).moveTo( far );
                ( (Actor) bats.elementAt( i ) ).moveTo( far );
            }
        }
    }

    /** Seeds the actors' shared generator with the first seed whose draws pass the check. */
    static void seed( Predicate<Random> draws ) {
        for ( long s = 0; ; s++ ) {
            if ( draws.test( new Random( s ) ) ) {
                Actor.random.setSeed( s );
                return;
            }
        }
    }
}
