package com.iqiyi.beat.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * One way to get a beat, as the buy sheet lists it: a sold file in one sell style with its prices
 * and licence scope, or the free file (freeDownload > 0); also what the order screens and the pay
 * result carry on.
 */
public class BeatBuyItemData implements Serializable {
    public long beatId;
    public long beatFileId;
    public long sellStyle;
    public String sellName;
    public String beatName;
    public String stageName;
    public String avatar;
    public String coverCdnUrl;
    public BeatInfoData.FilesDTO.BeatFormatDTO beatFormat;
    public int freeDownload;
    public long price;
    public long realPrice;
    public String discountPrice;
    public String fmtPrice;
    public String fmtOriginalPrice;
    public String fmtDiscount;
    public int purchased;
    public int replenish;
    public boolean sigleSell;
    public boolean sigleSellFinish;
    public String authScope;
    public List<BeatShellStyleData.AuthScopeList> authScopeList;
    public String showTags;
    public boolean activityFreeTag;
    public long activityPrice;
    public String activityTip;
    public String activityTipColor;
    public String activityTipBgColor;
    public boolean activityShowBottom;
    public String activityAuthScope;
    public List<BeatInfoData.FilesDTO.JumpTextDTO> checkOrderJumpText;
}
