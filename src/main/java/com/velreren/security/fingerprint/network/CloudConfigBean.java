package com.velreren.security.fingerprint.network;

import java.util.List;

/**
 * The device-fingerprint cloud config as the config server answers it (read with Gson):
 * {"content": {"dfp_config": {...}, "i18_dfp_config": {...}}}, the second used with the
 * international server.
 */
public class CloudConfigBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private DfpConfigBean dfp_config;
        private DfpConfigBean i18_dfp_config;

        public DfpConfigBean getDfp_config() {
            return dfp_config;
        }

        public DfpConfigBean getI18_dfp_config() {
            return i18_dfp_config;
        }

        public static class DfpConfigBean {
            /** The signing hosts, as a JSON array in a string. */
            private String sign_ips;
            /** The AES-encrypted, Base64 Android collection config. */
            private String android_config;
            private int request_retry_limit;
            /** Seconds between two fingerprint request retries. */
            private long request_retry_interval;
            /** 0 turns the fingerprint pingbacks off. */
            private int pb_switch_android;
            /** The most fingerprint pingbacks sent a day. */
            private int pb_limit_android;
            /** sign_ips parsed into a list by the config handler; not part of the answer. */
            private transient List<String> ipsList;

            public String getSign_ips() {
                return sign_ips;
            }

            public String getRealCloudConfigAndroid() {
                return android_config;
            }

            public int getRequest_retry_limit() {
                return request_retry_limit;
            }

            public long getRequest_retry_interval() {
                return request_retry_interval;
            }

            public int getPb_switch_android() {
                return pb_switch_android;
            }

            public int getPb_limit_android() {
                return pb_limit_android;
            }

            public List<String> getIpsList() {
                return ipsList;
            }

            public void setIpsList(List<String> ipsList) {
                this.ipsList = ipsList;
            }
        }
    }
}
