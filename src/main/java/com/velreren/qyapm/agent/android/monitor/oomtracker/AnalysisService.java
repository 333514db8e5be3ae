/*
 * Runs as an IntentService worker that handles a "start_analysis_task" intent naming a heap dump
 * file. It reads a patch id, process name and dump time from the file name, then asks a
 * LeakCanaryAdapter class, loaded by reflection, whether a leak file exists for that process. If
 * one exists, the same class analyzes the dump, and each returned leak string is reported through
 * TraceReporter with shared timing and memory data before the dump file is deleted. Destroying the
 * service ends the whole process.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import ext.media.apm.agent.core.ApmAgent;
import ext.media.apm.agent.core.collect.Collector;
import ext.media.apm.agent.core.log.ApmLog;
import ext.media.apm.agent.core.model.HprofTrace;
import ext.media.base.common.util.task.TraceReporter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class AnalysisService extends IntentService {
    public AnalysisService() {
        super("AnalysisService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("start_analysis_task".equals(action)) {
                final String dumpPath = intent.getStringExtra("hprof_path");
                File dumpFile = new File(dumpPath);
                if (!dumpFile.exists()) {
                    return;
                }
                String patchId, pName;
                long dTm;
                // Only names with exactly four underscore-separated parts are parsed. For example,
                // "p7_main_12345_x.hprof" gives patchId "p7", pName "main" and dTm 12345, and the
                // fourth part is ignored. A non-numeric third part gives dTm 0, and any other part
                // count falls back to "", "unknown" and 0.
                String[] split = dumpFile.getName().split("_");
                if (split.length == 4) {
                    patchId = split[0];
                    pName = split[1];
                    try {
                        dTm = Long.parseLong(split[2]);
                    } catch (NumberFormatException e) {
                        dTm = 0L;
                    }
                } else {
                    patchId = "";
                    pName = "unknown";
                    dTm = 0L;
                }
                boolean existLeakFile = false;
                try {
                    // Any reflection failure, including the class being absent, is printed and
                    // leaves existLeakFile false, so the dump is deleted without analysis.
                    Class<?> cls = Class.forName("org.velreren.net.leakcanary.LeakCanaryAdapter");
                    Method m = cls.getMethod("existLeakFile", Context.class, String.class);
                    existLeakFile = (boolean)m.invoke(null, this, pName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!existLeakFile){
                    // no leak file for this process: the dump is deleted and the analysis is skipped
                    HashSet<String> tags = ApmAgent.tags;
                    dumpFile.delete();
                    return;
                }
                ApmLog.log("leak");
                long analysisStart = System.nanoTime();
                List<String> leaks = null;
                try {
                    Class<?>cls = Class.forName("org.velreren.net.leakcanary.LeakCanaryAdapter");
                    Method m = cls.getMethod("analyzeDumpFile", Context.class, File.class, String.class);
                    // If this call fails or returns null, leaks becomes an empty list below, so
                    // nothing is reported but the dump is still deleted.
                    leaks = (List)m.invoke(null, this, dumpFile, pName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(leaks == null){
                    leaks = new ArrayList<>();
                }
                long analysisEnd = System.nanoTime();
                // Converts nanoseconds to milliseconds, so 2,500,000,000 ns gives 2500; the same
                // cost is attached to every leak reported from this dump.
                long analysisCost = (analysisEnd - analysisStart) / 1000000L;
                for (String leak : leaks) {
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("patchId", patchId);
                    extra.put("hSize", 0L);
                    extra.put("pName", pName);
                    extra.put("terror", "");
                    extra.put("dtm", dTm);
                    extra.put("ttm", analysisCost);
                    extra.put("maxMem", Runtime.getRuntime().maxMemory());
                    extra.put("alog", "");
                    Objects.requireNonNull(Collector.getInstance());
                    // Each leak string becomes its own HprofTrace with a fresh extra map carrying
                    // the values parsed from the file name, the analysis time and the runtime max
                    // heap.
                    TraceReporter.collectHprofTrace(new HprofTrace(leak, 0L, "6", 0, extra));
                    ApmLog.log("leak:" + leak);
                }
                dumpFile.delete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.exit(0);
    }
}
