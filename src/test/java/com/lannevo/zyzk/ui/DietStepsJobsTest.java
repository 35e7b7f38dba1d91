/*
 * Robolectric tests that reach each screen from a signed-in record tab, or from the unsigned main
 * screen, through AppDriver taps and typing. They then check the texts AppDriver gathers as "id:
 * text" lines, the latest toast, the current activity's simple name and the items behind list
 * adapters. dietScreen, pick and foods are shared steps: dietScreen opens the diet screen the diet
 * tests start from, pick works on whichever food list is shown, and foods reads the list of a
 * fragment of the current FragmentActivity. The checks on texts pass the whole dump as their
 * message, so a failure prints what the screen showed.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.ChangchiFragment;
import com.lannevo.zyzk.http.responsebean.ShipuListSubResponseBean2;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Diet foods, own foods and the day's calories; the steps pages; long-term medication; blood-sugar training; care. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DietStepsJobsTest {

    /** Signed in, on the diet screen of the record tab. */
    static AppDriver dietScreen() throws Exception {
        // Starts from the record tab helper of RecordJobsTest, which leaves the user signed in;
        // the search button and then the "饮食" entry open the diet screen.
        AppDriver app = RecordJobsTest.recordTab();
        app.tap("searchBt");
        app.tap("饮食");
        return app;
    }

    /** Taps a food of the shown list and enters its amount. */
    static void pick(AppDriver app, String food, String grams) throws Exception {
        // The food is tapped by its shown text, which opens an amount dialog; et_content takes the
        // grams and "确定" confirms, so two calls in a row select two foods.
        app.tap(food);
        app.type("et_content", grams);
        app.tap("确定");
    }

    /** The foods of the list on the page of the fragment of that class. */
    static List<String> foods(AppDriver app, Class<? extends Fragment> page) {
        // Only the current activity's support fragments are searched, so the current activity must
        // be a FragmentActivity or the cast throws ClassCastException; the first fragment of the
        // class wins.
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // The pull-to-refresh wrapper holds the real ListView, reached through
                // getRefreshableView.
                ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.doctor_pull_listview)).getRefreshableView();
                // The ListView wraps its adapter in a HeaderViewListAdapter; unwrapping it keeps
                // header rows out of the count and the positions.
                ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Each item is cast to the diet item bean, so a list of another item type
                    // fails here with ClassCastException.
                    names.add(((YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean) adapter.getItem(i)).main.name);
                }
                return names;
            }
        }
        // Reached when no fragment of the class is attached, failing the test with the class's
        // simple name.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    @Test
    public void commonFoodByKindAndAnOwnFoodAreRecordedWithTheirCalories() throws Exception {
        AppDriver app = dietScreen();
        app.tap("午餐");
        app.tap("常见");
        // The common list opens on a kind tab, whose title and foods show together.
        assertTrue(app.texts(), app.texts().contains("tv_home_vp_tab_title: 谷薯类") && app.texts().contains("tv_title: 馒头"));
        // 200 g of 米饭 is later shown as 232.0 kcal, that is 116 kcal per 100 g.
        pick(app, "米饭", "200");
        app.tap("自定义");
        app.tap("自定义添加");
        app.type("et_swmc", "燕麦粥");
        app.type("et_sl", "1");
        app.type("et_dw", "碗");
        app.type("et_zl", "250");
        app.type("et_rl", "150");
        app.type("et_tshhw", "25");
        app.type("et_dbz", "5");
        app.type("et_zf", "3");
        // The custom food is 1 碗 weighing 250 g with 150 kcal, plus its three nutrient amounts.
        app.tap("btn_ok");
        assertEquals("添加自定义食物成功", ShadowToast.getTextOfLatestToast());
        // The summary is per 100 g: 150 kcal / 250 g × 100 = 60.0 kcal.
        assertTrue(app.texts(), app.texts().contains("tv_summary: 60.0千卡/100克"));
        pick(app, "燕麦粥", "250");
        // The counter counts both the common and the custom food, so the selection survives the
        // switch between tabs.
        assertTrue(app.texts(), app.texts().contains("btn_select: 已选2个"));
        app.tap("btn_ok");
        // Confirming opens the meal's edit screen, which lists each chosen food with its grams and
        // calories.
        assertEquals("YinshiEditActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_title: 午餐") && texts.contains("tv_summary: 200.0克  232.0千卡"));
        // 250 g of the custom food at 60 kcal per 100 g gives 150.0 kcal.
        assertTrue(texts, texts.contains("tv_summary: 250.0克  150.0千卡"));
    }

    @Test
    public void oftenEatenFoodsAreFilteredByTheChosenCategories() throws Exception {
        AppDriver app = dietScreen();
        app.tap("早餐");
        app.tap("筛选");
        // The filter button opens the category screen; confirming with nothing chosen only shows a
        // toast.
        assertEquals("ChanchiCategoryActivity", app.current().getClass().getSimpleName());
        app.tap("btn_ok");
        assertEquals("选择筛选条件", ShadowToast.getTextOfLatestToast());
        app.tap("蔬菜水果");
        app.tap("常作早餐");
        app.tap("btn_ok");
        // With two categories chosen, the often-eaten list holds exactly these four foods in this
        // order, read from the ChangchiFragment's adapter rather than from the screen texts.
        assertEquals("[馒头, 牛奶, 苹果, 西兰花]", foods(app, ChangchiFragment.class).toString());
    }

    @Test
    public void daysCaloriesSumTheMealsAndTheExercise() throws Exception {
        AppDriver app = dietScreen();
        app.tap("早餐");
        pick(app, "馒头", "100");
        pick(app, "牛奶", "250");
        app.tap("btn_ok");
        // After the breakfast is saved, btn_yundong opens the exercise list, where pick enters 60
        // as the amount of 慢跑.
        app.tap("btn_yundong");
        pick(app, "慢跑", "60");
        app.tap("btn_ok");
        String texts = app.texts();
        // 223 + 135 eaten, 500 burnt: 1800 - 358 + 500 left
        assertTrue(texts, texts.contains("tv_yssr: 358.0") && texts.contains("tv_ydxh: 500.0") && texts.contains("tv_tip_mid: 1942.0"));
        // Protein reads eaten over target: 14.5 of 60.0 g from the two foods.
        assertTrue(texts, texts.contains("tv_dbz: 14.5/60.0克"));
        app.tap("btn_fenxi");
        assertEquals("WebViewActivity", app.current().getClass().getSimpleName());
        // The analysis opens a web page whose url carries the day's totals in words, so the
        // numbers checked on screen must also appear in that url.
        String url = app.current().getIntent().getStringExtra("url");
        assertTrue(url, url.contains("饮食摄入热量358千卡") && url.contains("运动消耗500千卡") && url.contains("蛋白质14.5克"));
    }

    @Test
    public void stepPagesSumTheDayTheWeekAndTheMonth() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        // The latest steps record opens its page, and "统计" shows the day, week and month blocks
        // together, so the three checks read one dump.
        app.tap("bushu_latest_single_record_view");
        app.tap("统计");
        String texts = app.texts();
        // the latest day, week and month: 5000; 7000 + 5000 over two days; 9000 + 7000 + 5000 over three
        assertTrue(texts, texts.contains("tv_yjmx_title: 5000") && texts.contains("tv_yjmx3_title4: 4"));
        // Week: 12000 over two days gives a daily mean of 6000.
        assertTrue(texts, texts.contains("tv_yjmx_title: 12000") && texts.contains("tv_yjmx_title1: 6000")
                && texts.contains("tv_total_title: 02-05至02-11") && texts.contains("tv_yjmx3_title1: 480"));
        // Month: 21000 over three days gives 7000 a day, shown beside "日均步数".
        assertTrue(texts, texts.contains("tv_yjmx_title: 21000") && texts.contains("tv_yjmx_title1: 7000")
                && texts.contains("tv_total_title: 02-01至02-29") && texts.contains("tv_yjmx_summary1: 日均步数"));
    }

    /** The long-term medication form: a name, a way of taking it and the times a day. */
    static void addMedication(AppDriver app, String name, String way, String times) throws Exception {
        // Each field opens a dialog: the name goes into topic_add_et, the way is picked from a
        // list, and the times go into et_content. The order matters because each "确定" closes the
        // dialog the step before opened; btn_ok then saves the form.
        app.tap("药品名称");
        app.type("topic_add_et", name);
        app.tap("确定");
        app.tap("用法");
        app.tap(way);
        app.tap("确定");
        app.tap("每日次数");
        app.type("et_content", times);
        app.tap("确定");
        app.tap("btn_ok");
    }

    @Test
    public void longTermMedicationsAreListedAndOpenTheirForm() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        app.tap("我的");
        app.tap("长期服药");
        // no medication yet: the form opens by itself
        assertEquals("CommonInfoEditListActivity", app.current().getClass().getSimpleName());
        addMedication(app, "阿司匹林", "口服", "1");
        // Saving the first medication lands on the record list, whose "添加" opens the same form
        // again.
        assertEquals("CommonRecordActivity", app.current().getClass().getSimpleName());
        app.tap("添加");
        addMedication(app, "硝酸甘油", "外用", "2");
        String texts = app.texts();
        // Each row's summary joins the way, the times a day and the name with slashes.
        assertTrue(texts, texts.contains("tv_title: 阿司匹林") && texts.contains("tv_summary: 口服/1/阿司匹林"));
        assertTrue(texts, texts.contains("tv_title: 硝酸甘油") && texts.contains("tv_summary: 外用/2/硝酸甘油"));
        app.tap("硝酸甘油");
        assertEquals("CommonRecordDetailActivity", app.current().getClass().getSimpleName());
        texts = app.texts();
        // The detail shows only the tapped medication, not the other one.
        assertTrue(texts, texts.contains("硝酸甘油") && texts.contains("外用") && !texts.contains("阿司匹林"));
    }

    @Test
    public void boundGlucoseMeterAsksForItsTrainingUntilEachReadingIsFilledIn() throws Exception {
        AppDriver app = RecordJobsTest.recordTab();
        // Opens the bound device of this id and model through RecordMoreJobsTest.
        RecordMoreJobsTest.openBoundDevice(app, "860003", "QG-G3");
        app.tap("血糖仪");
        assertEquals("XuetangxunlianMainActivity", app.current().getClass().getSimpleName());
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_home_vp_tab_title: 空腹") && texts.contains("tv_home_vp_tab_title: 餐后"));
        assertTrue(texts, texts.contains("tv_title: 空腹血糖 7.2mmol/L") && texts.contains("tv_title: 餐后血糖 9.1mmol/L"));
        // A reading whose training is not filled in shows no status yet.
        assertFalse(texts, texts.contains("tv_status: 7.2mmol/L"));
        app.tap("空腹血糖 7.2mmol/L");
        assertEquals("CommonInfoEditListActivity", app.current().getClass().getSimpleName());
        app.tap("昨晚饮食");
        app.tap("清淡");
        app.tap("确定");
        // The training asks about the previous evening's diet; one answer and btn_ok record it for
        // this reading.
        app.tap("btn_ok");
        assertEquals("记录成功", ShadowToast.getTextOfLatestToast());
        texts = app.texts();
        // After saving, the row shows its reading as status, while the other reading stays "未完成".
        assertTrue(texts, texts.contains("tv_status: 7.2mmol/L") && texts.contains("tv_status: 未完成"));
        app.tap("空腹血糖 7.2mmol/L");
        // A second tap on a finished reading only toasts and opens no form.
        assertEquals("本次训练已完成，无需再重复填写。", ShadowToast.getTextOfLatestToast());
    }

    /** Nobody signed in has no one cared for: the care tab shows its introduction; the band's tab its kinds. */
    @Test
    public void careIntroductionAndTheBandsTabOfTheHealthTab() throws Exception {
        // AppDriver.main() starts the app without signing in.
        AppDriver app = AppDriver.main();
        app.tap("健康");
        app.tap("智能关怀");
        if (app.current() instanceof LoginActivity) {
            // the assessment page beside it asks a visitor to sign in first
            app.tap("tv_return");
        }
        String texts = app.texts();
        // With no family member added, the care tab shows its explanation and the binding title.
        assertTrue(texts, texts.contains("tv_shuoming: 添加关怀的家人后，这里会显示他们的健康数据") && texts.contains("tv_bangding_title: 亲情关怀"));
        app.tap("rl_fenxi");
        // The analysis item needs a signed-in user and opens the login screen; tv_return leaves
        // it.
        assertEquals("LoginActivity", app.current().getClass().getSimpleName());
        app.tap("tv_return");
        app.tap("我的手环");
        // The band's tab lists its kinds, "心电图" among them, and tapping "心率" again asks to sign
        // in.
        assertTrue(app.texts(), app.texts().contains("心电图"));
        app.tap("心率");
        assertEquals("LoginActivity", app.current().getClass().getSimpleName());
    }

    /** The dish of that name in the canteen's shown day, as the stand-in answered it. */
    static ShipuListSubResponseBean2.ShipuListSubInternalResponseBean2 dish(AppDriver app, String name) {
        // app.find gives the text's own view inside a list row; the loop climbs until the parent
        // is the AdapterView holding the rows.
        View v = app.find(name);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        Adapter adapter = ((AdapterView<?>) v.getParent()).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ShipuListSubResponseBean2.ShipuListSubInternalResponseBean2 item = (ShipuListSubResponseBean2.ShipuListSubInternalResponseBean2) adapter.getItem(i);
            // Matching by caipinname returns the first item of that name, whatever its position in
            // the list.
            if (name.equals(item.caipinname)) {
                return item;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    /** Nothing in the app opens the canteen recipes: the system starts them through their manifest entry. */
    @Test
    public void canteenRecipesKeepTheCheckedDishAndSwitchCanteens() throws Exception {
        AppDriver app = RecordMoreJobsTest.signedIn();
        // The activity is started straight from its Intent.
        app.open(new Intent(app.current(), ShipuSelectActivity.class));
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_cat_title: 周一") && texts.contains("parent_tv: 早餐") && texts.contains("parent_tv: 午餐"));
        // Monday's meals are listed and a Tuesday dish is not.
        assertTrue(texts, texts.contains("红烧肉") && texts.contains("豆浆油条") && !texts.contains("宫保鸡丁"));
        app.tap("红烧肉");
        app.tap("周二");
        // Switching days replaces the shown dishes.
        assertTrue(app.texts(), app.texts().contains("宫保鸡丁") && !app.texts().contains("红烧肉"));
        app.tap("周一");
        // Back on Monday the tapped dish is still checked (gbflag 1) and an untapped one is not
        // (0), read from the adapter items.
        assertEquals(1, dish(app, "红烧肉").gbflag);
        assertEquals(0, dish(app, "清炒时蔬").gbflag);
        app.tap("选择");
        // Another canteen comes with its own day labels and dishes.
        app.tap("职工食堂");
        texts = app.texts();
        assertTrue(texts, texts.contains("tv_cat_title: 星期一") && texts.contains("番茄炒蛋") && !texts.contains("红烧肉"));
    }

    /** Nothing in the app opens the latest updates either. */
    @Test
    public void latestUpdatesAreGroupedByDay() throws Exception {
        AppDriver app = AppDriver.main();
        app.open(new Intent(app.current(), UpdateRecordListActivity.class));
        String texts = app.texts();
        // Positions in the dump prove the order: the newer day's header, then its items, then the
        // older day's header and its items.
        assertTrue(texts, texts.indexOf("parent_tv: 2024-02-06") < texts.indexOf("方剂库新增：桂枝汤")
                && texts.indexOf("古籍新增：《伤寒论》注本") < texts.indexOf("parent_tv: 2024-02-05")
                && texts.indexOf("parent_tv: 2024-02-05") < texts.indexOf("题库更新：中医基础理论 30 题"));
    }
}
