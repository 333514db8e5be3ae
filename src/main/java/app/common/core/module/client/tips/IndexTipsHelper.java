package app.common.core.module.client.tips;

/**
 * The main page's tips (bubbles over the home tabs), as the client module hands them out through
 * IClientApi.getIndexTipsHelper(); no caller uses more than the type.
 */
public interface IndexTipsHelper {
}
