/*
 * Holds one String set by the constructor, which may pass null.
 */
package app.model;

public class TextValue {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
