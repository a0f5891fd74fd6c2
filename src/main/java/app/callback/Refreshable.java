/*
 * One-method hook that asks an implementer to reload its content.
 */
package app.callback;

public interface Refreshable {
    void onRefresh();
}
