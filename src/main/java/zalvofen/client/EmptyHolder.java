/*
 * An empty class with no members, used only as the type of ZalvofenManager.callbackHolder.
 */
package zalvofen.client;

public class EmptyHolder {
}
