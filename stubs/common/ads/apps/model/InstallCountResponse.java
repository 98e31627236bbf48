// Stand-in for the maker's cross-promotion library (install-count answer): not served here; the
// JSON body of postApplicationCount, e.g. {"status":"success","result":"1"}.
package common.ads.apps.model;

public class InstallCountResponse {
    private String status;
    private String result;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
