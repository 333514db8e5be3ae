/*
 * When run, stores WeiboSsoSdk.d().e().a into the owner's c; on any exception it prints the trace
 * and c keeps its old value.
 */
package com.sina.weibo.sdk.a;

import com.weibo.ssosdk.WeiboSsoSdk;

public final class a$3 implements Runnable {

    public final a val$d;

    public a$3(a owner) {
        val$d = owner;
    }

    @Override
    public final void run() {
        try {
            val$d.c = WeiboSsoSdk.d().e().a;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
