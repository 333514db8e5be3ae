package app.privacy.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.HashSet;

/**
 * MAC values that mean no real address was read (the system's placeholder and a bare zero), so a
 * cached one of them is not reused.
 */
public final class ExcludedValues {
    public static final Set<String> values =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("02:00:00:00:00:00", "0")));

    private ExcludedValues() {
    }
}
