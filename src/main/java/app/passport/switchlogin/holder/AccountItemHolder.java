/*
 * Abstract base for account-switch list rows. Subclasses bind one LoginInfo plus an int argument,
 * and the constructor rejects a null itemView through Kotlin's parameter check.
 */
package app.passport.switchlogin.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import passport.login.model.LoginInfo;
import kotlin.jvm.internal.Intrinsics;

public abstract class AccountItemHolder extends RecyclerView.ViewHolder {
    public AccountItemHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
    }

    public abstract void bindItem(LoginInfo loginInfo, int i);
}
