package org.velreren.video.module.v2.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ipc.legacy.LegacyLookup;

/**
 * The module registry of this process: the modules registered here by name, and for modules
 * that live in other processes, the processes that announced them (module name to process
 * names, in the order announced).
 */
public final class ModuleCenter {
    private final Map<String, Object> modules = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, List<String>> remoteProcesses = new ConcurrentHashMap<>();

    private static final class Holder {
        static final ModuleCenter INSTANCE = new ModuleCenter();
    }

    private ModuleCenter() {
    }

    public static ModuleCenter getInstance() {
        return Holder.INSTANCE;
    }

    /** Registers a module under its name; a later registration under the same name replaces it. */
    public void registerModule(String name, Object module) {
        if (!TextUtils.isEmpty(name) && module != null) {
            modules.put(name, module);
        }
    }

    public void unregisterModule(String name) {
        if (!TextUtils.isEmpty(name)) {
            modules.remove(name);
        }
    }

    /** The names of the modules registered in this process. */
    public List<String> getModuleNames() {
        return new ArrayList<>(modules.keySet());
    }

    /** The module registered in this process under the name, or null. */
    public Object getModule(String name) {
        return TextUtils.isEmpty(name) ? null : modules.get(name);
    }

    /**
     * A lookup that resolves the module registered under the name, or null when none is.
     */
    public LegacyLookup getModuleProvider(String name) {
        if (getModule(name) == null) {
            return null;
        }
        return new LegacyLookup() {
            @Override
            public Object lookupInstance(String key) {
                return getModule(name);
            }
        };
    }

    /** Records that another process registered the module. */
    public void addRemoteModule(String name, String processName) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(processName)) {
            return;
        }
        List<String> processes = remoteProcesses.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
        if (!processes.contains(processName)) {
            processes.add(processName);
        }
    }

    /** The first other process that registered the module, or null. */
    public String findRemoteProcess(String name) {
        List<String> processes = TextUtils.isEmpty(name) ? null : remoteProcesses.get(name);
        return processes == null || processes.isEmpty() ? null : processes.get(0);
    }

    /** Every other process that registered the module (empty when none). */
    public List<String> findAllRemoteProcesses(String name) {
        List<String> processes = TextUtils.isEmpty(name) ? null : remoteProcesses.get(name);
        return processes == null ? Collections.<String>emptyList() : new ArrayList<>(processes);
    }
}
