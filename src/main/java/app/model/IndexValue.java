/*
 * Wraps one int index set by the constructor; no setter changes it.
 */
package app.model;

public class IndexValue {
    private int index;

    public IndexValue(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
