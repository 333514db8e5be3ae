package base.core.common.stat.pingback.model;

/**
 * One entry of a share's reward panel, as the share bean lists them; the panel only keeps and
 * shows the list.
 */
public class RewardItem {
}
