package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

/**
 * The passport theme TextView whose color is chosen by level instead of read from its current
 * color: 1 dark text, 2 medium, 3 light (a disabled countdown), 4 the accent (clickable), 5 the
 * error red, each as PT applies it.
 */
@Keep
public class PTV extends PT {
    public PTV(Context context) {
        super(context);
    }

    public PTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextcolorLevel(int level) {
        switch (level) {
            case 1: setTextcolorOnLevel1(); break;
            case 2: setTextcolorOnLevel2(); break;
            case 3: setTextcolorOnLevel3(); break;
            case 4: setTextcolorOnLevel4(); break;
            case 5: setTextcolorOnLevel5(); break;
            default: apply(); break;
        }
    }
}
