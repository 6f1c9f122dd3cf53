/*
 * Wraps one int position, set at construction and only read afterwards.
 */
package app.model;

public class CountValue {
    private int position;

    public CountValue(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
