// Stand-in for the maker's cross-promotion library ("more apps" screen): not served here; lists
// the apps the stand-in API returns for the marketing category in a grid built in code.
package com.dwi.lib.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.dwi.lib.utils.ApiClient;
import com.dwi.lib.utils.ApiInterface;
import com.dwi.lib.utils.LibUtils;

import common.ads.apps.adapter.AppAdAdapter;
import common.ads.apps.model.AppAdListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppAdsActivity extends AppCompatActivity {
    GridView appGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("More Apps");
        appGrid = new GridView(this);
        appGrid.setNumColumns(3);
        setContentView(appGrid);
        ApiClient.getClient().create(ApiInterface.class)
                .getAppListByCatId(LibUtils.marketingCatId, LibUtils.marketingAppKey)
                .enqueue(new Callback<AppAdListResponse>() {
                    @Override
                    public void onResponse(Call<AppAdListResponse> call, Response<AppAdListResponse> response) {
                        AppAdListResponse body = response.body();
                        if (body != null && LibUtils.successStatus.equals(body.getStatus())) {
                            appGrid.setAdapter(new AppAdAdapter(AppAdsActivity.this, body.getAppList()));
                        }
                    }

                    @Override
                    public void onFailure(Call<AppAdListResponse> call, Throwable t) {
                        Log.e("AppAdsActivity", t.toString());
                    }
                });
    }
}
