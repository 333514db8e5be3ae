package com.iqiyi.beat.wxapi;


// 回调 Activity
public class WXPayEntryActivity extends app.pay.wxentry.WXPayEntryActivity {
}
