/*
 * States that a request or list load can be in; Resource.isSuccess tests only for SUCCESS.
 */
package app.beat.net;

/**
 * 请求状态
 *
 */
public enum ResourceStatus {
    SUCCESS,
    EMPTY,
    NO_MORE,
    ERROR,
    LOADING
}
