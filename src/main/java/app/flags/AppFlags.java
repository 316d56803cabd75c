package app.flags;

/**
 * Process-wide switch: when set, the video list resumes the background player as it comes back.
 */
public class AppFlags {

    public static boolean resumePlayer = true;
}
