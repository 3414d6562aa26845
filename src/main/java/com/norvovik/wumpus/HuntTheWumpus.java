/*
 * Builds the main menu and a map-selection menu from map names in a bundled XML resource, and
 * serves as the listener for both. Choosing a map reopens that resource, loads the named map,
 * creates the game canvas on first use or resets it, starts the game and shows the canvas.
 * showMainMenu enables the resume item only while the game reports that it is running. Errors
 * while loading are printed and shown in an alert.
 */
package com.norvovik.wumpus;

import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameMap;
import unnamed.Label;
import unnamed.MapParser;
import unnamed.MenuListener;
import unnamed.MenuScreen;
import unnamed.WumpusGame;

/**
 * The root class of the program. Includes the menu and initializes the game.
 */
public class HuntTheWumpus
        extends MIDlet
        implements MenuListener {

    /**
     * Obtained once in the constructor; every screen switch goes through it.
     */
    private Display display;
    /**
     * A single game object for the MIDlet's lifetime, restarted with start(map) for each new game.
     */
    private WumpusGame gameState;
    /**
     * Stays null until the first map is chosen in onItemSelected.
     */
    private GameCanvas gameScreen;
    /**
     * Replaced each time a map is chosen; restartGame reuses the last one.
     */
    private GameMap map;
    private MenuScreen mainMenu;
    private MenuScreen mapMenu;
    private Alert errorAlert;

    // menu items

    private Label resumeItem,
                  newGameItem,
                  exitItem;
    /**
     * Array order is the display order: resume, new game, exit.
     */
    private Label[] menuItems;

    public HuntTheWumpus() {
        display = Display.getDisplay( this );
        gameState = new WumpusGame();

        resumeItem = new Label( "Возобновить" );
        newGameItem = new Label( "Новая игра" );
        exitItem = new Label( "Выход" );

        menuItems = new Label[] { resumeItem, newGameItem, exitItem };
        mainMenu = new MenuScreen( "Охота на Вампуса", menuItems );

        // One alert is reused; showError replaces its text each time.
        errorAlert = new Alert( "Ошибка!" );

        // If opening or parsing the resource fails, the main menu is never shown and the error
        // alert appears instead.
        try {
            InputStream in = openMapStream();

            MapParser p = MapParser.getInstance();
            String[] mapNames = p.parseMapNames( in );
            // Closed right away because every parse opens a fresh stream through openMapStream.
            in.close();

            // One label per map name, in file order; a label's text is later passed to loadMap as
            // the map name.
            Label[] mapNameItems = new Label[ mapNames.length ];
            for ( int i = 0; i < mapNameItems.length; i++ ) {
                mapNameItems[ i ] = new Label( mapNames[ i ] );

            }

            mapMenu = new MenuScreen( "Выбор карты", mapNameItems );
            mapMenu.listener = this;

            // activate "New Game" mode

            mainMenu.setItemEnabled( resumeItem, false );
            // newGameItem is enabled, so selectItem accepts it here.
            mainMenu.selectItem( newGameItem );
            mainMenu.listener = this;

            display.setCurrent( mainMenu );
        } catch ( Exception e ) {
            showError( e );
        }
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp( boolean unconditional ) {
    }

    /**
     * Abandons the current game and starts a new one.
     */
    public final void restartGame() {
        gameScreen.reset( gameState, gameState.player.name );
        gameState.start( map );
    }

    public final void showMainMenu() {
        boolean gameActive = gameState.running;
        // Enabling must come before selectItem, which throws IllegalArgumentException for a
        // disabled item such as a resume item that is still disabled.
        mainMenu.setItemEnabled( resumeItem, gameActive );
        mainMenu.selectItem( gameActive ? resumeItem : newGameItem );

        display.setCurrent( mainMenu );
    }

    /**
     * Called from <code>MenuScreen</code>.
     */
    public final void onItemSelected( MenuScreen menu, Label item ) {

        // Menus and items are matched by reference against the fields created in the constructor.
        if ( menu == mainMenu ) {
            if ( item == resumeItem ) {
                display.setCurrent( gameScreen );
            } else if ( item == newGameItem ) {
                display.setCurrent( mapMenu );
            } else if ( item == exitItem ) {
                // In MIDP, notifyDestroyed ends the MIDlet without calling destroyApp.
                notifyDestroyed();
            }
        } else if ( menu == mapMenu ) {
            try {
                InputStream in = openMapStream();

                MapParser p = MapParser.getInstance();
                // The label text is the map name; loadMap throws IllegalArgumentException if no
                // map matches, which the catch below shows as an alert.
                map = p.loadMap( in, item.text );
                in.close();

                // On first use the canvas is created and registered as the game's listener; later
                // selections only reset it, so the canvas is ready before start runs.
                if ( gameScreen == null ) {
                    gameScreen = new GameCanvas( gameState, gameState.player.name, this );
                    if ( gameScreen == null ) {
                        throw new NullPointerException( "Event listener can't be null" );
                    }
                    gameState.listener = gameScreen;
                } else {
                    gameScreen.reset( gameState, gameState.player.name );
                }

                gameState.start( map );
                display.setCurrent( gameScreen );

            } catch ( Exception e ) {
                showError( e );
            }
        }
    }

    private InputStream openMapStream() {
        // The path is absolute from the classpath root; both the name list and each map load read
        // this one file.
        return this.getClass().getResourceAsStream( "/com/norvovik/wumpus/maps/mazemaps.xml" );
    }

    private void showError( Exception e ) {
        e.printStackTrace();

        // The alert shows the exception's toString, that is, its class name followed by its
        // message.
        errorAlert.setString( e.toString() );
        display.setCurrent( errorAlert );
    }
}
