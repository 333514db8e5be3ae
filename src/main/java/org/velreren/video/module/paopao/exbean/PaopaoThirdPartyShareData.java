/*
 * Lists third-party share channels as an enum and adds no fields to its Parcelable base.
 */
package org.velreren.video.module.paopao.exbean;

/**
 * 第三方分享
 */
public class PaopaoThirdPartyShareData extends PaopaoTranferDataBase{

    public enum ShareChannel {
        WE_CHAT, WE_CHAT_PYQ, QQ, QQ_ZONE, WB, ZFB, FB, LINE, PAOPAO, LINK
    }
}
