/*
 * Keeps items in an ArrayList and finds them by a string key that subclasses derive from each item
 * through getKey. The list works like an ordered map with linear-time lookup. upsertAll replaces a
 * keyed item in place and appends new ones, and removeByIds turns keys into items before removing
 * them. Only the two mutators lock the instance.
 */
package app.download.list;

import java.util.ArrayList;
import java.util.List;

public abstract class IdIndexedList<T> {
    public ArrayList<T> items = new ArrayList();

    /**
     * Each incoming item is checked against the list as it grows. Two items with the same key in
     * one call leave only the later one, at the slot the earlier one took. Null or empty input
     * changes nothing.
     */
    public synchronized void upsertAll(List<T> list) {
        int index;
        if (list != null) {
            if (list.size() != 0) {
                for (index = 0; index < list.size(); index++) {
                    T item = list.get(index);
                    String key = getKey(item);
                    int existingIndex = indexOfId(key);
                    if (existingIndex == -1) {
                        this.items.add(item);
                    } else {
                        this.items.set(existingIndex, item);
                    }
                }
            }
        }
    }

    public abstract String getKey(T t);

    public T getItem(int index) {
        if (this.items == null || this.items.isEmpty() || index >= this.items.size()) {
            return null;
        }
        return this.items.get(index);
    }

    public T getById(String uniqueId) {
        int index = indexOfId(uniqueId);
        return index != -1 ? getItem(index) : null;
    }

    public int indexOfId(String uniqueId) {
        for (int i = 0; i < size(); i++) {
            // The scan runs from the front and returns the first match. getKey must give a
            // non-null key for every stored item, since equals is called on its result.
            if (getKey(getItem(i)).equals(uniqueId)) {
                return i;
            }
        }
        return -1;
    }

    public int size() {
        return this.items.size();
    }

    public void removeByIds(List<String> uniqueList) {
        synchronized (this) {
            if (uniqueList.size() == 0) {
                return;
            }
            ArrayList<Object> deleteList = new ArrayList();
            // Keys with no matching item are skipped. removeAll then drops every element equal to
            // one of the found items.
            for (int cursor = 0; cursor < uniqueList.size(); cursor++) {
                Object deleteItem = getById(uniqueList.get(cursor));
                if (deleteItem != null) {
                    deleteList.add(deleteItem);
                }
            }
            synchronized (this) {
                this.items.removeAll(deleteList);
            }
        }
    }
}
