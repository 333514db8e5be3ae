/*
 * Declares no methods; registerCallback passes instances straight to native code.
 */
package com.velreren.hcdndownloader;

public interface IHCDNDownloaderTaskCallBack {
}
