/*
 * A click listener that does nothing. The header holder passed to its constructor is accepted and
 * not kept.
 */
package app.api;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {

        public EmptyClickListener(ChoiceExpandableAdapter.GroupViewHolder holder) {
        }

        @Override
        public void onClick(View view) {
        }
    }
