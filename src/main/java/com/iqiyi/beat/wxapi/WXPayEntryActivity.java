package com.iqiyi.beat.wxapi;

import app.lite.util.pay.WXPayBaseActivity;

// 回调 Activity
public class WXPayEntryActivity extends WXPayBaseActivity {
}
