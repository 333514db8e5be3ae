/*
 * Adapts a list of filter categories to an ExpandableListView. Each BeatCategoryData entry is a
 * group with exactly one child, and that child is a whole tag panel. The panel widget is picked by
 * the group's kind: style or motion, BPM, key, sort, or authorization. Group headers show a title,
 * an expand icon and, for some kinds, a choice label. A header click goes through
 * ToggleClickListener, which flips the icon and reports the position and new state to the
 * adapter's ChoiceListener. The last entry is drawn as a footer that shows only a bottom divider.
 */
package app.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatCategory;
import com.iqiyi.beat.main.model.BeatCategoryData;
import com.iqiyi.beat.main.widget.AuthorizeView;
import com.iqiyi.beat.main.widget.BpmView;
import com.iqiyi.beat.main.widget.KeyView;
import com.iqiyi.beat.main.widget.SortView;
import com.iqiyi.beat.main.widget.StyleView;

import java.util.ArrayList;

public class ChoiceExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Receives filter events. onCategorySelected comes from header clicks through
     * ToggleClickListener with the group position and new expanded state. The listener is also
     * handed to BpmView.
     */
    public static abstract interface ChoiceListener {

        public abstract void onTagSelected(String tag);

        public abstract void onCategorySelected(int groupPosition, boolean expand);
    }

    /**
     * This must be set before any header is clicked, because ToggleClickListener calls it without
     * a null check.
     */
    public ChoiceListener listener;
    public Context context;

    /**
     * Holds one entry per group in display order. The final entry acts as the footer row.
     */
    public ArrayList<BeatCategoryData> dataList = new ArrayList<>();

    public ChoiceExpandableAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored and the previous groups are kept. Otherwise the contents are
     * replaced. The adapter notifies itself only when isNotify is false, so a caller passing true
     * must refresh the list itself.
     */
    public void setData(ArrayList<BeatCategoryData> data, boolean isNotify) {
        if (data != null && data.size() != 0) {
            dataList.clear();
            dataList.addAll(data);
            if (!isNotify) {
                notifyDataSetChanged();
            }

        }
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child row, which hosts the entire tag panel for that category.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole category list whatever childPosition is, matching the
        // single-child layout.
        return dataList.get(groupPosition).getCategories();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever setData reorders or replaces the
        // groups.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Header views are recycled; the holder stored in the view's tag avoids repeated
        // findViewById lookups.
        GroupViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shaixuan_parent_layout, null);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // Only the first group shows the top divider.
        if(groupPosition == 0){
            holder.topDivider.setVisibility(View.VISIBLE);
        }else {
            holder.topDivider.setVisibility(View.GONE);
        }
        // The last group is a footer: its header content is hidden and only the bottom divider
        // shows. With four groups, position 3 takes this branch. The no-op listener replaces any
        // toggle listener left on a recycled view, so a stale position cannot fire.
        if (groupPosition == dataList.size() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
            holder.rootContainer.setVisibility(View.GONE);
            holder.rootContainer.setOnClickListener(new EmptyClickListener(holder));
        } else {
            holder.rootContainer.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
            // The icon state mirrors isExpanded so a recycled header shows the current group's
            // state.
            holder.choiceIcon.setSelected(isExpanded);
            BeatCategoryData data = dataList.get(groupPosition);
            holder.titleText.setText(data.getGroupName());
            // The choice label appears only for style, motion and authorization groups.
            if (data.isStyle() || data.isMotion() || data.isAuthorization()) {
                holder.choiceText.setVisibility(View.VISIBLE);
            } else {
                holder.choiceText.setVisibility(View.GONE);
            }
            // A fresh listener is bound on each call so the reported position matches the group
            // this view now shows.
            holder.rootContainer.setOnClickListener(new ToggleClickListener(holder, groupPosition));
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (dataList.get(groupPosition).isStyle() || dataList.get(groupPosition).isMotion()) {
            StyleViewHolder holder = null;
            if (convertView == null) {
                View styleView = LayoutInflater.from(context).inflate(R.layout.choice_style_child_layout, null);
                holder = new StyleViewHolder(styleView);
                convertView = styleView;
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof StyleViewHolder) {
                    holder = (StyleViewHolder) tag;
                } else {
                    View styleView = LayoutInflater.from(context).inflate(R.layout.choice_style_child_layout, null);
                    holder = new StyleViewHolder(styleView);
                    convertView = styleView;
                    convertView.setTag(holder);
                }
            }
            // Only the first category's tags feed the style panel, so a group with an empty
            // category list throws here.
            BeatCategory category = dataList.get(groupPosition).getCategories().get(0);
            holder.styleView.setData(category.getTags());
            return convertView;
        } else if (dataList.get(groupPosition).isBpm()) {
            BpmViewHolder holder = null;
            if (convertView == null) {
                View bpmView = LayoutInflater.from(context).inflate(R.layout.choice_bpm_child_layout, null);
                holder = new BpmViewHolder(bpmView);
                convertView = bpmView;
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof BpmViewHolder) {
                    holder = (BpmViewHolder) tag;
                } else {
                    View bpmView = LayoutInflater.from(context).inflate(R.layout.choice_bpm_child_layout, null);
                    holder = new BpmViewHolder(bpmView);
                    convertView = bpmView;
                    convertView.setTag(holder);
                }
            }
            BeatCategory category = dataList.get(groupPosition).getCategories().get(0);
            // The BPM panel is the only child that also receives the adapter's listener.
            holder.bpmView.setData(category.getTags(), listener);
            return convertView;
        } else if (dataList.get(groupPosition).isKey()) {
            KeyViewHolder holder = null;
            if (convertView == null) {
                View keyView = LayoutInflater.from(context).inflate(R.layout.choice_key_child_layout, null);
                holder = new KeyViewHolder(keyView);
                convertView = keyView;
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof KeyViewHolder) {
                    holder = (KeyViewHolder) tag;
                } else {
                    View keyView = LayoutInflater.from(context).inflate(R.layout.choice_key_child_layout, null);
                    holder = new KeyViewHolder(keyView);
                    convertView = keyView;
                    convertView.setTag(holder);
                }
            }
            // The key panel takes every category of the group rather than the first one's tags.
            ArrayList<BeatCategory> catgories = dataList.get(groupPosition).getCategories();
            holder.keyView.setData(catgories);
            return convertView;
        } else if (dataList.get(groupPosition).isSort()) {
            SortViewHolder holder = null;
            if (convertView == null) {
                View sortView = LayoutInflater.from(context).inflate(R.layout.choice_sort_child_layout, null);
                holder = new SortViewHolder(sortView);
                convertView = sortView;
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof SortViewHolder) {
                    holder = (SortViewHolder) tag;
                } else {
                    View sortView = LayoutInflater.from(context).inflate(R.layout.choice_sort_child_layout, null);
                    holder = new SortViewHolder(sortView);
                    convertView = sortView;
                    convertView.setTag(holder);
                }
            }
            BeatCategory category = dataList.get(groupPosition).getCategories().get(0);
            holder.sortView.setData(category.getTags());
            return convertView;
        } else if (dataList.get(groupPosition).isAuthorization()) {
            AuthorizeViewHolder holder = null;
            if (convertView == null) {
                View sortView = LayoutInflater.from(context).inflate(R.layout.choice_auth_child_layout, null);
                holder = new AuthorizeViewHolder(sortView);
                convertView = sortView;
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof AuthorizeViewHolder) {
                    holder = (AuthorizeViewHolder) tag;
                } else {
                    View sortView = LayoutInflater.from(context).inflate(R.layout.choice_auth_child_layout, null);
                    holder = new AuthorizeViewHolder(sortView);
                    convertView = sortView;
                    convertView.setTag(holder);
                }
            }
            BeatCategory category = dataList.get(groupPosition).getCategories().get(0);
            holder.authorizeView.setData(category.getTags());
            return convertView;
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are never reported as selectable to the list.
        return false;
    }

    /**
     * The child holders each cache the single custom widget found in their layout when it is
     * inflated.
     */
    public static class StyleViewHolder {
        public StyleView styleView;

        public StyleViewHolder(View itemView) {
            styleView = (StyleView) itemView.findViewById(R.id.style_view);
        }
    }

    public static class SortViewHolder {
        public SortView sortView;

        public SortViewHolder(View itemView) {
            sortView = (SortView) itemView.findViewById(R.id.sort_view);
        }
    }

    public static class AuthorizeViewHolder {
        public AuthorizeView authorizeView;

        public AuthorizeViewHolder(View itemView) {
            authorizeView = (AuthorizeView) itemView.findViewById(R.id.auth_view);
        }
    }

    public static class BpmViewHolder {
        public BpmView bpmView;

        public BpmViewHolder(View itemView) {
            bpmView = (BpmView) itemView.findViewById(R.id.bpm_view);
        }
    }

    public static class KeyViewHolder {
        public KeyView keyView;

        public KeyViewHolder(View itemView) {
            keyView = (KeyView) itemView.findViewById(R.id.key_view);
        }
    }

    /**
     * This is an inner class so each header holder can reach its adapter, and through it the
     * listener, from ToggleClickListener.
     */
    public class GroupViewHolder {
        // The adapter this holder belongs to, reached by the group click listeners.
        public final ChoiceExpandableAdapter owner = ChoiceExpandableAdapter.this;

        public TextView titleText;

        public View topDivider;

        public View bottomDivider;

        public TextView choiceText;

        public ImageView choiceIcon;

        public RelativeLayout rootContainer;

        public GroupViewHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.shaixuan_title);
            topDivider = itemView.findViewById(R.id.top);
            bottomDivider = itemView.findViewById(R.id.bottom);
            choiceText = (TextView) itemView.findViewById(R.id.shaixuan_choice);
            choiceIcon = (ImageView) itemView.findViewById(R.id.beat_choice);
            rootContainer = (RelativeLayout) itemView.findViewById(R.id.root_container);
        }
    }
}
