/*
 * Drives the MIDlet's menus in a fresh headless emulator with game-action keys. It checks the main
 * menu, the map menu, which items are hidden, where the selection lands and which screen follows.
 * One test builds a standalone MenuScreen to check skipping going up, and one calls the item
 * handler directly with a map name not offered.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.norvovik.wumpus.HuntTheWumpus;

/** Jobs 1, 2, 7, 9 and 10: the menus of the MIDlet. */
public class MenuTest {

    private Emulator phone;

    @Before
    public void start() throws Exception {
        phone = new Emulator();
    }

    @Test
    public void startShowsMainMenuWithoutResume() throws Exception {
        MenuScreen main = phone.menu( "Охота на Вампуса" );
        assertEquals( "Охота на Вампуса", Emulator.get( main, "title" ) );
        assertArrayEquals( new String[] { "Возобновить", "Новая игра", "Выход" }, Emulator.texts( main ) );
        assertTrue( Emulator.hidden( main, "Возобновить" ) );
        assertEquals( "Новая игра", Emulator.selected( main ) );
    }

    @Test
    public void upAndDownSkipHiddenItemsAndNewGameOpensMapMenu() throws Exception {
        MenuScreen main = phone.menu( "Охота на Вампуса" );
        // "Возобновить" above is hidden, so UP keeps the selection on "Новая игра".
        phone.press( Canvas.UP );
        assertEquals( "Новая игра", Emulator.selected( main ) );
        phone.press( Canvas.DOWN );
        phone.press( Canvas.DOWN );
        assertEquals( "Выход", Emulator.selected( main ) );
        phone.press( Canvas.UP );
        phone.press( Canvas.FIRE );

        MenuScreen maps = phone.menu( "Выбор карты" );
        assertArrayEquals( new String[] { "Додекаэдр", "Куб" }, Emulator.texts( maps ) );

        // a hidden item between two shown ones is skipped going up too
        Label[] items = { new Label( "a" ), new Label( "b" ), new Label( "c" ) };
        MenuScreen menu = new MenuScreen( "m", items );
        menu.setItemEnabled( items[ 1 ], false );
        menu.selectItem( items[ 2 ] );
        // Emulator.key calls keyPressed itself, so this menu works without being shown on the
        // display.
        Emulator.key( menu, menu.getKeyCode( Canvas.UP ) );
        assertEquals( "a", Emulator.selected( menu ) );
    }

    @Test
    public void softKeyLeavesGameAndResumeBringsItBack() throws Exception {
        GameCanvas canvas = phone.newGame( 0 );
        // The clone keeps the history as it was, to compare after resuming.
        Object history = Emulator.messages( canvas ).clone();
        Room room = GameCanvas.getGame( canvas ).player.getRoom();

        // Key -6 leaves the game for the main menu, which then shows "Возобновить" and selects it.
        Emulator.key( canvas, -6 );
        MenuScreen main = phone.menu( "Охота на Вампуса" );
        assertFalse( Emulator.hidden( main, "Возобновить" ) );
        assertEquals( "Возобновить", Emulator.selected( main ) );
        phone.press( Canvas.FIRE );
        assertSame( canvas, phone.canvas() );
        assertEquals( history, Emulator.messages( canvas ) );
        assertSame( room, GameCanvas.getGame( canvas ).player.getRoom() );

        // "Новая игра" mid-game starts afresh
        Emulator.key( canvas, -7 );
        phone.newGame( 1 );
        assertEquals( 8, new Emulator.Cave( canvas ).rooms.length - 1 );
        assertTrue( GameCanvas.getGame( canvas ).running );
        // The history is newest first, so its last element is the new game's start message.
        assertTrue( Emulator.messages( canvas ).lastElement().toString().startsWith( "Ты в комнате " ) );
    }

    @Test
    public void exitEndsMidlet() throws Exception {
        phone.menu( "Охота на Вампуса" );
        phone.press( Canvas.DOWN );
        phone.press( Canvas.FIRE );
        // Once "Выход" is chosen, the emulator's current MIDlet is no longer the game.
        assertFalse( MIDletBridge.getCurrentMIDlet() instanceof HuntTheWumpus );
    }

    @Test
    public void unknownMapNameShowsErrorAlert() throws Exception {
        phone.menu( "Охота на Вампуса" );
        phone.press( Canvas.FIRE );
        // The map menu offers only the bundled names, so the handler is called directly with a
        // name the map file lacks.
        phone.midlet.onItemSelected( phone.menu( "Выбор карты" ), new Label( "Лабиринт" ) );
        Alert alert = (Alert) phone.screen( Alert.class, null );
        assertEquals( "Ошибка!", alert.getTitle() );
        assertEquals( "java.lang.IllegalArgumentException: Map with name \"Лабиринт\" wasn't found",
                alert.getString() );
    }
}
