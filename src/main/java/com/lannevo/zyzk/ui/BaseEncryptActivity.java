/*
 * Fetches an encrypted payload and decrypts it through a chain of three requests, then hands the
 * plaintext to a ResponseListener, either as raw text or parsed by Gson into T. postRequest or
 * postRequestMethodPost fetches the payload; its reply triggers the AES-key request, whose reply
 * triggers the private-key request, whose reply starts a background task that RSA-decrypts the AES
 * key and then AES-decrypts the payload. The chain's state lives in instance fields, so one
 * activity follows one request at a time: a new call before the chain ends replaces the class,
 * listener and raw flag used for the pending result.
 */
package com.lannevo.zyzk.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.lannevo.zyzk.http.responsebean.AesKeyResponseBean;
import com.lannevo.zyzk.http.responsebean.EncryptResponseBean;
import com.lannevo.zyzk.http.responsebean.PrivateKeyResponseBean;
import com.google.gson.Gson;
import com.rennevan.visit.http.NewBaseRequestBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.util.AESCipher;

import java.io.File;

import org.bouncycastle.util.encoders.Base64;

public class BaseEncryptActivity<T> extends BasePayActivity {
	
	

	/**
	 * This field and mResponseListener are set by each postRequest call and read only when the
	 * final decryption finishes.
	 */
	private Class<T> mClazz;
	private ResponseListener<T> mResponseListener;
	//加密后的字符串
	private String encrypt;
	/**
	 * Base64 text of the RSA-encrypted AES key from the second reply; it is decoded and decrypted
	 * in the background task.
	 */
	private  String aeskey;
	
	private Handler mHandler=new Handler();
	private boolean needRawResponse;

	/**
	 * Both callbacks do nothing by default, so a subclass overrides only the one that matches its
	 * needRawResponse flag. As a non-static inner class, each instance needs an enclosing
	 * activity.
	 */
	public abstract class ResponseListener<CT> {

		public void onRawResponse(String raw) {

		}
		
		public void onResponse(CT c) {

		}
		
	}

	public void postRequest(String url, final ResponseListener<T> listener, Class<T> clazz) {
		postRequest(url, listener, clazz, false);
	}
	/**
	 * 第三次请求完毕后回调responeListener
	 * @param url
	 * @param responeListener
	 * @param clazz
	 */
	public void postRequest(String url, final ResponseListener<T> responeListener, Class<T> clazz,boolean needRawResponse) {
		mClazz=clazz;
		mResponseListener=responeListener;
		
		// The reply comes back later through onEventMainThread(EncryptResponseBean), which starts
		// the key requests.
		mHttpExecutor.executeGetRequest(url, EncryptResponseBean.class, this,null);
		this.needRawResponse=needRawResponse;
	}
	
	public void postRequestMethodPost(String url, NewBaseRequestBean object, final ResponseListener<T> listener, Class<T> clazz,boolean needRawResponse ) {
		mClazz=clazz;
		mResponseListener=listener;
		
		mHttpExecutor.executePostRequest(url, object,EncryptResponseBean.class, this,null);
		this.needRawResponse=needRawResponse;
	}
	
	
	/*******************************************公共加密代码***********************************/
	/**
	 * 第一次加密请求 
	 */
	private void postGetAesKeyRequest()
	{
		mHttpExecutor.executeGetRequest(APIProtocol.AESKEY_URL, AesKeyResponseBean.class, this,null);
	}
	
	/**
	 * 第二次加密请求 
	 */
	private void postGetPrivateKeyRequest()
	{
		mHttpExecutor.executeGetRequest(APIProtocol.PRIKEY_URL, PrivateKeyResponseBean.class, this,null);
	}
	

	
	/**
	 * 第一次加密响应数据
	 * @param bean
	 */
	public void onEventMainThread(EncryptResponseBean bean)
	{
		if (bean == null || bean.requestParams.posterClass != getClass())
			return;

		if (bean.status != 0)
			return;
		
		if (bean.data == null)
			return;
		// An empty payload ends the chain, so the listener is never called. The same happens on a
		// non-zero status or missing data in any of the three replies.
		encrypt=bean.data.encrpt;
		if(!TextUtils.isEmpty(encrypt))
		{
			postGetAesKeyRequest();
		}
		
	}
	
	/**
	 * 第二次加密响应数据
	 * @param bean
	 */
	public void onEventMainThread(AesKeyResponseBean bean)
	{
		if (bean == null || bean.requestParams.posterClass != getClass())
			return;
		
		if (bean.status != 0)
			return;
		
		if (bean.data == null)
			return;
		
		aeskey=bean.data;
		postGetPrivateKeyRequest();
	
	}
	
	/**
	 * 第三次加密响应，并取消加密，完成
	 * @param bean
	 */
	public void onEventMainThread(PrivateKeyResponseBean bean)
	{
		if (bean == null || bean.requestParams.posterClass != getClass())
			return;
		
		if (bean.status != 0)
			return;
		
		if (bean.data == null)
			return;
		
		//清洗密钥
		final String privateKey = bean.data.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
		// The loading dialog stays up until decryption ends; onPostExecute and onCancelled both
		// close it.
		showLoadingDialog();
		new AsyncTask<String, String, String>() {
			@Override
			protected void onCancelled() {
				super.onCancelled();

				closeLoadingDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				closeLoadingDialog();

				// A null result, returned when doInBackground throws, or an empty result skips the
				// listener entirely, so the caller gets no failure callback.
				if (!TextUtils.isEmpty(result) && mResponseListener != null && mClazz != null ) {
					if(!needRawResponse){
						Gson gson=new Gson();
						mResponseListener.onResponse(gson.fromJson(result, mClazz));
					}else {
						mResponseListener.onRawResponse(result);
					}
				}
				
				super.onPostExecute(result);
			}
			
			@Override
			protected String doInBackground(String... params) {
				//调用加密工具生成密钥对
				RSATool rsa = RSAToolFactory.getRSATool();
				
				try {
					// A new key pair is written to public_moa.pem and private_moa.pem in the app's
					// files directory on every run. The decryption below uses the private key from
					// the server reply, not this pair.
					rsa.generateKeyPair(new File(getFilesDir(), "public_moa.pem"), 
							new File(getFilesDir(), "private_moa.pem"));
					//取出私钥并解密
					RSAKey privateKeyRS = rsa.loadPrivateKey(privateKey);
			        // The AES key is Base64-decoded, RSA-decrypted with the server's private key
			        // and read as a string, then used to AES-decrypt the payload saved in encrypt.
			        byte[] deAesKey = rsa.decryptWithKeyBig(Base64.decode(aeskey.getBytes()), privateKeyRS);
			        String deAeskey = new String(deAesKey);
			        return AESCipher.aesDecryptString(encrypt, deAeskey);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}.execute();
	}
	/*******************************************公共加密代码***********************************/
}
