package app.common.base.message.delivery.share;

/**
 * One entry of a ShareBean's entries list; the share flow carries the list and reads nothing
 * from its entries.
 */
public class ShareEntry {
}
