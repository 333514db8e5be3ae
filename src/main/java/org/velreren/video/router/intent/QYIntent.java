/*
 * Route request built from a URL that also carries a request code, launch flags, an extras Bundle,
 * a data Uri, a type and a for-result switch. The withParams overloads and addExtras all write
 * into the one extras Bundle and return this, so calls can be chained. ActivityRouter reads the
 * type to choose between the extend-business path (type 1) and a normal activity launch, sets the
 * flags on the resolved Android Intent, and uses the request code for startActivityForResult.
 * merge folds another intent into this one with its own rules for each field.
 */
package org.velreren.video.router.intent;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

import app.common.module.router.intent.BaseRouteIntent;

/**
 * QYRouter组件间通信的意图
 */

@Keep
public class QYIntent extends BaseRouteIntent {

    /**
     * 正常页面路由Intent
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 扩展业务Intent
     */
    public static final int TYPE_EXTEND = 1;
    // 请求码
    private int mRequestCode = 0;
    // 是否支持返回
    private boolean mStartForResult = false;
    // 携带的flags
    private int mFlags = 0x0;
    // 携带的参数
    private Bundle mExtras = new Bundle();
    // 携带的Data
    private Uri mData;
    // Intent的类型 0:默认类型 1:业务扩展类型
    private int mType = TYPE_NORMAL;

    public QYIntent(String url) {
        super(url);
    }

    /**
     * 添加额外的数据
     */
    public QYIntent addExtras(Bundle bundle) {
        // Keys already in the extras are overwritten by keys from the given bundle.
        mExtras.putAll(bundle);
        return this;
    }

    /**
     * 获取Data
     */
    public Uri getData() {
        return mData;
    }

    /**
     * 获取附带的所有数据
     */
    public Bundle getExtras() {
        // Returns the live Bundle, so changes made by the caller change this intent's extras.
        return mExtras;
    }

    /**
     * 获取附带的Flags信息
     */
    public int getFlags() {
        return mFlags;
    }

    /**
     * 获取请求码
     */
    public int getRequestCode() {
        return mRequestCode;
    }

    /**
     * 获取Intent类型 见TYPE_NORMAL，TYPE_EXTEND
     */
    public int getType() {
        return mType;
    }

    /**
     * 是否是为了获取返回结果
     */
    public boolean isStartForResult() {
        return mStartForResult;
    }

    /**
     * 合并两个Intent，会保留当前Intent的部分参数
     */
    public QYIntent merge(QYIntent qyIntent) {
        // A null argument leaves this intent unchanged. Extras are merged with the other side
        // winning on equal keys; the request code is taken only when it is not 0; flags are ORed,
        // so 0x1 merged with 0x4 gives 0x5; data is taken only when not null. Type and the
        // for-result switch are never copied.
        if (qyIntent != null) {
            mExtras.putAll(qyIntent.getExtras());
            if (qyIntent.getRequestCode() != 0) {
                mRequestCode = qyIntent.getRequestCode();
            }
            mFlags |= qyIntent.getFlags();
            if (qyIntent.getData() != null) {
                mData = qyIntent.getData();
            }
        }
        return this;
    }

    /**
     * 为Intent设置Data
     */
    public QYIntent setData(Uri data) {
        mData = data;
        return this;
    }

    /**
     * 设置显示的参数
     */
    public void setExtras(Bundle extras) {
        // Replaces the Bundle reference, so later withParams calls write into the caller's bundle.
        mExtras = extras;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    /**
     * ActivityRouter.start(Context, String, ...) checks this after transforming the URL to decide
     * whether to launch for a result.
     */
    public void setStartForResult(boolean startForResult) {
        mStartForResult = startForResult;
    }

    /**
     * A value of 1 sends the intent to the extend-business routers instead of a normal activity
     * launch.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 为Intent设置Flags
     */
    public QYIntent withFlags(int flags) {
        // Replaces all flags, unlike merge, which ORs them.
        mFlags = flags;
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, char value) {
        // An int argument picks the int overload rather than this one, so a char must be passed as
        // a char.
        mExtras.putChar(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, double value) {
        mExtras.putDouble(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, float value) {
        mExtras.putFloat(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, int value) {
        mExtras.putInt(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, long value) {
        mExtras.putLong(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, Parcelable value) {
        mExtras.putParcelable(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, Serializable value) {
        mExtras.putSerializable(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, CharSequence value) {
        // A String argument does not land here: Java picks the String overload as the most
        // specific match.
        mExtras.putCharSequence(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, String value) {
        // Chosen over the CharSequence and Serializable overloads for String arguments because
        // String is a subtype of both.
        mExtras.putString(key, value);
        return this;
    }

    /**
     * 为Intent设置参数
     */
    public QYIntent withParams(String key, boolean value) {
        mExtras.putBoolean(key, value);
        return this;
    }
}
