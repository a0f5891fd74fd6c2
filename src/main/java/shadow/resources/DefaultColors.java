/*
 * Holds the color resource IDs used as the default fill and shadow colors.
 */
package shadow.resources;

public final class DefaultColors
{
    public static final int default_fill_color;
    
    public static final int default_shadow_color;
    
    static {
        default_fill_color = 2131099739;
        default_shadow_color = 2131099740;
    }
}
