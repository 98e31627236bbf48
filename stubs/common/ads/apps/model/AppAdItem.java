// Stand-in for the maker's cross-promotion library (app-list item): not served here; one app of
// the list the stand-in API answers, with the fields the home grid and the database read.
package common.ads.apps.model;

public class AppAdItem {
    private String appId;
    private String appName;
    private String appUrl;
    private String appIcon;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
