/*
 * Empty class used as a parameter type by CommandModel and JsonResponseParser.
 */
package app.share.ui;

public class ShareSession {
}
