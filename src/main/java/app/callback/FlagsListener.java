/*
 * Delivers all eight boolean flags in one call, as one complete set.
 */
package app.callback;

public interface FlagsListener {
    void onFlagsChanged(boolean isWelcome, boolean isStandard,
                        boolean isPremium, boolean isPrestige, boolean isLowPoint, boolean isNormalPoint, boolean isHighPoint, boolean isUltraHighPoint);
}
