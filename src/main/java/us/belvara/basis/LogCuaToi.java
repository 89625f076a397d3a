/*
 * Writes a warning to standard error as "W/", the caller's simple class name and a formatted
 * message, then prints the stack trace of any throwable given.
 */
package us.belvara.basis;

public class LogCuaToi {
    public static void w(Object caller, Throwable e, String format, Object... args) {
        // The caller must not be null, since its class supplies the tag.
        System.err.println("W/" + caller.getClass().getSimpleName() + ": " +
                String.format(format, args));
        if (e != null) {
            e.printStackTrace();
        }
    }

    public static void w(Object caller, String format, Object... args) {
        w(caller, null, format, args);
    }
}
