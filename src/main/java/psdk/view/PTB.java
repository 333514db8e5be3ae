package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;

/**
 * The title bar of the passport pages (R.id.phoneTitleLayout): a back button at the left, an
 * optional text button beside it and the page title in the centre, coloured from the passport
 * theme.
 */
@Keep
public class PTB extends RelativeLayout {

    private TextView leftBackImgView;
    private TextView leftTextTv;
    private TextView centerTv;

    public PTB(Context context) {
        super(context);
        init(context);
    }

    public PTB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PTB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ThemeColors theme = ThemeHolder.INSTANCE.colors;
        int textColor = StringUtils.parseColor(theme.colorTextDark);
        int padding = StringUtils.toPx(12f);

        leftBackImgView = new TextView(context);
        leftBackImgView.setId(generateViewId());
        leftBackImgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_title_bar_back_normal, 0, 0, 0);
        leftBackImgView.setGravity(Gravity.CENTER_VERTICAL);
        leftBackImgView.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftBackImgView, backParams);

        leftTextTv = new TextView(context);
        leftTextTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        leftTextTv.setTextColor(textColor);
        leftTextTv.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textParams.addRule(RIGHT_OF, leftBackImgView.getId());
        addView(leftTextTv, textParams);

        centerTv = new TextView(context);
        centerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        centerTv.setTextColor(textColor);
        centerTv.setSingleLine(true);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTv, centerParams);

        setMinimumHeight(StringUtils.toPx(48f));
    }

    public TextView getLeftBackImgView() {
        return leftBackImgView;
    }

    public TextView getLeftTextTv() {
        return leftTextTv;
    }

    public TextView getCenterTv() {
        return centerTv;
    }
}
