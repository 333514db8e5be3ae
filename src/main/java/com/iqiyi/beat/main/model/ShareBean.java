/*
 * Serializable holder for a single public SharePlatform field, null until assigned.
 */
package com.iqiyi.beat.main.model;

import app.share.SharePlatform;

import java.io.Serializable;

public class ShareBean
    implements Serializable
{

    public SharePlatform sharePlat;

    public ShareBean()
    {
    }
}
