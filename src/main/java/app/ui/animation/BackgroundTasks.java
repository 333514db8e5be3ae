/*
 * Wraps AsyncTask so a subclass supplies only a background body and a completion callback. A
 * shared single-thread executor is also kept as a public static field.
 */
package app.ui.animation;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTasks {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract static class Task extends AsyncTask<Void, Void, Void> {
        public abstract void onTaskDone();

        public abstract void runInBackground();

        @Override
        public Void doInBackground(Void... voids) {
            runInBackground();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // AsyncTask calls this on the main thread after doInBackground returns, so onTaskDone
            // is the place for UI work; a cancelled task goes to onCancelled instead and never
            // reaches it.
            onTaskDone();
        }

        @Override
        @TargetApi(11)
        public void onCancelled(Void result) {
            super.onCancelled(result);
        }
    }
}
