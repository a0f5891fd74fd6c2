/*
 * Reports a new position together with its sub-position in one call.
 */
package app.callback;

public interface PairListener {
    void onPairChanged(int position, int subPos);
}
