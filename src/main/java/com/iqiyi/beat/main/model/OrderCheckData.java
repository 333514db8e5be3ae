/*
 * Holds the result of an order check: the order id, a status, an expiry value and a list of jump
 * texts. Plain accessors only.
 */
package com.iqiyi.beat.main.model;

import java.util.List;

public class OrderCheckData {

    private String orderId;
    /**
     * Status and expire are boxed, so they may be null and must be checked before unboxing.
     */
    private Integer status;
    private Integer expire;
    /**
     * Reuses the JumpTextDTO type nested in BeatInfoData, so a change to that type also changes
     * what this list holds.
     */
    private List<BeatInfoData.FilesDTO.JumpTextDTO> jumpTexts;

    public String getOrderId() {
        return orderId;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getExpire() {
        return expire;
    }

    public List<BeatInfoData.FilesDTO.JumpTextDTO> getJumpTexts() {
        return jumpTexts;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setExpire(Integer expire) {
        this.expire = expire;
    }

    public void setJumpTexts(List<BeatInfoData.FilesDTO.JumpTextDTO> jumpTexts) {
        this.jumpTexts = jumpTexts;
    }
}
