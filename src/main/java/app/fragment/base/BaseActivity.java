package app.fragment.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.iqiyi.beat.R;

import i0.b.c.i;

import r0.p.f;

import app.fragment.BackInterceptable;

import v.a.a.e;
import v.a.a.m;
import v.a.b0;
import v.a.f1;
import v.a.o0_2;
import v.a.v1;
import v.a.x;

public class BaseActivity extends i implements b0 {

    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;

    public final b0 scope;

    /**
     * The scope pairs a fresh job with the m.b context element, and onDestroy cancels it through
     * that job.
     */
    public BaseActivity() {
        v1 job = new v1(null);
        x dispatcher = o0_2.a;
        f context = f.a.a_2.d(job, m.b);
        scope = new e(context);
        enterAnim = R.anim.enter_from_right;
        exitAnim = R.anim.exit_to_left;
        popEnterAnim = R.anim.enter_from_left;
        popExitAnim = R.anim.exit_to_right;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling needs a job in the context; without one this throws and does not fail
        // silently.
        f1 job = d0().get(f1.e);
        if (job == null) {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + this);
        }
        job.Q(null);
    }

    @Override
    public f d0() {
        return this.scope.d0();
    }

    /**
     * Any type other than 0, 1, 2 or -1 leaves the current animations as they are. The change only
     * takes effect in a later onCreate or finish, so it has to be set before those run.
     */
    public final void setTransitionType(int type) {
        switch (type) {
            case 0: // horizontal
                enterAnim = R.anim.enter_from_right;
                exitAnim = R.anim.exit_to_left;
                popEnterAnim = R.anim.enter_from_left;
                popExitAnim = R.anim.exit_to_right;
                break;
            case 1: // vertical
                enterAnim = R.anim.enter_from_bottom;
                exitAnim = R.anim.animation_none;
                popEnterAnim = R.anim.animation_none;
                popExitAnim = R.anim.exit_to_bottom;
                break;
            case 2: // zoom
                enterAnim = R.anim.enter_zoom_in;
                exitAnim = R.anim.animation_none;
                popEnterAnim = R.anim.animation_none;
                popExitAnim = R.anim.exit_zoom_out;
                break;
            case -1: // none
                enterAnim = 0;
                exitAnim = 0;
                popEnterAnim = 0;
                popExitAnim = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the enter animation uses the transition type chosen
        // before creation.
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void finish() {
        super.finish();
        // Has to come right after finish so the pop animations replace the default exit
        // transition.
        overridePendingTransition(popEnterAnim, popExitAnim);
    }

    @Override
    public void onBackPressed() {
        // The fragment at the top of the back stack gets the first chance to consume back, and it
        // is looked up by the entry name used as its tag.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            count--;
            FragmentManager.BackStackEntry backStackEntry =
                    getSupportFragmentManager().getBackStackEntryAt(count);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    backStackEntry.getName()
            );
            if (fragment instanceof BackInterceptable) {
                if (((BackInterceptable) fragment).isBackConsumed()) {
                    return;
                }
            }
        }

        // The fragment in the content container is asked next, and if neither one consumes back,
        // the default behaviour runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BackInterceptable) {
            if (((BackInterceptable) fragment).isBackConsumed()) {
                return;
            }
        }

        super.onBackPressed();
    }
}
