/*
 * Lists the attribute IDs that make up the ShadowLayout styleable, plus each attribute's index
 * within that array for reading styled values.
 */
package shadow.resources;

public final class ShadowLayoutAttrs
{
    public static final int[] ShadowLayout;
    
    /**
     * Each index constant must equal the position of its attribute ID in the ShadowLayout array.
     */
    public static final int ShadowLayout_sl_cornerRadius = 0;
    
    public static final int ShadowLayout_sl_dx = 1;
    
    public static final int ShadowLayout_sl_dy = 2;
    
    public static final int ShadowLayout_sl_shadowColor = 3;
    
    public static final int ShadowLayout_sl_shadowRadius = 4;
    
    static {
        ShadowLayout = new int[] { 2130969054, 2130969055, 2130969056, 2130969057, 2130969058 };
    }
}
