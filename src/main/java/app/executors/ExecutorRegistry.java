/*
 * Holds one static, mutable map from string keys to Executor instances.
 */
package app.executors;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class ExecutorRegistry {
    public static HashMap<String, Executor> executors = new HashMap<>();

}
