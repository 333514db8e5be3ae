/*
 * A click callback bound to one member row. When invoked, it passes that row's BrandMemberInfo to
 * the adapter's MemberClickListener, does nothing if no listener is set, and returns Unit in both
 * cases.
 */
package app.brand;

import android.view.View;
import app.brand.invite.model.BrandMemberInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MemberClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final BrandMemberAdapter.MemberViewHolder owner;
    public final BrandMemberInfo member;

    @Override
    public Unit invoke(final View view) {
        // The listener is read at click time, so one assigned to the adapter after the row was
        // bound is still used.
        final BrandMemberAdapter.MemberClickListener listener = owner.adapter.listener;
        if (listener != null) {
            listener.onMemberClick(member);
        }
        return Unit.INSTANCE;
    }

    public MemberClickHandler(final BrandMemberAdapter.MemberViewHolder owner, final BrandMemberInfo member) {
        super(1);
        this.owner = owner;
        this.member = member;
    }
}
