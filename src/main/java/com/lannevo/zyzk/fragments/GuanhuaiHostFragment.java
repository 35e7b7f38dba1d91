/*
 * Picks which child screen fills R.id.container. It fetches a list when created; if the list is
 * non-empty, it stores the list on the VisitApp instance and shows GuanhuaiMainFragment1,
 * otherwise it shows GuanhuaiMainFragment. The container stays empty until a successful reply
 * arrives, and a failed status leaves it unchanged.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.GuanhuaiGuanxiListResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

/*
 * 关怀主页
 */
public class GuanhuaiHostFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guanhuai_host);
        EventBus.getDefault().register(this);
        initView();
        // Called with false, so a failed request shows no error tip.
        postRequest(false);
    }

    private void initView() {
    }

    public void onEventMainThread(GuanhuaiGuanxiListResponseBean event) {
        if (null == event
                || event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }

        // A null list and an empty list both lead to GuanhuaiMainFragment. The list is stored
        // before the child is committed, so it is already in place when that child starts.
        if (event.data != null && !event.data.isEmpty()) {
            VisitApp.getInstance().mGuanhuaiGuanxilist = event.data;
            // commitAllowingStateLoss lets the swap go ahead even when the reply arrives after the
            // host's state has been saved, where a plain commit would throw.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, new GuanhuaiMainFragment1())
                    .commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, new GuanhuaiMainFragment())
                    .commitAllowingStateLoss();
        }
    }

    private void postRequest(boolean showErrorTip) {
        ConfigOption configOption = new ConfigOption();
        // Passing true leaves showErrorTip at whatever default ConfigOption has.
        if (!showErrorTip)
            configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_QINGE_ZNGH_GUANXI_DETAIL_URL,
                GuanhuaiGuanxiListResponseBean.class, this, configOption);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
