/*
 * Entry point that picks a payment by type and runs it. create builds a manager with a channel
 * factory chosen by an integer source, plus the caller's Activity, view and extras; pay asks the
 * factory for a Pay and starts it, wrapping the caller's callback. The running Pay is kept so
 * resume can forward the stored tag to it as an outside result, and reset tears everything down so
 * that later pay calls do nothing. Repeated requests while a pay runs are throttled through
 * lastClickTime.
 */
package app.pay.interceptor;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.beat.R;

import pay.channel.BasePayChannelFactory;
import pay.channel.DefaultPayChannelFactory;
import pay.channel.ExtendedPayChannelFactory;
import pay.channel.LitePayChannelFactory;
import app.pay.pingback2.OrderInfo;

import java.util.HashMap;
import java.util.Map;

public class PayManager implements PayContext {

    /**
     * Static slot that setTag writes through; pay's early returns and both outcomes set it back to
     * null.
     */
    public static PayManager instance;
    public Pay pay;
    public PayFactory factory;
    public boolean running;
    public PayView viewProvider;
    public Activity activity;

    public Object tag;

    /**
     * 额外的参数，以类型为键保存。
     */
    public Map<Class, Object> extras;

    /**
     * Time of the last start or throttled request, 0 when none is pending; drives the 3-second
     * throttle in pay.
     */
    public long lastClickTime;

    /**
     * from 1 to 4 picks a channel factory; any other value leaves the factory null, and pay then
     * falls back to EmptyPay, which reports an error at once.
     */
    public static PayManager create(int from, Activity activity, PayView vp, Object... extras) {
        PayManager manager = new PayManager();
        manager.reset();
        PayFactory factory;
        if (from == 1) {
            factory = new BasePayChannelFactory(manager);
        } else if (from == 2) {
            factory = new ExtendedPayChannelFactory(manager);
        } else if (from == 3) {
            factory = new DefaultPayChannelFactory(manager);
        } else if (from == 4) {
            factory = new LitePayChannelFactory(manager);
        } else {
            factory = null;
        }

        manager.factory = factory;
        manager.activity = activity;
        manager.viewProvider = vp;
        manager.running = true;

        if (manager.extras == null) {
            manager.extras = new HashMap<>();
        }

        // Extras are keyed by their runtime class, so of two with one class only the later is
        // kept; nulls are skipped.
        for (Object extra : extras) {
            if (extra != null) {
                manager.extras.put(extra.getClass(), extra);
            }
        }

        return manager;
    }

    public static void setTag(Object tag) {
        if (instance != null) {
            instance.tag = tag;
        }
    }

    public synchronized void pay(final String payType, final Object arg, OrderInfo payInfo, boolean reportEnabled, final Pay.PayCallback2 callback) {
        // After reset, requests are dropped without any callback.
        if (!running) {
            instance = null;
            return;
        }

        // A missing type fails at once with TYPE_PAY; the selection prompt set as
        // builder.errorCode becomes the PayError's errorMsg.
        if (TextUtils.isEmpty(payType)) {
            PayError.PayErrorBuilder errorHolder = PayError.invalidPay();
            errorHolder.reportInfo = "PaytypeNull";
            errorHolder.errorCode = activity.getString(R.string.p_select_paymethod);
            callback.onError(arg, errorHolder.build());
            instance = null;
            return;
        }

        Pay p = pay;
        // While a pay runs, a request within 3000 ms of the last one is dropped without a callback
        // and moves lastClickTime forward, so steady taps keep being dropped. Example: after a
        // start at 0 ms, taps at 2000 and 4500 ms are both dropped, and a tap at 8000 ms starts a
        // new pay.
        if (p != null && p.isRunning()) {
            long currentClickTime = System.currentTimeMillis();
            if (lastClickTime != 0 && (currentClickTime - lastClickTime < 3000)) {
                lastClickTime = currentClickTime;
                instance = null;
                return;
            }
        }

        PayFactory f = this.factory;
        if (f == null) {
            p = new EmptyPay();
        } else {
            p = f.create(payType);
        }

        // A factory that knows no such type returns null, which is handled the same as having no
        // factory.
        if (p == null) {
            p = new EmptyPay();
        }

        this.pay = p;
        lastClickTime = System.currentTimeMillis();
        // Both outcomes clear instance and lastClickTime, so the next request is not throttled,
        // then forward to the caller's callback if one was given.
        p.start(arg, payInfo, reportEnabled, new Pay.PayCallback2() {
            @Override
            public void onSuccess(Object arg, Object result, String payType, String orderCode, OrderInfo payInfo) {
                instance = null;
                lastClickTime = 0;
                if (callback != null) {
                    callback.onSuccess(arg, result, payType, orderCode, payInfo);
                }
            }

            @Override
            public void onError(Object arg, PayError errorHolder) {
                instance = null;
                lastClickTime = 0;
                if (callback != null) {
                    callback.onError(arg, errorHolder);
                }
            }
        });
    }

    /**
     * Forwards tag as the outside result; an AbstractPay ignores it unless it is running.
     */
    public void resume() {
        Pay p = this.pay;
        if (p != null) {
            p.onPayResult(tag);
        }
    }

    /**
     * Calls clear() on the running pay, drops every reference and turns running off, so later pay
     * calls return at once.
     */
    public synchronized void reset() {
        factory = null;
        Pay p = pay;
        if (p != null) {
            p.clear();
            pay = null;
        }
        running = false;
        activity = null;
        tag = null;
        viewProvider = null;
        lastClickTime = 0;

        if (extras != null) {
            extras.clear();
            extras = null;
        }
    }

    /**
     * Falls back to a new do-nothing view on each call, so callers need no null check.
     */
    public PayView getView() {
        PayView vp = viewProvider;
        if (vp == null) {
            vp = new PayView() {
                @Override
                public void showDialog(String title, String content, PayTask2 task) {

                }

                @Override
                public void dismissDialogs() {

                }

                @Override
                public void showProgress(int duration) {

                }
            };
        }
        return vp;
    }
}
