/*
 * Holds the text, action, source identity and close options of a popup, plus a pixel height offset
 * that is worked out from display metrics. The setters skip empty input, and setContent is the
 * only place that turns shouldShow on. Parcel support writes and reads six strings and three flags
 * in one fixed order. shouldShow, the drawables, reserved and cachedOffset are not parcelled, so a
 * copy made from a parcel has their default values.
 */
package org.velreren.context.back;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.util5.StringUtils;
import display.compat.DensityUtils;
import display.compat.ScreenMetrics;

import org.velreren.context.QyContext;

public class BackPopupInfo implements Parcelable
{
    /**
     * Only setContent sets this to true. Because it is not parcelled, a copy made through CREATOR
     * starts false even when the sender's value was true.
     */
    public boolean shouldShow = false;
    public String content = "";
    public String action = "";
    public String sourceId = "";
    public String sourceName = "";
    public String packageName = "";
    /**
     * Neither drawable is written to the parcel, so both are null in any copy made from a parcel.
     */
    public Drawable icon = null;
    public Drawable image = null;
    public int reserved;
    public String tip = "";
    public boolean showClose = true;
    public boolean showSlideClose = true;
    public boolean displayAll = false;

    // Cached result of getHeightOffset(), Unit: px; -9999 means not computed yet
    public int cachedOffset = -9999;

    /**
     * Reads must follow exactly the order writeToParcel writes: six strings, then three bytes,
     * where any byte above zero means true. A new parcelled field has to be added to both methods
     * at the same position.
     */
    public BackPopupInfo(Parcel in)
    {
        this.sourceId = in.readString();
        this.sourceName = in.readString();
        this.packageName = in.readString();
        this.action = in.readString();
        this.content = in.readString();
        this.tip = in.readString();
        this.showClose = in.readByte() > 0;
        this.showSlideClose = in.readByte() > 0;
        this.displayAll = in.readByte() > 0;
    }

    public BackPopupInfo()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Empty input is ignored, so the previous action is kept; it starts as the empty string.
     */
    public void setAction(String action)
    {
        if (!StringUtils.isEmpty(action))
        {
            this.action = action;
        }
    }

    /**
     * Empty content changes neither field. Calling this therefore can make the popup showable but
     * can never hide it again.
     */
    public void setContent(String content)
    {
        if (!StringUtils.isEmpty(content))
        {
            this.content = content;
            this.shouldShow = true;
        }
    }

    /**
     * A non-empty name also fills sourceId when sourceId is still empty. If sourceId was set
     * first, it is kept.
     */
    public void setPackageName(String packageName)
    {
        if (!TextUtils.isEmpty(packageName))
        {
            this.packageName = packageName;
            if (TextUtils.isEmpty(this.sourceId))
            {
                this.sourceId = this.packageName;
            }

        }
    }

    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder();
        s.append("BackPopupInfo = mShouldShow:").append(this.shouldShow)
                .append("; mAction:").append(this.action)
                .append("; mContent:").append(this.content)
                .append("; mSourceId: ").append(this.sourceId)
                .append("; mPackageName: ").append(this.packageName)
                .append("; mShowClose: ").append(this.showClose).append(": mShowSlideClose: ").append(this.showSlideClose)
                .append("; mDisplayAll: ").append(this.displayAll);

        return s.toString();
    }

    /**
     * This byte order is what the Parcel constructor reads back. Each boolean is written as 1 or
     * 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceName);
        dest.writeString(this.packageName);
        dest.writeString(this.action);
        dest.writeString(this.content);
        dest.writeString(this.tip);
        dest.writeByte((byte) (this.showClose ? 1 : 0));
        dest.writeByte((byte) (this.showSlideClose ? 1 : 0));
        dest.writeByte((byte) (this.displayAll ? 1 : 0));
    }

    public static final Creator<BackPopupInfo> CREATOR = new Creator<BackPopupInfo>()
    {
        @Override
        public BackPopupInfo createFromParcel(Parcel source)
        {
            return new BackPopupInfo(source);
        }

        @Override
        public BackPopupInfo[] newArray(int size)
        {
            return new BackPopupInfo[size];
        }
    };

    // Popup height plus the real screen height minus the metrics height, in px; computed once and cached
    public int getHeightOffset()
    {
        // The display is queried only on the first call, or after cachedOffset is set back to
        // -9999 from outside. A computed result that happens to equal -9999 is therefore
        // recomputed on every call.
        if (cachedOffset == -9999)
        {
            int offset = 0;
            // The base extra height is 85 dp for one specific package name and 73 dp for every
            // other name, converted to px through the app context.
            int offsetWx = DensityUtils.dpToPxWithContext(QyContext.getAppContext(),
                    "com.baidu.tieba".equals(packageName) ? 85.0f : 73.0f);
            Context c = QyContext.getAppContext();
            int tempOffset = 0;
            // When there is no context, or when the window service lookup throws, tempOffset stays
            // 0.
            if (c != null)
            {
                DisplayMetrics dm = new DisplayMetrics();
                Display display;
                try
                {
                    display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                }
                catch (RuntimeException ignored)
                {// 确保线上不崩
                    display = null;
                }
                if (display != null)
                {
                    // Real metrics report the full display height, and that value is the first
                    // term of the subtraction below.
                    display.getRealMetrics(dm);

                    tempOffset = dm.heightPixels;
                }
            }

            DisplayMetrics dm = new DisplayMetrics();
            // The helper fills a second, separate metrics object. Its height is subtracted from
            // the real height, and the dp base is then added.
            ScreenMetrics.fillRealMetrics(c, dm);
            // Example: a real height of 2400, a helper height of 2280 and a base of 219 px give
            // 2400 - 2280 + 219 = 339.
            offset = tempOffset - dm.heightPixels + offsetWx;

            // Later calls skip the display queries and return this value, even if the display
            // changes afterwards.
            cachedOffset = offset;
        }

        return cachedOffset;
    }
}
