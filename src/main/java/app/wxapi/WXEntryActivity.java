/*
 * Concrete entry activity; all of its behaviour comes from WXEntryActivityAbstract.
 */
package app.wxapi;

public class WXEntryActivity extends WXEntryActivityAbstract
{
}
