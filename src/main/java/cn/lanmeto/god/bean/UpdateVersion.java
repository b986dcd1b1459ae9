/*
 * Holds seven strings for a version check, named for a forced or prompted upgrade, the newest
 * version and its description, a url and two image hosts. Getters and setters apply no checks, so
 * any value, null included, is kept as given. Being Serializable lets it travel in an Intent or
 * Bundle extra, and toString lists every field for logging.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class UpdateVersion implements Serializable {

    /**
     * A fixed id lets a serialized copy be read back as long as the fields keep compatible types.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The upgrade flags are text, not booleans, so turning them into a decision is left to whoever
     * reads the object.
     */
    private String isForceUpgrade;
    private String isPromptUpgrade;
    private String versionDescript;
    private String newestVersion;
    private String url;
    private String imageDealHost;
    private String imageHost;

    public String getImageDealHost() {
        return imageDealHost;
    }

    public void setImageDealHost(String imageDealHost) {
        this.imageDealHost = imageDealHost;
    }

    public String getImageHost() {
        return imageHost;
    }

    public void setImageHost(String imageHost) {
        this.imageHost = imageHost;
    }

    public String getIsForceUpgrade() {
        return isForceUpgrade;
    }

    public void setIsForceUpgrade(String isForceUpgrade) {
        this.isForceUpgrade = isForceUpgrade;
    }

    public String getIsPromptUpgrade() {
        return isPromptUpgrade;
    }

    public void setIsPromptUpgrade(String isPromptUpgrade) {
        this.isPromptUpgrade = isPromptUpgrade;
    }

    public String getVersionDescript() {
        return versionDescript;
    }

    public void setVersionDescript(String versionDescript) {
        this.versionDescript = versionDescript;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
        this.newestVersion = newestVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UpdateVersion{" +
                "isForceUpgrade='" + isForceUpgrade + '\'' +
                ", isPromptUpgrade='" + isPromptUpgrade + '\'' +
                ", versionDescript='" + versionDescript + '\'' +
                ", newestVersion='" + newestVersion + '\'' +
                ", url='" + url + '\'' +
                ", imageDealHost='" + imageDealHost + '\'' +
                ", imageHost='" + imageHost + '\'' +
                '}';
    }
}
