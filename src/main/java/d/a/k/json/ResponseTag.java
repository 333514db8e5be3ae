/*
 * Empty class; the constructors of ResponseCallback and JsonResponseParser accept one.
 */
package d.a.k.json;

public class ResponseTag {
}
