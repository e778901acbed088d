/*
 * Tracks which host an API endpoint should be reached at, rotating between the original host and a
 * list of alternative HostEntry addresses. Each incrementRequestCount call counts a request and,
 * every switchInterval requests, advances a small state machine in which hostMode 1 means the
 * original host and hostMode 2 means ipHosts[ipHostIndex]; getCurrentHost then reads that state.
 * incrementRequestCount, getCurrentHost and setIpHosts are synchronized on the instance, so they
 * see hostMode, ipHostIndex and ipHosts together. Equality and hashing rest on originalHost alone.
 */
package com.talletra.http;

import com.talletra.sdk.utils.Log4Android;

import java.util.HashMap;

final class ApiHost {
    /**
     * Static table of the fixed host pairs built by DomainIpMap, shared by every instance.
     */
    static final HashMap hostMap = new DomainIpMap();
    private String originalHost;
    // 1: 只用原始host  2: 使用IP列表中的host
    private int hostMode;
    /**
     * Used while hostMode is 2; it can point past the end after setIpHosts installs a shorter
     * list, which getCurrentHost and getActiveHost both check for.
     */
    private int ipHostIndex;
    private long firstRequestTime;
    private int requestCount;
    /**
     * Kept positive: zero or negative values are replaced by 2 here and in incrementRequestCount.
     */
    private int switchInterval;
    private int port;
    private long timeout;
    private HostEntry[] ipHosts;
    private String caFilename;

    Log4Android log = new Log4Android(this);
    /**
     * 构造函数
     */
    public ApiHost(String originalHost) {
        switchInterval = 2;
        this.originalHost = originalHost;
        this.ipHostIndex = 0;
        // originalHost must be non-null because equalsIgnoreCase is called on it; every host
        // starts in mode 1 except the third one tested, which is matched case-sensitively and
        // starts in mode 2.
        this.hostMode = 1;
        this.requestCount = 0;
        // 设置切换模式
        if (originalHost.equalsIgnoreCase("api.vendor.example")) {
            this.hostMode = 1;
        } else if (originalHost.equalsIgnoreCase("game-api.vendor.example")) {
            this.hostMode = 1;
        } else if (originalHost.equals("ap.vendor.example")) {
            this.hostMode = 2;
        }

        caFilename = "MomoRootCA.der";
    }

    /**
     * 构造函数
     */
    public ApiHost(String originalHost, String ipHost) {
        this(originalHost);
        // A one-element list, so rotation alternates between the original host and this single
        // address.
        this.ipHosts = new HostEntry[]{new HostEntry(ipHost, 0)};
    }

    /**
     * 构造函数
     */
    public ApiHost(String originalHost, HostEntry[] ipHosts) {
        this(originalHost);
        // Keeps the caller's array itself, so later changes to its entries change which hosts are
        // returned.
        this.ipHosts = ipHosts;
    }

    /**
     * 清除跟时间相关的请求
     */
    public final void reset() {
        // The next incrementRequestCount records a new firstRequestTime; hostMode and ipHostIndex
        // are left alone, so the rotation position survives.
        requestCount = 0;
        firstRequestTime = 0;
    }

    public final synchronized String getCurrentHost() {
        String resultHost;
        switch (hostMode) {
            case 1:
                resultHost = originalHost;
                break;
            case 2:

                // 分配一个IP
                if (ipHosts == null || ipHosts.length <= 0) {
                    resultHost = originalHost;
                } else {
                    // Wraps an out-of-range index back to 0, e.g. index 3 after a two-entry list
                    // is installed.
                    if (ipHostIndex >= ipHosts.length) {
                        ipHostIndex = 0;
                    }
                    resultHost = ipHosts[ipHostIndex].host;
                }
                break;
            default:
                resultHost = originalHost;
                break;
        }

        return resultHost;
    }

    /**
     * 原始HOST
     */
    public final String getOriginalHost() {
        return originalHost;
    }

    /**
     * 获取有效的ip地址
     */
    public final String getActiveHost() {
        String host;
        // Ignores hostMode: with a list present it returns ipHosts[ipHostIndex] even in mode 1,
        // and an out-of-range index gives the original host instead of wrapping.
        if (ipHosts == null || ipHostIndex >= ipHosts.length || ipHostIndex < 0) {
            host = originalHost;
        } else {
            host = ipHosts[ipHostIndex].host;
        }
        return host;
    }

    /**
     * 请求计数加一，按切换间隔切换host模式
     */
    public final synchronized int incrementRequestCount() {
        if (requestCount == 0) {
            firstRequestTime = System.currentTimeMillis();
        }
        ++requestCount;
        if (switchInterval <= 0) {
            switchInterval = 2;
        }
        // With switchInterval 2 and two ipHosts: request 2 switches mode 1 to 2 (ipHosts[0]),
        // request 4 moves to ipHosts[1], request 6 passes the end so the index resets to 0 and
        // mode returns to 1, request 8 goes back to ipHosts[0]; odd requests change nothing.
        if (requestCount % switchInterval == 0) {
            if (hostMode == 1) {
                if ((ipHosts != null) && (ipHosts.length > 0)) {
                    hostMode = 2;
                } else {
                    hostMode = 1;
                }
            } else if (hostMode == 2) {
                if (ipHosts == null) {
                    hostMode = 1;
                } else {
                    ipHostIndex++;
                    if (ipHostIndex >= ipHosts.length) {
                        ipHostIndex = 0;
                        hostMode = 1;
                    } else {
                        hostMode = 2;
                    }
                }
            }
        }
        return requestCount;
    }

    /**
     * 超时时间
     */
    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 端口
     */
    public final int getPort() {
        return port;
    }

    /**
     * 设置端口
     */
    public final void setPort(int port) {
        this.port = port;
    }

    /**
     * 获取超时时间
     */
    public final long getTimeout() {
        return timeout;
    }

    /**
     * 设置IP列表
     */
    public final synchronized void setIpHosts(HostEntry[] ipHosts) {
        this.ipHosts = ipHosts;
    }

    /**
     * 第一次获取时间
     */
    public final long getFirstRequestTime() {
        return firstRequestTime;
    }

    /**
     * 设置切换间隔
     */
    public final void setSwitchInterval(int switchInterval) {
        if (switchInterval <= 0) {
            this.switchInterval = 2;
        } else {
            this.switchInterval = switchInterval;
        }
    }

    /**
     * 获取切换间隔
     */
    public final int getSwitchInterval() {
        return this.switchInterval;
    }

    /**
     * 获取IP列表数据
     */
    public final HostEntry[] getIpHosts() {
        return ipHosts;
    }

    /**
     * CA证书文件名
     */
    public final String getCaFilename() {
        return caFilename;
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        // Yields 31 plus the host's hash, or 31 when null, consistent with equals, so two
        // instances with the same original host are equal keys whatever their IP lists.
        result = prime * result + ((originalHost == null) ? 0 : originalHost.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (this.getClass() != obj.getClass()) {
            result = false;
        } else {
            ApiHost other = (ApiHost) obj;
            if (originalHost == null) {
                result = (other.originalHost == null);
            } else {
                result = originalHost.equals(other.originalHost);
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        return "ApiHost [originalHost=" + originalHost + ", ipHost=" + ipHosts + ", caFilename=" + caFilename + "]";
    }
}
