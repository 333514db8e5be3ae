/*
 * Empty subclass that offers the inherited activity under this package without adding any
 * behaviour.
 */
package com.velreren.video.pad.wxapi;

public class WXPayEntryActivity extends app.pay.wxentry.WXPayEntryActivity {
}
