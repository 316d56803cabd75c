package app.flags;

/**
 * Holds a single process-wide switch that any code can read or change.
 */
public class AppFlags {

    public static boolean enabled = true;
}
