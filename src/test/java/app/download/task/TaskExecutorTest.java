package app.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import com.sun.net.httpserver.HttpServer;

import app.download.callback.DownloadCallback;
import app.download.http.HttpDownloader;
import app.network.LocalServer;
import beat.server.BeatServer;
import d.a.s.a.b.cdn.M3u8DownloadTask;
import app.download.scheduler.DownloadScheduler;

/** The download executors' status machine and how the scheduler follows it. */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    private static final class Executor extends TaskExecutor<FileDownloadObject> {
        boolean startAllowed = true;

        Executor(FileDownloadObject task) {
            super(task, 0);
        }

        @Override public boolean onAbort() { return true; }
        @Override public boolean onEndSuccess() { return true; }
        @Override public boolean onEndWithError(String error, boolean mobile) { return true; }
        @Override public boolean onPause() { return true; }
        @Override public boolean onStart() { return startAllowed; }
    }

    private static Executor add(DownloadScheduler<FileDownloadObject> scheduler, String url) {
        Executor executor = new Executor(new FileDownloadObject(url, "f", "/tmp/f"));
        TaskInfo<FileDownloadObject> info = new TaskInfo<>(url, 0);
        info.executor = executor;
        executor.observer = new DownloadScheduler.ExecutorObserver<>(scheduler);
        scheduler.tasks.add(info);
        return executor;
    }

    @Test
    public void statusRulesAndTheSchedulerStartingTheNextTask() {
        DownloadScheduler<FileDownloadObject> scheduler = new DownloadScheduler<>(1);
        List<String> events = new ArrayList<>();
        scheduler.callbacks.add(recorder(events));
        Executor first = add(scheduler, "http://a/1");
        Executor second = add(scheduler, "http://a/2");

        assertEquals(1, first.start());
        assertEquals("a running task cannot start again", 3, first.start());
        assertEquals(1, first.task.status);
        assertEquals("error only while starting or doing", false, second.endWithError("x", false));
        assertEquals(8, first.pause());
        assertEquals(4, first.pause());
        second.startAllowed = false;
        assertEquals("a refused start restores the old status", 2, second.start());
        assertEquals(0, second.getStatus());

        second.startAllowed = true;
        first.start();
        first.endSuccess();
        // The finished task leaves the queue and the waiting one is started in its place.
        assertEquals(1, scheduler.tasks.size());
        assertEquals(1, second.getStatus());
        assertEquals("[resumed http://a/1, paused http://a/1, resumed http://a/1, completed http://a/1, resumed http://a/2]",
                events.toString());
    }

    /**
     * Resuming a partly downloaded picture from a host that ignores the Range header (it answers
     * 200 with the whole file): the file ends up as the picture, not the old bytes plus the picture.
     */
    @Test
    public void aResumeAnsweredWithTheWholeFileReplacesThePartialFile() throws Exception {
        BeatServer.start();
        Context context = ApplicationProvider.getApplicationContext();
        String url = "https://pictures.local.example/beat/cover.png";
        File dir = context.getCacheDir();
        FileDownloadObject fresh = new FileDownloadObject(url, "fresh.png", new File(dir, "fresh.png").getPath());
        new File(fresh.getPath()).delete();
        assertEquals(1000, new HttpDownloader<FileDownloadObject>(context).download(fresh, 0, t -> { }));
        byte[] picture = Files.readAllBytes(new File(fresh.getPath()).toPath());

        FileDownloadObject resumed = new FileDownloadObject(url, "resumed.png", new File(dir, "resumed.png").getPath());
        try (FileOutputStream partial = new FileOutputStream(resumed.getPath())) {
            partial.write(picture, 0, 10);
        }
        resumed.setCompleteSize(10);
        assertEquals(1000, new HttpDownloader<FileDownloadObject>(context).download(resumed, 0, t -> { }));
        assertArrayEquals(picture, Files.readAllBytes(new File(resumed.getPath()).toPath()));
        assertEquals(picture.length, resumed.getCompleteSize());
    }

    /** A playlist of two segments whose second one the server fails: the job ends in error. */
    @Test
    public void anM3u8JobWhoseSegmentFailsEndsInError() throws Exception {
        assertEquals(3, m3u8("index.m3u8"));
    }

    /** A playlist the server fails: the job ends in error, not done. */
    @Test
    public void anM3u8JobWhosePlaylistFailsEndsInError() throws Exception {
        assertEquals(3, m3u8("missing.m3u8"));
    }

    /** Runs an m3u8 job for the playlist on a CDN that serves index.m3u8 (seg0.ts, seg1.ts) and seg0.ts only; its end status. */
    private static int m3u8(String playlist) throws Exception {
        Map<String, String> files = Map.of("/v/index.m3u8", "#EXTM3U\nseg0.ts\nseg1.ts\n", "/v/seg0.ts", "0123456789");
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", ex -> {
            String body = files.get(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : body.length());
            if (body != null) ex.getResponseBody().write(body.getBytes());
            ex.close();
        });
        cdn.start();
        String server = System.getProperty(LocalServer.PROPERTY);
        System.setProperty(LocalServer.PROPERTY, "http://127.0.0.1:" + cdn.getAddress().getPort());
        try {
            Context context = ApplicationProvider.getApplicationContext();
            FileDownloadObject object = new FileDownloadObject("http://cdn.local.example/v/" + playlist, playlist,
                    new File(context.getCacheDir(), playlist).getPath());
            object.status = 0;
            M3u8DownloadTask job = new M3u8DownloadTask(context, object, null);
            assertEquals(1, job.start());
            for (int i = 0; i < 3000 && job.getStatus() == 1; i++) Thread.sleep(10);
            return job.getStatus();
        } finally {
            if (server == null) System.clearProperty(LocalServer.PROPERTY); else System.setProperty(LocalServer.PROPERTY, server);
            cdn.stop(0);
        }
    }

    private static DownloadCallback<FileDownloadObject> recorder(List<String> events) {
        return new DownloadCallback<FileDownloadObject>() {
            @Override public void onStart() { }
            @Override public void onTaskAdded(FileDownloadObject task) { }
            @Override public void onTaskPaused(FileDownloadObject task) { events.add("paused " + task.url); }
            @Override public void onAllDone() { }
            @Override public void onCancelled() { }
            @Override public void onTaskResumed(FileDownloadObject task) { events.add("resumed " + task.url); }
            @Override public void onRefresh() { }
            @Override public void onTaskRemoved(FileDownloadObject task) { }
            @Override public void onTaskFailed(FileDownloadObject task, String errorMsg) { events.add("failed " + task.url); }
            @Override public void onTaskProgress(FileDownloadObject task, long bytes) { }
            @Override public void onTaskCompleted(FileDownloadObject task) { events.add("completed " + task.url); }
            @Override public void onStorageFull(FileDownloadObject task) { }
        };
    }
}
