/*
 * Collects a doctor's registration details on one screen, then registers the account and signs the
 * doctor in. Each row opens a dialog or a picker activity, and the choice comes back through an
 * EventBus onEventMainThread handler that fills a text view and the matching key field. Tapping
 * the title's right button runs checkItem and then asks for a server public key. The public-key
 * handler encrypts the password and posts DOCTOR_REGISTER, the login handler stores the token and
 * requests USER_INFO, and the user-info handler saves the user and opens VisitMainActivity.
 * Hospital must be chosen before department, and both before diseases.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.ActivityManager;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.DiseaseSelectModel;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.eventbus.DocSelectDiseaseEvent;
import com.rennevan.visit.http.requestBean.PatientRegisterRequestBean;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.http.responseBean.TeamListlResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.AsyncLoaderImage;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.Preferences;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.DatePickerDialog;
import com.rennevan.visit.widget.DatePickerDialogListener;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

/**
 * 医生注册资料编辑界面
 */
public class DoctorInfoEditActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQ_CODE_FROM_CAMERA = 1000;
	private static final int REQ_CODE_FROM_ZOOM = 2000;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a gallery pick from a camera capture.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	/**
	 * Target file for the camera app's photo. Its path is written in onSaveInstanceState and read
	 * back in onCreate, so the REQUEST_CODE_TAKE_PICTURE branch can still find the file if the
	 * activity is recreated while the camera is open.
	 */
	File imageFile;
	private CircleImageView mHeadIV;
	private TextView mInfoNameTv;
	private TextView mInfoIdentityNumTv;
	private TextView mInfoBirthTv;
	private TextView mInfoGenderTv;
	private TextView mInfoDiseaseTv;
	private TextView mInfoDocPositionTv;
	private TextView mInfoSectionTv;
	private TextView mInfoHospitalTv;
	private TextView info_team_tv;

	private RelativeLayout mHeadLayout;
	private RelativeLayout mInfoNameLayout;
	private RelativeLayout mInfoBirthLayout;
	private RelativeLayout mInfoGenderLayout;
	private RelativeLayout mInfoDiseaseLayout;
	private RelativeLayout mInfoDocPositionLayout;
	private RelativeLayout mInfoSectionLayout;
	private RelativeLayout mInfoHospitalLayout;
	private RelativeLayout mInfoIdentityNumLayout;
	private RelativeLayout info_team_layout;

	private String mIdentityNum;
	private String mName;
	/**
	 * The long value from the date picker's onClickOk, sent as borntime. It stays 0 if no date is
	 * chosen.
	 */
	private long mBirthTime;
	/**
	 * Holds the code "M" or "F", set by the gender dialog, while the text view shows the label.
	 */
	private String mSex;
	/**
	 * mDKey and mHKey are the department and hospital keys from the picker events. An empty mHKey
	 * blocks the department and disease rows, and an empty mDKey blocks the disease row.
	 */
	private String mDKey;
	private String mHKey;
	/**
	 * Comma-joined disease keys, for example "k1,k2", built by the DocSelectDiseaseEvent handler
	 * and sent as favorite.
	 */
	public String mDiseaseList;
	private String mDocPositionKey;
	private String mDocPositionName;
	/**
	 * mUid and mPwd come from the launching intent. mMd5 holds the token from the registration
	 * response so the user-info handler can save it again.
	 */
	private String mUid;
	private String mPwd;
	private String mMd5;
	
    private CameraDialog cameraDialog;
    private Bitmap mBitmap;
    /**
     * Counter appended to each camera file name, so every capture in this instance gets a new
     * file. It is not written to the saved state.
     */
    private int PicNum;
    private String mDisKey;
    
    private UserInfoResponseBean.Team mTeam;
	private Uri imageUri;
	
	private Preferences preference;
	private File tempFile = null;
	
	private int fromFlag = 0;
	private Intent resultInfoIntent = new Intent();
	private boolean resultIdentityFlag;
	private boolean resultInfoFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info_edit_layout, "编辑注册信息");

		// The account id and plain password arrive as extras. The password is only sent after RSA
		// encryption in the public-key handler.
		mUid = getIntent().getStringExtra("uid");
		mPwd = getIntent().getStringExtra("pwd");
		preference = Preferences.getInstance(this);
		// Restores the pending camera file path written by onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
		mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
		mInfoBirthLayout = (RelativeLayout) findViewById(R.id.info_birth_layout);
		mInfoGenderLayout = (RelativeLayout) findViewById(R.id.info_gender_layout);
		
		mInfoHospitalLayout = (RelativeLayout) findViewById(R.id.info_hospital_layout);
		
		mInfoSectionLayout = (RelativeLayout) findViewById(R.id.info_section_layout);
		mInfoDiseaseLayout = (RelativeLayout) findViewById(R.id.info_disease_layout);
		mInfoDocPositionLayout = (RelativeLayout) findViewById(R.id.doc_position_layout);
		mInfoIdentityNumLayout = (RelativeLayout) findViewById(R.id.info_identity_num_layout);

		mHeadIV = (CircleImageView) findViewById(R.id.head_image);
		mInfoIdentityNumTv = (TextView) findViewById(R.id.info_identity_num_tv);
		mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
		mInfoBirthTv = (TextView) findViewById(R.id.info_birth_tv);
		mInfoGenderTv = (TextView) findViewById(R.id.info_gender_tv);
		mInfoHospitalTv = (TextView) findViewById(R.id.info_hospital_tv);
		mInfoSectionTv = (TextView) findViewById(R.id.info_section_tv);
		mInfoDiseaseTv = (TextView) findViewById(R.id.info_disease_tv);
		mInfoDocPositionTv = (TextView) findViewById(R.id.info_doc_position_tv);

		info_team_layout = (RelativeLayout) findViewById(R.id.info_team_layout);
		// The team row starts hidden, but it still gets the click listener below.
		info_team_layout.setVisibility(View.GONE);
		info_team_tv = (TextView) findViewById(R.id.info_team_tv);

		mHeadLayout.setOnClickListener(this);
		mInfoNameLayout.setOnClickListener(this);
		mInfoBirthLayout.setOnClickListener(this);
		mInfoGenderLayout.setOnClickListener(this);
		mInfoHospitalLayout.setOnClickListener(this);
		mInfoSectionLayout.setOnClickListener(this);
		mInfoDiseaseLayout.setOnClickListener(this);
		mInfoDocPositionLayout.setOnClickListener(this);
		mInfoIdentityNumLayout.setOnClickListener(this);
		info_team_layout.setOnClickListener(this);
		
		// The title's right text becomes the submit button. onClick treats id title_right_tv_base
		// as submit.
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(this);
	}

	/**
	 * The negative button means female and the positive button means male. Each stores its code in
	 * mSex and closes the dialog.
	 */
	private void showGenderSelectDialog(int id) {
		final SexSelectDialog dialog = new SexSelectDialog(this, id);
		dialog.show();

		dialog.setNegativeButton("女", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfoGenderTv.setText("女");
				mSex = "F";
				dialog.dismiss();
			}
		});

		dialog.setPositiveButton("男", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfoGenderTv.setText("男");
				mSex = "M";
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Submission is split: validation runs here, and the actual registration continues in
		// onEventMainThread(PubKeyResponseBean) once the key arrives.
		if (id == R.id.title_right_tv_base) {// 完成提交
			if (checkItem()) {
				mHttpExecutor.executeGetRequest(APIProtocol.GET_PUB_KEY, PubKeyResponseBean.class, DoctorInfoEditActivity.this, null);
			}
		} else if (id == R.id.head_layout) {
			// The dialog is built once and then reused. The tv_ablum, tv_camera and tv_cancel
			// branches below handle its buttons, since it receives this activity as its listener.
			if (cameraDialog == null) {
				cameraDialog = new CameraDialog(this);
				cameraDialog.setPositiveButton("", this);
			} else {
				cameraDialog.show();
			}
		} else if (id == R.id.info_identity_num_layout) {
			// Name and identity number are edited in PersonalInfoEdit2Activity. The new value
			// returns as a ChangeEditContentEvent whose title matches the string resource passed
			// here.
			Intent identityIntent = new Intent(this, PersonalInfoEdit2Activity.class);
			identityIntent.putExtra("title", getString(R.string.info_identity_num));
			identityIntent.putExtra("content", mInfoIdentityNumTv.getText().toString());
			startActivity(identityIntent);
		} else if (id == R.id.info_name_layout) {
			Intent identityIntent = new Intent(this, PersonalInfoEdit2Activity.class);
			identityIntent.putExtra("title", getString(R.string.info_name));
			identityIntent.putExtra("content", mInfoNameTv.getText().toString());
			startActivity(identityIntent);
		} else if (id == R.id.info_gender_layout) {
			showGenderSelectDialog(0);
		} else if (id == R.id.info_team_layout) {
			// Uses the app-wide executor. The result is handled by
			// onEventMainThread(TeamListlResponseBean), which opens the team chooser.
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_TEAM_LIST, TeamListlResponseBean.class, this, null);
		} else if (id == R.id.info_section_layout) {
			// Departments are listed per hospital, so the hospital key is required first.
			if (TextUtils.isEmpty(mHKey)) {
				ToastFactory.showToast(getApplicationContext(), "请选择医院");
				return;
			}
			Intent intent = new Intent(this, DepartmentSelectListActivity.class);
			intent.putExtra("hKey", mHKey);
			startActivity(intent);
		} else if (id == R.id.info_disease_layout) {
			if (TextUtils.isEmpty(mHKey)) {
				ToastFactory.showToast(getApplicationContext(), "请选择医院");
				return;
			}

			// Diseases are listed per hospital and department, so both keys are required.
			if (TextUtils.isEmpty(mDKey)) {
				ToastFactory.showToast(getApplicationContext(), "请选择科室");
				return;
			}

			Intent intent = new Intent(this, DoctorDiseaseSelectListActivity.class);
			intent.putExtra("hKey", mHKey);
			intent.putExtra("dKey", mDKey);
			startActivity(intent);
		} else if (id == R.id.info_hospital_layout) {
			Intent intent = new Intent(this, HospitalSelectListActivity.class);
			startActivity(intent);

		} else if (id == R.id.doc_position_layout) {
			Intent intent = new Intent(this, DocPositionSelectListActivity.class);
			startActivity(intent);
		} else if (id == R.id.info_birth_layout) {
			showDatePickerDialog("选择出生年月");
		} else if (id == R.id.tv_ablum) {
			cameraDialog.dismiss();
			selectPhotoFromGallery();
		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			takingPicture();
		}  else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();
		}
	}
	
	/**
	 * 
	 * @Description 检查是否有SD卡
	 */
	public boolean checkSDCard() {
		// Returns true only when external storage reports MEDIA_MOUNTED. A read-only mount counts
		// as false.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 
     * Select picture from gallery.
     * @see #REQUEST_CODE_SELECT_PICTURE
     */
    private void selectPhotoFromGallery() {
        // Opens an image picker with crop-style extras. The chosen image comes back in
        // onActivityResult under REQUEST_CODE_SELECT_PICTURE.
        Intent intent = new Intent();

        // Show only images, no videos or anything else
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }
    
    public Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor descriptor, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds, which fills options.outWidth and outHeight
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(descriptor, null, options);

        // Decode the full bitmap as RGB_565
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The second pass decodes with RGB_565, which takes 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(descriptor, null, options);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("savestate", true);
		if (imageFile != null) {
			// Saves the camera target path so onCreate can rebuild imageFile after recreation.
			outState.putString("imageFile", imageFile.getPath());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the default EventBus before teardown so events stop reaching this
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(ChangeEditContentEvent event) {
		// The two titles are checked on their own, and each compares against the same resource
		// string used when launching the editor.
		if (event.title.equals(getString(R.string.info_name))) {
			if (null != mInfoNameTv) {
				mInfoNameTv.setText(event.content);
				mName = event.content;
			}
		} 
		if (event.title.equals(getString(R.string.info_identity_num))) {
			if (null != mInfoIdentityNumTv) {
				mInfoIdentityNumTv.setText(event.content);
				mIdentityNum = event.content;
			}
		} 
	}
	
	public void onEventMainThread(ChangeAvatarEvent event) {
		// Reads the avatar from the fixed path Constants.IMAGE_PATH + Constants.IMAGE_NAME rather
		// than from the event itself.
		Bitmap bmp = AsyncLoaderImage.getPicFromPath(Constants.IMAGE_PATH + Constants.IMAGE_NAME);
		mHeadIV.setImageBitmap(bmp);
	}

	/**
	 * Hospital picker result: the name is shown and the key is stored for the department and
	 * disease pickers. mDKey is left as it was.
	 */
	public void onEventMainThread(HospitalListResponseBean.HospitalItemResponseBean event) {
		if (null != mInfoHospitalTv) {
			mInfoHospitalTv.setText(event.hname);
			mHKey = event.hkey;
		}
	}

	/**
	 * Both the position key and its name are kept, and only the key is sent in the registration
	 * attribute.
	 */
	public void onEventMainThread(DocPositionListResponseBean.DocPositionListInternResponseBean event) {
		if (null != mInfoDocPositionTv) {
			mInfoDocPositionTv.setText(event.positionname);
			mDocPositionKey = event.positionkey;
			mDocPositionName = event.positionname;
		}
	}

	/**
	 * Department picker result, which supplies the dKey needed by the disease picker.
	 */
	public void onEventMainThread(DepartmentListResponseBean.DepartmentItemResponseBean event) {
		if (null != mInfoSectionTv) {
			mInfoSectionTv.setText(event.dname);
			mDKey = event.dkey;
		}
	}
	
	public void onEventMainThread(DocSelectDiseaseEvent event) {
		// An empty or null selection returns early, so an earlier mDiseaseList stays in place.
		if (event.data == null || event.data.isEmpty()) {
			return;
		}

		StringBuilder nameBuilder = new StringBuilder();
		StringBuilder keyBuilder = new StringBuilder();

		for (DiseaseListResponseBean.DiseaseItemResponseBean diseaseItemResponseBean : event.data) {
			DiseaseSelectModel diseaseSelectModel = new DiseaseSelectModel();
			diseaseSelectModel.disKey = diseaseItemResponseBean.diskey;
			diseaseSelectModel.disName = diseaseItemResponseBean.disname;

			// Each key gets a trailing comma and each name a trailing space, so for keys a and b
			// the builder holds "a,b,".
			keyBuilder.append(diseaseItemResponseBean.diskey);
			keyBuilder.append(",");

			nameBuilder.append(diseaseItemResponseBean.disname);
			nameBuilder.append(" ");
		}

		String temp = keyBuilder.toString();
		// Cuts at the last comma, turning "a,b," into "a,b". The list is not empty here, so at
		// least one comma exists.
		mDiseaseList = temp.substring(0, temp.lastIndexOf(","));

		if (null != mInfoDiseaseTv) {
			mInfoDiseaseTv.setText(nameBuilder.toString());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are dropped before any request code is examined.
		if (resultCode != RESULT_OK)//校验是否合法数据，未通过此步骤界面将返回
            return;
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		switch (requestCode) {
        // Gallery result: the URI is resolved to a file path, decoded to fit 1024 by 1024 into
        // mBitmap, and the path is handed to CropImgActivity.
        case REQUEST_CODE_SELECT_PICTURE:
            if (data == null) {
                 return;
                  }

                  Uri uri = data.getData();
                  if (uri != null) {
                      String path = AppUtil.handleSelectedPictureAndGetPath(uri,getApplicationContext());
                      if(!TextUtils.isEmpty(path)){
                          final int ow = 1024;
                          Bitmap bitmap = AppUtil.handleTakePicture(path, ow, ow);
                          mBitmap = bitmap;
                          startActivity(new Intent(mContext, CropImgActivity.class).putExtra("url",path));
                     }
                  }
            break;
        case REQUEST_CODE_TAKE_PICTURE:
        	// Camera result: the photo is read from imageFile, which the camera app wrote.
        	// CropImgActivity gets fromFlag 1 here, while the gallery branch passes no flag.
        	Bitmap bitmap = AppUtil.handleTakePicture(imageFile.getPath());
        	 mHeadIV.setImageBitmap(bitmap);
            startActivity(new Intent(mContext,CropImgActivity.class).putExtra("url", imageFile.getPath()).putExtra("fromFlag",1));
            break;	
		}
	}
	
	private void takingPicture(){
	// Without mounted external storage the method returns silently and no camera is opened.
	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	            return;
        File dirFile = new File(Constants.IMAGE_PATH);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        // The name is IMAGE_NAME1 plus the counter, so the first capture ends in "0.jpg" and the
        // next in "1.jpg".
        String filename = Constants.IMAGE_NAME1+(PicNum++)+".jpg";
        imageFile = new File(dirFile, filename);
        Uri imageUri = Uri.fromFile(imageFile);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}
	
	/**
     * HTTP执行结果PubKeyResponseBean实体
     * 
     */
	public void onEventMainThread(PubKeyResponseBean response) {
		// Response events are broadcast, so only responses whose request was posted by this class
		// are handled.
		if (response.requestParams.posterClass != getClass())// 过滤不是自己发起的请求
			return;
		
		final String pubKeyData = response.data;
		
		// JSONObject.quote adds the surrounding quotes and escapes the password, which is why its
		// %s has no quotes of its own. For a password a"b the result is
		// {"pwd":"a\"b","sn":"<device id>"}.
		String pwd = String.format("{\"pwd\":%s,\"sn\":\"%s\"}", JSONObject.quote(mPwd), VisitApp.mDeviceId);
		try {
			RSATool rSATool = RSAToolFactory.getRSATool();
			File publicKeyFile = new File(Environment.getExternalStorageDirectory() + "/public_moa.pem");
			File privateKeyFile = new File(getFilesDir(), "private_moa.pem");
			// Writes a local key pair to the two files. The password below is encrypted with the
			// server key loaded from the response, not with this pair.
			rSATool.generateKeyPair(publicKeyFile, privateKeyFile);// 生成一个公钥和私钥对
			
			RSAKey publicKey = rSATool.loadPublicKey(pubKeyData);

			byte[] pwdByte = rSATool.encryptWithKey(pwd.getBytes(), publicKey);// 加密账号密码串
			// The RSA ciphertext is binary, so it is Base64-encoded before being placed in the
			// request.
			String encryptPwd = new String(Base64.encode(pwdByte));

			String model = android.os.Build.MODEL;
			String systemVersion = android.os.Build.VERSION.RELEASE;
			// Builds the device description. For model X and release 10 it gives
			// "X,android,10,android".
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(model);
			stringBuffer.append(",android");
			stringBuffer.append(",");
			stringBuffer.append(systemVersion);
			stringBuffer.append(",");
			stringBuffer.append("android");
			
			PatientRegisterRequestBean requestBean = new PatientRegisterRequestBean();   
			requestBean.uid = mUid;
			requestBean.pwd = encryptPwd;
			requestBean.version = CommonUtil.getVersionName(this);
			requestBean.model = stringBuffer.toString();
			
			// Profile JSON for registration. A field that was never set is formatted as the text
			// null, and an unset birth time gives "0".
			String baseStr = String.format("{\"name\":\"%s\",\"identifyid\":\"%s\",\"borntime\":\"%d\",\"sex\":\"%s\",\"hoskey\":\"%s\",\"depkey\":\"%s\",\"favorite\":\"%s\",\"positionkey\":\"%s\"}", mName, mIdentityNum, mBirthTime, mSex, mHKey, mDKey, mDiseaseList,mDocPositionKey);

			// 用户资料，JSON格式的用户资料结构体，Base64编码后的字符串(注册)
			byte[] attributeByte = baseStr.getBytes();
			// The attribute is the Base64 of the JSON's default-charset bytes.
			requestBean.attribute = new String(Base64.encode(attributeByte));
			
			mHttpExecutor.executePostRequest(APIProtocol.DOCTOR_REGISTER, requestBean, LoginResponseBean.class, this, null);

		} catch (Exception e) {
			// If any step fails, the trace is printed and no registration request is sent.
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(LoginResponseBean response) {
		// Handles the DOCTOR_REGISTER reply. A non-zero status shows the server's statusText and
		// stops the flow.
		if (response == null || response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			ToastFactory.showToast(getApplicationContext(), response.statusText);
			return;
		}
		mMd5 = response.data.token;
		// Clears cached users first so only the newly registered user is stored. Here uid is
		// filled from uuid, and the user-info handler later replaces it with mUid.
		DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);
		UserInfo userInfo = new UserInfo();
		userInfo.setToken(mMd5);
		userInfo.setUuid(response.data.uuid);
		userInfo.setUid(response.data.uuid);
		DataCacheManager.getInstance(this).saveUserInfo(userInfo);
		// The second step of sign-in. Its reply completes in
		// onEventMainThread(UserInfoResponseBean).
		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO, UserInfoResponseBean.class, this, null);
	}

	/**
	 * HTTP执行结果UserInfoResponseBean实体
	 * 
	 * @param response
	 */
	public void onEventMainThread(UserInfoResponseBean response) {// 用户信息
		if (response == null || response.requestParams.posterClass != getClass()) {
			return;
		}

		// On a non-zero status the handler simply stops, leaving the token-only user saved by the
		// login handler.
		if (response.status != 0) {
			return;
		}

		UserInfoResponseBean.UserInfoInternBean data = response.data;

		DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);// 先清除本地缓存下用户数据
		UserInfo userInfo = new UserInfo();// 本地用户保存实体
		
		// Combines the token kept from registration with the profile fields returned by USER_INFO.
		userInfo.setToken(mMd5);
		userInfo.setUid(mUid);
		userInfo.setType(data.type);
		userInfo.setAssisflag(data.assisflag);//助手标记
		userInfo.setRealpath(data.realpath);//头像路径
		userInfo.setName(data.name);//用户名字
		userInfo.setUuid(data.uuid);
		
		DataCacheManager.getInstance(this).saveUserInfo(userInfo);//将傳回用户数据保存在本地数据库
		
		// Clears the activity stack before opening the main screen, so this registration flow
		// cannot be returned to.
		ActivityManager.getInstance().clearAllActivities();
		startActivity(new Intent(this, VisitMainActivity.class));
		finish();
		
	}
	
	 private void showDatePickerDialog(String title) {
        DatePickerDialog dp = new DatePickerDialog(mContext, R.style.PickerViewDialogTheme);
        // Offers years from 1900 to the current year and opens on the year four before the current
        // one. The two values returned by showMyDialog are passed to show.
        dp.setStartYear(1900, Calendar.getInstance().get(Calendar.YEAR));//设置年份范围
        dp.setTitle(title);
        dp.setIsNowshow(false,false);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int index[] = dp.showMyDialog(new DatePickerDialogListener() {

            @Override
            public void onClickOk(long date, String timeStr) {
            	// Stores the raw picker value for submission and shows its formatted text.
            	mBirthTime = date;
            	mInfoBirthTv.setText(timeStr);
            }
        }, year - 4, 9);
        dp.show(index[0], index[1]);
    }
	 
	/**
	 * Only name, sex and disease list are required. The first empty one shows a toast and blocks
	 * submission.
	 */
	private boolean checkItem() {
		if (TextUtils.isEmpty(mName)) {
			ToastFactory.showToast(getApplicationContext(), "姓名不能为空");
			return false;
		}
		if (TextUtils.isEmpty(mSex)) {
			ToastFactory.showToast(getApplicationContext(), "性别不能为空");
			return false;
		}
		if (TextUtils.isEmpty(mDiseaseList)) {
			ToastFactory.showToast(getApplicationContext(), "擅长领域不能为空");
			return false;
		}
		return true;
	}
	
	/**
	 * HTTP执行结果TeamListlResponseBean实体
	 * 
	 * @param response
	 */
	public void onEventMainThread(TeamListlResponseBean response) {// 团队列表
		if (response == null || response.requestParams.posterClass != getClass()) {
			return;
		}

		// A failed status or an empty team list ends quietly with no dialog.
		if (response.status != 0) {
			return;
		}

		List<UserInfoResponseBean.Team> teams = response.data;
		if (teams == null || teams.isEmpty()) {
			return;
		}

		showChangeTeamDialog(teams);
	}

	/**
	 * Builds a name array in the same order as the list, so the clicked index maps back to the
	 * matching Team object.
	 */
	private void showChangeTeamDialog(final List<UserInfoResponseBean.Team> list) {
		int i = list.size();
		List listName = new ArrayList();//团队名称列表
		for(UserInfoResponseBean.Team team : list){
			listName.add(team.tname);
		}
		final String[] item = (String[]) listName.toArray(new String[i]);
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
			builder.setItems(item, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mTeam = list.get(which);
					// A null entry at the clicked index leaves the current text unchanged.
					if (null == mTeam) {
						return;
					}
					info_team_tv.setText(mTeam.tname);
				}
			});
			builder.setTitle("选择团队");
			builder.create().show();
		} catch (Exception e) {
		}
	}

}
