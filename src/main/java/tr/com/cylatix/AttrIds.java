/*
 * Holds static int arrays of attribute resource ids, two taken from generated R.styleable entries
 * and five built as literal arrays.
 */
package tr.com.cylatix;

public final class AttrIds {
    public static final int[] attrSetA;
    public static final int[] attrSetB;
    public static final int[] attrSetC;
    public static final int[] attrSetD;
    public static final int[] attrSetE;
    public static final int[] fontStyle = R.styleable.FontStyledView;
    public static final int[] CKPicker = R.styleable.CKPicker;

    static {
        // These are assigned once at class initialization; final fixes the references, but
        // elements stay writable.
        attrSetA = new int[]{2130903093};
        attrSetB = new int[]{2130903695};
        attrSetC = new int[]{2130903815};
        attrSetD = new int[]{16842948, 16842964, 2130903177, 2130903349, 2130903612, 2130903649, 2130903712, 2130903734, 2130903735};
        attrSetE = new int[]{16843015, 2130903144, 2130903151, 2130903152};
    }
}
