/*
 * Callback contract for a download task list. Per-task events such as start, pause, success, fail,
 * error and remove take the task, while list events take a list and a count.
 */
package app.download.manager;

import java.util.List;

import app.download.model.DownloadTask;

public interface TaskListener<B extends DownloadTask> {
    void onAddList(List<B> list);

    void onChanged();

    void onClear();

    void onEmpty();

    void onError(B b);

    void onFail(B b);

    void onFinish();

    void onLoad();

    void onLoaded();

    void onPause(B b);

    void onProgressList(List<B> list, int count);

    void onRefresh();

    void onRemove(B b);

    void onStart(B b);

    void onStartList(List<B> list, int count);

    void onStop();

    void onSuccess(B b);

    void onToggle(boolean z);

    void onUpdateAll();
}
