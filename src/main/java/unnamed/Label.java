package unnamed;

/**
 * A simple text label.
 */
public final class Label {
    /** Text */
    public String text;
    
    /**
     * Creates a default Label.
     * 
     * @param text the label text
     */
    public Label(String text) {
        this.text = text;
    }
    
    /**
     * @return the label text
     */
    public final String toString() {
        // May be null, since text is a public field.
        return text;
    }
}
