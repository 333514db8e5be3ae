package org.velreren.video.module.api.qynavigation;

/**
 * The module registered under "navigation".
 */
public interface INavigationApi {
}
