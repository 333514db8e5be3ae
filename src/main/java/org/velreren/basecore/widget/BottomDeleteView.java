package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iqiyi.beat.R;

import app.text.StringConcat;
import app.util5.StringUtils;
import framework.core.android.ui.account.page.ExceptionUtils;

/**
 * A bottom bar holding a delete button and a select-all button. Both buttons carry a string tag,
 * "1" or "0". updateButtons sets the tags from the selection counts, and onClick reads them to
 * choose a listener callback. A select-all click flips its own tag and label in place. Nothing
 * reaches the caller until a listener is set through setOnDelClickListener.
 */
public class BottomDeleteView extends LinearLayout implements View.OnClickListener {
    /**
     * The button fields stay null if inflation fails.
     */
    public Button deleteButton = null;
    public Button selectAllButton = null;
    public OnDeleteClickListener onDelClickListener = null;
    /**
     * When non-empty, this replaces the default delete label in updateButtons.
     */
    public String deleteText;

    public BottomDeleteView(Context context) {
        super(context);
        initViews(context);
        // Click listeners are attached only when both buttons were found, so a failed inflation
        // leaves the bar with no click handling.
        if (deleteButton != null && selectAllButton != null) {
            deleteButton.setOnClickListener(this);
            selectAllButton.setOnClickListener(this);
        }
    }

    public BottomDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        if (deleteButton != null && selectAllButton != null) {
            deleteButton.setOnClickListener(this);
            selectAllButton.setOnClickListener(this);
        }
    }

    public final void initViews(Context context) {
        View rootView = null;
        try {
            // Passing this as the root attaches the inflated layout inside this LinearLayout.
            rootView = View.inflate(context, R.layout.phone_bottom_del_menu_layout, this);
        } catch (RuntimeException e) {
            // A RuntimeException is only logged, so rootView stays null and the buttons are never
            // assigned.
            ExceptionUtils.printStackTrace(e);
        }

        if (null != rootView) {
            this.deleteButton = (Button) rootView.findViewById(R.id.phone_menu_item_delete);
            this.selectAllButton = (Button) rootView.findViewById(R.id.phone_menu_item_select_all);
            // Both tags start at "0", the same state updateButtons gives to a selection that is
            // not complete.
            this.selectAllButton.setTag("0");
            this.deleteButton.setTag("0");
        }
    }

    /**
     * 更新按钮信息
     *
     * @param selectedNum 选中的数量
     * @param totalNum    总数量
     * @param showNum     选中数量不为0时，tab中的删除标题后面是否拼接个数
     */
    public void updateButtons(int selectedNum, int totalNum, boolean showNum) {
        // Does nothing when the buttons are missing, so it is safe to call after a failed
        // inflation.
        if (deleteButton != null && selectAllButton != null) {
            String deleteString;
            if (selectedNum > 0) {
                int textColor = R.color.base_red1_CLR;
                if (showNum) {
                    // With showNum true and 3 selected, the format resource gets the custom label
                    // or the default one, plus "3" from concatNumber.
                    if (!StringUtils.isEmpty(deleteText))
                        deleteString =
                                String.format(getContext().getString(R.string.phone_bottom_delete_text_with_num), deleteText, StringConcat.concatNumber("", selectedNum));
                    else
                        deleteString = String.format(getContext().getString(R.string.phone_bottom_delete_text_with_num), getContext().getResources().getString(R.string.phone_bottom_delete_text_with_no_num), StringConcat.concatNumber("", selectedNum));
                } else {
                    if (!StringUtils.isEmpty(deleteText))
                        deleteString = deleteText;
                    else
                        deleteString = getContext().getResources().getString(R.string.phone_bottom_delete_text_with_no_num);
                }
                // A non-empty selection gets the red text color. With no selection the label falls
                // back to the level-3 color below.
                deleteButton.setTextColor(getContext().getResources().getColor(textColor));
            } else {
                int textColor = R.color.base_level3_CLR;
                if (!StringUtils.isEmpty(deleteText))
                    deleteString = deleteText;
                else
                    deleteString = getContext().getResources().getString(R.string.phone_bottom_delete_text_with_no_num);
                deleteButton.setTextColor(getContext().getResources().getColor(textColor));
            }
            deleteButton.setText(deleteString);
            // Tags become "1" only when every item is selected and there is at least one. For
            // example, 5 of 5 gives "1", while 3 of 5 or 0 of 0 gives "0".
            if (selectedNum == totalNum && selectedNum > 0) {
                selectAllButton.setText(R.string.phone_bottom_unselect_all_text);
                selectAllButton.setTag("1");
                deleteButton.setTag("1");
            } else {
                selectAllButton.setText(R.string.phone_bottom_select_all_text);
                selectAllButton.setTag("0");
                deleteButton.setTag("0");
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // The callback is chosen by the clicked view's id, because this one listener serves both
        // buttons.
        if (id == R.id.phone_menu_item_delete) {
            if (onDelClickListener != null) {
                // A tag other than "0" or "1" triggers no callback.
                if ("1".equals(v.getTag())) {
                    onDelClickListener.onDelete();
                } else if ("0".equals(v.getTag())) {
                    onDelClickListener.onDeleteDisabledClick();
                }
            }
        } else if (id == R.id.phone_menu_item_select_all) {
            //全选
            if (onDelClickListener != null) {
                // The select-all click flips only its own tag and text before calling back. The
                // delete tag is left as it was until the next updateButtons call.
                if ("1".equals(v.getTag())) {
                    v.setTag("0");
                    selectAllButton.setText(R.string.phone_bottom_select_all_text);
                    onDelClickListener.onUnselectAll();
                } else if ("0".equals(v.getTag())) {
                    v.setTag("1");
                    selectAllButton.setText(R.string.phone_bottom_unselect_all_text);
                    onDelClickListener.onSelectAll();
                }
            }
        }
    }

    public interface OnDeleteClickListener {
        public void onSelectAll();

        public void onUnselectAll();

        public void onDelete();
        
        public void onDeleteDisabledClick();
    }

    /**
     * 全选tab按钮是否可点击
     */
    public void setAllTabClick(boolean flag) {
        // Needs both buttons to exist. Only the select-all text color shows whether clicks are
        // enabled.
        selectAllButton.setClickable(flag);
        deleteButton.setClickable(flag);
        if (flag) {
            selectAllButton.setTextColor(getContext().getResources().getColor(R.color.base_level1_CLR));
        } else {
            selectAllButton.setTextColor(getContext().getResources().getColor(R.color.base_level3_CLR));
        }
    }

    /**
     * 设置删除文案
     */
    public void setDeleteBtnText(String deleteText) {
        // The label is stored so later updateButtons calls build on it, and it is also shown right
        // away.
        this.deleteText = deleteText;
        deleteButton.setText(deleteText);
    }

    public void setOnDelClickListener(OnDeleteClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }
}
