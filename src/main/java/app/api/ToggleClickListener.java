/*
 * Handles a click on a filter group header. It flips the header icon's selected state and reports
 * the group position and new state to the owning adapter's listener.
 */
package app.api;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
        public final ChoiceExpandableAdapter.GroupViewHolder holder;
        public final int position;

        public ToggleClickListener(ChoiceExpandableAdapter.GroupViewHolder holder, int index) {
            this.holder = holder;
            this.position = index;
        }

        @Override
        public void onClick(View view) {
            boolean selected = !holder.choiceIcon.isSelected();
            holder.choiceIcon.setSelected(selected);
            // The listener must be non-null. For example, an unselected icon at position 2 becomes
            // selected and produces onCategorySelected(2, true).
            holder.owner.listener.onCategorySelected(position, selected);
        }
    }
