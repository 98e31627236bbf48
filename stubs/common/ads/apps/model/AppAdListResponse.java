// Stand-in for the maker's cross-promotion library (app-list answer): not served here; the JSON
// body of getAppListByCatId, e.g. {"status":"success","appList":[...]}.
package common.ads.apps.model;

import java.util.List;

public class AppAdListResponse {
    private String status;
    private List<AppAdItem> appList;

    public String getStatus() {
        return status;
    }

    public List<AppAdItem> getAppList() {
        return appList;
    }
}
