/*
 * Holds four fixed int constants for circular progress defaults: background, progress, subtitle
 * and title.
 */
package d.g.a.a;

public final class a_2 {
    public static final int circular_progress_default_background = 2131099698;
    public static final int circular_progress_default_progress = 2131099699;
    public static final int circular_progress_default_subtitle = 2131099700;
    public static final int circular_progress_default_title = 2131099701;
}
