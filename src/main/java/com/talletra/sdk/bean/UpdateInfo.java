/*
 * Plain data holder for an update notice: whether an update exists and whether it is mandatory,
 * the change lines, the version, an attached link and the app name, each with a getter and setter.
 */
package com.talletra.sdk.bean;

public class UpdateInfo {
    private String update;
    /**
     * Held as text rather than a boolean, so readers compare its string value.
     */
    private String must;
    private String[] content;   // 更新内容
    private String version;  // 版本号
    private String link;   // 表示更新信息的附带链接
    private String appName;
    
    public String getAppName() {
        return appName;
    }
    public String[] getContent() {
        return content;
    }
    public String getLink() {
        return link;
    }
    public String getMust() {
        return must;
    }
    public String getUpdate() {
        return update;
    }
    public String getVersion() {
        return version;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setContent(String[] content) {
        this.content = content;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public void setMust(String must) {
        this.must = must;
    }
    public void setUpdate(String update) {
        this.update = update;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    @Override
    public final String toString() {
        // appName is not part of this text.
        return new StringBuilder("UpdateInfo [update=").append(this.update)
            .append(", must=").
            append(this.must)
            .append(", content=")
            .append(this.content)
            .append(", version=")
            .append(this.version)
            .append(", link=")
            .append(this.link)
            .append("]").toString();
    }
}
