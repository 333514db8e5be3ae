/*
 * Bubble popup carrying the content that BubblePopup.show reads through casts: the style type in
 * position (1, 2 and 3 use icon layouts, any other value uses the text layout), the text, the icon
 * URI, and the views that show fills in.
 */
package ui.bubble;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class TextBubblePopup extends BubblePopup {

    /** 气泡样式类型 */
    public int position = 0;
    /** 气泡文本 */
    public CharSequence text;
    /** 气泡文本背景 */
    public int backgroundColor = 0xBFDFE3EB;
    /** 气泡文本边框 */
    public int borderColor = 0xF0464F61;
    /** 气泡图片UI */
    public ImageView iconView;
    /** 气泡图片URL */
    public String iconUri = "";
    /** 气泡文本UI */
    public TextView textView;
    /** 气泡关闭按钮UI */
    public ImageView closeView;

    public TextBubblePopup(Context context) {
        super(context);
    }

}
