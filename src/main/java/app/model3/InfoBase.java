/*
 * Empty abstract base shared by DfpInfo and KeyConfig as result types.
 */
package app.model3;

public abstract class  InfoBase {
}
