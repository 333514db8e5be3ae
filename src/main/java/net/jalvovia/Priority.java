package net.jalvovia;

/**
 * The priority of a request.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
