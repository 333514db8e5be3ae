/*
 * GridView page of emoji linked to an EditText. Its adapter shows each Emoji's text in an inflated
 * cell. The static size, padding and count fields are shared by every instance.
 */
package com.iqiyi.beat.emotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.emoji.model.Emoji;

import java.util.ArrayList;
import java.util.List;

public class EmotionView extends GridView {
    public static int itemSize;
    public static int itemPadding;
    public static int columnCount, rowCount;

    public EditText editText;

    public EmotionView(Context context, EditText editText) {
        super(context);
        this.editText = editText;
    }

    public static class EmotionListAdapter extends BaseAdapter {

        public Context context;
        public List<Emoji> emotions;

        public EmotionListAdapter(Context context, List<Emoji> emotions) {
            // A null list becomes an empty list, so getCount returns 0 instead of throwing.
            this.emotions = emotions == null ? new ArrayList<>() : emotions;
            this.context = context;
        }

        @Override
        public int getCount() {
            return emotions.size();
        }

        @Override
        public Object getItem(int position) {
            return emotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an item's id changes if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the cell the grid passes back and inflates only when it passes none.
            // Inflating with the parent supplies layout params, and attachToRoot is false because
            // the GridView adds the cell itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.vh_emotion_item_layout, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.image)).setText(emotions.get(position).text);
            return convertView;
        }
    }

}
