/*
 * Drives the knowledge-base screens under the home tab 宝库 through AppDriver, asserting on texts()
 * lines and the class name of the activity on top. Each test starts from baoku(), which signs in
 * as the demo account via the shelf entry and comes back to 宝库. Favourite and recently-browsed
 * tests change state on a detail screen and check it on a list screen after back presses. pullUp()
 * fires the pull-to-refresh list's paging callback by reflection instead of a drag.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannevo.lhjk.AppDriver;
import com.lannevo.zyzk.model.ZhongyaoInternalResponseBean;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The knowledge base from the home tab "宝库": herbs, formulas, favourites, recently browsed, search. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KnowledgeJobsTest {


    /** The home tab "宝库", signed in from its shelf entry (the main screen stays on the home tab). */
    static AppDriver baoku() throws Exception {
        AppDriver app = AppDriver.main();
        app.tap("宝库");
        // The shelf entry needs an account, so as a guest it opens the password login form filled
        // in below.
        app.tap("我的书架");
        app.type("login_account_edit", "13800138000");
        app.type("login_pwd_edit", "123456");
        app.tap("cb_privacy");
        app.tap("login_bt");
        // After the login the home tab is on top again, so 宝库 is tapped a second time.
        app.tap("宝库");
        return app;
    }

    @Test
    public void herbsByCategoryOpenTheDetailAndItsMoreScreen() throws Exception {
        AppDriver app = baoku();
        app.tap("中药");
        app.tap("补气药");
        assertEquals("ZhongYaoListActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_1: 能补益脾肺之气的药物"));
        // The category lists only its own herbs: 人参 is present, 当归 absent.
        assertTrue(texts, texts.contains("tv_name: 人参") && !texts.contains("tv_name: 当归"));
        app.tap("黄芪");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_2: 豆科植物蒙古黄芪的干燥根。"));
        assertTrue(texts, texts.contains("tv_3: 性温 味甘 归脾经、肺经"));
        app.tap("tv_more");
        texts = app.texts();
        assertEquals("ZhongyaoDetailMoreActivity", app.current().getClass().getSimpleName());
        // The more screen shows a cited source with its text.
        assertTrue(texts, texts.contains("神农本草经") && texts.contains("黄芪味甘微温"));
    }

    @Test
    public void aFavouriteAddedAndCancelledOnTheDetailChangesMyFavourites() throws Exception {
        AppDriver app = baoku();
        app.tap("中药");
        app.tap("补气药");
        app.tap("人参");
        // searchBt_base opens the detail's menu, where 收藏 is an entry.
        app.tap("searchBt_base");
        app.tap("收藏");
        app.back();
        app.back();
        app.back();
        // After three backs, 我的收藏 is on screen again.
        app.tap("我的收藏");
        app.tap("中药");
        String texts = app.texts();
        // 黄芪 is already a favourite in the seed data; only 人参 was added here.
        assertTrue(texts, texts.contains("tv_title: 黄芪") && texts.contains("tv_title: 人参"));
        app.tap("人参");
        app.tap("searchBt_base");
        app.tap("取消收藏");
        app.back();
        texts = app.texts();
        // Back on the favourites list, 人参 is gone and 黄芪 stays.
        assertTrue(texts, texts.contains("tv_title: 黄芪") && !texts.contains("tv_title: 人参"));
    }

    @Test
    public void aFormulaAddedToFavouritesOnItsDetailShowsUnderFormulasInMyFavouritesUntilCancelled() throws Exception {
        AppDriver app = baoku();
        app.tap("方剂");
        app.tap("桂枝汤");
        app.tap("searchBt_base");
        app.tap("收藏");
        app.back();
        app.back();
        app.tap("我的收藏");
        app.tap("方剂");
        String texts = app.texts();
        assertEquals("ShoucangMainActivity", app.current().getClass().getSimpleName());
        // 桂枝汤 is the only favourite formula; 麻黄汤 must not appear.
        assertTrue(texts, texts.contains("tv_title: 桂枝汤") && !texts.contains("麻黄汤"));
        app.tap("桂枝汤");
        assertEquals("FangjiDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("【功用】解肌发表，调和营卫"));
        // cancelled again, the only favourite formula leaves the list empty
        app.tap("searchBt_base");
        app.tap("取消收藏");
        app.back();
        assertEquals("ShoucangMainActivity", app.current().getClass().getSimpleName());
        assertFalse(app.texts(), app.texts().contains("tv_title: 桂枝汤"));
    }

    @Test
    public void formulasOfACategoryShowTheDecryptedDetailAndOnlyThePaidOneAsksToPay() throws Exception {
        AppDriver app = baoku();
        app.tap("方剂");
        app.tap("麻黄汤");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_summary: 【组成】麻黄 桂枝 杏仁 甘草"));
        // 麻黄汤 is paid: find() throws if ll_paytip is absent, and it must be shown with its notice.
        assertTrue(texts, app.find("ll_paytip").isShown() && texts.contains("tv_paytip: 本方剂需购买"));
        app.back();
        app.tap("桂枝汤");
        texts = app.texts();
        assertTrue(texts, texts.contains("【功用】解肌发表，调和营卫"));
        // texts() covers only shown views, so a hidden or missing pay tip leaves no tv_paytip
        // line.
        assertFalse(texts, texts.contains("tv_paytip"));
    }

    @Test
    public void recentlyBrowsedListsTheFormulaJustOpened() throws Exception {
        AppDriver app = baoku();
        app.tap("方剂");
        app.tap("麻黄汤");
        app.back();
        app.back();
        app.tap("最近浏览");
        app.tap("方剂");
        assertEquals("RecentBrowseMainActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_title: 麻黄汤"));
        // recreate() rebuilds the top activity; the entry still listed afterwards shows the
        // history outlives that instance.
        app.recreate();
        app.tap("方剂");
        assertTrue(app.texts(), app.texts().contains("tv_title: 麻黄汤"));
    }

    @Test
    public void searchWithAHotWordListsTheMatchingHerbs() throws Exception {
        AppDriver app = baoku();
        app.tap("中药");
        ViewGroup title = (ViewGroup) app.find("ctv_job_field_secret_news");
        // Clicks the last child of the title view directly, then settle(0) lets the search screen
        // start.
        title.getChildAt(title.getChildCount() - 1).performClick();
        app.settle(0);
        assertEquals("SearchMainActivity", app.current().getClass().getSimpleName());
        // The search screen shows its hot words before any query.
        assertTrue(app.texts(), app.texts().contains("伤寒论"));
        app.tap("黄芪");
        String texts = app.texts();
        // One result for 黄芪: the row text huangqi is listed and danggui is not.
        assertTrue(texts, texts.contains("tv_result_count: 共找到 1 条结果") && texts.contains("huangqi") && !texts.contains("danggui"));
        app.tap("huangqi");
        assertEquals("ZhongyaoDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("tv_0: 黄芪"));
    }

    /** The herb list pages by ten: a pull up appends the rest, each herb once. */
    /** The user pulls the list up for its next page. */
    @SuppressWarnings("unchecked")
    public static void pullUp(AppDriver app, PullToRefreshListView pull) throws Exception {
        // Reads the private mOnRefreshListener2; the list must have an OnRefreshListener2 set
        // before this is called.
        java.lang.reflect.Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<android.widget.ListView>) listener.get(pull)).onPullUpToRefresh(pull);
        app.settle(0);
    }

    @Test
    public void herbListPullUpAppendsTheNextPage() throws Exception {
        AppDriver app = baoku();
        app.tap("中药");
        // The second 中药 tap, on the screen the first opened, reaches the list holding
        // doctor_pull_listview.
        app.tap("中药");
        PullToRefreshListView pull = (PullToRefreshListView) app.find("doctor_pull_listview");
        // The ListView wraps its adapter in a HeaderViewListAdapter, so counts come from the
        // wrapped adapter; the first page holds 10.
        ListAdapter adapter = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
        assertEquals(10, adapter.getCount());
        pullUp(app, pull);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ZhongyaoInternalResponseBean) adapter.getItem(i)).mname);
        }
        assertEquals(12, adapter.getCount());
        // 12 items and 12 distinct names: the next page appended 2 herbs, none repeating the first
        // 10.
        assertEquals(12, names.size());
    }

    @Test
    public void meridiansListTheirAcupointsAndOpenTheDecryptedDetail() throws Exception {
        AppDriver app = baoku();
        app.tap("经络");
        // The meridian group header carries its name and time span in one text.
        assertTrue(app.texts(), app.texts().contains("parent_tv: 手太阴肺经 (寅时 3-5点)"));
        app.tap("中府");
        assertEquals("JingluoDetailActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts(), app.texts().contains("【主治】咳嗽，气喘，胸痛。"));
    }

    @Test
    public void folkRemediesOfAKindOpenTheFreeOneAndLockTheMembersOne() throws Exception {
        AppDriver app = baoku();
        app.tap("偏方");
        app.tap("感冒偏方");
        assertEquals("PianfangListActivity", app.current().getClass().getSimpleName());
        app.tap("葱白生姜汤");
        String texts = app.texts();
        // The free remedy shows its full summary and no pay tip.
        assertTrue(texts, texts.contains("tv_summary: 葱白3根，生姜3片，水煎热服，取微汗。") && !texts.contains("tv_paytip"));
        app.back();
        app.tap("紫苏叶茶");
        // The members' remedy shows the members-only notice instead.
        assertTrue(app.texts(), app.texts().contains("tv_paytip: 本偏方为会员内容"));
    }
}
