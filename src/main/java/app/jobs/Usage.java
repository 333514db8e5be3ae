/*
 * Merges another usage into this one in place, so that keys found in both are counted once.
 */
package app.jobs;

import java.util.Set;

public class Usage {
    public int count;
    public Set<String> keys;

    public Usage(int count, Set<String> tagKeys) {
        this.count = count;
        this.keys = tagKeys;
    }

    public Usage merge(Usage other) {
        // If either key set is missing, the counts are added and this keeps or adopts a set.
        if(keys == null || other.keys == null) {
            count += other.count;
            if(keys == null) {
                keys = other.keys;
            }
            return this;
        }

        // 获取重复的Tag
        int duplicates = 0;
        for(String key : other.keys) {
            //Key已经包含在
            boolean duplicate = !keys.add(key);
            if(duplicate) {
                ++duplicates;
            }
        }

        // Example: count 2 with {a,b} merged with count 2 with {b,c} gives {a,b,c} and count 3.
        count = count + other.count - duplicates;
        return this;
    }
}
