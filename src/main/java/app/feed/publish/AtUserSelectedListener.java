/*
 * Handles users picked from the mention popup. It records them in the activity's atUsers list and
 * inserts an "@name" mention for each one into the content field at the cursor. The insertion
 * point in atUsers follows atRanges, so the list keeps the order in which mentions appear in the
 * text.
 */
package app.feed.publish;

import android.text.Editable;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.iqiyi.beat.R;
import com.iqiyi.beat.feed.FeedAtPopView;
import com.iqiyi.beat.feed.PublishActivity;
import com.iqiyi.beat.feed.PublishEditText;
import com.iqiyi.beat.main.model.SearchUserData;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AtUserSelectedListener implements FeedAtPopView.OnUserSelectedListener {

    public final PublishAtClickListener owner;

    public AtUserSelectedListener(final PublishAtClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(List<SearchUserData> person) {
        Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(person, "person");
        PublishActivity activity = this.owner.activity;
        PublishEditText etContent = (PublishEditText) activity.findViewById(R.id.et_content);
        Intrinsics.checkNotNullExpressionValue(etContent, "et_content");
        // The keyboard is hidden even when the selection is empty and nothing else happens.
        AppUtils.hideKeyboard(activity);
        if (AppUtils.isEmptyValue(person)) {
            return;
        }
        EditText etContent2 = (PublishEditText) this.owner.activity
                .findViewById(R.id.et_content);
        Intrinsics.checkNotNullExpressionValue(etContent2, "et_content");
        // The cursor is read before any text changes. It is both where the mentions are inserted
        // and what decides where the users go in atUsers.
        int pos = etContent2.getSelectionStart();

        if (!AppUtils.isEmptyValue(this.owner.activity.atUsers)) {
            AppCompatEditText etContent3 = (PublishEditText) this.owner.activity
                    .findViewById(R.id.et_content);
            Intrinsics.checkNotNullExpressionValue(etContent3, "et_content");
            Editable editText = etContent3.getText();
            // When the cursor is not at the end, or there is no text, the new mentions may land
            // between existing ones, so atUsers needs a middle insertion. For example, text of
            // length 12 with the cursor at 0 and a range [0, 5] puts the users at index 0.
            if (editText == null || pos != editText.length()) {
                Iterable mentions = this.owner.activity.atRanges;
                Collection<Unit> rangeResults = (new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(mentions, 10)));

                // Insert the new users before the first mention that ends after the cursor
                for (Iterator iterator = mentions.iterator(); iterator.hasNext(); rangeResults.add(unit)) {
                    List<Integer> mention = (List) iterator.next();
                    // Element 1 of a range is its end offset (PublishActivity stores [start, end));
                    // the first range ending after the cursor gets the new users before its user.
                    if (pos < ((Number) mention.get(1)).intValue()) {
                        // The insert index comes from the range's index, so atRanges and atUsers
                        // must stay aligned. The users are inserted only once.
                        activity.atUsers.addAll(activity.atRanges.indexOf(mention), person);
                        break;
                    }
                }
            } else {
                // With the cursor at the end of the text, the new mentions follow all existing
                // ones, so the users are appended.
                this.owner.activity.atUsers.addAll(person);
            }
        } else {
            this.owner.activity.atUsers.addAll(person);
        }

        Iterator users = person.iterator();
        Collection<Unit> userResults = (new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(person, 10)));

        String content;
        // Each user becomes "@" plus the stage name plus two spaces, so picking Ann then Bo yields
        // "@Ann  @Bo  ".
        for (content = ""; users.hasNext(); userResults.add(unit)) {
            SearchUserData user = (SearchUserData) users.next();
            content = content + "@" + user.getStageName() + "  ";
        }

        // The flag is cleared before the insert below, so it is already false while that edit
        // runs.
        activity.atTyped = false;
        EditText etContent4 = (EditText) activity.findViewById(R.id.et_content);
        Intrinsics.checkNotNullExpressionValue(etContent4, "et_content");
        etContent4.getEditableText().insert(pos, content);
    }
}
