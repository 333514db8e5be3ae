package com.velreren.video.pad;

/**
 * Adds no behaviour; everything is inherited, and only the name and package differ.
 */
public class WXEntryActivity extends app.social.wechat.entry.WXEntryActivity {

}
