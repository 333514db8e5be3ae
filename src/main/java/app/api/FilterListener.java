package app.api;

/**
 * Receives every filter choice at once when a filter is applied.
 */
public interface FilterListener {
        void onFilterApplied(
                String key,
                String sort,
                String style,
                String motion,
                String auth,
                String bpmRange,
                String tagId,
                int category
        );
    }
