/*
 * Zero-argument function that holds a BeatApi and a Context for the login coroutine. Invoking it
 * launches that coroutine, which calls beatLogin with this object, and returns right away without
 * waiting for the login to finish.
 */
package app.user;

import android.content.Context;

import app.api.BeatApi;

import app.common.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.GlobalScope;

public final class LaunchAction extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;
    public final BeatApi beatApi;

    public LaunchAction(BeatApi beatApi, Context context) {
        super(0);
        this.beatApi = beatApi;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        // GlobalScope ties the coroutine to no lifecycle, so the login keeps running even after
        // the caller goes away.
        CoroutineUtils.launch$default(GlobalScope.INSTANCE, null, null, (scope, c) -> BeatLoginCoroutineKt.beatLogin(this, c), 3, null);
        return Unit.INSTANCE;
    }
}
