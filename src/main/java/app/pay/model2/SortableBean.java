/*
 * Base for JSON-backed models that remember their source text and can be ordered by an integer
 * sort key; toString prints that text when there is any.
 */
package app.pay.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util2.AppUtils;

public abstract class SortableBean extends JsonBean implements Serializable {

    public static final Comparator<Sortable> ORDER_COMPARATOR = new Comparator<Sortable>() {
        @Override
        public int compare(Sortable lhs, Sortable rhs) {
            return lhs.getSortOrder() - rhs.getSortOrder();
        }
    };

    public String rawJson;

    public SortableBean() {
        rawJson = "";
    }

    /**
     * A null list becomes a new empty list. Lists of two or more are sorted in place by ascending
     * sort order, and the same instance is returned, so callers see their own list reordered.
     */
    public static <T extends SortableBean.Sortable> List<T> sortList(List<T> list) {
        if (list == null) {
            return new ArrayList<>(1);
        } else {
            if (!list.isEmpty() && list.size() != 1) {
                Collections.sort(list, ORDER_COMPARATOR);
            }

            return list;
        }
    }

    @Override
    public String toString() {
        return AppUtils.isBlank(rawJson) ? super.toString() : rawJson;
    }

    public interface Sortable {
        int getSortOrder();
    }
}
