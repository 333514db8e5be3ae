package app.account.config;

import zalvofen.client.ActionHandler;

/**
 * The host's passport configuration as the account pages cast it: the action handler that
 * opens the online service and web pages and knows which login apps are installed.
 */
public class PassportConfigImpl extends ActionHandler {
}
