/*
 * Thread that runs one config fetch off the caller's thread by handing its URL, parameters and
 * listener to CoroutineUtils.fetchConfig with the final flag false.
 */
package app.network2;

import app.common.util.CoroutineUtils;

/**
 * 数据获取的线程
 */
public final class FetchThread extends Thread {

        public final  String url;
        public final  String params;
        public final  RequestListener listener;

        public FetchThread( String url,  String params,  RequestListener listener) {
            super();
            this.url = url;
            this.params = params;
            this.listener = listener;
        }


            @Override public void run() {
                CoroutineUtils.fetchConfig(this.url, this.params, this.listener, false);
            }
        }
