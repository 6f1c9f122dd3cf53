/*
 * Holds one int value, fixed by the constructor and exposed read-only.
 */
package app.model;

public class IntValue {
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
