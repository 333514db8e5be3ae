/*
 * Holds fixed, publicly shared parameter name lists for page, tab and ct keys.
 */
package passport.keys;

public final class PageKeys {
    public final static String[] pageParamNames = new String[]{"t","rpage","block","rseat"};
    public final static String[] tabParamNames = new String[]{"t","ct"};
    public final static String[] ctParamNames = new String[]{"ct"};
}
