package com.iqiyi.passportsdk.bean;

/**
 * What the server sent when a phone login hit an account that must first be merged with a sports
 * account (code P02040): how to confirm the merge, with which token, and the phone it is about,
 * beside the phone and area code the user typed.
 */
public class SportMergeBean {
    public int requestType;
    public int mergeConfirmType;
    public String mergeConfirmToken;
    public int needAuthCode;
    public String cellPhoneNum;
    public String areaCode;
    public String userEnterPhoneNum;
    public String userEnterAreaCode;
}
