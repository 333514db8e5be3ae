/*
 * Keeps the edit page it was built with, as the click listener for recommendation items.
 */
package app.profile.edit;

public class EditInfoListener implements NickRecommendAdapter.ItemClickListener {
    public final EditNicknameIntroPage page;

    public EditInfoListener(EditNicknameIntroPage page) {
        this.page = page;
    }
}
