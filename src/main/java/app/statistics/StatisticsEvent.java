package app.statistics;

import xcrash.annotation.ReportTag;

/**
 * A click, show or page pingback event. Handed to the delivery manager, which sends every
 * declared String field as a request parameter of the same name (a null field as an empty
 * value). {@code t} (or {@code type}, {@code eventType}) is the event kind: "20" click, "21" show,
 * "22" page view.
 */
@ReportTag(isEncode = true, name = "statistics_event", requestUrl = "http://pingback.example/v5/alt/act")
public class StatisticsEvent {
    // 事件类型
    public String t;
    public String type;
    public String eventType;

    // 页面、区块、位置
    public String rpage;
    public String page;
    public String pageName;
    public String block;
    public String blockName;
    public String rseat;
    public String seat;
    public String clickName;
    public String position;
    public String target;

    // 内容与业务参数
    public String r;
    public String c1;
    public String aid;
    public String qpid;
    public String bstp;
    public String eid;
    public String mcnt;
    public String term;
}
