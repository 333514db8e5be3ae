/*
 * A user search result holding avatar text, description, role code, stage name and uid, plus a
 * checked boolean, all behind plain getters and setters.
 */
package com.iqiyi.beat.main.model;

public final class SearchUserData
{

    private String avatar;
    private String avatarDistrict;
    /**
     * checked starts false and changes only through setChecked; each instance carries its own
     * value.
     */
    private boolean checked;
    private String description;
    private int roleCode;
    private String stageName;
    /**
     * uid is a long and roleCode an int, both 0 until set.
     */
    private long uid;

    public SearchUserData()
    {
    }

    public final String getAvatar()
    {
        return avatar;
    }

    public final String getAvatarDistrict()
    {
        return avatarDistrict;
    }

    public final boolean getChecked()
    {
        return checked;
    }

    public final String getDescription()
    {
        return description;
    }

    public final int getRoleCode()
    {
        return roleCode;
    }

    public final String getStageName()
    {
        return stageName;
    }

    public final long getUid()
    {
        return uid;
    }

    public final void setAvatar(String s)
    {
        avatar = s;
    }

    public final void setAvatarDistrict(String s)
    {
        avatarDistrict = s;
    }

    public final void setChecked(boolean flag)
    {
        checked = flag;
    }

    public final void setDescription(String s)
    {
        description = s;
    }

    public final void setRoleCode(int i)
    {
        roleCode = i;
    }

    public final void setStageName(String s)
    {
        stageName = s;
    }

    public final void setUid(long l)
    {
        uid = l;
    }
}
