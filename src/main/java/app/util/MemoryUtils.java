/*
 * Asks the runtime to run pending finalizers and collect garbage.
 */
package app.util;

public class MemoryUtils {

    /**
     * Runs the garbage collector.
     */
    public static void collectGarbage() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
