/*
 * Sorted tag set that rebuilds its list copy only after an add or remove changes the set; every
 * method locks the instance.
 */
package app.jobs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public class TagSet {

    public final TreeSet<String> tags;
    public ArrayList<String> cachedTags;

    public TagSet() {
        this.tags = new TreeSet<>();
    }

    public synchronized void add(String tag) {
        if (tags.add(tag)) {
            cachedTags = null;
        }
    }

    /**
     * 返回所有的Tag
     */
    public synchronized  Collection<String> getTags() {

        if (cachedTags == null) {
            cachedTags = new ArrayList<>(tags);
        }

        // Every caller gets this same list until the next change.
        return cachedTags;
    }

    public synchronized void remove(String tag) {
        if (tags.remove(tag)) {
            cachedTags = null;
        }
    }
}
