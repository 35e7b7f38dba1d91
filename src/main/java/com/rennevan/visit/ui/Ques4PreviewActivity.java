/*
 * Shows a fetched questionnaire as swipeable pages, records the single- and multiple-choice
 * answers the user picks, and saves them to the server. onCreate reads the visit ids from the
 * intent and doGetQusList requests the questions. The reply handler builds one PageViewFactory1
 * page per question and seeds mResultBean from options already marked selected. Page widgets
 * report choices back through OnChecked, which keeps mResultBean in step, and doAnswer sends those
 * answers Base64-encoded. Pictures from the gallery or camera are uploaded against a question's
 * id, deletions resend the question's remaining image list, and only the current page's factory
 * stays registered on EventBus.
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
import android.widget.Button;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.adapters.VisitPageAdapter;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.bean.Result1;
import com.rennevan.visit.bean.Result4RegistrationAnswer;
import com.rennevan.visit.bean.ResultBean1;
import com.rennevan.visit.bean.ResultBean4RegistrationAnswer;
import com.rennevan.visit.bean.resultMap;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.AddVisitDetailPicEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQue4Event;
import com.rennevan.visit.eventbus.SelectPicEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.Ques4RequestBean;
import com.rennevan.visit.http.requestBean.VisitDetailUploadJson;
import com.rennevan.visit.http.requestBean.VisitPicUploadRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationAnswerResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailUploadResponseBean;
import com.rennevan.visit.interfaces.VisitCheckListener1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.PageViewFactory1;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Ques4PreviewActivity extends BaseActivity implements VisitCheckListener1 , View.OnClickListener{

    /**
     * Holds the last successful question-list reply. Its data stays null until then, which
     * onActivityResult checks before indexing by currentPage.
     */
    VisitDetailResponseBean mData = new VisitDetailResponseBean();
    private ArrayList<View> pageViews;
    /**
     * Collected answers, one Result1 per answered question, looked up by qusid through
     * QusidExistIndex. doAnswer compares its size with the page count to decide whether everything
     * is answered.
     */
    private ResultBean1 mResultBean = new ResultBean1();

    private ViewPager viewPager;
    private Button btn_next;
    private Button btn_previous;
    private EditText content_et;
    /**
     * Index of the page last selected in the pager, starting at 0. It indexes both mData.data and
     * pageViewFactoryList, so those lists must stay in the same order as the pages.
     */
    public int currentPage;
    private String docuid;
    private String oid;

    /**
     * Page to open once questions load; 0 leaves the pager on its first page.
     */
    private int index;

    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    private CameraDialog cameraDialog;
    /**
     * Path remembered when a delete request is sent, and read back when the NewBaseResponseBean
     * reply arrives to tell the page which image to drop.
     */
    private String mDeletedRealpath;

    /**
     * Target file for the camera capture, kept in the saved-state bundle under "imageFile" so the
     * result handler can still find it after the activity is recreated.
     */
    File imageFile;
    /**
     * Counter appended to camera file names so each capture in this activity instance gets a new
     * name, for example IMAGE_NAME1 + "0.jpg", then "1.jpg". It is not saved, so it starts again
     * at 0 after recreation.
     */
    private int PicNum;
    /**
     * Parallel to pageViews: entry i built the view shown at page i, and it is the object
     * registered or unregistered on EventBus as pages change.
     */
    List<PageViewFactory1> pageViewFactoryList = new ArrayList<PageViewFactory1>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ques4, "身体情况");
        setSwipeBackEnable(false);
        docuid = getIntent().getStringExtra("docuid");
        oid = getIntent().getStringExtra("oid");
        index = getIntent().getIntExtra("index" , 0);
        // Restores the capture path saved in onSaveInstanceState, so a camera result delivered
        // after recreation still has a file to upload.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }

        initViews();
        // Questions load asynchronously; pages and answers are built only when the
        // VisitDetailResponseBean reply arrives.
        doGetQusList();
    }

    private void initViews(){

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setText("保存");
        btn_previous = (Button) findViewById(R.id.btn_previous);
        // Only the save button is shown; the previous button is hidden, though its listener would
        // close the screen.
        btn_previous.setVisibility(View.GONE);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //保存
                doAnswer();
            }
        });

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("4/7");

        viewPager = (ViewPager) findViewById(R.id.visit_pages);
        // Filled by refreshView with one view per question, in question order.
        pageViews = new ArrayList<View>();

    }

    //保存
    private void doAnswer() {
        // Completeness is judged by count only. With 5 pages, 4 collected answers stop the save,
        // while 5 entries pass. A question with nothing selected has no entry, because OnChecked
        // removes a question when its last option is unchecked.
        if (mResultBean.result.size()< pageViews.size()){
            ToastFactory.showToast(getApplicationContext(),"请回答完所有问题");
            return;
        }
        // Copies only qusid and optid from each collected answer; the quscont and optcontent text
        // stays local.
        ResultBean4RegistrationAnswer mResultBean4Answer = new ResultBean4RegistrationAnswer();
        for (int i = 0;i < mResultBean.result.size() ;i++){
            Result4RegistrationAnswer mResultBean4Registration = new Result4RegistrationAnswer();
            mResultBean4Registration.qusid = mResultBean.result.get(i).qusid;
            mResultBean4Registration.optid = mResultBean.result.get(i).optid;
            mResultBean4Answer.result.add(mResultBean4Registration);

        }

        Gson gson = new Gson();
        String param = gson.toJson(mResultBean4Answer);


        Ques4RequestBean requestBean = new Ques4RequestBean();
        // The JSON is Base64-encoded with DEFAULT flags, which wrap the output at 76 characters,
        // and is sent in the answer field together with the visit oid.
        requestBean.answer = Base64.encodeToString(param.getBytes(),Base64.DEFAULT);
        requestBean.oid = oid;

        // The reply arrives as a RegistrationAnswerResponseBean event, handled below.
        mHttpExecutor.executePostRequest(APIProtocol.PT_PATIENT_PTANSWER_SAVE_URL,requestBean, RegistrationAnswerResponseBean.class,this,null);
    }

    /**
     * Closes the screen and posts ModifyQue4Event only for a status-0 reply to the save URL posted
     * by this activity class. Any other reply is ignored without a message.
     */
    public void onEventMainThread(RegistrationAnswerResponseBean response) {
        if (response == null
                || response.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (response.status != 0) {
            return;
        }
        if (!APIProtocol.PT_PATIENT_PTANSWER_SAVE_URL.equals(response.requestParams.url)) {
            return;
        }
        finish();
        EventBus.getDefault().post(new ModifyQue4Event());
    }

    /**
     * Builds one page per question, numbered 1..n out of n, and passes this activity as the
     * listener for answer callbacks.
     */
    private void refreshView(){
        if(mData.data!=null){

            for(int i=0;i<mData.data.size();i++){
                PageViewFactory1 pageViewFactory = new PageViewFactory1(mContext, mData.data.get(i),i+1,mData.data.size(),this);
                pageViews.add(pageViewFactory.getView());
                pageViewFactoryList.add(pageViewFactory);
                // Only the first page's factory is registered at start, matching the pager's
                // initial page 0. onPageSelected moves the registration after that.
                if (i == 0) {
                    EventBus.getDefault().register(pageViewFactory);
                }
            }

        }
        viewPager.setAdapter(new VisitPageAdapter(pageViews));
        //设置viewpage滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageSelected(int position) {

                // Every factory is unregistered and only the one at the selected position is
                // registered again, so EventBus events reach only the visible page's factory.
                currentPage = position;
                // 只让当前页面接收事件
                for (int i = 0; i < pageViewFactoryList.size(); i++) {
                    PageViewFactory1 pageViewFactory = pageViewFactoryList.get(i);
                    if (EventBus.getDefault().isRegistered(pageViewFactory)) {
                        EventBus.getDefault().unregister(pageViewFactory);
                    }
                    if (i == position) {
                        EventBus.getDefault().register(pageViewFactory);
                    }
                }
            }
        });


    }

    /**
     * Requests the questions for this oid. The oid is appended to the URL as given, without
     * encoding.
     */
    private void doGetQusList(){
        mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTANSWER_GET_URL+"?oid="+oid, VisitDetailResponseBean.class,Ques4PreviewActivity.this,null);
    }

    /**
     * Ignores replies from other posters, failed replies and replies without data. refreshView
     * must run before addQusidAnswer, because addQusidAnswer may move the pager, which needs its
     * adapter set first.
     */
    public void onEventMainThread(VisitDetailResponseBean response) {
        if (response == null
                || response.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (response.status != 0 || response.data == null) {
            return;
        }
        mData = response;
        refreshView();
        addQusidAnswer(mData);
    }

    /**
     * Any successful LoginResponseBean posted for this activity class closes the screen after a
     * toast.
     */
    public void onEventMainThread(LoginResponseBean response) {
        if (response == null
                || response.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (response.status != 0) {
            return;
        }
        //保存成功
        ToastFactory.showToast(this,"保存成功");
        finish();
    }

    //EventBus 选择图片
    public void onEventMainThread(SelectPicEvent pictureCaptureEvent) {
        // The first event creates the dialog, which shows itself when created; later events call
        // show().
        if (cameraDialog == null) {
            // Passes this activity as the dialog's listener; its onClick handles the tv_ablum,
            // tv_camera and tv_cancel ids.
            cameraDialog = new CameraDialog(this);
            cameraDialog.setPositiveButton("", this);
        } else {
            cameraDialog.show();
        }
    }

    //添加问题答案
    private void addQusidAnswer(VisitDetailResponseBean mData){


        // Seeds mResultBean from answers the server already marks as selected, so a question
        // answered earlier counts toward the save check. Only types 0 and 1 are handled; other
        // types and questions with no selected option are skipped. For example, a type-1 question
        // whose options have selected 1, 0, 1 gets one Result1 holding the first and third option
        // ids and contents.
        int qusLength = mData.data.size();
        for (int i = 0 ; i < qusLength ;i++){

            //只处理单选和多选题
            if(mData.data.get(i).qustype == 0||mData.data.get(i).qustype == 1){
            }else {
                continue;
            }

            if (!IsExistSelect(mData.data.get(i).options)){
                continue;
            }

            int optLength = mData.data.get(i).options.size();
            Result1 mResult = new Result1();
            mResult.qusid = mData.data.get(i).id;
            mResult.quscont = mData.data.get(i).quscont;


            for (int a = 0; a < optLength ;a++){
                if (mData.data.get(i).options.get(a).selected == 1){
                    //1代表选中
                    mResult.optid.add(mData.data.get(i).options.get(a).id);
                    mResult.optcontent.add(mData.data.get(i).options.get(a).content);
                }
            }

            mResultBean.result.add(mResult);
        }
        // Jumps to the requested page only after all answers are seeded. This triggers
        // onPageSelected, which moves the EventBus registration to that page.
        if (index>0){
            viewPager.setCurrentItem(index);//显示指定的页面
        }

    }

    /**
     * Returns true as soon as one option has selected == 1, and false for an empty list.
     */
    private boolean IsExistSelect(List<QusBean.Options> options){
        for (QusBean.Options optionsBean : options){
            if (optionsBean.selected == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search that returns the position of oid in optid, or -1. The parameter oid shadows
     * the field of the same name, and each Integer element is unboxed for the == comparison.
     */
    private int OptidExistIndex(List<Integer> optid,int oid){
        int size = optid.size();
        int i ;
        for (i=0;i < size ;i++){
            if (optid.get(i) == oid){
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first Result1 whose qusid matches, or -1 when the question has no
     * collected answer.
     */
    private int QusidExistIndex(int qid){
        int size = mResultBean.result.size();
        int i ;
        for (i=0;i < size ;i++){
            if (mResultBean.result.get(i).qusid == qid){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog before launching the chosen picker. cameraDialog exists by now,
        // because it was created when the picture choice was first requested.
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

    // 从相册选择
    private void selectPhotoFromGallery() {
        // Returns through onActivityResult with REQUEST_CODE_SELECT_PICTURE. Only data.getData()
        // is read there, not any returned bitmap.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    // 从相机拍照
    private void takingPicture() {
        // Without mounted external storage the camera is not launched and nothing is reported to
        // the user.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(Constants.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // PicNum is incremented after use, so the first file name ends in 0.jpg.
        String name1 = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";

        // The chosen file is stored in imageFile before launching, because the result handler
        // reads the path from this field, not from the returned intent.
        imageFile = new File(dir, name1);
        Uri imageUri = Uri.fromFile(imageFile);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null path is saved; onCreate restores it from the same key.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // Without loaded questions there is no page to attach the picture to.
        if (mData.data == null) {
            return;
        }
        // The picture belongs to the question on the visible page when the result arrives. That
        // question's id goes into both the request and configOption, so the upload reply can find
        // the question again.
        QusBean mQusBean = mData.data.get(currentPage);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    String path = AppUtil.handleSelectedPictureAndGetPath(uri,
                            getApplicationContext());
                    // An empty path from the helper skips the upload.
                    if (!TextUtils.isEmpty(path)) {
                        AppUtil.handleTakePicture(path);
                        //照片地址
                        VisitPicUploadRequestBean requestBean = new VisitPicUploadRequestBean();
                        requestBean.qusid = mQusBean.id;
                        Gson mGson = new Gson();
                        VisitDetailUploadJson mUploadJson = new VisitDetailUploadJson();
                        // orealpaths carries the question's current image list as JSON, and the
                        // new file goes as the upload body. The path the server returns is added
                        // to imgs in the upload reply handler.
                        mUploadJson.realpath = mQusBean.imgs;
                        requestBean.orealpaths = mGson.toJson(mUploadJson);
                        ConfigOption configOption1 = new ConfigOption();
                        configOption1.id = requestBean.qusid;
                        mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL,
                                requestBean, new File(path), VisitDetailUploadResponseBean.class,this,configOption1);
                    }
                }

                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // imageFile was set in takingPicture. It is saved in the bundle so it survives
                // recreation of the activity.
                if (imageFile == null) {
                    return;
                }
                AppUtil.handleTakePicture(imageFile.getPath());
                String path = imageFile.getPath();

                // Same request as the gallery branch, built from the captured file.
                VisitPicUploadRequestBean requestBean = new VisitPicUploadRequestBean();
                requestBean.qusid = mQusBean.id;
                Gson mGson = new Gson();
                VisitDetailUploadJson mUploadJson = new VisitDetailUploadJson();
                mUploadJson.realpath = mQusBean.imgs;
                requestBean.orealpaths = mGson.toJson(mUploadJson);
                ConfigOption configOption = new ConfigOption();
                configOption.id = requestBean.qusid;
                mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL,
                        requestBean, new File(path), VisitDetailUploadResponseBean.class, this,configOption);

                break;

        }
    }

    public void onEventMainThread(VisitDetailUploadResponseBean response) {
        if (response == null
                || response.requestParams.posterClass != this.getClass()) {
            return;
        }
        // A failed upload shows the server's status text.
        if (response.status != 0) {
            ToastFactory.showToast(this, response.statusText);
            return;
        }

        // Only the first returned image path is forwarded to the page. It is added to the
        // question's imgs only if it is not already there, so repeated replies do not duplicate
        // it.
        if (!response.data.imgs.isEmpty()) {
            AddVisitDetailPicEvent event = new AddVisitDetailPicEvent();
            ConfigOption configOption = response.requestParams.configOption;
            if (configOption != null) {
                event.qusid = configOption.id;
            }
            event.realpath = response.data.imgs.get(0);

            EventBus.getDefault().post(event);
            // The image is attached to the question given by configOption.id, falling back to
            // the current page when no id was carried.
            QusBean mQusBean = mData.data.get(currentPage);
            if (configOption != null) {
                for (QusBean qus : mData.data) {
                    if (qus.id == configOption.id) {
                        mQusBean = qus;
                        break;
                    }
                }
            }
            if (!mQusBean.imgs.contains(event.realpath)) {
                mQusBean.imgs.add(event.realpath);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Page factories are registered directly on EventBus, so each one still registered is
        // removed here. Otherwise the bus would keep referencing them after the activity is gone.
        for (int i = 0; i < pageViewFactoryList.size(); i++) {
            PageViewFactory1 pageViewFactory = pageViewFactoryList.get(i);
            if (EventBus.getDefault().isRegistered(pageViewFactory)) {
                EventBus.getDefault().unregister(pageViewFactory);
            }
        }
        super.onDestroy();
    }

    public void onEventMainThread(DeletePicEvent response) {
        // Builds the current question's image list without the deleted path, dropping every equal
        // entry, and resends it with no file so the server keeps the shorter list. qusBean.imgs
        // itself is not changed here.
        QusBean qusBean = mData.data.get(currentPage);
        List<String> imgs = new ArrayList<String>();
        for (String img : qusBean.imgs) {
            if (!img.equals(response.realPath)) {
                imgs.add(img);
            }
        }

        VisitPicUploadRequestBean requestBean = new VisitPicUploadRequestBean();
        requestBean.qusid = qusBean.id;
        Gson mGson = new Gson();
        VisitDetailUploadJson mUploadJson = new VisitDetailUploadJson();
        mUploadJson.realpath = imgs;
        requestBean.orealpaths = mGson.toJson(mUploadJson);
        mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL,
                requestBean, (File) null, NewBaseResponseBean.class, this, (ConfigOption) null);

        // Set after the request is queued and read when the NewBaseResponseBean reply arrives. A
        // second delete before that reply replaces it.
        mDeletedRealpath = response.realPath;
    }

    /**
     * Handles only replies to the image URL posted by this activity class. On success, the current
     * page's factory is told to remove mDeletedRealpath from its grid. The page is taken from
     * currentPage at the time the reply arrives.
     */
    public void onEventMainThread(NewBaseResponseBean response) {
        if (response == null
                || response.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (!response.requestParams.url
                .equals(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL)) {
            return;
        }
        if (response.status != 0) {
            ToastFactory.showToast(this, response.statusText);
            return;
        }
        DeletePicEvent event = new DeletePicEvent();
        event.realPath = mDeletedRealpath;
        pageViewFactoryList.get(currentPage).adjustGridView(event);
    }

    /**
     * Time answers are not collected on this screen.
     */
    @Override
    public void OnChecked4SingleTime(int qusType, int qusid, String timeSelected) {

    }

    @Override
    public void OnChecked4MultiTime(int qusType, int qusid, long qusdat, long qusdat1) {

    }

    @Override
    public void OnChecked(int qusType, int qusid, resultMap selected,boolean isChecked) {
        // Keeps mResultBean in step with each option change. Type 0 (single choice) stores one
        // option per question, replaces slot 0 on a later pick and ignores isChecked. Type 1
        // (multiple choice) adds the option on check and removes it on uncheck. Any other type
        // changes nothing.
        int quesIndex = -1;
        int optIndex = -1;
         switch (qusType){
            case 0:
                quesIndex = QusidExistIndex(qusid);// question存在
                if(quesIndex == -1){
                    Result1 res = new Result1();
                    res.qusid = qusid;
                    res.optid.add(selected.id);
                    res.optcontent.add(selected.content);
                    res.quscont = selected.quscont;
                    mResultBean.result.add(res);
                }else{
                    // An existing entry always has at least one option here, because entries are
                    // created with one and this branch never removes any.
                    mResultBean.result.get(quesIndex).optid.set(0,selected.id);
                    mResultBean.result.get(quesIndex).optcontent.set(0,selected.content);

                }
                break;
            case 1:
                quesIndex = QusidExistIndex(qusid);// question存在
                if(isChecked){
                    //新增
                    if (quesIndex==-1){
                        Result1 res = new Result1();
                        res.qusid = qusid;
                        res.optid.add(selected.id);
                        res.optcontent.add(selected.content);
                        res.quscont = selected.quscont;
                        mResultBean.result.add(res);
                    }else{
                        optIndex = OptidExistIndex(mResultBean.result.get(quesIndex).optid,selected.id);
                        if (optIndex == -1 ){
                            //选项不存在
                            mResultBean.result.get(quesIndex).optid.add(selected.id);
                            mResultBean.result.get(quesIndex).optcontent.add(selected.content);
                        }else{
                            // The option is already recorded, so the id stays the same and only
                            // its content is refreshed.
                            mResultBean.result.get(quesIndex).optid.set(optIndex,selected.id);
                            mResultBean.result.get(quesIndex).optcontent.set(optIndex,selected.content);
                        }
                    }
                }else{//去掉
                    if(quesIndex==-1){
                        //问题不存在
                        return;
                    }else{
                        optIndex = OptidExistIndex(mResultBean.result.get(quesIndex).optid,selected.id);
                        if(optIndex==-1){
                            //选项不存在
                            return;
                        }else{
                            // Removing the last option removes the whole question, so doAnswer
                            // counts it as unanswered. For example, checking options 7 and 9 gives
                            // optid [7, 9]; unchecking 7 leaves [9]; unchecking 9 then removes the
                            // entry.
                            if(mResultBean.result.get(quesIndex).optid.size()<=1){
                                //最后一个选项, 删除整个问题
                                mResultBean.result.remove(quesIndex);
                            }else {
                                //删除当前optid
                                mResultBean.result.get(quesIndex).optid.remove(optIndex);
                                mResultBean.result.get(quesIndex).optcontent.remove(optIndex);
                            }
                        }
                    }
                }
                break;
        }
    }

}
