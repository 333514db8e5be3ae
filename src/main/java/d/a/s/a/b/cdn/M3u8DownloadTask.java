/*
 * Downloads an m3u8 playlist and then its segment files for one FileDownloadObject. onStart
 * creates a PlaylistJob once and submits it to the shared executor. The job's prepare fetches the
 * playlist and follows the first nested playlist until it reaches a segment list. It then splits
 * the segment URLs across SegmentDownloader workers, which write each segment as its own file into
 * a folder named after the playlist. isDone polls the workers' byte counters to push progress and
 * speed to the owner, and onFinish ends the owning task as a success only if the summed bytes
 * reached the estimated total.
 */
package d.a.s.a.b.cdn;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.debuglog.DebugLog;
import app.download.http.AbstractHttpDownloader;
import app.download.http.HttpDownloader;
import app.download.task.TaskExecutor;
import app.task.polling.TimedPollTask;
import d.a.s.a.b.executor.ExecutorHolder;
import download.agent2.FileDownloadAgent;
import app.module.download.file.engine.thread.pool.DownloadDispatcher;
import storage.files.FileUtils;

/**
 * Task executor whose start callback only hands the work to a PlaylistJob; the abort, pause and
 * end callbacks return true without doing anything else.
 */
public class M3u8DownloadTask extends TaskExecutor<FileDownloadObject> {

    public Context context;


    /**
     * Created on the first onStart and then kept, so a later start resubmits the same job with its
     * parsed URLs, workers and flags.
     */
    public PlaylistJob playlistJob;
    /**
     * Base number of segment slices; prepare adds one more worker when the segment count does not
     * divide evenly, see the split below.
     */
    public int threadCount = 4;

    public M3u8DownloadTask(Context context, FileDownloadObject task,
                            DownloadDispatcher taskQueueHolder) {
        super(task);
        this.context = context;
    }

    @Override
    public boolean onAbort() {
        return true;

    }

    @Override
    public boolean onPause() {
        return true;

    }

    @Override
    public boolean onStart() {
        if(playlistJob == null) {
            playlistJob = new PlaylistJob(this, task);
        }
        // onStart returns at once; the playlist fetch and segment downloads happen on the
        // executor's threads.
        ExecutorHolder.executor.submit(playlistJob);


        return true;

    }


    @Override
    public boolean onEndSuccess() {

        return true;

    }

    @Override
    public boolean onEndWithError(String error, boolean hasNext) {
        return true;

    }


    /**
     * 负责下载m3u8，再下载ts
     */
    public class PlaylistJob extends TimedPollTask<FileDownloadObject> {

        public TaskExecutor<FileDownloadObject> owner;
        public FileDownloadObject downloadObject;
        /**
         * Both paths are fixed at construction, so every fetched playlist, nested ones included,
         * is downloaded to the same temp path and then read from downloadPath.
         */
        public File targetFile;
        public File downloadedFile;
        /**
         * Both lists describe only the most recently parsed playlist, because prepare clears them
         * before each parse.
         */
        public List<String> m3u8Urls = new ArrayList<>();
        public List<String> tsUrls = new ArrayList<>();
        public boolean isTsPlaylist;
        public boolean finished;
        /**
         * A non-empty list means segments were already started, and later prepare runs then return
         * early.
         */
        public List<SegmentDownloader> segmentJobs = new ArrayList<>();

        public PlaylistJob(TaskExecutor<FileDownloadObject> owner, FileDownloadObject downloadObject) {
            super(3L);
            this.owner = owner;
            this.downloadObject = downloadObject;
            targetFile = new File(downloadObject.downloadPath);
            downloadedFile = new File(downloadObject.getTempFilePath());
        }

        @Override
        public FileDownloadObject acquire() {
            return this.downloadObject;
        }

        private String resolveUrl(String urlPrefix, String entry) {
            if(entry.startsWith("http://") || entry.startsWith("https://")) {
                return entry;
            }
            return urlPrefix + entry;
        }

        @Override
        public void onSkip(FileDownloadObject task) {

        }

        @Override
        public boolean prepare(FileDownloadObject task) {
            HttpDownloader<FileDownloadObject> downloader = new HttpDownloader<FileDownloadObject>(context);
            if(!running) return true;
            // Segments started by an earlier run are not fetched again; the poll keeps tracking them.
            if(!segmentJobs.isEmpty()) return true;
            // Blocking fetch of the task's current URL; its status code picks the branch below.
            int result = downloader.download(task, 1000L, new M3u8ProgressListener(this));

            // 1000: download complete, 1001: download error
            switch(result) {

                case 1000:
                    // The rename result only affects this log; parsing below reads targetFile
                    // either way.
                    if(FileDownloadAgent.renameFile(downloadedFile, targetFile)){
                        DebugLog.infoObject("M3U8DownloadTask", "rename success");
                    }

                    DebugLog.infoObject("M3U8DownloadTask", "download success,read m3u8 content");
                    m3u8Urls.clear();
                    tsUrls.clear();

                    String urlPrefix = "";
                    String m3u8FileName = targetFile.getAbsolutePath();
                    int slashPosition = task.getDownloadUrl().lastIndexOf("/");
                    if(slashPosition != -1) {
                        urlPrefix = task.getDownloadUrl().substring(0, slashPosition + 1);
                        DebugLog.infoObject("M3U8DownloadTask", "urlPrefix:" + urlPrefix);
                    }

                    BufferedReader bufferedReader = null;
                    try {
                        FileReader reader = new FileReader(new File(m3u8FileName));
                        bufferedReader = new BufferedReader(reader);
                        String line = null;
                        while((line = bufferedReader.readLine()) != null) {
                            // Lines are classified only by their trimmed suffix. Tag lines and
                            // other lines that end in neither ".m3u8" nor ".ts" are ignored.
                            // Absolute entries are kept as they are; relative ones get the prefix.
                            String entry = line.trim();
                            // An entry with a query string, such as seg0.ts?k=1, matches neither
                            // suffix and is dropped.
                            if(entry.endsWith(".m3u8")) {
                                m3u8Urls.add(resolveUrl(urlPrefix, entry));
                            } else if(entry.endsWith(".ts")) {
                                tsUrls.add(resolveUrl(urlPrefix, entry));
                            }
                        }
                    } catch (Exception e){
                        // A playlist that cannot be read is handled like a failed download.
                        e.printStackTrace();
                        // Leaving the switch here keeps isTsPlaylist false on a first run, so the
                        // check below ends the job.
                        break;
                    } finally {
                        FileUtils.closeQuietly(bufferedReader);
                    }




                    // A playlist listing at least one nested playlist has its task URL
                    // redirected to the first of them, which is then fetched and read in its
                    // place. With no nested entry, the file is handled as a segment list.
                    if(m3u8Urls.size() > 0) {
                        // task.url now points at the nested playlist, and the recursive result is
                        // returned directly, so the segment setup runs only in the innermost call.
                        task.url = m3u8Urls.get(0);
                        return prepare(task);
                    } else { // 是ts地址文件
                        isTsPlaylist = true;
                    }
                    break;

                case 1001:
                    DebugLog.infoObject("M3U8DownloadTask", "download error");
                    break;
            }

            // A playlist that could not be downloaded or read ends the job as an error.
            if(!isTsPlaylist) {
                // Any result code other than 1000 also reaches here on a first run, because the
                // switch has no default.
                owner.endWithError("", true);
                return false;
            }

            // isTsPlaylist is never reset, so once it is set, later polls also take this branch;
            // segments are started only by the first run (see the check above).
            if(isTsPlaylist) {
                DebugLog.infoObject("M3U8DownloadTask", "preExcureSuccess");
                // Segments go to a folder named after the playlist file: .../index.m3u8 gives
                // saveDir/index, because every .m3u8 occurrence is removed from the last path
                // component. An empty URL, or one without a slash, leaves the folder as saveDir
                // plus a separator.
                String folderPath = task.getSaveDir() + File.separator;
                String fileName = "";
                String downloadUrl = task.getDownloadUrl();
                if(!TextUtils.isEmpty(downloadUrl)) {
                    int slashPosition1 = downloadUrl.lastIndexOf("/");
                    if(slashPosition1 != -1) {
                        fileName = downloadUrl.substring(slashPosition1 + 1)
                                .replace(".m3u8", "");
                    }
                }
                folderPath += fileName;

                // 开始下载ts文件
                if(tsUrls.size() > 0) {
                    List<List<String>> urlSet = new ArrayList<>();
                    // Each slice holds urlSetSize URLs, and a remainder gets an extra worker. For
                    // example, 10 segments with 4 threads give 2 per slice and 5 workers, the last
                    // covering [8,10); 8 segments give 4 workers of 2 each.
                    int modResult = tsUrls.size() % threadCount;
                    int urlSetSize = tsUrls.size() / threadCount;

                    // With fewer segments than threadCount, urlSetSize is 0, so 3 segments give
                    // four empty slices plus a fifth that holds all three.
                    int actualThreadCount = modResult > 0 ? threadCount + 1 : threadCount;

                    DebugLog.infoObject("M3U8DownloadTask", "ts size:" + tsUrls.size());
                    DebugLog.infoObject("M3U8DownloadTask", "urlSetSize:" + urlSetSize);
                    DebugLog.infoObject("M3U8DownloadTask", "leftSize:" + modResult);

                    for(int i = 0; i < actualThreadCount; i++) {
                        StringBuilder threadInfo = new StringBuilder();
                        if(i == actualThreadCount - 1) {
                            if(modResult == 0) {
                                // With no remainder, actualThreadCount equals threadCount, so this
                                // last slice ends exactly at tsUrls.size().
                                urlSet.add(tsUrls.subList(i * urlSetSize, (i + 1) * urlSetSize));
                                threadInfo.append("last thread:[").append(i * urlSetSize)
                                        .append(",").append((i + 1) * urlSetSize);
                            } else {
                                urlSet.add(tsUrls.subList(i * urlSetSize, tsUrls.size()));
                                threadInfo.append("last thread:[").append(i * urlSetSize)
                                        .append(",").append(tsUrls.size());
                            }
                        } else {
                            // subList returns views backed by tsUrls, so tsUrls must not be
                            // structurally changed while workers iterate. Later prepare runs stay
                            // clear of the clear above because segmentJobs is then non-empty.
                            urlSet.add(tsUrls.subList(i * urlSetSize, (i + 1) * urlSetSize));
                            threadInfo.append("thread").append(i).append("[").append(i * urlSetSize)
                                    .append(",").append((i + 1) * urlSetSize);
                        }

                        DebugLog.infoObject("M3U8DownloadTask", threadInfo
								.append("]").toString());

                    }

                    HttpDownloader<FileDownloadObject> httpDownloader =
                            new HttpDownloader<FileDownloadObject>(context);
                    // The total is an estimate: segment count times the size reported for the
                    // first segment. Unequal segment sizes make it differ from the real byte sum
                    // that isDone compares against it.
                    task.totalSize = tsUrls.size() * httpDownloader.getFileSize(tsUrls.get(0));
                    // Progress counts segment bytes only, as the total does.
                    task.completeSize = 0;


                    // Workers run in parallel on the shared executor; each writes only its own
                    // files and its own counters.
                    for(int i = 0; i < actualThreadCount; i++) {
                        SegmentDownloader segmentDownloader = new SegmentDownloader(
                                urlSet.get(i), i, folderPath);
                        segmentJobs.add(segmentDownloader);
                        ExecutorHolder.executor.submit(segmentDownloader);
                    }
                }

            }

            return true;

        }

        @Override
        public void onFinish(FileDownloadObject task) {
            // finished is set only by isDone, when the summed bytes reached totalSize; a worker
            // failure or a stop leaves it false.
            if(finished) {
                owner.endSuccess();
            } else {
                owner.endWithError("", true);
            }
        }

        @Override
        public boolean isDone(FileDownloadObject task) {
            DebugLog.infoObject("M3U8DownloadTask", "onRepeatExecute");

            long lastUpdateTime = System.currentTimeMillis();
            // Baseline for the speed estimate; both values advance only when progress is pushed.
            long lastDownloaded = task.completeSize;
            // The loop spins without sleeping until running is cleared, a worker has failed (the
            // job then ends as an error) or the completion check below breaks out. Progress is
            // pushed to the owner at most once every 500 ms.
            while(running) {

                long totalDownloaded = 0;
                for(SegmentDownloader downloader : segmentJobs) {
                    DebugLog.infoObject("M3U8DownloadTask", "runnable"+downloader.index+">"+downloader.downloadedBytes);
                    // Returning here leaves finished false, and nothing in this method stops the
                    // other workers.
                    if(downloader.failed) return true;
                    // Each pass sums every worker's current downloadedBytes into completeSize.
                    totalDownloaded += downloader.downloadedBytes;

                }
                // completeSize is written on every pass, but the owner sees it only in the
                // throttled branch below.
                task.completeSize = totalDownloaded;
                long currentTime = System.currentTimeMillis();
                long timeGap = currentTime - lastUpdateTime;
                DebugLog.infoObject("M3U8DownloadTask", "timeGap:" + timeGap);
                if(timeGap >= 500) {
                    DebugLog.infoObject("M3U8DownloadTask", "notify progress:" + currentTime);

                    long speed = 0;
                    if(timeGap != 0) {
                        // The multiplication by 1000 happens before the division, so the speed is
                        // not truncated. For example, 3000 bytes in 600 ms gives 5000 bytes per
                        // second.
                        speed = (task.completeSize - lastDownloaded) * 1000 / timeGap;
                    }
                    lastDownloaded = task.completeSize;
                    lastUpdateTime = currentTime;
                    task.speed = speed;
                    owner.updateProgress(task.completeSize);
                    // The completion check sits inside the 500 ms branch, so the loop can keep
                    // spinning for up to 500 ms after the total is reached.
                    if(task.completeSize >= task.totalSize) {
                        finished = true;
                        break;
                    }
                }
            }


            // true is returned in every case; success or error is carried by finished.
            return true;
        }

        @Override
        public void onCancel(FileDownloadObject task) {

        }

        @Override
        public long nextDelay(long currentDelay) {
            // Ignores currentDelay and always asks for 3000 ms.
            return 3000;
        }

        /**
         * A worker that downloads its slice of segment URLs one after another into saveDir.
         * downloadedBytes and failed are read from the polling thread while this worker writes
         * them, so they are volatile.
         */
        public class SegmentDownloader implements Runnable {
            public List<String> urls;
            public String saveDir;
            public int index;
            public volatile long downloadedBytes;
            public volatile boolean failed;

            public SegmentDownloader(List<String> urls, int i, String saveDir) {
                this.urls = urls;
                this.saveDir = saveDir;
                this.index = i;
            }

            @Override
            public void run() {
                // URLs are fetched one at a time in slice order; a failure sets failed, but the
                // loop still goes on to the next URL.
                for(String url: urls) {
                    AbstractHttpDownloader downloader = new HttpDownloader<FileDownloadObject>(context);

                    BufferedOutputStream currentBos = null;
                    FileOutputStream fos = null;
                    InputStream in = null;
                    try {
                        String fileName = saveDir + File.separator;

                        fileName += getFileName(url);
                        File file = new File(saveDir);
                        // Creates the folder and any missing parents before a file is opened in
                        // it; the check repeats for every segment.
                        if(!file.exists()) file.mkdirs();
                        File targetFile = new File(fileName);

                        // FileOutputStream truncates an existing file, so a rerun overwrites
                        // segments, and two URLs ending in the same name write the same file.
                        fos = new FileOutputStream(targetFile);

                        in = downloader.openStream(url, -1L, -1L);
                        // Turning a null stream into an IOException sends it to the same catch,
                        // which sets failed.
                        if(in == null) throw new IOException("segment not opened: " + url);
                        // content length is read but not used
                        Long.valueOf(downloader.contentLength).longValue();

                        currentBos = new BufferedOutputStream(fos);

                        byte[] buf = new byte[1024];
                        int bufferSize = 1024;

                        int read;
                        // Reads up to 1024 bytes at a time. Each chunk is counted as soon as it
                        // goes into the buffered stream, so progress can run ahead of what has
                        // reached the disk.
                        while((read = in.read(buf, 0, bufferSize))!= -1) {
                            currentBos.write(buf, 0, read);
                            downloadedBytes += read;
                        }
                        currentBos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    } finally {
                        // Streams close in the order buffer, file, network; closing the buffered
                        // stream flushes it and also closes fos, so the second close has nothing
                        // left to do.
                        FileUtils.closeQuietly(currentBos);
                        FileUtils.closeQuietly(fos);
                        FileUtils.closeQuietly(in);
                    }
                }

            }

            protected String getFileName(String url) {
                String result = "";
                if(!TextUtils.isEmpty(url)) {
                    int slashPosition1 = url.lastIndexOf("/");
                    if(slashPosition1 != -1) {
                        result = url.substring(slashPosition1 + 1);
                    }
                }

                return result;
            }
        }


    }
}
