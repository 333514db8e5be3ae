package app.style.types;

import android.widget.ImageView;

import com.velreren.qyui.style.AbsStyle;

/**
 * ScaleType 缩放类样式，值为 ImageView.ScaleType
 */
public final class ScaleTypeStyle extends AbsStyle<ImageView.ScaleType>{
}
