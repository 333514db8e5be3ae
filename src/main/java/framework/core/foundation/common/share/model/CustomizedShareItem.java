package framework.core.foundation.common.share.model;

/**
 * One of the caller's own entries in the second row of a style-2 share panel
 * (CustomizedShareAdapter); a tap on it reaches ShareBean.OnCustomizedItemClickListener with its
 * position, so the entry carries nothing the panel reads.
 */
public class CustomizedShareItem {
}
