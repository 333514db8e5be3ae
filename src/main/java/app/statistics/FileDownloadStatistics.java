/*
 * Record of one file download's report fields, tagged with ReportTag under the name file_download
 * with isEncode set. Every field is a public string that callers fill in directly; nothing here
 * validates or converts them. toString renders the record in readable form for logging.
 */
package app.statistics;

import xcrash.annotation.ReportTag;

@ReportTag(isEncode = true, name = "file_download", requestUrl = "http://pingback.example/v5/mbd/universaldownloader")
public class FileDownloadStatistics {
    public String fid;
    public String fname;
    public String fsize;
    public String biz;
    public String dltype;
    public String  stat;
    public String errcode;
    public String errorinfo;
    public String loginfo;
    public String redirectIp;
    public String redirectnum;
    public String redirecttime;
    public String ismanual;
    public String avgspeed;
    public String ishttpdns;
    public String recomtype;
    public String patch;

    @Override
    public String toString() {
        // Each entry prints its value between single quotes, so an unset field shows as 'null';
        // the dtime and dmiles entries have no backing field and always print 'null'.
        return "FileDownloadStatistics{" +
                "fid='" + fid + '\'' +
                ", fname='" + fname + '\'' +
                ", fsize='" + fsize + '\'' +
                ", biz='" + biz + '\'' +
                ", dltype='" + dltype + '\'' +
                ", stat='" + stat + '\'' +
                ", dtime='" + null + '\'' +
                ", errcode='" + errcode + '\'' +
                ", errorinfo='" + errorinfo + '\'' +
                ", loginfo='" + loginfo + '\'' +
                ", redirectIp='" + redirectIp + '\'' +
                ", redirectnum='" + redirectnum + '\'' +
                ", redirecttime='" + redirecttime + '\'' +
                ", ismanual='" + ismanual + '\'' +
                ", avgspeed='" + avgspeed + '\'' +
                ", ishttpdns='" + ishttpdns + '\'' +
                ", recomtype='" + recomtype + '\'' +
                ", patch='" + patch + '\'' +
                ", dmiles='" + null + '\'' +
                '}';
    }
}
