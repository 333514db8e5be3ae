package base.core.data.flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The keys of the item flows (ItemsFlowView) that have run all their rounds and dismissed
 * themselves in this process.
 */
public final class FlowRegistry {

    public static final List<String> entries = Collections.synchronizedList(new ArrayList<>());

    private FlowRegistry() {
    }
}
