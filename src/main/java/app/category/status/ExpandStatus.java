/*
 * Two-state flag for whether a section is expanded or collapsed.
 */
package app.category.status;

public enum ExpandStatus {
    /**
     * 展开
     */
    STATUS_EXPAND,
    /**
     * 收缩
     */
    STATUS_CONTRACT
}
