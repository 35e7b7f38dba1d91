/*
 * Runs a constitution questionnaire screen. It fetches the question list for the kind given in the
 * intent, shows one ViewPager page per question, records the answers reported through the
 * VisitCheckListener1 callbacks, and submits them. Network replies arrive as EventBus
 * onEventMainThread calls, each acting only on requests this class posted. Control therefore runs
 * as a chain: question list, then pages and preselected answers; submit, then a latest-result
 * lookup, then a WebViewActivity and finish. Photos for the current question are picked or shot
 * and uploaded with that question's existing image list, and a delete re-uploads the remaining
 * list. currentPage is shared state: it picks the question for uploads and deletes, and the single
 * page factory kept registered on the bus.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.adapters.VisitPageAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.bean.Result1;
import com.rennevan.visit.bean.ResultBean1;
import com.rennevan.visit.bean.ResultBean4MultiTime;
import com.rennevan.visit.bean.ResultBean4RegistrationAnswer;
import com.rennevan.visit.bean.ResultBean4SingleTime;
import com.rennevan.visit.bean.ResultBean4Tk;
import com.rennevan.visit.bean.TizhiSubmitBean;
import com.rennevan.visit.bean.TizhiSubmitBean1;
import com.rennevan.visit.bean.resultMap;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.AddVisitDetailPicEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.SelectPicEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.TizhiSubmitRequestBean;
import com.rennevan.visit.http.requestBean.VisitDetailUploadJson;
import com.rennevan.visit.http.requestBean.VisitPicUploadRequestBean;
import com.rennevan.visit.http.responseBean.CepingResultResponseBean;
import com.rennevan.visit.http.responseBean.FinishResponseBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.TizhiLatestResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailUploadResponseBean;
import com.rennevan.visit.http.responseBean.VisitTipsCheckResponseBean;
import com.rennevan.visit.interfaces.VisitCheckListener1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.HandlerUtils;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.PageViewFactory2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for every PageViewFactory2 it creates, so answer changes on any page land
 * in the result beans here, and as the click handler for the camera dialog's buttons.
 */
public class TizhiDetailActivity extends BaseActivity implements VisitCheckListener1, View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<View> pageViews; // 接收view，加载分单子item的叶扇
    /**
     * Index of the selected pager page, starting at 0 and changed only by the page-change
     * listener; photo results, uploads and deletes all read the question at this index.
     */
    public int currentPage;
    /**
     * Visit id from the "fmid" intent extra, 0 when absent; it is sent as fmid in answer and image
     * requests.
     */
    private int visit_id;
    /**
     * Holds the latest question-list response; its data stays null until that response arrives,
     * and page i shows data.get(i).
     */
    VisitDetailResponseBean mData = new VisitDetailResponseBean();

    /**
     * Choice answers for question types 0 and 1, one Result1 per question id; every entry keeps at
     * least one option id, which doAnswer relies on when it reads slot 0.
     */
    private ResultBean1 mResultBean = new ResultBean1();
    /**
     * Single-time answers for type 3, one entry per question id, seeded from the server's stime
     * and updated by OnChecked4SingleTime.
     */
    private ResultBean4SingleTime mResultBean4SingleTime = new ResultBean4SingleTime();
    /**
     * Start and end time answers for type 4, one entry per question id.
     */
    private ResultBean4MultiTime mResultBean4MultiTime = new ResultBean4MultiTime();
    private ResultBean4Tk mResultBean4Tk = new ResultBean4Tk();
    //求被选中的页面  用来更新gridview的删除功能
    List<PageViewFactory2> pageViewFactoryList = new ArrayList<PageViewFactory2>();
    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    // 给启动相机拍照一个标记(请求码)
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    /**
     * Created on the first SelectPicEvent and reused afterwards.
     */
    private CameraDialog cameraDialog;
    /**
     * Counter for camera file names, starting at 0 for each activity instance and incremented on
     * each shot.
     */
    private int PicNum;
    // 拍照存放的图片文件
    File imageFile;
    /**
     * Path of the most recent delete request, read back when that request's reply arrives.
     */
    private String mDeletedRealpath;

    private String templateid;
    /**
     * Question kind from the intent, sent with the question-list query, the submission and the
     * latest-result query.
     */
    private String kind;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            templateid = getIntent().getStringExtra("templateid");
            visit_id = getIntent().getIntExtra("fmid", 0);
            kind = getIntent().getStringExtra("kind");
            title = getIntent().getStringExtra("title");
        }
        // A missing or empty title extra falls back to the default heading.
        setContentView(R.layout.layout_visit_detail, TextUtils.isEmpty(title) ? "体质评测" : title);
        // Order matters: the pager must exist before the question-list reply calls refreshView,
        // and listeners attach to views created here.
        initViews();
        addListener();
        doGetQusList();
    }

    private void initViews() {
        // The title bar's right-hand text serves as the submit button.
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("提交");
        viewPager = (ViewPager) findViewById(R.id.visit_pages);
        pageViews = new ArrayList<View>();
    }

    private void addListener() {
        title_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap sends whatever answers are recorded at that moment.
                doAnswer();
            }
        });
    }

    /**
     * Builds one page and one factory per question, keeping pageViews and pageViewFactoryList
     * index-aligned with mData.data so the current page index also selects the factory. Page
     * numbers are 1-based and passed with the total, so the third of five questions gets 3 and 5.
     */
    private void refreshView() {
        if (mData.data != null) {
            int size = mData.data.size();
            for (int i = 0; i < size; i++) {
                PageViewFactory2 pageViewFactoryTranslation = new PageViewFactory2(mContext, mData.data.get(i), i + 1, size, this);
                pageViews.add(pageViewFactoryTranslation.getView()); // 返回View集合，将其加入到ViewPager中
                pageViewFactoryList.add(pageViewFactoryTranslation);
                // Only the first page's factory starts registered, which matches the initial
                // currentPage of 0.
                if (i == 0) {
                    EventBus.getDefault().register(pageViewFactoryTranslation);
                }
            }
        }
        viewPager.setAdapter(new VisitPageAdapter(pageViews));
        // On every selection all factories are unregistered first, so among the factories only the
        // visible page's receives bus events such as picture additions.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int arg0) {
                // Stored before re-registration, so uploads and deletes started after this point
                // target the new page.
                currentPage = arg0;
                for (int index = 0; index < pageViewFactoryList.size(); index++) {
                    final PageViewFactory2 factoryTranslation = pageViewFactoryList.get(index);
                    if (EventBus.getDefault().isRegistered(factoryTranslation)) {
                        EventBus.getDefault().unregister(factoryTranslation);
                    }
                    // Only the factory whose index matches the selected page is registered again.
                    if (index == arg0) {
                        EventBus.getDefault().register(factoryTranslation);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void doGetQusList() {
        // The reply arrives in onEventMainThread(VisitDetailResponseBean).
        mHttpExecutor.executeGetRequest(APIProtocol.USER_TIZHI_QUS_LIST_URL + "?kind=" + kind,
            VisitDetailResponseBean.class, this, null);// 体质问题列表
    }

    private void doAnswer() {
        if (mResultBean.result.isEmpty() && mResultBean4SingleTime.result.isEmpty()
            && mResultBean4MultiTime.result.isEmpty()) {
        }
        // Only the choice answers in mResultBean are sent. Each one contributes its question id
        // and the option id in slot 0, so a multi-choice question sends just its first recorded
        // option.
        ResultBean4RegistrationAnswer mResultBean4RegistrationAnswer = new ResultBean4RegistrationAnswer();
        List<TizhiSubmitBean> tempList = new ArrayList<TizhiSubmitBean>();
        for (int i = 0; i < mResultBean.result.size(); i++) {
            TizhiSubmitBean tizhis = new TizhiSubmitBean();
            tizhis.quesid = mResultBean.result.get(i).qusid;
            tizhis.optid = mResultBean.result.get(i).optid.get(0);
            tempList.add(tizhis);
        }
        TizhiSubmitBean1 tizhis1 = new TizhiSubmitBean1();
        tizhis1.detail = tempList;
        tizhis1.kind = kind;
        // The payload of detail and kind is serialized to JSON, and its bytes are Base64 encoded
        // with DEFAULT flags, which wrap lines. The result is sent as the single detail field, and
        // the reply is parsed as LoginResponseBean.
        Gson gson = new Gson();
        String request = gson.toJson(tizhis1);
        TizhiSubmitRequestBean tizhis2 = new TizhiSubmitRequestBean();
        tizhis2.detail = Base64.encodeToString(request.getBytes(), Base64.DEFAULT);
        mHttpExecutor.executePostRequest(APIProtocol.USER_TIZHI_ANSWER_SUBMIT_URL, tizhis2, LoginResponseBean.class, this,
            null);
    }

    public void onEventMainThread(VisitDetailResponseBean responseBean) {
        if (responseBean != null) {
            if (responseBean.requestParams.posterClass == this.getClass()) {
                // mData must be assigned first because refreshView reads it; answers preselected
                // by the server are seeded only after the pages exist.
                mData = responseBean;
                refreshView();
                addQusidAnswer(responseBean);
            }
        }
    }

    public void onEventMainThread(VisitTipsCheckResponseBean responseBean) {
        // Opens the tips screen for this visit only when the reply has status 0 and data whose
        // cflag is false.
        if (responseBean != null) {
            if (responseBean.requestParams.posterClass == this.getClass()) {
                if (responseBean.data != null) {
                    if (responseBean.status == 0) {
                        if (!responseBean.data.cflag) {
                            Intent intent = new Intent(TizhiDetailActivity.this, VisitTipsActivity.class);
                            intent.putExtra("visit_id", visit_id);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(LoginResponseBean responseBean) {
        // A successful submit reply with status 0 triggers a fetch of the latest result for the
        // same kind; other statuses are dropped without a message.
        if (responseBean != null) {
            if (responseBean.requestParams.posterClass == this.getClass()) {
                if (responseBean.status == 0) {
                    // Uses the app-wide executor but still names this activity as poster, so the
                    // reply passes the class check below.
                    VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_TIZHI_RESULT_LATEST_SIGNAL_DETAIL_URL
                        + "?kind=" + kind, TizhiLatestResponseBean.class, this, null);
                }
            }
        }
    }

    public void onEventMainThread(TizhiLatestResponseBean responseBean) {
        // On success with data, opens the result URL under the title 评测结果, shows a toast and
        // closes this screen; any failure leaves the screen open with no message.
        if (responseBean != null) {
            if (responseBean.requestParams.posterClass == this.getClass()) {
                if (responseBean.status != 0) {
                    return;
                }
                if (responseBean.data == null) {
                    return;
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", responseBean.data.url);
                intent.putExtra("title", "评测结果");
                startActivity(intent);
                ToastFactory.showToast(this, "获取评测结果成功");
                TizhiDetailActivity.this.finish();
            }
        }
    }

    public void onEventMainThread(FinishResponseBean responseBean) {
        // When the server reports finishflag 1 the test result is fetched by visit id; any other
        // finishflag shows the unanswered-questions toast.
        if (responseBean != null) {
            if (responseBean.requestParams.posterClass == this.getClass()) {
                if (responseBean.status == 0) {
                    if (responseBean.data != null) {
                        if (responseBean.data.finishflag == 1) {
                            mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_CEPING_RESULT_URL + "?fmid=" + visit_id,
                                CepingResultResponseBean.class, this, null);// 获取评测结果
                        } else {
                            ToastFactory.showToast(this, "还有未作答的题目");
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(CepingResultResponseBean responseBean) {
        // Any successful reply with non-null data closes the screen, but the web page opens only
        // when the returned URL string is non-empty.
        if (responseBean != null) {
            if (responseBean.requestParams.posterClass == this.getClass()) {
                if (responseBean.status == 0) {
                    if (responseBean.data != null) {
                        ToastFactory.showToast(this, "测评成功");
                        if (!TextUtils.isEmpty(responseBean.data)) {
                            Intent intent = new Intent(TizhiDetailActivity.this, WebViewActivity.class);
                            intent.putExtra("url", responseBean.data);
                            intent.putExtra("title", "测评结果");
                            startActivity(intent);
                        }
                        finish();
                    }
                }
            }
        }
    }

    public void onEventMainThread(SelectPicEvent event) {
        // The first event builds the dialog, which shows itself, and sets its click listener;
        // later events show it again.
        if (cameraDialog == null) {
            cameraDialog = new CameraDialog(this);
            cameraDialog.setPositiveButton("", this);
        } else {
            cameraDialog.show();
        }
    }

    @Override
    public void OnChecked(int type, int qusid, resultMap mResultMap, boolean isCheck) {
        // Type 0 is single choice: an answer replaces option slot 0, and the pager moves to the
        // next page after 500 ms unless it is already on the last page. Its qusid is the option id
        // and mResultMap.id the question id (PageViewFactory2's radio tag), as in VisitDetailActivity.
        if (type == 0) {
            // The bound is checked now, but currentPage is read again when the runnable runs 500
            // ms later. With five questions, a pick on index 3 moves to 4, and a pick on index 4
            // stays put.
            if (currentPage < mData.data.size() - 1) {
                HandlerUtils.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentPage + 1, true);
                    }
                }, 500);
            }
            // The entry is found by question id. An existing entry holds one option, so a new pick
            // overwrites slot 0: picking option 12 and then 15 on question 4 leaves optid [15].
            int qusidIsExistIndex = QusidExistIndex(mResultMap.id);
            if (qusidIsExistIndex == -1) {
                Result1 mResult = new Result1();
                mResult.fmid = visit_id;
                mResult.qusid = mResultMap.id;
                mResult.optid.add(qusid);
                mResult.optcontent.add(mResultMap.content);
                mResult.quscont = mResultMap.quscont;
                mResultBean.result.add(mResult);
            } else {
                mResultBean.result.get(qusidIsExistIndex).optid.set(0, qusid);
                mResultBean.result.get(qusidIsExistIndex).optcontent.set(0, mResultMap.content);
            }
        } else if (type == 1) {
            // Type 1 is multi-choice: here qusid is the question id and mResultMap.id is the
            // option id, the reverse of type 0.
            int qusidIsExistIndex = QusidExistIndex(qusid);
            if (isCheck) {
                if (qusidIsExistIndex == -1) {
                    Result1 mResult = new Result1();
                    mResult.fmid = visit_id;
                    mResult.qusid = qusid;
                    mResult.optid.add(mResultMap.id);
                    mResult.optcontent.add(mResultMap.content);
                    mResult.quscont = mResultMap.quscont;
                    mResultBean.result.add(mResult);
                } else {
                    int optidIsExistIndex = OptidExistIndex(mResultBean.result.get(qusidIsExistIndex).optid, mResultMap.id);
                    if (optidIsExistIndex == -1) {
                        mResultBean.result.get(qusidIsExistIndex).optid.add(mResultMap.id);
                        mResultBean.result.get(qusidIsExistIndex).optcontent.add(mResultMap.content);
                    } else {
                        // A checked option that is already present is overwritten with the same
                        // id, which refreshes only its content.
                        mResultBean.result.get(qusidIsExistIndex).optid.set(optidIsExistIndex, mResultMap.id);
                        mResultBean.result.get(qusidIsExistIndex).optcontent.set(optidIsExistIndex, mResultMap.content);
                    }
                }
            } else {
                // Unchecking an unrecorded question or option changes nothing.
                if (qusidIsExistIndex == -1) {
                    return;
                } else {
                    int optidIsExistIndex = OptidExistIndex(mResultBean.result.get(qusidIsExistIndex).optid, mResultMap.id);
                    if (optidIsExistIndex == -1) {
                        return;
                    } else {
                        // Removing the last option drops the whole entry, so no entry is ever left
                        // empty. For example, with options [3, 5] on question 7, unchecking 5
                        // leaves [3], and unchecking 3 then removes question 7.
                        if (mResultBean.result.get(qusidIsExistIndex).optid.size() <= 1) {
                            mResultBean.result.remove(qusidIsExistIndex);
                        } else {
                            mResultBean.result.get(qusidIsExistIndex).optid.remove(optidIsExistIndex);
                            mResultBean.result.get(qusidIsExistIndex).optcontent.remove(optidIsExistIndex);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void OnChecked4SingleTime(int type, int qusid, String dsignaltime) {
        if (type == 3) {
            List<ResultBean4SingleTime.ResultBean4SingleTimeIntern> mList = mResultBean4SingleTime.result;
            for (ResultBean4SingleTime.ResultBean4SingleTimeIntern internSingleTime : mList) {
                if (internSingleTime.qusid == qusid) {
                    internSingleTime.dsignaltime = dsignaltime;
                    return;
                }
            }
            ResultBean4SingleTime.ResultBean4SingleTimeIntern mResultBean4SingleTimeIntern = mResultBean4SingleTime.new ResultBean4SingleTimeIntern();
            mResultBean4SingleTimeIntern.qusid = qusid;
            mResultBean4SingleTimeIntern.dsignaltime = dsignaltime;
            mList.add(mResultBean4SingleTimeIntern);
        }
    }

    @Override
    public void OnChecked4MultiTime(int type, int qusid, long multistime, long multietime) {
        if (type == 4) {
            List<ResultBean4MultiTime.ResultBean4MultiTimeIntern> mList = mResultBean4MultiTime.result;
            for (ResultBean4MultiTime.ResultBean4MultiTimeIntern internMultiTime : mList) {
                if (internMultiTime.qusid == qusid) {
                    internMultiTime.multistime = multistime;
                    internMultiTime.multietime = multietime;
                    return;
                }
            }
            ResultBean4MultiTime.ResultBean4MultiTimeIntern mResultBean4MultiTimeIntern = mResultBean4MultiTime.new ResultBean4MultiTimeIntern();
            mResultBean4MultiTimeIntern.qusid = qusid;
            mResultBean4MultiTimeIntern.multistime = multistime;
            mResultBean4MultiTimeIntern.multietime = multietime;
            mList.add(mResultBean4MultiTimeIntern);
        }
    }

    // 通过请求返回的数据，一旦有选中项，就作为回答项记录。
    private void addQusidAnswer(VisitDetailResponseBean responseBean) {
        // Choice questions are recorded only when at least one option is preselected, and then
        // with every selected option. Questions of types 3 and 4 always get an entry built from
        // the server's stime, or mstime and metime, even if the user never touches them. The
        // seeded single time goes into signaltime, while OnChecked4SingleTime writes dsignaltime.
        // Other types are skipped.
        if (responseBean.data == null) {
            return;
        }
        int size = responseBean.data.size();
        for (int i = 0; i < size; i++) {
            switch (responseBean.data.get(i).qustype) {
                case 0:
                case 1:
                    if (IsExistSelect(responseBean.data.get(i).options)) {
                        int selectSize = responseBean.data.get(i).options.size();
                        Result1 mResult = new Result1();
                        mResult.fmid = visit_id;
                        mResult.qusid = responseBean.data.get(i).id;
                        mResult.quscont = responseBean.data.get(i).quscont;
                        for (int j = 0; j < selectSize; j++) {
                            if (responseBean.data.get(i).options.get(j).selected == 1) {
                                mResult.optid.add(responseBean.data.get(i).options.get(j).id);
                                mResult.optcontent.add(responseBean.data.get(i).options.get(j).content);
                            }
                        }
                        mResultBean.result.add(mResult);
                    }
                    break;
                case 3:
                    ResultBean4SingleTime.ResultBean4SingleTimeIntern mResultBean4SingleTimeIntern = mResultBean4SingleTime.new ResultBean4SingleTimeIntern();
                    mResultBean4SingleTimeIntern.qusid = responseBean.data.get(i).id;
                    mResultBean4SingleTimeIntern.signaltime = responseBean.data.get(i).stime;
                    mResultBean4SingleTime.result.add(mResultBean4SingleTimeIntern);
                    break;
                case 4:
                    ResultBean4MultiTime.ResultBean4MultiTimeIntern mResultBean4MultiTimeIntern = mResultBean4MultiTime.new ResultBean4MultiTimeIntern();
                    mResultBean4MultiTimeIntern.qusid = responseBean.data.get(i).id;
                    mResultBean4MultiTimeIntern.multistime = responseBean.data.get(i).mstime;
                    mResultBean4MultiTimeIntern.multietime = responseBean.data.get(i).metime;
                    mResultBean4MultiTime.result.add(mResultBean4MultiTimeIntern);
                    break;
            }
        }
    }

    /**
     * True when any option has selected equal to 1; an empty list gives false.
     */
    private boolean IsExistSelect(List<QusBean.Options> optionsList) {
        for (QusBean.Options mOptions : optionsList) {
            if (mOptions.selected == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search returning the first index of optid, or -1. Each Integer element is unboxed for
     * the comparison, so values are compared rather than references.
     */
    private int OptidExistIndex(List<Integer> optidList, int optid) {
        int size = optidList.size();
        for (int i = 0; i < size; i++) {
            if (optidList.get(i) == optid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches only the choice answers in mResultBean and returns the first matching index, or -1.
     */
    private int QusidExistIndex(int qusid) {
        int size = mResultBean.result.size();
        for (int i = 0; i < size; i++) {
            if (mResultBean.result.get(i).qusid == qusid) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // cameraDialog is set by the time these ids arrive, because this listener is attached only
        // when the first SelectPicEvent creates the dialog.
        int id = v.getId();
        if (id == R.id.tv_ablum) {
            cameraDialog.dismiss();
            selectPhotoFromGallery();
        } else if (id == R.id.tv_camera) {
            cameraDialog.dismiss();
            takingPicture();
        } else if (id == R.id.tv_cancel) {
            cameraDialog.dismiss();
        }
    }

    private void selectPhotoFromGallery() {
        // The picked image returns to onActivityResult with REQUEST_CODE_SELECT_PICTURE; the
        // extras request a 64 by 64 image without face detection.
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);

        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);

    }

    /**
     * 调用系统相机拍照进行返回
     */
    private void takingPicture() {
        // 首先需要判断sd卡是否存在
        String state = Environment.getExternalStorageState();
        // Without mounted external storage the tap does nothing and shows no message.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 判断存放照片路径文件夹
            File imageFolder = new File(Constants.IMAGE_PATH);
            if (!imageFolder.exists()) {
                imageFolder.mkdirs();
            }
            // The counter keeps names unique within this screen: the first shot ends in 0.jpg and
            // the next in 1.jpg.
            String imageName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
            // Kept in a field because the camera returns no path; onActivityResult reads it.
            imageFile = new File(imageFolder, imageName);
            Uri imageUri = Uri.fromFile(imageFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);// 拍照的动作
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE); // 回调数据
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and shots are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            Thread.sleep(200);// 强制线程睡眠一段时间
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String realPath = null;
        // The image belongs to the question on the page that is shown when the result comes back.
        QusBean mQusBean = mData.data.get(currentPage);
        if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                realPath = AppUtil.handleSelectedPictureAndGetPath(selectedImage, getApplicationContext());
            }
            if (!TextUtils.isEmpty(realPath)) {
                AppUtil.handleTakePicture(realPath);
                VisitPicUploadRequestBean mRquRequestBean = new VisitPicUploadRequestBean();
                mRquRequestBean.fmid = visit_id;
                mRquRequestBean.qusid = mQusBean.id;
                Gson mGson = new Gson();
                VisitDetailUploadJson mVisitDetailUploadJson = new VisitDetailUploadJson();
                // orealpaths carries the question's image list as it stands before the new image
                // is added. The question id also travels in ConfigOption so the reply can name the
                // question.
                mVisitDetailUploadJson.realpath = mQusBean.imgs;
                mRquRequestBean.orealpaths = mGson.toJson(mVisitDetailUploadJson);
                ConfigOption mConfigOption = new ConfigOption();
                mConfigOption.id = mRquRequestBean.qusid;
                mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL, mRquRequestBean, new File(realPath),
                    VisitDetailUploadResponseBean.class, this, mConfigOption);
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            // The path comes from the imageFile set in takingPicture; the upload is built the same
            // way as for a gallery pick.
            AppUtil.handleTakePicture(imageFile.getPath());
            realPath = imageFile.getPath();
            VisitPicUploadRequestBean mRquRequestBean = new VisitPicUploadRequestBean();
            mRquRequestBean.fmid = visit_id;
            mRquRequestBean.qusid = mQusBean.id;
            Gson mGson = new Gson();
            VisitDetailUploadJson mVisitDetailUploadJson = new VisitDetailUploadJson();
            mVisitDetailUploadJson.realpath = mQusBean.imgs;
            mRquRequestBean.orealpaths = mGson.toJson(mVisitDetailUploadJson);
            ConfigOption mConfigOption = new ConfigOption();
            mConfigOption.id = mRquRequestBean.qusid;
            mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL, mRquRequestBean, new File(realPath),
                VisitDetailUploadResponseBean.class, this, mConfigOption);
        }
    }

    public void onEventMainThread(VisitDetailUploadResponseBean responseBean) {
        // A failed upload shows the server's statusText. On success, the first returned path is
        // posted as AddVisitDetailPicEvent and then appended to the current question's image list
        // if absent, so the next upload or delete includes it.
        if (responseBean != null) {
            if (responseBean.requestParams.posterClass == this.getClass()) {
                if (responseBean.status != 0) {
                    ToastFactory.showToast(this, responseBean.statusText);
                } else {
                    // A success reply with an empty image list does nothing.
                    if (!responseBean.data.imgs.isEmpty()) {
                        AddVisitDetailPicEvent mEvent = new AddVisitDetailPicEvent();
                        if (responseBean.requestParams.configOption != null) {
                            mEvent.qusid = responseBean.requestParams.configOption.id;
                        }
                        mEvent.realpath = responseBean.data.imgs.get(0);
                        EventBus.getDefault().post(mEvent);
                        // 成功后添加
                        QusBean mQusBean = mData.data.get(currentPage);
                        if (!mQusBean.imgs.contains(mEvent.realpath)) {
                            mQusBean.imgs.add(mEvent.realpath);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters every page factory before the base teardown, so none stays on the bus after
        // the screen closes.
        for (int index = 0; index < pageViewFactoryList.size(); index++) {
            final PageViewFactory2 factoryTranslation = pageViewFactoryList.get(index);
            if (EventBus.getDefault().isRegistered(factoryTranslation)) {
                EventBus.getDefault().unregister(factoryTranslation);
            }
        }
        super.onDestroy();
    }

    /**
     * 删除图片事件
     */
    public void onEventMainThread(DeletePicEvent event) {
        // Builds the image list without any copy of the deleted path and uploads it with no file.
        // The local list is left unchanged; the page is adjusted only when the reply arrives in
        // onEventMainThread(NewBaseResponseBean).
        QusBean mQusBean = mData.data.get(currentPage);
        List<String> realpathsSurplus = new ArrayList<String>();
        for (String realpathSurplus : mQusBean.imgs) {
            if (!realpathSurplus.equals(event.realPath)) {
                realpathsSurplus.add(realpathSurplus);
            }
        }
        VisitPicUploadRequestBean mRquRequestBean = new VisitPicUploadRequestBean();
        mRquRequestBean.fmid = visit_id;
        mRquRequestBean.qusid = mQusBean.id;
        Gson mGson = new Gson();
        VisitDetailUploadJson mVisitDetailUploadJson = new VisitDetailUploadJson();
        mVisitDetailUploadJson.realpath = realpathsSurplus;
        mRquRequestBean.orealpaths = mGson.toJson(mVisitDetailUploadJson);
        mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL, mRquRequestBean, (File) null, NewBaseResponseBean.class,
            this, (ConfigOption) null);
        // Only the latest path is kept, so every pending delete reply adjusts the page using the
        // most recent one.
        mDeletedRealpath = event.realPath;
    }

    /**
     * 删除图片回调事件
     */
    public void onEventMainThread(NewBaseResponseBean responseBean) {
        if (responseBean != null) {
            if (responseBean.requestParams.posterClass == this.getClass()) {
                // Replies of this type from other URLs are ignored, so only the image-list update
                // is handled here.
                if (!responseBean.requestParams.url.equals(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL)) {
                    return;
                }
                if (responseBean.status != 0) {
                    ToastFactory.showToast(this, responseBean.statusText);
                } else {
                    DeletePicEvent event = new DeletePicEvent();
                    event.realPath = mDeletedRealpath;
                    // The factory is picked by currentPage at reply time, which is the page the
                    // delete came from unless the user has swiped since.
                    pageViewFactoryList.get(currentPage).adjustGridView(event);
                }
            }
        }
    }
}
