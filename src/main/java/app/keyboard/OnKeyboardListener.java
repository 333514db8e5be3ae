package app.keyboard;

/**
 * 描述：键盘状态的监听类
 */
public interface OnKeyboardListener {
    /**
     * Receives the keyboard height in pixels, or 0 when hidden, along with the orientation it was
     * measured in.
     */
    void onKeyboardChanged(int keyboardHeight, int orientation /* Portrait or Landscape */);
}
