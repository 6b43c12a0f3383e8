/*
 * Read-only holders for the credential answer. The outer data carries the endpoint and a
 * Credentials object, whose key id, secret and security token are read together.
 */
package com.elledex.saas.entity;

/**
 * The answer of common/get-sts-token-online-new: short-lived OSS credentials and the endpoint
 * to upload to.
 */
public class StsTokenEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Credentials credentials;
        /**
         * Named after the answer's snake_case key, as is its getter.
         */
        private String aliyun_oss_endpoint;

        public Credentials getCredentials() {
            return credentials;
        }

        public String getAliyun_oss_endpoint() {
            return aliyun_oss_endpoint;
        }
    }

    public static class Credentials {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
