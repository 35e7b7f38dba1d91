/*
 * Uploads the image named by the "filepath" extra to the recognition endpoint as soon as the
 * screen opens, then waits for the result events. A zero status with words sends them as a string
 * list to SfResultSuccessActivity and closes the screen. An empty reply, a request with status 2,
 * a missing network or any status other than 0 and 1002 goes to handleSfFail, which posts
 * SfFailEvent for SfActivity and closes the screen. Status 1002 gets no action, so the screen
 * stays open.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.SfFailEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.SfListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class SfLoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sf_loading, "识方中...");

        String path = getIntent().getStringExtra("filepath");
        // 实现上传操作
        mHttpExecutor.executeUploadRequest(APIProtocol.SF_URL, null, new File(path),
                SfListResponseBean.class, SfLoadingActivity.this, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(RequestStatusEvent event) {
        // Status events for requests posted by other screens are ignored.
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        switch (event.requestStatus) {
            // 请求失败
            case 2:
                handleSfFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(NoNetworkEvent event) {
        // Unlike the other handlers this one does not check the poster class, so any no-network
        // event while this screen is open counts as a failure.
        handleSfFail();
    }

    public void onEventMainThread(SfListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass == getClass()) {

            int code = responseBean.status;

            switch (code) {
                case 0:
                    // A zero status with no rows is treated as a failed recognition.
                    if (responseBean.data == null || responseBean.data.isEmpty()) {
                        handleSfFail();
                        return;
                    }

                    // Only each row's word is kept, in the order of the reply.
                    ArrayList<String> sflist = new ArrayList<String>();
                    for (SfListResponseBean.SfListInternResponseBean listInternResponseBean : responseBean.data) {
                        sflist.add(listInternResponseBean.word);
                    }

                    Intent intent = new Intent(SfLoadingActivity.this, SfResultSuccessActivity.class);
                    intent.putExtra("sfresult", sflist);
                    startActivity(intent);
                    finish();
                    break;
                // 1002 does nothing here and the loading screen stays open.
                case 1002:

                    break;
                default:
                    handleSfFail();
                    break;
            }

        }
    }

    private void handleSfFail() {
        // Posted before finish, and this event is how SfActivity learns of the failure and shows
        // its dialog.
        EventBus.getDefault().post(new SfFailEvent());
        finish();
    }
}
