/*
 * Holds the dimension resource IDs used as the default corner and shadow radii.
 */
package shadow.resources;

public final class DefaultDimens
{
    public static final int default_corner_radius;
    
    public static final int default_shadow_radius;
    
    static {
        default_corner_radius = 2131165279;
        default_shadow_radius = 2131165280;
    }
}
