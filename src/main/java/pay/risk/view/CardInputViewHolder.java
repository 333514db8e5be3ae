/*
 * Typed callback whose onResult hands the page its CardInputView presenter.
 */
package pay.risk.view;

import api.callback.ResultCallback;

public interface CardInputViewHolder extends ResultCallback<CardInputView> {
}
