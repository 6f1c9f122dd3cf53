/*
 * Holds an enabled flag with an optional label and count, all fixed at construction.
 */
package app.model;

public class LoadState {

    private boolean enabled;
    private String label;
    private int count;

    public String getLabel() {
        return label;
    }


    public int getCount() {
        return count;
    }


    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Leaves label null and count 0, so readers must expect those defaults.
     */
    public LoadState(boolean enabled) {
        this.enabled = enabled;
    }

    public LoadState(boolean enabled, String label, int count) {
        this.enabled = enabled;
        this.label = label;
        this.count = count;
    }
}
