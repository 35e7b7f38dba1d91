/*
 * Runs a chained, three-request fetch whose payload arrives encrypted, then decrypts it and hands
 * the result to a listener. postRequest or postRequestMethodPost stores the listener and target
 * class, and the first response supplies the encrypted text. Its handler asks for an AES key,
 * whose handler asks for a private key. The last handler decrypts on a background AsyncTask: it
 * loads the RSA private key, RSA-decrypts the Base64 AES key, then AES-decrypts the payload. The
 * result goes to the listener either as the raw string or parsed by Gson into T. The fields carry
 * state between steps, so a new request made before the chain finishes replaces the listener and
 * class the final step delivers to.
 */
package com.lannevo.zyzk.fragments;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.lannevo.zyzk.http.responsebean.AesKeyResponseBean;
import com.lannevo.zyzk.http.responsebean.EncryptResponseBean;
import com.lannevo.zyzk.http.responsebean.PrivateKeyResponseBean;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.NewBaseRequestBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSAKey;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;
import com.rennevan.visit.util.AESCipher;

import java.io.File;

import org.bouncycastle.util.encoders.Base64;

public class BaseEncryptFragment<T> extends BaseFragment {
    private Handler mHandler = new Handler();
    /**
     * A single options object is reused by every request here, and each call sets showErrorTip to
     * false before sending.
     */
    private ConfigOption config = new ConfigOption();

    /**
     * Encrypted payload from the first response, kept until the background task decrypts it with
     * the recovered AES key.
     */
    private String encrypt;
    /**
     * Base64 text of the RSA-encrypted AES key, set by the second response and decoded in
     * doInBackground.
     */
    private String aeskey;
    private ResponseListener<T> mResponseListener;
    private Class<T> mClazz;
    /**
     * When true the decrypted string is passed to onRawResponse; otherwise it is parsed with Gson
     * and passed to onResponse.
     */
    private boolean needRawResponse;

    /**
     * Both callbacks have empty bodies, so a subclass overrides only the one matching its
     * needRawResponse choice.
     */
    public abstract class ResponseListener<T> {
        public void onResponse(T result) {
        }
        
        public void onRawResponse(String result){
        }
    }

    /**
     * Defaults to parsed delivery: the decrypted JSON goes through Gson into clazz.
     */
    public void postRequest(String url, ResponseListener<T> responseReceiver, Class<T> clazz) {
        postRequest(url, responseReceiver, clazz, false);
    }

    public void postRequest(String url, ResponseListener<T> responseReceiver, Class<T> clazz, boolean needRawResponse) {
        mClazz = clazz;
        mResponseListener = responseReceiver;
        config.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(url, EncryptResponseBean.class, this, config);
        this.needRawResponse = needRawResponse;
    }
    
    /**
     * Same chain as postRequest, but the first call is a POST carrying param as its body.
     */
    public void postRequestMethodPost(String url , NewBaseRequestBean param , ResponseListener<T> responseReceiver, Class<T> clazz, boolean needRawResponse) {
        mClazz = clazz;
        mResponseListener = responseReceiver;
        config.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executePostRequest(url , param , EncryptResponseBean.class, this, config);
        this.needRawResponse = needRawResponse;
    }

    private void postGetAesKeyRequest() {
        config.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.AESKEY_URL, AesKeyResponseBean.class, this, config);
    }

    private void postGetPrivateKeyRequest() {
        config.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.PRIKEY_URL, PrivateKeyResponseBean.class, this, config);
    }

    /*****************************************************************************************************************************
     * Event part
     *****************************************************************************************************************************/
    public void onEventMainThread(final EncryptResponseBean param) {
        // Drops responses posted for other classes, since every subscriber of this bean type
        // receives them.
        if (param != null && param.requestParams.posterClass == getClass()) {
            if (param.status != 0)
                return;
            if (param.data == null)
                return;
            encrypt = param.data.encrpt;
            // An empty payload stops the chain: no key requests are made and the listener is never
            // called.
            if (!TextUtils.isEmpty(encrypt)) {
                postGetAesKeyRequest();
            }
        }
    }

    public void onEventMainThread(final AesKeyResponseBean param) {
        if (param != null && param.requestParams.posterClass == getClass()) {
            if (param.status != 0)
                return;
            if (param.data == null)
                return;
            aeskey = param.data;
            // The order is fixed: payload, then AES key, then private key, because decryption in
            // the next step needs all three.
            postGetPrivateKeyRequest();
        }
    }

    public void onEventMainThread(final PrivateKeyResponseBean param) {
        if (param != null && param.requestParams.posterClass == getClass()) {
            if (param.status != 0)
                return;
            if (param.data == null)
                return;
            // Turns CRLF line breaks into LF and replaces the bracketed tokens "[a]" and "[A]"
            // with the letters z and Z before the key text is parsed.
            final String privatekey = param.data.replace("\r\n", "\n").replace("[a]", "z").replace("[A]", "Z");
            // 对privatekey 进行后续处理
            new AsyncTask<String, String, String>() {
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    closeLoadingDialog();
                }

                @Override
                protected void onPostExecute(String result) {
                    closeLoadingDialog();
                    // A null result from a decryption failure, or a missing listener or class,
                    // skips delivery, though the loading dialog is still closed.
                    if (!TextUtils.isEmpty(result) && mResponseListener != null && mClazz != null) {
                        if(!needRawResponse){
                            Gson gson = new Gson();
                            mResponseListener.onResponse(gson.fromJson(result, mClazz));
                        }else{
                            mResponseListener.onRawResponse(result);
                        }
                    }
                    super.onPostExecute(result);
                }

                @Override
                protected String doInBackground(String... params) {
                    RSATool rsaTool = RSAToolFactory.getRSATool();
                    // Any exception in the steps below, including file writing, key loading or
                    // decryption, is caught and yields null.
                    try {
                        // 先生成公钥和私钥到指定文件中
                        rsaTool.generateKeyPair(new File(Environment.getExternalStorageDirectory() + "/public_moa.pem"), new File(
                                Environment.getExternalStorageDirectory() + "/private_moa.pem"));
                        RSAKey prikey = rsaTool.loadPrivateKey(privatekey);
                        // The AES key is Base64-decoded, RSA-decrypted with the loaded private
                        // key, and its bytes are turned into a String with the platform charset
                        // for use as the AES key text.
                        byte[] out = rsaTool.decryptWithKeyBig(Base64.decode(aeskey.getBytes()), prikey);
                        return AESCipher.aesDecryptString(encrypt, new String(out));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }.execute();
        }
    }

}
