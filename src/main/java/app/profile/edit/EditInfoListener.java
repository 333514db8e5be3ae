package app.profile.edit;

/**
 * Holds the nickname/intro page so page callbacks can reach it.
 */
public class EditInfoListener implements FingerLoginResult.PageListener {
    public final EditNicknameIntroPage page;

    public EditInfoListener(EditNicknameIntroPage page) {
        this.page = page;
    }
}
