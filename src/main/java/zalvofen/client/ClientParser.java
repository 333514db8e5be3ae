package zalvofen.client;

/**
 * The parser holder the passport request config carries (RequestConfig.parser, set by
 * PassportInit.realInit); like its EmptyHolder type it carries no state.
 */
public class ClientParser extends EmptyHolder {
}
