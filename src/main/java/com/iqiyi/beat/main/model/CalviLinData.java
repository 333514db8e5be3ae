/*
 * Holds one image record as plain fields with getters and setters: an id, a file path, an inner
 * URL, pixel width and height, a type and a share URL. It is Serializable, so all seven fields
 * travel with the object.
 */
package com.iqiyi.beat.main.model;

public final class CalviLinData implements java.io.Serializable
{

    private String file_id;
    private String file_path;
    private String httpInnerUrl;
    private int picHeight;
    /**
     * Only picType starts as an empty string, so getPicType returns "" rather than null until
     * setPicType is called; the other strings start null and both sizes start at 0.
     */
    private String picType = "";
    private int picWidth;
    private String share_url;

    public CalviLinData()
    {
    }

    public final String getFile_id()
    {
        return file_id;
    }

    public final String getFile_path()
    {
        return file_path;
    }

    public final String getHttpInnerUrl()
    {
        return httpInnerUrl;
    }

    public final int getPicHeight()
    {
        return picHeight;
    }

    public final String getPicType()
    {
        return picType;
    }

    public final int getPicWidth()
    {
        return picWidth;
    }

    public final String getShare_url()
    {
        return share_url;
    }

    public final void setFile_id(String s)
    {
        file_id = s;
    }

    public final void setFile_path(String s)
    {
        file_path = s;
    }

    public final void setHttpInnerUrl(String s)
    {
        httpInnerUrl = s;
    }

    public final void setPicHeight(int i)
    {
        picHeight = i;
    }

    public final void setPicType(String s)
    {
        picType = s;
    }

    public final void setPicWidth(int i)
    {
        picWidth = i;
    }

    public final void setShare_url(String s)
    {
        share_url = s;
    }
}
