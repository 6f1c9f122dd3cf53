/*
 * Declares one instance method, isAvailable, typed to return a boolean.
 */
package app.model;

public class AvailabilityCheck {
    public boolean isAvailable() {
        throw null;
    }
}
