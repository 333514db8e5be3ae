/*
 * An ImageView whose height can follow its width by a ratio taken from XML or set in code, with a
 * helper that preloads an image through a scheduled task. The ratio goes from the constructor or
 * setHeightRatio into onMeasure. loadImage builds the task, ties it to a live Activity when it
 * can, then schedules it behind an image-loader dependency.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iqiyi.beat.R;

import java.util.Objects;

import app.image.loader3.AbstractImageLoader;
import app.image.loader3.ImageLoaderFacade;
import app.task.AddIdTask;
import app.task.Dependency;
import app.task.Task;
import app.task.TaskManager;
import app.debuglog.DebugLog;
import app.res.Styleable;

public class IViewImageView extends ImageView {

    /**
     * Height-to-width factor. Zero or less means the normal ImageView measuring is used.
     */
    public float heightRatio;

    public IViewImageView(Context context) {
        super(context);
    }

    public IViewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray array = context
            .getTheme()
            .obtainStyledAttributes(attributeSet, Styleable.IViewImageView, 0, 0);
        try {
            // Index 0 of the styleable array. It falls back to 0.0 when the attribute is absent,
            // which leaves ratio sizing off. The finally block recycles the array even if reading
            // throws.
            heightRatio = array.getFloat(0, 0.0f);
        } finally {
            array.recycle();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is width times the ratio, truncated. For example, width 300 with ratio 0.5625
            // gives 168, since 168.75 is cut. The incoming height spec is ignored.
            int height = (int) (((float) width) * heightRatio);
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeightRatio(float value) {
        // Near-equal values are skipped so they do not trigger another layout pass.
        if (Math.abs(heightRatio - value) > 1.0e-6f) {
            heightRatio = value;
            requestLayout();
        }
    }

    public void loadImage(Context context, String key, AbstractImageLoader.ImageLoadListener loadListener) {
        Task task = new Task("IViewImageView") {
            @Override
            public void onExecute() {
                ImageLoaderFacade.preload(context, key, loadListener, false);
            }
        };
        int taskId = task.taskId;
        // Ends as the context's hash when the context is a live Activity, -1 when that Activity is
        // finishing or destroyed, and 0 for a null or non-Activity context. Only -1 leads to
        // cancel.
        int hashCode;
        if (context != null) {
            if (TaskManager.InstanceHolder.instance == null) {
                Objects.requireNonNull(TaskManager.InstanceHolder.INSTANCE);
            }
            hashCode = context.hashCode();
            // Bind the task to a live activity; a destroyed one cancels it
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    TaskManager manager = TaskManager.InstanceHolder.INSTANCE;
                    AddIdTask addIdTask = new AddIdTask(hashCode, taskId);
                    // The context-hash and task-id pairing is posted to the manager's handler
                    // rather than recorded on this thread.
                    manager.handler.post(addIdTask);
                } else {
                    DebugLog.log("TManager_TaskRecorder", " task is to be canceled , bcz its binding activity is destroyed");
                    hashCode = -1;
                }
            } else {
                hashCode = 0;
            }
        } else {
            hashCode = 0;
        }
        if (hashCode < 0) {
            task.cancel();
            Objects.requireNonNull(TaskManager.InstanceHolder.INSTANCE);
        }
        // The task depends on the image-loader init task. scheduleNow is reached on every path,
        // including after cancel.
        int[] resourceIds = {R.id.task_main_app_init_image_loader};
        task.dependencies.isEmpty();
        task.dependencies.add(new Dependency(1, resourceIds));
        task.scheduleNow();
    }
}
