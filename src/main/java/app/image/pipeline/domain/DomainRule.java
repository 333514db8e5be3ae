/*
 * Holds one suffix-rewrite rule and the set of hosts it covers.
 */
package app.image.pipeline.domain;

import java.util.HashMap;
import java.util.Map;

public class DomainRule {
    public Map<String, String> hostMap = new HashMap<>();
    public String suffix;
    public String replacement;

}
