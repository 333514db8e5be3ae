package com.velreren.security.fingerprint.network;

/**
 * The sign server's answer to a device-fingerprint request (read with Gson by
 * app.network2.RetryCallback): code 0 with the fingerprint, its expiry time and time to live (and
 * the partner device id under extend), or an error code such as "4202" that makes the request
 * retry on the default address.
 */
public class DfpBean {
    private int code;
    private String errorCode;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String dfp;
        private long expireAt;
        private long ttl;
        private ExtendBean extend;

        public String getDfp() {
            return dfp;
        }

        public long getExpireAt() {
            return expireAt;
        }

        public long getTtl() {
            return ttl;
        }

        public ExtendBean getExtend() {
            return extend;
        }
    }

    public static class ExtendBean {
        private String smid;

        public String getSmid() {
            return smid;
        }
    }
}
