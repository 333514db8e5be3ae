/*
 * Click listener for the two buttons of the clear-playlist popup: index 0 dismisses the popup and
 * then calls dismiss on its controller, and index 1 dismisses the popup and then calls cancel on
 * it.
 */
package com.iqiyi.beat.player;

import android.view.View;

public final class ClearPlayListButtonClick implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public ClearPlayListButtonClick(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The owner is cast to ClearPlayListPopView in both branches, so any other owner type
        // fails with a ClassCastException on click.
        switch (this.index) {
            case 0:
                ((ClearPlayListPopView) this.owner).dismiss();
                ((ClearPlayListPopView) this.owner).getIPopView().dismiss();
                break;
            case 1:
                ((ClearPlayListPopView) this.owner).dismiss();
                ((ClearPlayListPopView) this.owner)
                        .getIPopView().cancel();
                break;
            default:
                throw null;
        }

    }
}
