/*
 * Turns a text field into an email entry that offers completions. On each text change the adapter
 * list is rebuilt as the raw input followed by the input's account part joined to each known mail
 * suffix, and then the drop-down is shown. The adapter's filter passes that list through
 * unchanged, so suggestions come only from showSuggest. The fromInit flag lets one text change,
 * such as one caused by a non-empty setText, refresh the list without opening it.
 */
package psdk.view;

import app.lite.ui.PassportUtils;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.authcheck.PassportHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Email自动补全提示view
 */
public class EAC extends AutoCompleteTextView {
    public static final int defaultPosition = 0;
    public String[] emailSuffixes;
    /**
     * When true, the next showSuggest builds the list but leaves the drop-down closed; showSuggest
     * resets it to false every time.
     */
    public boolean fromInit = false;

    /**
     * Exceptions from init are reported and swallowed here, while the one-argument constructor
     * lets them propagate.
     */
    public EAC(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            init(context, true);
        } catch (Exception ex) {
            PassportUtils.reportException(ex);
        }
    }

    public EAC(Context context) {
        super(context);
        init(context, true);
    }

    /**
     * @param frominit 标记是不是init赋值, true时下一次文本变化不弹出提示列表
     */
    public void setFrominit(boolean frominit) {
        this.fromInit = frominit;
    }

    public final void init(final Context context, boolean fromInit) {
        // Throws NullPointerException before any setup if no passport config is available.
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        // 提示邮箱后缀
        emailSuffixes = new String[]{"@qq.com","@126.com","@163.com","@vip.163.com","@sina.com","@sina.cn","@hotmail.com",
                "@gmail.com","@foxmail.com", "@yahoo.com", "@yahoo.com.cn", "@yahoo.cn", "@139.com", "@tom.com", "@188.com"};
        // Both constructors pass true, so the first text change after construction does not open
        // the list.
        this.fromInit = fromInit;
        setDropDownBackgroundResource(R.drawable.psdk_phone_autocomplete_input_bg);
        final EmailAdapter adapter = new EmailAdapter(context);
        setAdapter(adapter);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                showSuggest(s.toString(), context, adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        setThreshold(1);

        ThemeColors colors = ThemeHolder.INSTANCE.colors;

        // This drawable replaces the background resource set above, because the later call wins.
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(StringUtils.parseColor(colors.colorWhiteAlt));
        setDropDownBackgroundDrawable(colorDrawable);
        setTextColor(StringUtils.parseColor(colors.colorTextDark));
        setHintTextColor(StringUtils.parseColor(colors.colorTextLight));
    }

    private void showSuggest(String s, Context context, EmailAdapter adapter) {
        List<String> items = adapter.items;
        if (items != null) {
            items.clear();
            items.add(s);
        }

        if (s.length() > 0) {
            for (String emailSuffix : emailSuffixes) {
                String account = "";
                // The domain test is a substring match on everything after the first @, so an
                // input ending in a bare @ matches every suffix.
                if (s.contains("@")) {
                    if (!emailSuffix.contains(s.substring(s.indexOf("@")+1, s.length()))){
                        continue;
                    }
                    account = s.substring(0, s.indexOf("@"));
                } else {
                    account = s;
                }
                String suggestion = account + emailSuffix;
                adapter.items.add(suggestion);
            }

            //只有一个地址数据且和输入一致，不显示提示列表
            if(adapter.items!=null && adapter.items.size()==2 && adapter.items.get(0).equals(adapter.items.get(1))){
                adapter.items.clear();
            }
        }
        if (context != null && !fromInit) {
            adapter.notifyDataSetChanged();
            showDropDown();
        }
        // Reset here so the suppression covers only a single text change.
        fromInit = false;
    }

    /**
     * Any caret position past the start closes the drop-down; position 0 leaves it as it is.
     */
    @Override
    public void setSelection(int index) {
        super.setSelection(index);
        if (index > 0) {
            dismissDropDown();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text does not set the flag, so clearing the field still refreshes and
        // shows the list.
        if (text != null && !StringUtils.isEmpty(text.toString())) {
            fromInit = true;
        }
        super.setText(text, type);
    }

    /**
     * showSuggest writes items directly; when the list is not empty, entry 0 is the raw input.
     */
    public class EmailAdapter extends BaseAdapter implements Filterable {
        public EmailFilter filter;
        public Context context;
        public List<String> items;

        public EmailAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Styling is applied only to newly created rows; recycled rows are cast to TextView
            // and keep the style they already have.
            TextView textView;
            if (convertView == null) {
                textView = new TextView(context);

                textView.setTextColor(context.getResources().getColor(R.color.psdk_a3_text));
                textView.setTextSize(14);
                textView.setPadding(3, 20, 0, 20);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(items.get(position));
            return textView;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new EmailFilter();
            }
            return filter;
        }

        /**
         * Does no matching: it returns the current list as the result, so the typed constraint
         * never narrows what showSuggest built.
         */
        public class EmailFilter extends Filter {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Recreates the list if it has been set to null, so the results are never null.
                if (items == null) {
                    items = new ArrayList<>();
                }
                filterResults.values = items;
                filterResults.count = items.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result invalidates the data set instead of just refreshing it.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }
    }
}
