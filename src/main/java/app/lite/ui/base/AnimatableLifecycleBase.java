/*
 * Activity base that tracks animations reported by drawee views through weak references. It stops
 * every live one when the activity pauses and starts them again on resume. Each report first
 * prunes references whose animatable was collected, then adds the new one. All reads and writes of
 * the set are synchronized on the set itself.
 */
package app.lite.ui.base;

import android.graphics.drawable.Animatable;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.velreren.basecore.widget.QiyiDraweeView;

public abstract class AnimatableLifecycleBase extends BaseAccountActivity implements QiyiDraweeView.AnimatableListener {
        /**
         * Weak references let an animation be collected without this activity keeping it alive.
         * WeakReference compares by identity, so one animatable reported twice is stored twice.
         */
        public Set<WeakReference<Animatable>> animatables = new HashSet<>();

        @Override
        public void onAnimatableReady(Animatable animatable) {
            synchronized (animatables) {
                // drop references whose animatable was already collected
                Iterator iterator;
                for (iterator = animatables.iterator(); iterator.hasNext(); ) {
                    Animatable anim = ((WeakReference<Animatable>) iterator.next()).get();
                    if (anim == null)
                        iterator.remove();
                }
                animatables.add(new WeakReference<>(animatable));
            }
            return;
        }

        @Override
        public void onPause() {
            // super.onPause runs before the animations stop. Cleared references are skipped here
            // but only removed on the next report.
            super.onPause();
            synchronized (animatables) {
                Iterator iterator = animatables.iterator();
                while (iterator.hasNext()) {
                    Animatable anim = ((WeakReference<Animatable>) iterator.next()).get();
                    if (anim != null) {
                        anim.stop();
                    }
                }
                return;
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            synchronized (animatables) {
                Iterator iterator = animatables.iterator();
                while (iterator.hasNext()) {
                    Animatable anim = ((WeakReference<Animatable>) iterator.next()).get();
                    if (anim != null) {
                        anim.start();
                    }
                }
                return;
            }
        }
    }
