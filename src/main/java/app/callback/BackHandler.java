/*
 * Back-press hook; returning true tells the caller the press was handled.
 */
package app.callback;

public interface BackHandler {
    boolean onBackPressed();
}
