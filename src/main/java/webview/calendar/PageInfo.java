package webview.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * What the web container records about one page (WebDependentDelegate.getPageInfo, keyed by the
 * page URL) for the page pingback (app.pingback.PingbackSender), which sends each field under its
 * name: when the page opened (sttime) and was left (entime), its entrance, the redirect chain,
 * the JS APIs it called, its load timings, errors, retries, cache hits and the landing-page
 * download it drove.
 */
public class PageInfo {
    /** The page URL, and the key of its timing entry in WebDependentDelegate.pageInfoMap. */
    public String url;
    public String pageKey;

    /** Open and leave times, "yyyy-MM-dd HH:mm:ss". */
    public String sttime;
    public String entime;

    /** The entrance: "firstEntrance||secondEntrance" of the page's configuration, and its class. */
    public String entra;
    public String entrancesClass;
    /** The scheme of the entrance URL, and of the last app scheme the page opened. */
    public String eschm;
    public String tscheme;
    /** The ad information an ad landing page carries. */
    public String adtype;
    /** Set when the page is sampled for the pingback. */
    public String sampleTag;

    /** Redirects, ","-separated. */
    public String url302 = "";
    /** The JS APIs the page called. */
    public List<String> api = new ArrayList<>();

    /** Load timings in ms: total, dns, tcp, request, response, dom, white screen, load, interactive. */
    public String tltm;
    public String dnstm;
    public String tcptm;
    public String reqtm;
    public String restm;
    public String domtm;
    public String whitm;
    public String loadtm;
    public String ititm;
    /** First screen time the page reported. */
    public long firstScreen;
    /** The slowest resources, the slowest scripts ("name,duration||..."), resources over the limit. */
    public String resltm;
    public String jstm;
    public String reqres;
    public String longResTime;

    /** The HTTP status of a failed main-frame load, and the load errors. */
    public String httperr;
    public List<String> htmlerr = new ArrayList<>();
    /** Retry after an error: flag, time, and whether it failed too. */
    public String reflag;
    public String retryt;
    public String refail;
    public String surl;

    /** Cache hits: the page from the precache, any resource from the offline package, and how many. */
    public long hitcache;
    public long hitsmche;
    public int hitnum;

    /** The landing-page download: its URL, ","-separated steps, errors. */
    public String durl;
    public String dlog = "";
    public String derr = "";
}
