package app.util2;

/**
 * Contains resource ID arrays for styleable elements.
 */
public final class ResourceIds {
    /**
     * Attribute resource IDs; their order must match any index used to read them.
     */
    public static final int[] themeAttrs = {
        2130968666,
        2130968858,
        2130969510,
        2130970159,
        2130970268,
        2130970274
    };

    /**
     * Attribute IDs for shapes, in the order their indexes rely on.
     */
    public static final int[] shapeAttrs = {
        16843088,
        2130968828
    };

}
