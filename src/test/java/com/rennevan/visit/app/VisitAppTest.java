/*
 * Checks that a user saved through DataCacheManager comes back as VisitApp's signed-in user once
 * the static is cleared and onCreate runs again, with every saved field equal. The steps save,
 * null the static, then onCreate play out a restart inside one Robolectric application.
 */
package com.rennevan.visit.app;

import static org.junit.Assert.*;

import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user outlives the process: VisitApp restores it from the DataCacheManager cache at start. */
@RunWith(RobolectricTestRunner.class)
public class VisitAppTest {

    @Test
    public void signedInUserIsRestoredAtTheNextStart() {
        // The cast holds only when Robolectric builds VisitApp as the application, and this same
        // instance is started again below.
        VisitApp app = (VisitApp) RuntimeEnvironment.getApplication();
        // 如 LoginActivity 取得用户信息后:清表,再存
        DataCacheManager.getInstance(app).clearTableDataCache(UserInfo.class);
        UserInfo info = new UserInfo();
        info.setToken("tok-1");
        info.setUid("u0001");
        info.setMobile("13800138000");
        info.setIsvip(true);
        info.setRealpath("img/1");
        info.setName("演示用户");
        info.setUuid("u0001");
        info.setSign("每天一万步");
        info.setIsbdmobile(true);
        DataCacheManager.getInstance(app).saveUserInfo(info);

        // 进程结束,应用重新启动
        VisitApp.mUserInfo = null;
        // Because the static was nulled first, a non-null user afterwards can only come from what
        // onCreate reads back from the cache.
        app.onCreate();

        UserInfo restored = VisitApp.getUserInfo();
        assertNotNull(restored);
        // assertNotSame shows the restored user is a new object read back from the cache, not the
        // saved reference. The field checks then cover each setter used above, including both
        // booleans.
        assertNotSame(info, restored);
        assertEquals("tok-1", restored.getToken());
        assertEquals("u0001", restored.getUid());
        assertEquals("u0001", restored.getUuid());
        assertEquals("13800138000", restored.getMobile());
        assertEquals("演示用户", restored.getName());
        assertEquals("img/1", restored.getRealpath());
        assertEquals("每天一万步", restored.getSign());
        assertTrue(restored.isIsvip());
        assertTrue(restored.isIsbdmobile());
    }
}
