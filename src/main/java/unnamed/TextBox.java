package unnamed;

import javax.microedition.lcdui.Font;

final class TextBox {

    private Font font;

    //size of the box in pixels
    int width, height;

    //the visible text
    StringBuffer text;

    //maximum number of chars
    final int capacity;

    //the enclosing canvas
    private final GameCanvas owner;

    public TextBox( GameCanvas owner, int capacity ) {
        this.owner = owner;
        this.font = GameCanvas.getPromptFont( this.owner );
        // A single line of the prompt font.
        this.height = font.getHeight();

        this.text = new StringBuffer();
        // Sized for capacity digit-width characters plus 2 pixels. For example, capacity 3 with an
        // 8-pixel '8' gives 26 pixels.
        this.width = font.charWidth( '8' ) * capacity + 2;
        this.capacity = capacity;
    }

    public final void clear() {
        text.delete( 0, text.length() );
    }
}
