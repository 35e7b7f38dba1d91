/*
 * Tests the circle's topic screens: the featured and friends' lists, a topic's detail with
 * comments and praise, publishing a topic, the user's own topics, a report, and the knowledge tab.
 * fragment searches the current activity's whole fragment tree, including tab pages; topics and
 * beans read the TopicBean items from a list's adapter; row and praises find a topic's row among
 * the laid-out children of a list and read its praise count. The tests start from
 * WalletWabaoCircleJobsTest.circleTab, MeJobsTest.signedIn or AppDriver.main. Several check that a
 * change made in one place, such as a comment, a praise or a new topic, is still shown after going
 * back, switching tabs or opening another screen.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lannevo.lhjk.AppDriver;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.BaokuFragment;
import com.lannevo.zyzk.fragments.CircleFragment;
import com.lannevo.zyzk.fragments.CircleFragment1;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.bean.TopicBean;
import com.rennevan.visit.ui.CommentDetailActivity;
import com.rennevan.visit.ui.MySubActivity;
import com.rennevan.visit.ui.ReportActivity;
import com.rennevan.visit.ui.TopicAddActivity;
import com.rennevan.visit.ui.VisitMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The circle's topics: the lists, a topic with its comments and praise, a new topic, the user's own topics, a report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CircleTopicJobsTest {

    /** The fragment of that class on the current screen, in the pages of the tabs too. */
    static Fragment fragment(AppDriver app, Class<?> type) {
        // The fragments are copied into a list that grows while it is walked by index, making a
        // breadth-first search: the activity's fragments first, then the children of each, which
        // is where tab pages live.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) app.current()).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return all.get(i);
            }
            // Fragments that aren't added are skipped, since AndroidX throws IllegalStateException
            // when a fragment not attached is asked for its child manager.
            if (all.get(i).isAdded()) {
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
        }
        // The whole tree was searched without a match, so the caller gets an assertion failure
        // instead of null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the topics a list page shows. */
    static List<String> topics(AppDriver app, Class<?> page) {
        // The list is looked up inside the page fragment's own view, so two pages that both have
        // an lv_content are not confused.
        return topics((ListView) fragment(app, page).getView().findViewById(R.id.lv_content));
    }

    static List<String> topics(ListView list) {
        List<String> texts = new ArrayList<>();
        for (TopicBean topic : beans(list)) {
            texts.add(topic.tdescs);
        }
        return texts;
    }

    static List<TopicBean> beans(ListView list) {
        Adapter adapter = list.getAdapter();
        List<TopicBean> topics = new ArrayList<>();
        // The adapter is read rather than the child views, so topics scrolled off screen are
        // included; items of any other type are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof TopicBean) {
                topics.add((TopicBean) adapter.getItem(i));
            }
        }
        return topics;
    }

    @Test
    public void topicsListedOpenWithTheirCommentsTakeACommentAndAPraise() throws Exception {
        AppDriver app = WalletWabaoCircleJobsTest.circleTab("话题");
        List<String> all = topics(app, CircleFragment.class);
        // The featured tab lists 6 topics for the demo data.
        assertEquals(all.toString(), 6, all.size());
        assertTrue(all.toString(), all.contains("太极拳练了半年,血压稳定了不少。"));
        // 好友圈: only the topics of the users the demo user follows
        ((ViewGroup) app.find("tab_layout")).getChildAt(1).performClick();
        // settle runs after the tab click so the friends' page fragment and its list are in place
        // before they are searched.
        app.settle(0);
        assertEquals("[每天睡前泡脚二十分钟,睡得踏实多了。, 艾灸足三里坚持一个月,胃口好多了。]", topics(app, CircleFragment1.class).toString());

        app.tap("每天睡前泡脚二十分钟,睡得踏实多了。");
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_uname: 赵阿姨"));
        assertTrue(texts, texts.contains("comment_content_tv: 泡脚水里加点艾叶更好。"));
        assertTrue(texts, texts.contains("comment_content_tv: 今晚就试试。"));
        assertTrue(texts, texts.contains("tv_comment_count: 2"));
        assertTrue(texts, texts.contains("tv_faver_count: 2"));
        // Two spaces are refused with the empty-input toast, so text of only spaces counts as
        // empty.
        app.type("input_edit", "  ");
        app.tap("send_btn");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        app.type("input_edit", "加几片生姜也好。");
        app.tap("send_btn");
        texts = app.texts();
        assertTrue(texts, texts.contains("comment_content_tv: 加几片生姜也好。"));
        assertTrue(texts, texts.contains("comment_name_tv: 演示用户"));
        // The comment count goes from 2 to 3 and the new comment shows under the demo user's name.
        assertTrue(texts, texts.contains("tv_comment_count: 3"));
        app.tap("layout_faver");
        // The praise count goes from 2 to 3.
        assertTrue(app.texts(), app.texts().contains("tv_faver_count: 3"));
        // the server now counts the demo user's praise: a second one is refused
        app.tap("layout_faver");
        assertEquals("已经赞过", ShadowToast.getTextOfLatestToast());
        // Going back and reopening the topic loads it afresh, and the praise and the new comment
        // are still there.
        app.back();
        app.tap("每天睡前泡脚二十分钟,睡得踏实多了。");
        assertTrue(app.texts(), app.texts().contains("tv_faver_count: 3"));
        assertTrue(app.texts(), app.texts().contains("comment_content_tv: 加几片生姜也好。"));
    }

    /** The row of a list page that shows that topic (one on screen). */
    static View row(AppDriver app, Class<?> page, String topic) {
        ListView list = (ListView) fragment(app, page).getView().findViewById(R.id.lv_content);
        // Only the laid-out children are searched, so a topic must be on screen to be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (topic.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every topic the adapter holds, so a topic that is listed but
        // not on screen can be told apart from a missing one.
        throw new AssertionError("no row \"" + topic + "\" in " + topics(list));
    }

    static String praises(AppDriver app, Class<?> page, String topic) {
        return ((TextView) row(app, page, topic).findViewById(R.id.tv_faver_count)).getText().toString();
    }

    @Test
    public void aPraiseOnTheFriendsTabLeavesTheTopicPraisedOnTheFeaturedTabCountedOnce() throws Exception {
        AppDriver app = WalletWabaoCircleJobsTest.circleTab("话题");
        String spring = "春季养肝,早睡早起,少食辛辣。";
        assertEquals("3", praises(app, CircleFragment.class, spring));
        // Clicking the row's layout_faver raises the featured count from 3 to 4.
        row(app, CircleFragment.class, spring).findViewById(R.id.layout_faver).performClick();
        app.settle(0);
        assertEquals("4", praises(app, CircleFragment.class, spring));
        // 好友圈: another list of topics, another praise
        ((ViewGroup) app.find("tab_layout")).getChildAt(1).performClick();
        app.settle(0);
        String footBath = "每天睡前泡脚二十分钟,睡得踏实多了。";
        assertEquals("2", praises(app, CircleFragment1.class, footBath));
        // A topic on the friends' tab goes from 2 to 3 in the same way.
        row(app, CircleFragment1.class, footBath).findViewById(R.id.layout_faver).performClick();
        app.settle(0);
        assertEquals("3", praises(app, CircleFragment1.class, footBath));
        ((ViewGroup) app.find("tab_layout")).getChildAt(0).performClick();
        app.settle(0);
        // Back on the featured tab the spring topic still reads 4, so switching tabs neither loses
        // the praise nor counts it again.
        assertEquals("4", praises(app, CircleFragment.class, spring));
    }

    @Test
    public void newTopicIsListedAndAmongTheUsersOwnTopics() throws Exception {
        AppDriver app = MeJobsTest.signedIn();
        // the add button of the visit screens' main tab
        app.open(new Intent(RuntimeEnvironment.getApplication(), VisitMainActivity.class));
        app.tap("searchBt");
        assertTrue(app.current() instanceof TopicAddActivity);
        // Publishing with no text is refused with a toast and leaves the add screen open.
        app.tap("发布");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        app.type("topic_add_et", "晨起一杯温水,润肠又养胃。");
        // a picture from the gallery goes with it: the first tap asks for the camera, the second opens the choice
        app.tap("topic_add_upload_iv");
        app.tap("topic_add_upload_iv");
        app.tap("从相册选择");
        // The picture only has to exist when the gallery result is handed back, so it is written
        // after 从相册选择 is tapped.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "topic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.answer(new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, ((ViewGroup) app.find("grid_layout")).getChildCount());
        app.tap("发布");
        assertTrue(app.current() instanceof VisitMainActivity);
        // After publishing, the app is back on VisitMainActivity, and the new topic is the last
        // TopicBean of the pull-to-refresh list's inner ListView, carrying the demo user's name
        // and the one picture.
        List<TopicBean> listed = beans(((PullToRefreshListView) app.find("pull_listview")).getRefreshableView());
        TopicBean added = listed.get(listed.size() - 1);
        assertEquals("晨起一杯温水,润肠又养胃。", added.tdescs);
        assertEquals("演示用户", added.uname);
        assertEquals(1, added.imgs.size());
        // 我的订阅, which no screen opens: the user's own topics
        app.open(new Intent(RuntimeEnvironment.getApplication(), MySubActivity.class));
        // The list holds the user's earlier topic and the new one, and not the foot-bath topic
        // posted by another user.
        String texts = app.texts();
        assertTrue(texts, texts.contains("tv_content: 请教大家:秋天干燥喝什么茶好?"));
        assertTrue(texts, texts.contains("tv_content: 晨起一杯温水,润肠又养胃。"));
        assertTrue(texts, texts.contains("tv_uname: 演示用户"));
        assertFalse(texts, texts.contains("每天睡前泡脚"));
        // Tapping one of the user's topics opens its detail in CommentDetailActivity.
        app.tap("请教大家:秋天干燥喝什么茶好?");
        assertTrue(app.current() instanceof CommentDetailActivity);
        assertTrue(app.texts(), app.texts().contains("秋天干燥喝什么茶好"));
    }

    @Test
    public void topicReportIsSubmittedWithTheTickedReasons() throws Exception {
        AppDriver app = MeJobsTest.signedIn();
        // the report screen of a topic (its page's 更多 button is hidden), opened through its manifest entry
        app.open(new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("detailid", 101));
        ViewGroup reasons = (ViewGroup) app.find("layout_report");
        // The report screen lists three reasons; the first and third are ticked through their
        // CheckBoxes and a reason is typed before submitting.
        assertEquals(3, reasons.getChildCount());
        assertTrue(app.texts(), app.texts().contains("tv_report: 虚假信息"));
        ((CheckBox) reasons.getChildAt(0).findViewById(R.id.cb_report)).performClick();
        ((CheckBox) reasons.getChildAt(2).findViewById(R.id.cb_report)).performClick();
        app.type("et_other_reason", "内容夸大疗效");
        app.tap("提交");
        // A successful report shows this toast and closes the report screen.
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertFalse(app.current() instanceof ReportActivity);
    }

    @Test
    public void knowledgeTabOfTheHomeScreenListsTheKindsAndOpensOne() throws Exception {
        AppDriver app = AppDriver.main();
        app.tap("知识库");
        View grid = fragment(app, BaokuFragment.class).getView().findViewById(R.id.grid_layout1);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            items.add(((ViewGroup) grid).getChildAt(i));
        }
        assertTrue(items.size() > 1);
        View herbs = null;
        // Each grid item is matched on its trimmed tv1 label; if several read 中药, the last one is
        // kept, and clicking it must open ZyMainActivity.
        for (View item : items) {
            if ("中药".equals(((TextView) item.findViewById(R.id.tv1)).getText().toString().trim())) {
                herbs = item;
            }
        }
        assertNotNull(herbs);
        herbs.performClick();
        app.settle(0);
        assertTrue(app.current() instanceof ZyMainActivity);
    }
}
