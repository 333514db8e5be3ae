/*
 * Empty subclass that offers the inherited activity under this package without adding any
 * behaviour.
 */
package com.velreren.video.pad;

public class WXEntryActivity extends app.wxapi.WXEntryActivity {

}
