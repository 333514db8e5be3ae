package app.emotion;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.iqiyi.beat.emotion.EmotionView;
import app.emoji.model.Emoji;


import java.util.List;

/**
 * Inserts the clicked entry's text into the EmotionView's edit text at the cursor.
 */
public class EmotionItemClickListener implements AdapterView.OnItemClickListener {

    public final EmotionView emotionView;
    public final List        emotions;
    
    public EmotionItemClickListener(final EmotionView emotionView, final List emojis) {
        this.emotionView = emotionView;
        this.emotions = emojis;

    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView,final View view,final int position,final long id) {
        // The position indexes straight into the list, so the list must match the adapter's order
        // and hold only instances of Emoji.
        final Emoji emoji = (Emoji) this.emotions.get(position);
        // A selection start of -1 (no cursor) inserts at the end of the text.
        final int start = emotionView.editText.getSelectionStart();
        final Editable editable = emotionView.editText.getEditableText();
        editable.insert(start < 0 ? editable.length() : start, emoji.text);
    }
}
