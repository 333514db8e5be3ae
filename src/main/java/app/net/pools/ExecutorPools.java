/*
 * Creates the common, biztrace and summary pools into static fields the first time an instance is
 * built; later instances reuse them, with commonPool alone as the guard.
 */
package app.net.pools;

import app.net.executor.NamedExecutor;

public class ExecutorPools {
    public static NamedExecutor commonPool;
    public static NamedExecutor biztracePool;
    public static NamedExecutor summaryPool;

    public ExecutorPools(){
        if(commonPool== null){
            commonPool = NamedExecutor.create("common");
            biztracePool = NamedExecutor.create("biztrace");
            summaryPool = NamedExecutor.create("summary");
        }
    }
}
