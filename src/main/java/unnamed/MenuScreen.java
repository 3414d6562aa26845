/*
 * Draws a full-screen menu: a title at the top, with labels in rows below it. Disabled labels are
 * hidden but keep their row. UP and DOWN move the selection to the nearest enabled item in that
 * direction, and FIRE passes the selected label to the listener. Layout values are computed once
 * in the constructor from the screen size at that moment.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The textual menu screen.
 */
public final class MenuScreen extends Canvas {

    /**
     * Captured once in the constructor; paint uses these values and does not query the canvas
     * again.
     */
    private int screenWidth, screenHeight,
                centerX,
                menuTop;

    /**
     * Large bold system font; its height is also used when computing menuTop.
     */
    private Font titleFont = Font.getFont( Font.FACE_SYSTEM,
                                           Font.STYLE_BOLD,
                                           Font.SIZE_LARGE ),
            itemFont,
            activeTitleFont,
            activeItemFont;

    /**
     * Every item takes one row of this height, including hidden disabled items.
     */
    private int lineHeight;

    private String title;
    /** The menu options. */
    private Label[] items;
    /** References to items of <code>items</code>, indicating which items
     * are disabled.
     */
    private Vector disabledItems = new Vector();

    /** Index of the selected menu item. */
    private int selectedIndex = 0;

    /**
     * FIRE calls this directly, so it must be set before the menu is shown.
     */
    public MenuListener listener;

    public MenuScreen( String title, Label[] items ) {
        itemFont = Font.getFont( Font.FACE_SYSTEM,
                Font.STYLE_PLAIN,
                Font.SIZE_MEDIUM );

        activeTitleFont = titleFont;
        activeItemFont = itemFont;
        lineHeight = activeItemFont.getHeight();

        this.title = title;
        this.items = items;

        // Full-screen mode is set before getWidth and getHeight are read, so the sizes cover the
        // full screen.
        this.setFullScreenMode( true );

        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;

        int textHeight = lineHeight * items.length;
        // Example: height 320, title font 30 and three rows of 20 give (320 - 30 - 60) / 2 = 115
        // for the first row; the title itself is drawn at y = 0.
        menuTop = ( screenHeight - titleFont.getHeight() - textHeight ) / 2;
    }

    protected final void paint( Graphics g ) {
        g.setColor( 0x774323 );
        
        // Filling the whole screen first erases the previous frame.
        g.fillRect( 0, 0, screenWidth, screenHeight );

    //draw the title
        g.setColor( 0xf9b16b );
        g.setFont( this.activeTitleFont );
        
        g.drawString( this.title, screenWidth / 2, 0,
                Graphics.TOP | Graphics.HCENTER );

    //draw menu items
        g.setFont( this.activeItemFont );
        
        Label item;
        int y = this.menuTop;
        for ( int i = 0; i < this.items.length; i++ ) {
            item = this.items[ i ];
            // A disabled item is skipped, but y still advances below, so the other items keep
            // their positions.
            if ( !this.disabledItems.contains( item ) ) {
            
                // The selected row gets the lighter colour.
                g.setColor( ( i == this.selectedIndex ) ?
                             0xf9d2ad : 0xf9b16b );
            
                g.drawString( item.text, this.centerX, y,
                        Graphics.TOP | Graphics.HCENTER );
            }
            y += lineHeight;
        }
    }

    //------------------------------------------------------------------------//

    protected final void keyPressed( int keyCode ) {
        boolean nonDisabledItemSelected;
        
        // Keys are mapped to game actions, so device-specific key codes work; other actions are
        // ignored.
        switch ( this.getGameAction( keyCode ) ) {
            case UP:
                // Searches upward for the nearest enabled item. Example: [resume (disabled), new,
                // exit] with index 1: i=0 is disabled, the loop ends at -1 and the selection
                // stays.
                if ( selectedIndex != 0 ) {
                    nonDisabledItemSelected = false;
                    int i = selectedIndex - 1;
                    for ( ; i >= 0; i-- ) {
                        if ( !this.isDisabled( i ) ) {
                            nonDisabledItemSelected = true;
                            break;
                        }
                    }

                    if ( nonDisabledItemSelected ) {
                        selectedIndex = i;
                        repaint();
                    }
                }
                
                break;

            case DOWN:
                // Mirrors UP, searching downward from the next row up to the last item.
                if ( selectedIndex != items.length - 1 ) {
                    nonDisabledItemSelected = false;
                    int i = selectedIndex + 1;
                    for ( ; i < this.items.length; i++ ) {
                        if ( !this.isDisabled( i ) ) {
                            nonDisabledItemSelected = true;
                            break;
                        }
                    }

                    if ( nonDisabledItemSelected ) {
                        selectedIndex = i;
                        repaint();
                    }
                }
                break;

            case FIRE:
                // Passes the Label object itself; HuntTheWumpus compares it by reference.
                listener.onItemSelected( this, items[ selectedIndex ] );
                break;
        }
    }

    /**
     * Checks whether the item at the given index is disabled.
     */
    private boolean isDisabled( int i ) {
        // Vector.contains compares with the Label's equals method.
        return disabledItems.contains( items[ i ] );
    }

    /**
     * Enables or disables the given menu item. A disabled item
     * is not shown and cannot be selected.
     */
    public final void setItemEnabled( Label item, boolean enable ) {
        if ( enable ) {
            int index;
            // Enabling an item that is not disabled does nothing.
            if ( ( index = disabledItems.indexOf( item ) ) == -1 ) {
                return;
            }
            disabledItems.removeElementAt( index );
        } else {
            // Disabling twice does nothing. The item is looked up in this menu by reference, and
            // an unknown item throws. selectedIndex is left unchanged, so callers re-select
            // afterwards.
            if ( disabledItems.contains( item ) ) {
                return;
            }
            for ( int i = 0; i < this.items.length; i++ ) {
                if ( this.items[ i ] == item ) {
                    disabledItems.addElement( item );
                    return;
                }
            }
            throw new IllegalArgumentException( "Item " + item +
                    " wasn't found in the list" );
        }
    }

    /**
     * Marks the given item as selected.
     */
    public final void selectItem( Label item ) {
        // A disabled item is rejected, and an item not in this menu also throws.
        if ( this.disabledItems.contains( item ) ) {
            throw new IllegalArgumentException( "Item " + item +
                    " was disabled" );
        }
        for ( int i = 0; i < this.items.length; i++ ) {
            if ( this.items[ i ] == item ) {
                this.selectedIndex = i;
                return;
            }
        }
        throw new IllegalArgumentException( "Item " + item +
                " wasn't found in the list" );
    }
}
