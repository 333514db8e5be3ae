/*
 * Restyles the three spinner wheels of the platform DatePicker through reflection, on API level P
 * and below only. It looks up the internal month, day and year view ids, then writes each
 * NumberPicker's private divider drawable, divider height, centre text colour and wheel paint
 * colour. A failure of any of the four caught exception types is logged, and the picker keeps its
 * stock look. On later versions nothing is changed.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.authcheck.PassportHelper;

import java.lang.reflect.Field;

/**
 * @function
 * 改变NumberPicker中的颜色
 */
public class PDatePicker extends DatePicker {
    public PDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped entirely when the SDK level is above P, which leaves the stock look.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                Class<?> idclass = Class.forName("com.android.internal.R$id");
                Field monthF = idclass.getField("month");
                Field dayF = idclass.getField("day");
                Field yearF = idclass.getField("year");
                // getInt(null) reads a static field. findViewById returns null when the current
                // layout has no view with that id, and the check below handles that case.
                NumberPicker month = (NumberPicker) findViewById(monthF.getInt(null));
                NumberPicker day = (NumberPicker) findViewById(dayF.getInt(null));
                NumberPicker year = (NumberPicker) findViewById(yearF.getInt(null));
                // Returns before any NumberPicker reflection if a wheel is missing, so no wheel is
                // left half styled.
                if (month == null || day == null || year == null) {
                    return;
                }
                Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");
                // getDeclaredField is needed because these are NumberPicker's own non-public
                // members, and setAccessible below must run before any get or set.
                Field spDividerF = numberPickerClass.getDeclaredField("mSelectionDivider");
                Field spDividerHeightF = numberPickerClass.getDeclaredField("mSelectionDividerHeight");

                Field inputTextF = numberPickerClass.getDeclaredField("mInputText");
                Field selectorPaintF = numberPickerClass.getDeclaredField("mSelectorWheelPaint");

                spDividerF.setAccessible(true);
                spDividerHeightF.setAccessible(true);
                inputTextF.setAccessible(true);
                selectorPaintF.setAccessible(true);
                // A single drawable instance is shared by all three wheels.
                ColorDrawable divider = new ColorDrawable(0xFFCCCCCC);
                spDividerF.set(month, divider);
                spDividerF.set(day, divider);
                spDividerF.set(year, divider);
                // Field.set unboxes the Integer 1 into the int field.
                spDividerHeightF.set(month, 1);
                spDividerHeightF.set(day, 1);
                spDividerHeightF.set(year, 1);
                EditText monthInput = (EditText) inputTextF.get(month);
                EditText dayInput = (EditText) inputTextF.get(day);
                EditText yearInput = (EditText) inputTextF.get(year);
                // This colours the editable centre text. The rows drawn above and below it use the
                // selector paint, which is set next.
                monthInput.setTextColor(Color.BLACK);
                dayInput.setTextColor(Color.BLACK);
                yearInput.setTextColor(Color.BLACK);
                ((Paint) selectorPaintF.get(month)).setColor(Color.BLACK);
                ((Paint) selectorPaintF.get(day)).setColor(Color.BLACK);
                ((Paint) selectorPaintF.get(year)).setColor(Color.BLACK);
            } catch (ClassNotFoundException e) {
                // Only these four exception types are caught. Others, such as ClassCastException
                // or NullPointerException, propagate out of the constructor.
                PassportHelper.logFormat("CustomDatePicker:%s", e.getMessage());
            } catch (NoSuchFieldException e) {
                PassportHelper.logFormat("CustomDatePicker:%s", e.getMessage());
            } catch (IllegalAccessException e) {
                PassportHelper.logFormat("CustomDatePicker:%s", e.getMessage());
            } catch (IllegalArgumentException e) {
                PassportHelper.logFormat("CustomDatePicker:%s", e.getMessage());
            }

        }
    }
}
