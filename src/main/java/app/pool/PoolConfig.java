/*
 * Empty configuration type with no fields or methods yet.
 */
package app.pool;

public class PoolConfig {
}
