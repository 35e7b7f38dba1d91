/*
 * Screen for one record, identified by the `mdetailid` intent extra, that shows a grid of images
 * and a list of voice clips. For users whose type is "doc" it also lets them add photos from the
 * gallery or camera and record mp3 clips with a hold-to-talk button. On create it requests the
 * server's image and voice lists; each response comes back through the `onEventMainThread`
 * overload matching its response class, and only responses whose `posterClass` is this activity
 * are used. Saving is chained: `savePicture` uploads new image files with the kept server paths,
 * and its success triggers `saveVoice`. The activity finishes after the last upload that runs
 * succeeds. Recording goes through `RecMicToMp3`, which reports back through `mHandler`, and state
 * is shared in `filePaths1`, `existRealPaths` and `mData`.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.SsVoiceAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.requestBean.SsImageSubmitRequestBean;
import com.rennevan.visit.http.requestBean.VoiceDataUploadBean;
import com.rennevan.visit.http.requestBean.VoiceDeleteRequestBean;
import com.rennevan.visit.http.requestBean.VoiceUploadRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SsImageListResponseBean;
import com.rennevan.visit.http.responseBean.SsVoiceListInternalResponseBean;
import com.rennevan.visit.http.responseBean.SsVoiceListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.FileTools;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.RippleProgress;
import com.rennevan.visit.widget.gridlayout.GridLayout;
import com.velrono.garage.android.mp3recvoice.Mp3Player;
import com.velrono.garage.android.mp3recvoice.RecMicToMp3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Touch events drive hold-to-talk recording, clicks handle the camera dialog buttons and the title
 * save button, and the adapter callbacks play or delete voice rows.
 */
public class SsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
    SsVoiceAdapter.OnRecordListener, SsVoiceAdapter.OnVoiceDeleteListener {

  /**
   * Request codes that `onActivityResult` switches on; both are only started when the dialog tag
   * equals `TAG_IMG_FIRST`.
   */
  public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
  public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;


  ImageView imageAdd1;
  private LinearLayout mCardContainer1;

  private GridLayout mGridLayout1;
  /**
   * `width`, `space` and `padding` are pixel values computed once in `initViews` and reused for
   * every image cell added later.
   */
  private static final int GRID_SPACE_DIP = 20; // 格子之间的间隔，单位是dip
  private static final int GRID_PADDING_DIP = 5;
  private int width;
  private int space;
  private int padding;

  private RecMicToMp3 mRecMicToMp3;
  /**
   * Maximum of the ripple progress bar, so volume values from handler message 9 are drawn against
   * a scale of 25.
   */
  private static final int MAX_VOICE = 25;
  private Button mRecord;
  private TextView mRecordTimeText;
  private TextView mRecordHint;
  private RelativeLayout mVoiceLayout;
  /**
   * Set false on a press that comes within 300 ms of the last release or when there is no external
   * storage; while false, move tracking and stopping on release are skipped.
   */
  private boolean mAllowRecord = true;
  /**
   * Passed to the recorder's stop call; false means the finger ended outside the button area. It
   * is reset to true after each allowed release.
   */
  private boolean mInsideRecordBtn = true;
  /**
   * True once the first elapsed-time message arrives during a recording; reset to false on each
   * press. It decides whether the countdown text reappears when the finger returns.
   */
  private boolean isRecordCountDown;
  private RippleProgress mRippleProgress;


  private CameraDialog cameraDialog;
  /**
   * Stored on the camera dialog and passed back to the pick and capture methods, which only start
   * an activity for this tag.
   */
  private static final String TAG_IMG_FIRST = "img_first";

  // The file of photo taken from camera
  File imageFile;

  /**
   * Local paths of newly added images; `savePicture` uploads them as files, and
   * `DeleteLocalFileEvent` removes entries.
   */
  private List<String> filePaths1 = new ArrayList<>();

  String mFilePath1;

  /**
   * Incremented per camera shot so each capture in this instance gets its own file name.
   */
  private int PicNum;

  /**
   * Read from the intent (0 if absent) and sent with every list request and upload.
   */
  private int mdetailid;

  private ListView voice_listview;

  /**
   * Server paths of the images currently shown. It is rebuilt from a non-empty image list, shrunk
   * by `DeletePicEvent`, and sent as `erealpaths` on save, so removed entries drop out of the
   * server's set.
   */
  private List<String> existRealPaths = new ArrayList<>();


  private SsVoiceAdapter mAdapter;

  /**
   * Voice rows shared with `mAdapter` by reference, so every change must be followed by
   * `notifyDataSetChanged`. Server rows carry `vrealpath`; fresh recordings carry only
   * `localpath`.
   */
  private List<SsVoiceListInternalResponseBean> mData = new ArrayList<>();

  private int saveflag = 0;
  // 录音过程中的handler
  private Handler mHandler = new Handler() {

    // Messages are posted by the recorder set up with `setHandle`: 9 carries an Integer volume, 10
    // the finished clip row, 11 means too short, and 12 carries a Long elapsed time in ms.
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // 声音大小
        case 9:
          int vol = (Integer) msg.obj;
          updateRecordVolume(vol);
          break;

        // 结束录音:获得地址以及录音时间
        case 10:
          if (mVoiceLayout.getVisibility() == View.VISIBLE)
            mVoiceLayout.setVisibility(View.GONE);
          // The new clip is appended to `mData` as an unsaved row (local path only) until
          // `saveVoice` uploads it.
          SsVoiceListInternalResponseBean voiceEntity1 = (SsVoiceListInternalResponseBean) msg.obj;
          mData.add(voiceEntity1);
          mAdapter.notifyDataSetChanged();
          break;

        // 录音太短
        case 11:
          handleVoiceTooShort();
          break;

        // 录音时间
        case 12:
          long recTime = (Long) msg.obj;
          updateRecordTime(recTime);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Time of the last button release; while it is 0 the 300 ms repeat-press check in `record` does
   * not apply.
   */
  private long lastUpTime = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_ss, "师说");
    mdetailid = getIntent().getIntExtra("mdetailid", 0);
    // Restores the pending camera file path so a capture result delivered after the activity is
    // recreated can still find the photo; `onSaveInstanceState` writes this key.
    if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
      imageFile = new File(savedInstanceState.getString("imageFile"));
    }

    // The directory must exist before the recorder writes clips into it.
    FileTools.checkAndMakeDir(getVoiceDir());

    initViews();
    // Both requests run independently; their results arrive in the image-list and voice-list
    // `onEventMainThread` overloads.
    getSsImageContent();
    getSsVoiceContent();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (imageFile != null) {
      outState.putString("imageFile", imageFile.getPath());
    }
  }

  // 录音文件存放的路径
  public static String getVoiceDir() {
    // One folder per user id under external storage, for example `<external>/visit/<uid>/voice/`;
    // `record` appends a millisecond timestamp plus `.mp3` to it.
    return Environment.getExternalStorageDirectory().getPath() + "/visit/"
        + VisitApp.getUserInfo().getUid() + "/voice/";
  }


  public void onEventMainThread(SsImageListResponseBean responseBean) {

    // Responses to requests posted by other classes also arrive here and are ignored by comparing
    // `posterClass`.
    if (responseBean == null || responseBean.requestParams.posterClass != getClass())
      return;

    // 请求出错
    if (responseBean.status != 0) {
      ToastFactory.showToast(SsActivity.this, responseBean.statusText);
      return;
    }

    // 处理请求成功

    if (responseBean.data.isEmpty())
      return;

    // An empty list returns before this point, so `existRealPaths` is only cleared when new server
    // data is present.
    FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();

    existRealPaths.clear();
    // Cells are appended after the grid's current children, so for "doc" users they follow the add
    // button placed in `initViews`.
    for (final SsImageListResponseBean.SsImageListInternalResponseBean ssImageListInternalResponseBean : responseBean.data) {

      // The `realpath` is both recorded for saving and set as the view tag, which is how
      // `DeletePicEvent` finds the cell to remove.
      existRealPaths.add(ssImageListInternalResponseBean.realpath);
      // 横向排列的格子布局
      ImageView img = new ImageView(SsActivity.this);
      img.setScaleType(ImageView.ScaleType.CENTER_CROP);
      img.setPadding(padding, 0, padding, 0);
      GridLayout.LayoutParams gl =
          new GridLayout.LayoutParams();
      // 接第1行之后的每一行格子
      gl.width = width;
      // Height is the width minus both side paddings; for example, width 280 and padding 15 give a
      // height of 250.
      gl.height = gl.width - 0 - padding * 2;
      img.setLayoutParams(gl);
      img.setTag(ssImageListInternalResponseBean.realpath);
      // The thumbnail is requested at 200x200 through the query string, with the path as the `id`
      // parameter.
      fb.display(img,
          APIProtocol.MAP_URL1 + "?id="
              + ssImageListInternalResponseBean.realpath
              + "&s=0&w=200&h=200");

      img.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The viewer receives the server path in `picUrl` along with a `needdelete` flag.
          Intent intent = new Intent(mContext, ImageViewGestureUI.class);
          intent.putExtra("picUrl", ssImageListInternalResponseBean.realpath);
          if ("doc".equals(VisitApp.getUserInfo().getType())) {
            intent.putExtra("needdelete", true);
          } else {
            intent.putExtra("needdelete", false);

          }
          intent.putExtra("needdelete", true);
          mContext.startActivity(intent);
        }
      });
      mGridLayout1.addView(img);

    }

  }

  private void getSsImageContent() {
    // GET request keyed by `mdetailid`; the reply is an `SsImageListResponseBean` delivered to
    // this activity.
    mHttpExecutor.executeGetRequest(APIProtocol.DOC_GET_SS_IMGS_URL
        + "?mdetailid=" + mdetailid, SsImageListResponseBean.class, this, null);
  }


  private void getSsVoiceContent() {

    mHttpExecutor.executeGetRequest(APIProtocol.DOC_GET_SS_VOICE_URL
        + "?mdetailid=" + mdetailid, SsVoiceListResponseBean.class, this, null);

  }

  private void initViews() {

    // Only "doc" users get the save button and the footer with the record button; other users see
    // the content read-only.
    if ("doc".equals(VisitApp.getUserInfo().getType())) {

      title_right_tv.setVisibility(View.VISIBLE);
      findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);

    } else {
      title_right_tv.setVisibility(View.GONE);
      findViewById(R.id.layout_footer).setVisibility(View.GONE);

    }

    title_right_tv.setText("保存");
    title_right_tv.setOnClickListener(this);

    int screenWidth = getResources().getDisplayMetrics().widthPixels;

    mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
    mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
    space = DensityUtil.dip2px(this, GRID_SPACE_DIP);

    padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);

    // Width is the screen minus one gap per column plus one, divided by the column count; for
    // example, 1080 px, 60 px gaps and 3 columns give (1080 - 240) / 3 = 280.
    width = (screenWidth - (space) * (mGridLayout1.getColumnCount() + 1))
        / mGridLayout1.getColumnCount();
    // 格子的宽度是去掉间隔后的总宽度除以列数
    // 格子的高度是宽度减去左右内边距
    GridLayout.LayoutParams gl = new GridLayout.LayoutParams();
    gl.width = width;
    gl.height = gl.width - 0 - padding * 2;
    // The grid is cleared first so that the add button, when added below, is its first child.
    mGridLayout1.removeAllViews();
    // 这个mCardContainer是来包含标题和网格视图的容器
    // 这里我们给容器的上下左右都设置了相应的间隔
    mCardContainer1.setPadding(space, space, space, space);
    mGridLayout1.setDefaultGap(space);

    imageAdd1 = new ImageView(this);
    imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageAdd1.setPadding(padding, 0, padding, 0);
    imageAdd1.setLayoutParams(gl);
    imageAdd1.setImageResource(R.drawable.add_white);
    imageAdd1.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The dialog is created lazily and reused; its buttons are routed to this activity's
        // `onClick`, and the tag tells the handlers which grid the result is for.
        if (cameraDialog == null) {
          cameraDialog = new CameraDialog(SsActivity.this);
          cameraDialog.setTag(TAG_IMG_FIRST);

          cameraDialog.setPositiveButton("", SsActivity.this);

        } else {
          cameraDialog.setTag(TAG_IMG_FIRST);

          cameraDialog.show();
        }

      }
    });
    // The add button exists only for "doc" users; `DeleteLocalFileEvent` re-adds it if it has been
    // detached.
    if ("doc".equals(VisitApp.getUserInfo().getType())) {

      mGridLayout1.addView(imageAdd1);

    }


    mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.voice_listview);

    // Only pulling down from the top is enabled, and that reloads the voice list through
    // `MyOnRefreshListener`.
    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    voice_listview = mPullToRefreshListView.getRefreshableView();

    mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());


    // 语音Adapter
    mAdapter = new SsVoiceAdapter(SsActivity.this, mData);
    // The adapter shares the `mData` list, so the handler and response callbacks update the list
    // directly.
    voice_listview.setAdapter(mAdapter);

    voice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      }
    });

    mRecord = (Button) findViewById(R.id.btn_speek);
    mVoiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
    mRippleProgress = (RippleProgress) findViewById(R.id.rippleProgress);
    mRippleProgress.setMax(MAX_VOICE);

    mRecordTimeText = (TextView) findViewById(R.id.record_time);
    mRecordHint = (TextView) findViewById(R.id.record_hint1);


    // 按住说话
    mRecord.setOnTouchListener(this);
    // `onTouch` returns true for this button, so the touch listener consumes its events and
    // recording is driven entirely by `record`.
    mRecord.setOnClickListener(this);

    // 点击播放录音
    mAdapter.setOnRecordListener(this);
    // 点击删除语音
    mAdapter.setOnVoiceDeleteListener(this);


    if (mRecMicToMp3 == null) {
      try {
        // If construction throws, `mRecMicToMp3` stays null; `record` then still changes the UI
        // but skips start and stop.
        mRecMicToMp3 = new RecMicToMp3(8000);
        mRecMicToMp3.setHandle(mHandler);
      } catch (Exception e) {
        ToastFactory.showToast(getApplicationContext(), "录音初始化错误");
      }
    }

  }



  @Override
  public void onClick(View v) {
    // override the Activity's onclick listener
    switch (v.getId()) {
      case R.id.tv_ablum:
        cameraDialog.dismiss();
        // The dialog's stored tag decides which request code the gallery picker uses.
        selectPhotoFromGallery(cameraDialog.getTag());
        break;
      case R.id.tv_camera:
        cameraDialog.dismiss();
        takingPicture(cameraDialog.getTag());
        break;

      case R.id.tv_cancel:
        cameraDialog.dismiss();
        break;
      case R.id.title_right_tv_base:

        showSaveConfirmDialog();

        break;
      default:
        break;
    }

  }

  /**
   * Uploads even when no new files were picked, so a save that only removed existing images still
   * sends the reduced `existRealPaths`. The response is handled in the `NewBaseResponseBean`
   * callback, which then calls `saveVoice`.
   */
  private void savePicture() {
    List<File> fileList = new ArrayList<>();
    if (!filePaths1.isEmpty()) {
      for (String picPath : filePaths1) {
        fileList.add(new File(picPath));
      }
    }

    SsImageSubmitBean ssImageSubmitBean = new SsImageSubmitBean();
    ssImageSubmitBean.erealpaths = existRealPaths;
    Gson gson = new Gson();
    String s = gson.toJson(ssImageSubmitBean);
    SsImageSubmitRequestBean ssImageSubmitRequestBean = new SsImageSubmitRequestBean();
    // The kept-path list is sent as Base64 of its JSON; `Base64.DEFAULT` inserts line breaks into
    // long output.
    ssImageSubmitRequestBean.ssidetail = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    ssImageSubmitRequestBean.mdetailid = mdetailid;
    mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ADD_SS_IMGS_URL,
        ssImageSubmitRequestBean, fileList,
        NewBaseResponseBean.class, this, null);


  }


  /**
   * pick photos from gallery
   * 
   */
  private void selectPhotoFromGallery(String tag) {
    Intent innerIntent = new Intent();
    innerIntent.setAction(Intent.ACTION_PICK);
    innerIntent.setType("image/*");
    innerIntent.putExtra("noFaceDetection", true); // no face detection
    innerIntent.putExtra("return-data", true);
    innerIntent.putExtra("outputX", 64);
    innerIntent.putExtra("outputY", 64);
    // Only the first-grid tag starts the picker; any other tag does nothing.
    if (tag.equals(TAG_IMG_FIRST)) {
      startActivityForResult(innerIntent, REQUEST_CODE_SELECT_PICTURE1);
    }
  }

  /**
   * taking the photo with camera
   * 
   */

  private void takingPicture(String tag) {


    // make sure the SD card is exist
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      return;
    }
    File file2 = new File(Constants.IMAGE_PATH);

    if (!file2.exists()) {
      file2.mkdirs();
    }
    // Produces names such as IMAGE_NAME1 followed by "0.jpg", then "1.jpg" for the next shot.
    String filename = Constants.IMAGE_NAME1 + PicNum++ + ".jpg";

    // Kept in a field, and saved across recreation, because the camera writes to this file and the
    // result intent is not read for it.
    imageFile = new File(file2, filename);
    Uri imageUri = Uri.fromFile(imageFile);


    Intent innerIntent = new Intent();
    innerIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

    if (tag.equals(TAG_IMG_FIRST)) {
      startActivityForResult(innerIntent, REQUEST_CODE_TAKE_PICTURE1);
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed pick and capture results are ignored.
    if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
      return;
    }


    try {
      // Blocks the UI thread for 200 ms before the result is processed.
      Thread.sleep(200);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }


    switch (requestCode) {
      case REQUEST_CODE_SELECT_PICTURE1:
        if (data == null)
          return;
        Uri selectedImageUri = data.getData();
        Bitmap photo = null;
        if (selectedImageUri != null) {

          // MEDIA GALLERY
          String selectedImagePath = AppUtil.handleSelectedPictureAndGetPath(
              selectedImageUri,
              getApplicationContext());

          // Only a resolved path is recorded for upload; with an empty path, `addUploadView1`
          // still runs with a null bitmap.
          if (!TextUtils.isEmpty(selectedImagePath)) {

            photo = AppUtil.handleTakePicture(selectedImagePath);

            mFilePath1 = selectedImagePath;

            filePaths1.add(mFilePath1);

          }

          addUploadView1(photo);

        }
        break;
      // camera
      case REQUEST_CODE_TAKE_PICTURE1:
        // The path comes from `imageFile` set in `takingPicture` or restored in `onCreate`.
        mFilePath1 = imageFile.getPath();
        filePaths1.add(mFilePath1);// 记录图片路径
        addUploadView1(AppUtil.handleTakePicture(imageFile.getPath()));
        break;
      default:
        break;
    }
  }

  /**
   * Callers must set `mFilePath1` first, because it becomes the cell's tag and is later matched by
   * `DeleteLocalFileEvent`.
   */
  private void addUploadView1(Bitmap photo) {

    ImageView img = new ImageView(this);
    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    img.setPadding(padding, 0, padding, 0);
    GridLayout.LayoutParams ll = new GridLayout.LayoutParams();
    ll.width = width;
    ll.height = ll.width - 0 - padding * 2;
    img.setLayoutParams(ll);
    img.setImageBitmap(photo);
    img.setTag(mFilePath1);
    img.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SsActivity.this, ImageViewLocalGestureUI.class);
        // The local viewer gets the file path from the tapped view's tag.
        intent.putExtra("filepath", (String) v.getTag());
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
          intent.putExtra("needdelete", true);
        } else {
          intent.putExtra("needdelete", false);

        }
        startActivity(intent);
      }
    });

    mGridLayout1.addView(img);
  }

  public void onEventMainThread(DeleteLocalFileEvent deleteLocalFileEvent) {

    if (TextUtils.isEmpty(deleteLocalFileEvent.filePath))
      return;
    View view;
    // Only the first cell whose tag equals the path is removed, along with one matching entry from
    // `filePaths1`; the add button's tag never matches.
    for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
      view = mGridLayout1.getChildAt(i);
      if (deleteLocalFileEvent.filePath.equals(view.getTag())) {
        mGridLayout1.removeView(view);
        filePaths1.remove(deleteLocalFileEvent.filePath);
        break;
      }

    }
    // Re-adds the add button at the end of the grid if it is not attached.
    if (imageAdd1.getParent() == null) {
      mGridLayout1.addView(imageAdd1);
    }
  }

  /**
   * Removes a server image cell and its path, so the next save no longer lists it among the kept
   * images.
   */
  public void onEventMainThread(DeletePicEvent deltePicEvent) {

    if (TextUtils.isEmpty(deltePicEvent.realPath))
      return;
    View view;
    for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
      view = mGridLayout1.getChildAt(i);
      if (deltePicEvent.realPath.equals(view.getTag())) {
        mGridLayout1.removeView(view);
        existRealPaths.remove(deltePicEvent.realPath);
        break;
      }

    }
  }

  public void onEventMainThread(SsVoiceListResponseBean ssVoiceListResponseBean) {
    if (ssVoiceListResponseBean == null
        || ssVoiceListResponseBean.requestParams.posterClass != getClass())
      return;

    // 请求出错
    if (ssVoiceListResponseBean.status != 0) {
      // Errors and empty replies leave `mData` unchanged, without any message.
      return;
    }

    if (ssVoiceListResponseBean.data == null || ssVoiceListResponseBean.data.isEmpty())
      return;

    // A successful, non-empty reply replaces the server rows. Local recordings that have not
    // been uploaded are kept after them.
    List<SsVoiceListInternalResponseBean> unsaved = new ArrayList<>();
    // Example: `mData` holds two server rows and one unsent recording, and the reply has three
    // rows; the result is the three server rows followed by the recording.
    for (SsVoiceListInternalResponseBean bean : mData) {
      if (!TextUtils.isEmpty(bean.localpath) && TextUtils.isEmpty(bean.vrealpath)) {
        unsaved.add(bean);
      }
    }
    mData.clear();
    mData.addAll(ssVoiceListResponseBean.data);
    mData.addAll(unsaved);
    mAdapter.notifyDataSetChanged();

  }


  /**
   * Pulling down reloads the voice list; pulling up does nothing.
   */
  class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
      getSsVoiceContent();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Touches on the record button are consumed; any other view's touches are passed on.
    switch (v.getId()) {
      case R.id.btn_speek:
        record(v, event);
        return true;
    }
    return false;
  }

  /** 处理按住说话按钮的录音触摸事件 */
  private void record(View v, MotionEvent event) {

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Stops the shared `Mp3Player` before a press is handled.
        Mp3Player.getInstance(getApplicationContext()).stopRecord();
        // 距上次松开时间太短，不录音
        if (lastUpTime > 0 && System.currentTimeMillis() - lastUpTime < 300) {
          mAllowRecord = false;
          return;
        }

        if (!FileTools.isExternalStorage()) {
          Toast.makeText(SsActivity.this, "请插入sd卡", Toast.LENGTH_LONG).show();
          mAllowRecord = false;
          return;

        }

        // 显示录音时间还是取消录音
        isRecordCountDown = false;
        mRecordTimeText.setVisibility(View.GONE);
        mRippleProgress.setTouchDown(true, isRecordCountDown);

        mRecord.setText("松开结束");
        mRecord.setBackgroundResource(R.drawable.chat_voice_down_btn);
        mRecordHint.setText("手指上滑,取消发送");
        mVoiceLayout.setVisibility(View.VISIBLE);

        mAllowRecord = true;


        if (mRecMicToMp3 != null) {
          // Each clip gets a new file named by the current millisecond time inside the voice
          // folder.
          mRecMicToMp3.start(getVoiceDir() + System.currentTimeMillis() + ".mp3");
        }
        break;

      case MotionEvent.ACTION_MOVE:
        if (mAllowRecord)
          checkRecordTouchArea(event);
        break;

      case MotionEvent.ACTION_UP:
        mRecord.setText("按住说话");
        mRecord.setBackgroundResource(R.drawable.bottombar_voice_btn);

        if (mAllowRecord) {
          mVoiceLayout.setVisibility(View.GONE);
          if ((mRecMicToMp3 != null)) {
            // Passing false ends a recording where the finger left the area; the outcome returns
            // as handler message 10 or 11.
            mRecMicToMp3.stop(mInsideRecordBtn);
          }
          // 恢复初始状态
          mInsideRecordBtn = true;
        }
        mRecordTimeText.setVisibility(View.GONE);

        // Updated on every release, including releases of ignored presses.
        lastUpTime = System.currentTimeMillis();
        break;

    }

  }

  public void checkRecordTouchArea(MotionEvent event) {
    // 检查触碰位置是否在说话按钮范围以内，如果是，改变正在录音的布局样式
    int[] Counters = new int[2];
    mRecord.getLocationOnScreen(Counters);
    int btn_voice_width = mRecord.getWidth();
    int btn_voice_height = mRecord.getHeight();
    float src_x = event.getRawX();
    float src_y = event.getRawY();
    // The area runs from 50 px above the button top to 1000 px below its bottom, between its left
    // and right edges. With the top at y=1500, a finger at y=1440 is outside, so the cancel hint
    // shows.
    if (src_x > Counters[0] && src_x < Counters[0] + btn_voice_width
        && src_y > Counters[1] - 50 && src_y < Counters[1] + btn_voice_height + 1000) {

      mRippleProgress.setTouchDown(true, isRecordCountDown);
      mRecordHint.setText("手指上滑,取消发送");
      mInsideRecordBtn = true;
      if (isRecordCountDown) {
        mRecordTimeText.setVisibility(View.VISIBLE);
      }
    } else {
      mRecordTimeText.setVisibility(View.GONE);
      mRippleProgress.setTouchDown(false, isRecordCountDown);
      mRecordHint.setText("松开手指,取消发送");
      mInsideRecordBtn = false;


    }
  }

  private void updateRecordVolume(int vol) {
    mRippleProgress.setProgress(vol);
  }

  private void handleVoiceTooShort() {
    mVoiceLayout.setVisibility(View.GONE);
    Toast.makeText(SsActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();

  }

  private void updateRecordTime(long time) {
    isRecordCountDown = true;

    // 剩余秒数，最长60秒
    int left_time = 60 - (int) (time / 1000);

    // The countdown becomes visible and the ripple image changes on the first time update of a
    // recording.
    if (mRecordTimeText.getVisibility() == View.GONE) {
      mRecordTimeText.setVisibility(View.VISIBLE);
      mRippleProgress.setInnerImage(R.drawable.icon_talk_white);
    }
    // 超过最长时间显示提示符
    if (left_time <= 0) {
      mRecordTimeText.setText("!");
    } else {
      mRecordTimeText.setText(left_time + "");
    }
  }

  @Override
  public void onPlayRecord(String filePath, ImageView mCurrentPlayMp3Image) {

    // Playback goes through the shared `Mp3Player`, which is given the row's image view.
    Mp3Player.getInstance(getApplicationContext()).handleRecordPlay(filePath, mCurrentPlayMp3Image,
        true);
  }


  /**
   * One response type serves three URLs (image save, voice upload and voice delete), so the
   * branches below are chosen by `requestParams.url`. Failed statuses are dropped silently.
   */
  public void onEventMainThread(NewBaseResponseBean responseBean) {
    if (responseBean == null || responseBean.requestParams.posterClass != getClass())
      return;

    // 请求出错
    if (responseBean.status != 0) {
      return;
    }

    // 处理请求成功
    if (responseBean.requestParams.url.equals(APIProtocol.DOC_ADD_SS_IMGS_URL)) {
      // 保存图片成功后，保存声音
      if (!saveVoice()) {
        ToastFactory.showToast(getApplicationContext(), "保存成功");
        finish();
      }
    }

    if (responseBean.requestParams.url.equals(APIProtocol.DOC_ADD_SS_VOICE_URL)) {
      ToastFactory.showToast(getApplicationContext(), "保存成功");
      finish();
    }

    if (responseBean.requestParams.url.equals(APIProtocol.SS_VOICE_DELETE_URL)) {
      // The deleted row travels in `configOption.msg`, so it is removed from `mData` only after
      // the server confirms.
      ConfigOption configOption = responseBean.requestParams.configOption;
      if (configOption.msg != null) {
        mData.remove(configOption.msg);
        mAdapter.notifyDataSetChanged();
      }
    }


  }


  @Override
  public void onVoiceDelete(SsVoiceListInternalResponseBean ssVoiceListInternalResponseBean) {

    // The delete button on a row only opens a confirmation; nothing is removed until it is
    // accepted.
    showDeleteVoiceConfirmDialog(ssVoiceListInternalResponseBean);

  }

  private void showSaveConfirmDialog() {
    try {
      final CustomDialog dialog = new CustomDialog(mContext);
      dialog.setMessage("确认保存？");
      dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          // Only the image upload starts here; the voice upload follows from its success response.
          savePicture();

        }
      });
      dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showCancelConfirmDialog() {
    try {
      final CustomDialog dialog = new CustomDialog(mContext);
      // Shown by `onBackPressed` when a recording has not been uploaded; accepting finishes the
      // activity.
      dialog.setMessage("你有尚未上传的语音，是否确定要离开此页面");
      dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          finish();

        }
      });
      dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showDeleteVoiceConfirmDialog(
      final SsVoiceListInternalResponseBean ssVoiceListInternalResponseBean) {
    try {
      final CustomDialog dialog = new CustomDialog(mContext);
      dialog.setMessage("确认删除此条语音？");
      dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();

          // 已保存的语音
          if (!TextUtils.isEmpty(ssVoiceListInternalResponseBean.srealpath)) {
            ConfigOption configOption = new ConfigOption();
            configOption.msg = ssVoiceListInternalResponseBean;

            VoiceDeleteRequestBean voiceDeleteRequestBean = new VoiceDeleteRequestBean();
            voiceDeleteRequestBean.mdetailid = ssVoiceListInternalResponseBean.mdetailid;
            voiceDeleteRequestBean.srealpath = ssVoiceListInternalResponseBean.srealpath;

            VisitApp.getInstance().httpExecutor.executePostRequest(
                APIProtocol.SS_VOICE_DELETE_URL, voiceDeleteRequestBean,
                NewBaseResponseBean.class, SsActivity.this, configOption);
          } else {
            // 没保存的语音，直接删除本地的
            mData.remove(ssVoiceListInternalResponseBean);
            mAdapter.notifyDataSetChanged();
          }


        }
      });
      dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true only when an upload request was sent, which tells the caller to wait for its
   * response before finishing.
   */
  private boolean saveVoice() {
    boolean isVoiceNotUploaded =false;
    // 取出所有的语音
    if (mData == null || mData.isEmpty())
      return isVoiceNotUploaded;

    Gson gson = new Gson();


    List<String> vrealpaths = new ArrayList<String>();
    List<Integer> vlengths = new ArrayList<Integer>();
    List<File> voiceList = new ArrayList<File>();
    for (SsVoiceListInternalResponseBean ssVoiceListInternalResponseBean : mData) {


      // 没有真实地址的才上传
      if (TextUtils.isEmpty(ssVoiceListInternalResponseBean.vrealpath)
          && !TextUtils.isEmpty(ssVoiceListInternalResponseBean.localpath)) {
        File file = new File(ssVoiceListInternalResponseBean.localpath);
        // `vrealpaths`, `vlengths` and `voiceList` are filled in the same order, so entry i in
        // each list describes the same clip.
        vrealpaths.add(file.getName());
        vlengths.add(ssVoiceListInternalResponseBean.vlength);

        voiceList.add(file);
      }

    }

    // 有未上传的语音
    if (!voiceList.isEmpty()) {

      VoiceDataUploadBean voiceDataUploadBean = new VoiceDataUploadBean();
      voiceDataUploadBean.vlengths = vlengths;
      voiceDataUploadBean.vrealpaths = vrealpaths;
      String data = gson.toJson(voiceDataUploadBean);

      VoiceUploadRequestBean voiceUploadRequestBean = new VoiceUploadRequestBean();
      voiceUploadRequestBean.filetype = 1;
      voiceUploadRequestBean.mdetailid = mdetailid;

      // The metadata is sent as Base64 of its JSON, in the same way as the image save.
      voiceUploadRequestBean.vdetails = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
      mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ADD_SS_VOICE_URL,
          voiceUploadRequestBean, voiceList, NewBaseResponseBean.class, this, null);
      isVoiceNotUploaded=true;
    }

    return isVoiceNotUploaded;
  }

  @Override
  public void onBackPressed() {
    boolean voiceNotSave=false;
    for (SsVoiceListInternalResponseBean ssVoiceListInternalResponseBean : mData) {

      // The first unsent recording found shows the leave-confirmation dialog instead of closing
      // the screen.
      if (!TextUtils.isEmpty(ssVoiceListInternalResponseBean.localpath)
          && TextUtils.isEmpty(ssVoiceListInternalResponseBean.vrealpath)) {
        showCancelConfirmDialog();
        voiceNotSave=true;
        break;
      }
    }
    
    if(!voiceNotSave){
      super.onBackPressed();
    }
  }

}
