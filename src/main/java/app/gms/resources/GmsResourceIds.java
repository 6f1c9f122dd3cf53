/*
 * Holds one int resource identifier, fixed once in a static initializer.
 */
package app.gms.resources;

public final class GmsResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131230908;
    }
}
