package app.callback;

public interface FlagsListener {
    /**
     * Callers pass all eight flags by position, so the argument order must match exactly.
     */
    void onFlagsChanged(boolean isTimetable, boolean isBooking,
                        boolean isMenu, boolean isMembership, boolean isPromo, boolean isInbox, boolean isDelivery, boolean isProfile);
}
