/*
 * Base activity that also serves as a coroutine scope on the main dispatcher, whose job is
 * cancelled in onDestroy. It applies four configurable transition animations: the enter pair in
 * onCreate and the pop pair in finish. So setTransitionType only affects the opening animation if
 * it runs before onCreate. A back press is offered first to the fragment of the top back-stack
 * entry, then to the fragment in android.R.id.content, when they implement BackInterceptable.
 * Default handling runs only if neither consumes it.
 */
package app.fragment.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.iqiyi.beat.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.CoroutineContext;

import app.fragment.BackInterceptable;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public class BaseActivity extends AppCompatActivity implements CoroutineScope {

    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;

    /**
     * A Job combined with the main dispatcher, so coroutines launched here run on the UI thread
     * and share one parent to cancel.
     */
    public final CoroutineScope scope;

    public BaseActivity() {
        Job job = JobKt.Job(null);
        CoroutineContext context = job.plus(Dispatchers.getMain());
        scope = CoroutineScopeKt.CoroutineScope(context);
        enterAnim = R.anim.enter_from_right;
        exitAnim = R.anim.exit_to_left;
        popEnterAnim = R.anim.enter_from_left;
        popExitAnim = R.anim.exit_to_right;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The constructor always puts a Job into the context, so with the shown
        // getCoroutineContext this job is present.
        Job job = getCoroutineContext().get(Job.Key);
        if (job == null) {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + this);
        }
        // Cancelling the parent job cancels every coroutine started in this scope, so none
        // outlives the activity.
        job.cancel(null);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    /**
     * Type -1 sets all four to 0, which means no animation, and any unlisted type leaves the
     * current four unchanged.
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
        // The first argument animates this activity coming in, the second the activity it covers.
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the pop pair replaces the default closing animation.
        overridePendingTransition(popEnterAnim, popExitAnim);
    }

    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // Only the top entry is checked, and its fragment is found by the entry's name. A fragment
        // must therefore be added with a tag equal to its back-stack name to be asked.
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

        // Asked even after the top back-stack fragment declined, so one press can reach two
        // fragments before the default runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BackInterceptable) {
            if (((BackInterceptable) fragment).isBackConsumed()) {
                return;
            }
        }

        super.onBackPressed();
    }
}
