/*
 * Exercises HttpExecutor against a running test server from AppDriver.server(). It checks header
 * signing on its own, then full round trips whose answers arrive as NewBaseResponseBean events on
 * the main thread. Each test starts with no signed-in user and device id device-1, so the headers
 * depend only on what the test sets. The server is reset once per class, so its state carries from
 * one test to the next in run order.
 */
package com.rennevan.visit.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.lannevo.zyzk.http.responsebean.AesKeyResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.LoginRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PubKeyResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.rsa.RSATool;
import com.rennevan.visit.rsa.RSAToolFactory;

import org.bouncycastle.util.encoders.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import server.Server;
import com.lannevo.lhjk.AppDriver;

/** Request signing and the zauth/zapi rewrite, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpExecutorTest {
    /**
     * Shared by every test in the class. It is reset only in startServer, not before each test.
     */
    private static Server sServer;
    /**
     * Filled by onEventMainThread. call clears it before each request and returns its first entry.
     */
    private final List<NewBaseResponseBean> mAnswers = new ArrayList<>();
    private HttpExecutor mHttp;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AppDriver.server();
        sServer.reset();
    }

    @Before
    public void setUp() {
        // assembleHeaders reads the static user and device id, so both are set before every test.
        // tearDown nulls the user again so later test classes don't start signed in.
        VisitApp.mUserInfo = null;
        VisitApp.mDeviceId = "device-1";
        EventBus.getDefault().register(this);
        mHttp = new HttpExecutor(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        VisitApp.mUserInfo = null;
    }

    /**
     * EventBus delivers here only while the main looper runs, which is why call idles the shadow
     * main looper.
     */
    public void onEventMainThread(NewBaseResponseBean answer) {
        mAnswers.add(answer);
    }

    /**
     * Sends one request with this test as the receiver, then idles the main looper and sleeps 10
     * ms in turns. It stops when an answer lands or 10 s pass, and a timeout fails with the URL in
     * the message. The sleep gives Volley's background threads time to work. The first answer is
     * cast to the caller's class, so a wrong bean type fails with ClassCastException.
     */
    private <T extends NewBaseResponseBean> T call(int method, String url, NewBaseRequestBean bean, Class<T> clazz)
            throws InterruptedException {
        mAnswers.clear();
        mHttp.executeRequest(method, url, bean, clazz, this, null);
        long end = System.currentTimeMillis() + 10000;
        while (mAnswers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no answer from " + url, mAnswers.isEmpty());
        return clazz.cast(mAnswers.get(0));
    }

    /**
     * uid and uuid get the same value. The signature test reads the uid header back from this
     * user.
     */
    private static UserInfo user(String uuid, String token) {
        UserInfo user = new UserInfo();
        user.setUuid(uuid);
        user.setUid(uuid);
        user.setToken(token);
        return user;
    }

    @Test
    public void headersAreEmptyWhenNobodyIsSignedIn() {
        // With mUserInfo null, set in setUp, no header at all is added, not even ts.
        assertTrue(HttpExecutor.assembleHeaders().isEmpty());
    }

    @Test
    public void headersSignUuidDeviceTokenAndTime() throws Exception {
        VisitApp.mUserInfo = user("u42", "secret-token");
        Map<String, String> headers = HttpExecutor.assembleHeaders();

        assertEquals("u42", headers.get("uid"));
        // mtp is checked as the fixed string 0.
        assertEquals("0", headers.get("mtp"));
        String ts = headers.get("ts");
        // ts is in milliseconds and must lie within a minute of the test's clock.
        assertTrue(Math.abs(Long.parseLong(ts) - System.currentTimeMillis()) < 60000);
        // For uuid u42, device device-1 and token secret-token, the signed string is
        // u42:device-1:secret-token:<ts>. Its MD5 is written as 32 lowercase hex digits, and %032x
        // keeps the leading zeros that BigInteger drops.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("u42:device-1:secret-token:" + ts).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), headers.get("token"));
    }

    /** 未登录:zauth/aeskey 发往 zapi/aeskey 并得到应答(留在 zauth 则服务端答 401) */
    @Test
    public void zauthCallGoesToZapiWhenNobodyIsSignedIn() throws Exception {
        assertTrue(APIProtocol.AESKEY_URL.contains("/zauth/"));
        // statusText is the assertion message, so a failed status shows the server's own text.
        AesKeyResponseBean answer = call(Request.Method.GET, APIProtocol.AESKEY_URL, null, AesKeyResponseBean.class);
        assertEquals(answer.statusText, 0, answer.status);
        assertNotNull(answer.data);
    }

    /** 登录后:zauth 保留,服务端按签名认出用户;签名不对时 zauth 接口被拒(改成 zapi 则会得到应答) */
    @Test
    public void signedInCallStaysZauthAndTheServerChecksItsSignature() throws Exception {
        // Same login as the app: fetch the public key, RSA-encrypt {pwd, sn} with the device id as
        // sn, and send the Base64 result as pwd.
        String pubkey = call(Request.Method.GET, APIProtocol.GET_PUB_KEY, null, PubKeyResponseBean.class).data;
        RSATool tool = RSAToolFactory.getRSATool();
        String payload = String.format("{\"pwd\":\"%s\",\"sn\":\"%s\"}", "123456", VisitApp.mDeviceId);
        LoginRequestBean login = new LoginRequestBean();
        login.mobile = "13800138000";
        login.pwd = new String(Base64.encode(tool.encryptWithKey(payload.getBytes(), tool.loadPublicKey(pubkey))));
        LoginResponseBean signedIn = call(Request.Method.POST, APIProtocol.LOGIN, login, LoginResponseBean.class);
        assertEquals(signedIn.statusText, 0, signedIn.status);

        // The user is built from the login answer, so the headers carry the server-issued uuid and
        // token. USER_INFO returning that same uuid shows the signature was accepted.
        VisitApp.mUserInfo = user(signedIn.data.uuid, signedIn.data.token);
        UserInfoResponseBean info = call(Request.Method.GET, APIProtocol.USER_INFO, null, UserInfoResponseBean.class);
        assertEquals(info.statusText, 0, info.status);
        assertEquals(signedIn.data.uuid, info.data.uuid);

        // Only the token changes. uuid and device id stay as in the accepted call, so the
        // mismatched signature alone decides the outcome.
        VisitApp.mUserInfo.setToken("stale-token");
        AesKeyResponseBean refused = call(Request.Method.GET, APIProtocol.AESKEY_URL, null, AesKeyResponseBean.class);
        assertEquals(401, refused.status);
    }
}
