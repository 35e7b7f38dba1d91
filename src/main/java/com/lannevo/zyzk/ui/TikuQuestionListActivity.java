/*
 * Shows a list of quiz questions one per page, lets the user answer, favorite and navigate them,
 * and sends answers to the server. onCreate reads the ids and the `from` mode from the Intent,
 * builds the bottom controls in initView, and then postRequest picks the list endpoint for the
 * mode. Whichever list callback fires fills mData and one pre-inflated page view per question into
 * viewItems, then installs a fresh MyPagerAdapter. That adapter builds each page's option rows
 * once and grades answers locally, and server replies to favorite, clear and exam-submit requests
 * come back through the NewBaseResponseBean handler. mData, viewItems and the pager's current item
 * are the state all these parts share.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.DatikaSelectEvent;
import com.lannevo.zyzk.eventbus.TikuShoucangChangeEvent;
import com.lannevo.zyzk.http.requestbean.Base64RequestBean;
import com.lannevo.zyzk.http.requestbean.MrylQingkongRequestBean;
import com.lannevo.zyzk.http.requestbean.QingkongRequestBean;
import com.lannevo.zyzk.http.requestbean.QuestionListRequestBean;
import com.lannevo.zyzk.http.requestbean.QzmkQingkongRequestBean;
import com.lannevo.zyzk.http.requestbean.TikuShoucangRequestBean;
import com.lannevo.zyzk.http.responsebean.TikuQuestionListResponseBean;
import com.lannevo.zyzk.model.CuotiQuestionListRequestModel;
import com.lannevo.zyzk.model.MrylAnswerRequestModel;
import com.lannevo.zyzk.model.MrylMultiAnswerRequestModel;
import com.lannevo.zyzk.model.QingkongRequestModel;
import com.lannevo.zyzk.model.QuestionListRequestModel;
import com.lannevo.zyzk.model.QzmkKaoshiSubmitRequestModel;
import com.lannevo.zyzk.model.QzmkLianxiAnswerRequestModel;
import com.lannevo.zyzk.model.QzmkLianxiMultiAnswerRequestModel;
import com.lannevo.zyzk.model.SjztAnswerRequestModel;
import com.lannevo.zyzk.model.SjztMultiAnswerRequestModel;
import com.lannevo.zyzk.model.TikuAnswerRequestModel;
import com.lannevo.zyzk.model.TikuMultiAnswerRequestModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The type argument String matches the raw-response listener in postRequest, which receives the
 * body as text and parses it with Gson itself.
 */
public class TikuQuestionListActivity extends BaseEncryptActivity<String> {

    /**
     * Values for the `from` extra, which selects the list endpoint, the answer-submit endpoint and
     * which bottom buttons are shown; initView also tests some of them by their bare numbers 0 to
     * 10.
     */
    public static final int INDEX_FROM_DEFAULT = 0;
    public static final int INDEX_FROM_CUOTI = 1;//错题
    public static final int INDEX_FROM_SHOUCANG = 2;//收藏
    public static final int INDEX_FROM_HISTORY = 3;//正常作答历史
    public static final int INDEX_FROM_MRYL = 4;//每日一练
    public static final int INDEX_FROM_SJZT = 5;//章节专题
    public static final int INDEX_FROM_SJZT_CUOTI = 6;//章节专题错题
    public static final int INDEX_FROM_SJZT_HISTORY = 7;//章节专题历史
    public static final int INDEX_FROM_QZMK_LIANXI = 8;//强知目考联系
    public static final int INDEX_FROM_QZMK_KAOSHI = 9;//强知目考考试
    public static final int INDEX_FROM_QZMK_RESULT_DTJX = 10;//强知目考报告里的答题解析
    /**
     * Holds one inflated page view per entry of mData at the same index, so both lists must be
     * rebuilt together; the adapter reads them by the same position.
     */
    List<View> viewItems = new ArrayList<View>();
    /**
     * Question entries from the last successful list response; each carries question, options and
     * answer parts that the pages read and also change in place as the user answers.
     */
    List<TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean> mData = new ArrayList<TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean>();
    private String kuuid;
    private String kmuuid;
    private String cpname;
    private String cpuuid;
    private String mryluuid;
    private String zduuid;
    private String sjztuuid;

    private ViewPager viewpager_question;
    private LinearLayout ll_next;
    private TextView tv_shoucang;
    private LinearLayout ll_shoucang;
    private LinearLayout ll_clear;
    private LinearLayout ll_datika;
    private LinearLayout ll_previous;
    private LinearLayout ll_qzmk_submit;

    private String qzmkuuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initView because initView decides button visibility from
        // `from`, and postRequest needs the ids to build its request.
        super.onCreate(savedInstanceState);
        kuuid = getIntent().getStringExtra("kuuid");
        kmuuid = getIntent().getStringExtra("kmuuid");
        cpname = getIntent().getStringExtra("cpname");
        cpuuid = getIntent().getStringExtra("cpuuid");
        zduuid = getIntent().getStringExtra("zduuid");
        mryluuid = getIntent().getStringExtra("mryluuid");
        sjztuuid = getIntent().getStringExtra("sjztuuid");
        qzmkuuid = getIntent().getStringExtra("qzmkuuid");
        from = getIntent().getIntExtra("from", INDEX_FROM_DEFAULT);
        // The layout must be set before initView, since initView looks up every control by id;
        // cpname is also passed to the inherited setContentView overload.
        setContentView(R.layout.layout_tiku_question_list, cpname);
        initView();
        // Runs after initView so the list callbacks find viewpager_question and tv_shoucang
        // already assigned.
        postRequest();
    }

    /**
     * Modes 0 to 3 post a JSON model encoded as Base64 in the detail field of a request bean,
     * while modes 4 to 10 send only a single id as a query parameter; any other `from` value sends
     * nothing.
     */
    private void postRequest() {
        // The same listener serves every mode, so all list endpoints must return the same JSON
        // array of question entries.
        ResponseListener listener = new ResponseListener<String>() {

            @Override
            public void onRawResponse(String response) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // real TikuQuestionListInternalResponseBean objects instead of maps.
                Type type = new TypeToken<ArrayList<TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean>>() {
                }.getType();
                ArrayList<TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean> data = new Gson().fromJson(response, type);
                // A null or empty array keeps whatever list and pages are already on screen, so a
                // reload that returns nothing leaves the previous questions visible.
                if (data == null || data.isEmpty()) {
                    return;
                }
                mData.clear();
                mData.addAll(data);
                // The title counter starts at the first question, for example "1/25" for 25
                // entries; onPageSelected keeps it current afterwards.
                title_right_tv.setText("1/" + mData.size());
                viewItems.clear();
                // The views are only inflated here; their option rows are filled in later by
                // instantiateItem when the pager first asks for each page.
                for (int i = 0; i < mData.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.layout_tiku_question_viewpager, null);
                    viewItems.add(view);
                }
                // A new adapter replaces the old one, because getItemPosition keeps the default
                // answer and would not report changed pages.
                viewpager_question.setAdapter(new MyPagerAdapter());
                // The favorite label follows the first question's shoucang flag: 1 shows "remove
                // from favorites", anything else shows "add to favorites".
                tv_shoucang.setText(mData.get(0).question.shoucang == 1 ? "取消收藏" : "加入收藏");
            }
        };
        // Base64.DEFAULT adds line breaks to longer output, and getBytes uses the platform default
        // charset, which is UTF-8 on Android.
        Gson gson = new Gson();
        Base64RequestBean base64RequestBean = new Base64RequestBean();
        switch (from) {
            // Mode 0 and mode 2 send the same three ids in the same model; only the endpoint
            // differs.
            case INDEX_FROM_DEFAULT:
                QuestionListRequestModel model = new QuestionListRequestModel();
                model.cpuuid = cpuuid;
                model.kmuuid = kmuuid;
                model.kuuid = kuuid;
                String s = gson.toJson(model);
                s = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
                base64RequestBean.detail = s;
                postRequestMethodPost(APIProtocol.L_TIKU_ZHANGJIE_QUESTION_ENCRYPT_LIST, base64RequestBean, listener, String.class, true);
                break;
            // Modes 1 and 3 add zduuid to the three ids and differ only in endpoint.
            case INDEX_FROM_CUOTI:
                CuotiQuestionListRequestModel model2 = new CuotiQuestionListRequestModel();
                model2.cpuuid = cpuuid;
                model2.kmuuid = kmuuid;
                model2.kuuid = kuuid;
                model2.zduuid = zduuid;
                String s2 = gson.toJson(model2);
                s2 = Base64.encodeToString(s2.getBytes(), Base64.DEFAULT);
                base64RequestBean.detail = s2;
                postRequestMethodPost(APIProtocol.L_TIKU_CUOTI_QUESTION_ENCRYPT_LIST, base64RequestBean, listener, String.class, true);
                break;
            case INDEX_FROM_SHOUCANG:
                QuestionListRequestModel model3 = new QuestionListRequestModel();
                model3.cpuuid = cpuuid;
                model3.kmuuid = kmuuid;
                model3.kuuid = kuuid;
                String s3 = gson.toJson(model3);
                s3 = Base64.encodeToString(s3.getBytes(), Base64.DEFAULT);
                base64RequestBean.detail = s3;
                postRequestMethodPost(APIProtocol.L_TIKU_SHOUCANG_QUESTION_ENCRYPT_LIST_URL, base64RequestBean, listener, String.class, true);
                break;
            case INDEX_FROM_HISTORY:
                CuotiQuestionListRequestModel model4 = new CuotiQuestionListRequestModel();
                model4.cpuuid = cpuuid;
                model4.kmuuid = kmuuid;
                model4.kuuid = kuuid;
                model4.zduuid = zduuid;
                String s4 = gson.toJson(model4);
                s4 = Base64.encodeToString(s4.getBytes(), Base64.DEFAULT);
                base64RequestBean.detail = s4;
                postRequestMethodPost(APIProtocol.L_TIKU_ZUODA_HISTORY_QUESTION_ENCRYPT_LIST, base64RequestBean, listener, String.class, true);
                break;
            // The id is appended to the URL as it is, without URL-encoding.
            case INDEX_FROM_MRYL:
                String url = APIProtocol.L_TIKU_MRYL_QUESTION_LIST_ENCRYPT_URL + "?mryluuid=" + mryluuid;
                postRequest(url, listener, String.class, true);
                break;
            case INDEX_FROM_SJZT:
                String url2 = APIProtocol.L_TIKU_ZJZT_QUESTION_LIST_ENCRYPT_URL + "?sjztuuid=" + sjztuuid;
                postRequest(url2, listener, String.class, true);
                break;
            case INDEX_FROM_SJZT_CUOTI:
                String url3 = APIProtocol.L_TIKU_CUOTI_SJZT_QUESTIOIN_LIST_ENCRYPT_URL + "?sjztuuid=" + sjztuuid;
                postRequest(url3, listener, String.class, true);
                break;
            case INDEX_FROM_SJZT_HISTORY:
                String url4 = APIProtocol.L_TIKU_HISTORY_SJZT_QUESTION_ENCRYPT_LIST + "?sjztuuid=" + sjztuuid;
                postRequest(url4, listener, String.class, true);
                break;
            case INDEX_FROM_QZMK_LIANXI:
                String url5 = APIProtocol.L_TIKU_QZMK_QUESTION_LIST_ENCRYPT_URL + "?qzmkuuid=" + qzmkuuid;
                postRequest(url5, listener, String.class, true);
                break;
            case INDEX_FROM_QZMK_KAOSHI:
                String url6 = APIProtocol.L_TIKU_QZMK_KAOSHI_QUESTION_LIST_ENCRYPT_URL + "?qzmkuuid=" + qzmkuuid;
                postRequest(url6, listener, String.class, true);
                break;
            case INDEX_FROM_QZMK_RESULT_DTJX:
                String url7 = APIProtocol.L_TIKU_QZMK_KAOSHI_QUESTION_LIST_RESULT_ENCRYPT_URL + "?qzmkuuid=" + qzmkuuid;
                postRequest(url7, listener, String.class, true);
                break;
            // For an unknown mode no request is made and the pager stays empty, and every button
            // handler then returns early on the empty mData.
            default:
                break;
        }
    }

    /**
     * Builds the pager from a TikuQuestionListResponseBean event the same way onRawResponse does,
     * for lists delivered through the event bus instead of the raw listener.
     */
    public void onEventMainThread(TikuQuestionListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // Events from the bus reach every registered screen, so a response posted for another
        // class is ignored here.
        if (responseBean.requestParams.posterClass != this.getClass()) {
            return;
        }
        // Only status 0 counts as success; any other status leaves the current questions
        // untouched.
        if (responseBean.status != 0) {
            return;
        }

        if (responseBean.data == null || responseBean.data.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(responseBean.data);
        title_right_tv.setText("1/" + mData.size());
        viewItems.clear();
        for (int i = 0; i < mData.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_tiku_question_viewpager, null);
            viewItems.add(view);
        }
        viewpager_question.setAdapter(new MyPagerAdapter());
        tv_shoucang.setText(mData.get(0).question.shoucang == 1 ? "取消收藏" : "加入收藏");
    }

    /**
     * Written once in onCreate from the Intent and read everywhere afterwards; without the extra
     * it stays at the default mode 0.
     */
    public int from = INDEX_FROM_DEFAULT;

    private void initView() {
        // Moves back one page, or shows a "this is the first question" toast on page 0.
        ll_previous = (LinearLayout) this.findViewById(R.id.ll_previous);
        ll_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard, repeated in every button, covers the time before the list arrives
                // and a failed or empty load.
                if (mData.isEmpty()) {
                    return;
                }
                int index = viewpager_question.getCurrentItem();
                if (index == 0) {
                    ToastFactory.showToast(getApplicationContext(), "当前是第一题");
                } else {
                    viewpager_question.setCurrentItem(--index);
                }
            }
        });
        tv_shoucang = (TextView) this.findViewById(R.id.tv_shoucang);
        ll_shoucang = (LinearLayout) this.findViewById(R.id.ll_shoucang);
        // Toggles the favorite state of the question on the current page; the label and the flag
        // in mData change only when the server reply comes back in
        // onEventMainThread(NewBaseResponseBean).
        ll_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.isEmpty()) {
                    return;
                }
                // Without a logged-in user the login screen opens and nothing is sent.
                if (VisitApp.mUserInfo == null) {
                    Intent intent = new Intent();
                    intent.setClass(TikuQuestionListActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                int index = viewpager_question.getCurrentItem();
                TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean bean = mData.get(index);
                TikuShoucangRequestBean requestBean = new TikuShoucangRequestBean();
                requestBean.qusuuid = bean.question.uuid;
                // The current shoucang flag chooses the endpoint: 1 sends the cancel request, any
                // other value the add request.
                String url = bean.question.shoucang == 1 ? APIProtocol.L_TIKU_QUESTION_SHOUCANG_CANCEL_URL : APIProtocol.L_TIKU_QUESTION_SHOUCANG_ADD_URL;
                mHttpExecutor.executePostRequest(url, requestBean, NewBaseResponseBean.class, TikuQuestionListActivity.this, null);
            }
        });
        ll_datika = (LinearLayout) this.findViewById(R.id.ll_datika);
        // The answer grid button is hidden in the wrong-answer, favorites and history modes (1, 2,
        // 3, 6 and 7) and stays visible in the other modes.
        if (from == INDEX_FROM_CUOTI || from == INDEX_FROM_SHOUCANG || from == INDEX_FROM_HISTORY || from == INDEX_FROM_SJZT_CUOTI || from == INDEX_FROM_SJZT_HISTORY) {
            ll_datika.setVisibility(View.GONE);
        }
        // Turns each question into a grid status code and passes the whole list to
        // DatikaGridActivity as the "content" extra, in the same order as the pages.
        ll_datika.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.isEmpty()) {
                    return;
                }
                ArrayList<Integer> list = new ArrayList<Integer>();
                for (TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean bean : mData) {
                    int status;
                    // 0 means not answered, 1 means the user answer string equals the reference
                    // answer exactly, and 2 means any other answer; for multiple choice the two
                    // strings must match character for character, so "C,A" against "A,C" gives 2
                    // here.
                    if (TextUtils.isEmpty(bean.answer.uanswer)) {
                        status = 0;//未做题
                    } else if (bean.answer.uanswer.equals(bean.answer.zanswer)) {
                        status = 1;//做对了
                    } else {
                        status = 2;//做错了
                    }
                    list.add(status);
                }
                Intent intent = new Intent(TikuQuestionListActivity.this, DatikaGridActivity.class);
                intent.putIntegerArrayListExtra("content", list);
                startActivity(intent);
            }
        });
        ll_clear = (LinearLayout) this.findViewById(R.id.ll_clear);
        // The clear button stays visible only for modes 0, 4 and 8, matching the endpoints
        // showClearDialog knows about, and is hidden for modes 1, 2, 3, 5, 6, 7, 9 and 10.
        switch (this.from) {
            case 0:
            case 4:
            case 8:
                break;
            case 10:
                ll_clear.setVisibility(View.GONE);
                break;
            case 9:
                ll_clear.setVisibility(View.GONE);
                break;
            case 7:
                ll_clear.setVisibility(View.GONE);
                break;
            case 6:
                ll_clear.setVisibility(View.GONE);
                break;
            case 5:
                ll_clear.setVisibility(View.GONE);
                break;
            case 3:
                ll_clear.setVisibility(View.GONE);
                break;
            case 2:
                ll_clear.setVisibility(View.GONE);
                break;
            case 1:
                ll_clear.setVisibility(View.GONE);
                break;
        }
        // Asks for confirmation before the answers are cleared; the clear itself happens in
        // showClearDialog.
        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.isEmpty()) {
                    return;
                }
                showClearDialog();
            }
        });

        // Moves forward one page, or shows a "this is the last question" toast on the final page.
        ll_next = (LinearLayout) this.findViewById(R.id.ll_next);
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.isEmpty()) {
                    return;
                }
                int index = viewpager_question.getCurrentItem();
                if (index == mData.size() - 1) {
                    ToastFactory.showToast(getApplicationContext(), "当前是最后一题");
                } else {
                    viewpager_question.setCurrentItem(++index);
                }
            }
        });
        // The submit button exists only in exam mode 9; exam answers are gathered here from the
        // option states rather than sent one by one.
        ll_qzmk_submit = (LinearLayout) this.findViewById(R.id.ll_qzmk_submit);
        ll_qzmk_submit.setVisibility(from == INDEX_FROM_QZMK_KAOSHI ? View.VISIBLE : View.GONE);
        ll_qzmk_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.isEmpty()) {
                    return;
                }
                // Builds one "questionUuid-optionUuid" entry per answered question, using options
                // whose optstatus is 3, the selected-but-not-graded mark that exam mode uses.
                List<String> answers = new ArrayList<String>();
                for (TikuQuestionListResponseBean.TikuQuestionListInternalResponseBean bean : mData) {
                    StringBuilder sb = new StringBuilder();
                    for (TikuQuestionListResponseBean.Options opt : bean.options) {
                        if (opt.optstatus == 3) {
                            // For a single-choice question (qustype 1) the first selected option
                            // is taken and the option loop ends.
                            if (TextUtil.parseInt(bean.question.qustype) == 1) {
                                answers.add(bean.question.uuid + "-" + opt.uuid);
                                break;
                            }
                            // For multiple choice (qustype 2) all selected option uuids are joined
                            // with a trailing comma, for example "o1,o3,".
                            if (TextUtil.parseInt(bean.question.qustype) == 2) {
                                sb.append(opt.uuid + ",");
                            }
                        }
                    }
                    // Questions with nothing selected add no entry, so the list can be shorter
                    // than mData; the dialog uses that to warn about unfinished questions.
                    if (TextUtil.parseInt(bean.question.qustype) == 2 && sb.length() > 0) {
                        answers.add(bean.question.uuid + "-" + sb.toString());
                    }
                }
                showQzmkKaoshiSubmitDialog(answers);
            }
        });

        viewpager_question = (ViewPager) this.findViewById(R.id.viewpager_question);
        // The pager keeps one page on each side of the current one; pages further away go through
        // destroyItem and are rebuilt by instantiateItem when they come back.
        viewpager_question.setOffscreenPageLimit(1);
        viewpager_question.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Updates the counter, for example swiping to index 4 of 25 shows "5/25", and
                // refreshes the favorite label from that question's flag.
                title_right_tv.setText((index + 1) + "/" + mData.size());
                tv_shoucang.setText(mData.get(index).question.shoucang == 1 ? "取消收藏" : "加入收藏");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Jumps straight to the page index carried by the event, without the scroll animation.
     */
    public void onEventMainThread(DatikaSelectEvent event) {
        viewpager_question.setCurrentItem(event.index, false);
    }

    /**
     * Handles replies to the favorite, clear and exam-submit requests that this activity posts
     * with itself as the poster.
     */
    public void onEventMainThread(NewBaseResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (bean.status != 0) {
            return;
        }

        // The favorite change applies to whichever page is current when the reply arrives;
        // TikuShoucangChangeEvent is then posted so other listeners on the bus can react.
        if (bean.requestParams.url.equals(APIProtocol.L_TIKU_QUESTION_SHOUCANG_ADD_URL)) {
            int index = viewpager_question.getCurrentItem();
            mData.get(index).question.shoucang = 1;
            tv_shoucang.setText("取消收藏");
            EventBus.getDefault().post(new TikuShoucangChangeEvent());
        }

        if (bean.requestParams.url.equals(APIProtocol.L_TIKU_QUESTION_SHOUCANG_CANCEL_URL)) {
            int index = viewpager_question.getCurrentItem();
            mData.get(index).question.shoucang = 0;
            tv_shoucang.setText("加入收藏");
            EventBus.getDefault().post(new TikuShoucangChangeEvent());
        }

        // After any of the three clear endpoints succeeds, the whole list is requested again, and
        // onRawResponse rebuilds mData, the pages and the adapter from the fresh data.
        if (bean.requestParams.url.equals(APIProtocol.L_TIKU_ANSWER_QINGKONG_URL)) {
            postRequest();
        }
        if (bean.requestParams.url.equals(APIProtocol.L_TIKU_QZMK_ANSWER_QINGKONG_URL)) {
            postRequest();
        }
        if (bean.requestParams.url.equals(APIProtocol.L_TIKU_MRYL_ANSWER_QINGKONG_URL)) {
            postRequest();
        }
        // A successful exam submit shows a "submission complete" toast, opens DatiBaogaoActivity
        // with qzmkuuid and cpname, and closes this screen.
        if (bean.requestParams.url.equals(APIProtocol.L_TIKU_QZMK_KAOSHI_ANSWER_SUBMIT_URL)) {
            ToastFactory.showToast(getApplicationContext(), "完成交卷");

            Intent intent = new Intent(TikuQuestionListActivity.this, DatiBaogaoActivity.class);
            intent.putExtra("qzmkuuid", qzmkuuid);
            intent.putExtra("cpname", cpname);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the "do it again" dialog; confirming sends the clear request that matches the mode,
     * and the reload happens when the reply arrives.
     */
    private void showClearDialog() {
        // Any exception while building or showing the dialog is only printed, and then no dialog
        // appears.
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("再做一遍");
            dialog.setMessage(
                    "是否清空当前章节下所作答答案明细？");
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Mode 4 clears by mryluuid and mode 8 by qzmkuuid, each sent as a plain
                    // request bean.
                    if (from == INDEX_FROM_MRYL) {
                        MrylQingkongRequestBean bean = new MrylQingkongRequestBean();
                        bean.mryluuid = mryluuid;
                        mHttpExecutor.executePostRequest(APIProtocol.L_TIKU_MRYL_ANSWER_QINGKONG_URL, bean, NewBaseResponseBean.class, TikuQuestionListActivity.this, null);
                    } else if (from == INDEX_FROM_QZMK_LIANXI) {
                        QzmkQingkongRequestBean bean = new QzmkQingkongRequestBean();
                        bean.qzmkuuid = qzmkuuid;
                        mHttpExecutor.executePostRequest(APIProtocol.L_TIKU_QZMK_ANSWER_QINGKONG_URL, bean, NewBaseResponseBean.class, TikuQuestionListActivity.this, null);
                    } else {
                        // Because of the visibility switch in initView, this branch in practice
                        // serves mode 0; it sends the three ids as a Base64-encoded JSON model.
                        QingkongRequestModel model = new QingkongRequestModel();
                        model.cpuuid = cpuuid;
                        model.kmuuid = kmuuid;
                        model.kuuid = kuuid;
                        Gson gson = new Gson();
                        String temp = gson.toJson(model);
                        String base64 = Base64.encodeToString(temp.getBytes(), Base64.DEFAULT);
                        QingkongRequestBean bean = new QingkongRequestBean();
                        bean.detail = base64;
                        mHttpExecutor.executePostRequest(APIProtocol.L_TIKU_ANSWER_QINGKONG_URL, bean, NewBaseResponseBean.class, TikuQuestionListActivity.this, null);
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
     * Receives the answer entries built by the submit button and shows a dialog whose text and
     * cancel label depend on whether every question is answered.
     */
    private void showQzmkKaoshiSubmitDialog(final List<String> list) {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("交卷");
            dialog.setMessage(
                    list.size() < mData.size() ? "您还有题目尚未做完，确定交卷吗？" : "您已完成全部作答，确定交卷吗？");
            // Confirming sends the entries and qzmkuuid as Base64 JSON; the report screen is
            // opened only after the reply arrives in onEventMainThread(NewBaseResponseBean).
            dialog.setPositiveButton("确定交卷", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    QzmkKaoshiSubmitRequestModel model = new QzmkKaoshiSubmitRequestModel();
                    model.answer = list;
                    model.qzmkuuid = qzmkuuid;
                    Gson gson = new Gson();
                    String temp = gson.toJson(model);
                    String base64 = Base64.encodeToString(temp.getBytes(), Base64.DEFAULT);
                    Base64RequestBean bean = new Base64RequestBean();
                    bean.detail = base64;
                    mHttpExecutor.executePostRequest(APIProtocol.L_TIKU_QZMK_KAOSHI_ANSWER_SUBMIT_URL, bean, NewBaseResponseBean.class, TikuQuestionListActivity.this, null);
                }
            });
            // The cancel label is "continue answering" while questions remain and "not now" once
            // all are answered.
            dialog.setNegativeButton(list.size() < mData.size() ? "继续答题" : "暂不交卷", new View.OnClickListener() {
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
     * Serves the pre-inflated views from viewItems instead of creating new ones, so a page's
     * option rows and their marks survive when the pager destroys and later re-instantiates it.
     */
    private final class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count always follows mData, which is rebuilt together with viewItems before
            // each new adapter is set.
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // instantiateItem returns the page view itself as its key, so plain equality
            // identifies the page.
            return v.equals(obj);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default result, which tells the pager that existing pages never move; a
            // new list is shown by setting a new adapter instead.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Text fields are set again on every call, but the option rows below are added only
            // the first time, guarded by the child count of ll_question.
            final View view = viewItems.get(position);

            TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
            String zhaiyao = mData.get(position).question.zhaiyao;
            zhaiyao = TextUtils.isEmpty(zhaiyao) ? "" : zhaiyao;
            // The question type label is drawn in a fixed color through Html.fromHtml, followed by
            // the optional summary text and then the question text.
            tv_question.setText(Html.fromHtml("<font color='#bd503b'>" + mData.get(position).question.qustypedesc + "</font> " + zhaiyao + mData.get(position).question.name));
            final LinearLayout ll_question = (LinearLayout) view.findViewById(R.id.ll_question);
            final LinearLayout ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer);
            TextView tv_jiexi_answer = (TextView) view.findViewById(R.id.tv_jiexi_answer);
            // The explanation, the user answer and the reference answer are filled only when the
            // entry has an answer part; the explanation is rendered as HTML.
            if (mData.get(position).answer != null && mData.get(position).answer.jiexi != null) {
                tv_jiexi_answer.setText(Html.fromHtml(mData.get(position).answer.jiexi));
            }
            final TextView tv_select_answer = (TextView) view.findViewById(R.id.tv_select_answer);
            if (mData.get(position).answer != null) {
                tv_select_answer.setText(mData.get(position).answer.uanswer);
            }
            TextView tv_cankao_answer = (TextView) view.findViewById(R.id.tv_cankao_answer);
            if (mData.get(position).answer != null) {
                tv_cankao_answer.setText(mData.get(position).answer.zanswer);
            }
            final Button btn_multi_select = (Button) view.findViewById(R.id.btn_multi_select);
            // Submits a multiple-choice answer: it collects the options marked 3, sends them,
            // stores the answer locally and recolors every option row of this page.
            btn_multi_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button hides itself at once, so the same selection cannot be sent twice.
                    v.setVisibility(View.GONE);
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    for (int i = 0; i < ll_question.getChildCount(); i++) {
                        View child = ll_question.getChildAt(i);
                        TikuQuestionListResponseBean.Options opt = (TikuQuestionListResponseBean.Options) child.getTag();
                        // Only options marked 3 are counted; sb collects their letters (ozimu) and
                        // sb2 their uuids, each followed by a comma.
                        if (opt.optstatus != 3) {
                            continue;
                        }
                        sb.append(opt.ozimu + ",");
                        sb2.append(opt.uuid + ",");
                    }
                    // Strips the trailing comma, for example "o1,o3," becomes "o1,o3"; the button
                    // is enabled only after at least one option is marked, so there is a comma to
                    // find.
                    String moptuuids = sb2.toString().substring(0, sb2.toString().lastIndexOf(","));

                    Gson gson = new Gson();
                    String json = "";
                    String url = "";
                    // Each mode has its own request model and endpoint; modes without a branch of
                    // their own use the model with kuuid, kmuuid and cpuuid.
                    if (from == INDEX_FROM_MRYL) {
                        MrylMultiAnswerRequestModel answerRequestModel = new MrylMultiAnswerRequestModel();
                        answerRequestModel.qusuuid = mData.get(position).question.uuid;
                        answerRequestModel.moptuuid = moptuuids;
                        answerRequestModel.mryluuid = mryluuid;
                        json = gson.toJson(answerRequestModel);
                        url = APIProtocol.L_TIKU_MRYL_ANSWER_ADD_URL;
                    } else if (from == INDEX_FROM_QZMK_LIANXI) {
                        QzmkLianxiMultiAnswerRequestModel answerRequestModel = new QzmkLianxiMultiAnswerRequestModel();
                        answerRequestModel.qusuuid = mData.get(position).question.uuid;
                        answerRequestModel.moptuuid = moptuuids;
                        answerRequestModel.qzmkuuid = qzmkuuid;
                        json = gson.toJson(answerRequestModel);
                        url = APIProtocol.L_TIKU_QZMK_ANSWER_ADD_URL;
                    } else if (from == INDEX_FROM_SJZT) {
                        SjztMultiAnswerRequestModel answerRequestModel = new SjztMultiAnswerRequestModel();
                        answerRequestModel.qusuuid = mData.get(position).question.uuid;
                        answerRequestModel.moptuuid = moptuuids;
                        answerRequestModel.sjztuuid = sjztuuid;
                        json = gson.toJson(answerRequestModel);
                        url = APIProtocol.L_TIKU_ZJZT_ANSWER_ADD_URL;
                    } else {
                        TikuMultiAnswerRequestModel answerRequestModel = new TikuMultiAnswerRequestModel();
                        answerRequestModel.qusuuid = mData.get(position).question.uuid;
                        answerRequestModel.moptuuid = moptuuids;
                        answerRequestModel.kuuid = kuuid;
                        answerRequestModel.kmuuid = kmuuid;
                        answerRequestModel.cpuuid = cpuuid;
                        json = gson.toJson(answerRequestModel);
                        url = APIProtocol.L_TIKU_ANSWER_ADD_URL;
                    }
                    String base64 = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
                    QuestionListRequestBean bean = new QuestionListRequestBean();
                    bean.detail = base64;
                    // showErrorTip is turned off for the answer request, and `this` here is the
                    // anonymous click listener, not the activity.
                    ConfigOption responseListener = new ConfigOption();
                    responseListener.showErrorTip = false;
                    mHttpExecutor.executePostRequest(url, bean, NewBaseResponseBean.class, this, responseListener);

                    // The page is graded and redrawn locally right away instead of waiting for the
                    // server reply.
                    String uanswer = sb.toString().substring(0, sb.toString().lastIndexOf(","));
                    if (mData.get(position).answer != null) {
                        mData.get(position).answer.uanswer = uanswer;
                        ll_answer.setVisibility(View.VISIBLE);
                        tv_select_answer.setText(mData.get(position).answer.uanswer);
                    }

                    String[] zanswers = mData.get(position).answer.zanswer.split(",");
                    String[] uanswers = mData.get(position).answer.uanswer.split(",");
                    List<String> zlist = new ArrayList<String>();
                    for (String s1 : zanswers) {
                        zlist.add(s1);
                    }
                    List<String> ulist = new ArrayList<String>();
                    for (String s2 : uanswers) {
                        ulist.add(s2);
                    }

                    // The answer is correct when both lists have the same length and every user
                    // letter is in the reference list, so order does not count: reference "A,C"
                    // with user "C,A" is correct, user "A" against "A,C" is not.
                    boolean isCorrect = true;
                    if (zanswers.length != uanswers.length) {
                        isCorrect = false;
                    } else {
                        for (String s3 : uanswers) {
                            if (!zlist.contains(s3)) {
                                isCorrect = false;
                            }
                        }
                    }
                    // Walks every option row of this page using the Options object stored in each
                    // row's tag.
                    for (int i = 0; i < ll_question.getChildCount(); i++) {
                        View child = ll_question.getChildAt(i);
                        TextView tv_image = (TextView) child.findViewById(R.id.tv_image);
                        TextView tv_content = (TextView) child.findViewById(R.id.tv_content);
                        TikuQuestionListResponseBean.Options opt = (TikuQuestionListResponseBean.Options) child.getTag();
                        // When the answer is correct, the reference options turn green with status
                        // 1 and the rest show their letters again.
                        if (isCorrect) {
                            if (zlist.contains(opt.ozimu)) {
                                opt.optstatus = 1;
                                tv_image.setBackgroundResource(R.drawable.zhengque);
                                tv_image.setText("");
                                tv_content.setTextColor(getResources().getColor(R.color.green));
                                tv_content.setText(opt.name);
                            } else {//未选中
                                tv_image.setText(opt.ozimu);
                                tv_content.setText(opt.name);
                            }
                        } else {
                            // When the answer is wrong, only the user's picks are marked, in red
                            // with status 2; the reference options are not highlighted in this
                            // case.
                            if (ulist.contains(opt.ozimu)) {
                                opt.optstatus = 2;
                                tv_image.setBackgroundResource(R.drawable.cuowu);
                                tv_image.setText("");
                                tv_content.setTextColor(getResources().getColor(R.color.red));
                                tv_content.setText(opt.name);
                            } else {//未选中
                                tv_image.setText(opt.ozimu);
                                tv_content.setText(opt.name);
                            }
                        }
                    }
                }
            });
            // An empty ll_question means this page's rows were never built; later calls skip this
            // block and keep the existing rows with their marks.
            if (ll_question.getChildCount() == 0) {
                // A question answered before, from the server or earlier in this session, shows
                // the answer panel at once and hides the multi-select button, which also locks the
                // options through the check at the top of the row click handler.
                if (!TextUtils.isEmpty(mData.get(position).answer.uanswer)) {
                    ll_answer.setVisibility(View.VISIBLE);
                    btn_multi_select.setVisibility(View.GONE);
                } else {
                    ll_answer.setVisibility(View.GONE);
                    // An unanswered multiple-choice question shows the submit button disabled
                    // until an option is marked; exam mode hides it, because exam answers go out
                    // all at once through the exam submit button.
                    if (TextUtil.parseInt(mData.get(position).question.qustype) == 2 && from != INDEX_FROM_QZMK_KAOSHI) {
                        btn_multi_select.setVisibility(View.VISIBLE);
                        btn_multi_select.setEnabled(false);
                    } else {
                        btn_multi_select.setVisibility(View.GONE);
                    }
                }
                // Builds one row per option and stores the option in the row's tag, so the click
                // handlers and the multi-select button can read and change its optstatus.
                for (final TikuQuestionListResponseBean.Options opt : mData.get(position).options) {
                    final View view2 = getLayoutInflater().inflate(R.layout.item_tiku_question, null);
                    view2.setTag(opt);
                    final TextView tv_image = (TextView) view2.findViewById(R.id.tv_image);
                    final TextView tv_content = (TextView) view2.findViewById(R.id.tv_content);
                    // Unanswered questions show each option's letter and text without any mark.
                    if (TextUtils.isEmpty(mData.get(position).answer.uanswer)) {
                        tv_image.setText(opt.ozimu);
                        tv_content.setText(opt.name);
                    } else {
                        // A single-choice reference option turns green with status 1, the user's
                        // wrong pick turns red with status 2, and the others stay plain; for
                        // example, with reference "B" and user "D", B is green and D is red.
                        if (TextUtil.parseInt(mData.get(position).question.qustype) == 1) {
                            if (opt.ozimu.equals(mData.get(position).answer.zanswer)) {
                                opt.optstatus = 1;
                                tv_image.setBackgroundResource(R.drawable.zhengque);
                                tv_image.setText("");
                                tv_content.setTextColor(getResources().getColor(R.color.green));
                                tv_content.setText(opt.name);
                            } else {
                                if (opt.ozimu.equals(mData.get(position).answer.uanswer)) {
                                    opt.optstatus = 2;
                                    tv_image.setBackgroundResource(R.drawable.cuowu);
                                    tv_image.setText("");
                                    tv_content.setTextColor(getResources().getColor(R.color.red));
                                    tv_content.setText(opt.name);
                                } else {
                                    tv_image.setText(opt.ozimu);
                                    tv_content.setText(opt.name);
                                }
                            }
                        }
                        // Answered multiple-choice questions are graded with the same
                        // length-and-membership rule as the multi-select button and colored the
                        // same way.
                        if (TextUtil.parseInt(mData.get(position).question.qustype) == 2) {
                            String[] zanswers = mData.get(position).answer.zanswer.split(",");
                            String[] uanswers = mData.get(position).answer.uanswer.split(",");
                            List<String> zlist = new ArrayList<String>();
                            for (String s : zanswers) {
                                zlist.add(s);
                            }
                            List<String> ulist = new ArrayList<String>();
                            for (String s : uanswers) {
                                ulist.add(s);
                            }

                            boolean isCorrect = true;
                            if (zanswers.length != uanswers.length) {
                                isCorrect = false;
                            } else {
                                for (String s : uanswers) {
                                    if (!zlist.contains(s)) {
                                        isCorrect = false;
                                    }
                                }
                            }
                            if (isCorrect) {
                                if (zlist.contains(opt.ozimu)) {
                                    opt.optstatus = 1;
                                    tv_image.setBackgroundResource(R.drawable.zhengque);
                                    tv_image.setText("");
                                    tv_content.setTextColor(getResources().getColor(R.color.green));
                                    tv_content.setText(opt.name);
                                } else {//未选中
                                    tv_image.setText(opt.ozimu);
                                    tv_content.setText(opt.name);
                                }
                            } else {
                                if (ulist.contains(opt.ozimu)) {
                                    opt.optstatus = 2;
                                    tv_image.setBackgroundResource(R.drawable.cuowu);
                                    tv_image.setText("");
                                    tv_content.setTextColor(getResources().getColor(R.color.red));
                                    tv_content.setText(opt.name);
                                } else {//未选中
                                    tv_image.setText(opt.ozimu);
                                    tv_content.setText(opt.name);
                                }
                            }
                        }
                    }
                    // Handles a tap on one option row; what happens depends on the question type
                    // and on whether the screen is in exam mode.
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A visible answer panel means the question is already answered, so
                            // taps do nothing.
                            if (ll_answer.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            if (TextUtil.parseInt(mData.get(position).question.qustype) == 1) {
                                // In exam mode a single-choice tap only moves the selection: all
                                // rows of the page are reset to status 0 with the plain circle,
                                // then the tapped option is marked 3 and nothing is sent yet.
                                if (from == INDEX_FROM_QZMK_KAOSHI) {
                                    for (int i = 0; i < ll_question.getChildCount(); i++) {
                                        View child = ll_question.getChildAt(i);
                                        TikuQuestionListResponseBean.Options opt = (TikuQuestionListResponseBean.Options) child.getTag();
                                        opt.optstatus = 0;
                                        TextView tv_image = (TextView) child.findViewById(R.id.tv_image);
                                        tv_image.setBackgroundResource(R.drawable.circle_bg);
                                        tv_image.setText(opt.ozimu);
                                    }

                                    // After the loop, opt and tv_image again refer to the tapped
                                    // row, because the loop variables of the same names were
                                    // declared only inside the loop body.
                                    opt.optstatus = 3;
                                    tv_image.setBackgroundResource(R.drawable.zhengque);
                                    tv_image.setText("");

                                } else {
                                    // Outside exam mode a single-choice tap is the final answer,
                                    // sent right away to the endpoint that matches the mode.
                                    Gson gson = new Gson();
                                    String json = "";
                                    String url = "";
                                    if (from == INDEX_FROM_MRYL) {
                                        MrylAnswerRequestModel requestModel = new MrylAnswerRequestModel();
                                        requestModel.qusuuid = mData.get(position).question.uuid;
                                        requestModel.soptuuid = opt.uuid;
                                        requestModel.mryluuid = mryluuid;
                                        json = gson.toJson(requestModel);
                                        url = APIProtocol.L_TIKU_MRYL_ANSWER_ADD_URL;
                                    } else if (from == INDEX_FROM_QZMK_LIANXI) {
                                        QzmkLianxiAnswerRequestModel requestModel = new QzmkLianxiAnswerRequestModel();
                                        requestModel.qusuuid = mData.get(position).question.uuid;
                                        requestModel.soptuuid = opt.uuid;
                                        requestModel.qzmkuuid = qzmkuuid;
                                        json = gson.toJson(requestModel);
                                        url = APIProtocol.L_TIKU_QZMK_ANSWER_ADD_URL;
                                    } else if (from == INDEX_FROM_SJZT) {
                                        SjztAnswerRequestModel requestModel = new SjztAnswerRequestModel();
                                        requestModel.qusuuid = mData.get(position).question.uuid;
                                        requestModel.soptuuid = opt.uuid;
                                        requestModel.sjztuuid = sjztuuid;
                                        json = gson.toJson(requestModel);
                                        url = APIProtocol.L_TIKU_ZJZT_ANSWER_ADD_URL;
                                    } else {
                                        TikuAnswerRequestModel answerRequestModel = new TikuAnswerRequestModel();
                                        answerRequestModel.qusuuid = mData.get(position).question.uuid;
                                        answerRequestModel.soptuuid = opt.uuid;
                                        answerRequestModel.kuuid = kuuid;
                                        answerRequestModel.kmuuid = kmuuid;
                                        answerRequestModel.cpuuid = cpuuid;
                                        json = gson.toJson(answerRequestModel);
                                        url = APIProtocol.L_TIKU_ANSWER_ADD_URL;
                                    }
                                    String base64 = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
                                    QuestionListRequestBean bean = new QuestionListRequestBean();
                                    bean.detail = base64;
                                    ConfigOption responseListener = new ConfigOption();
                                    responseListener.showErrorTip = false;
                                    mHttpExecutor.executePostRequest(url, bean, NewBaseResponseBean.class, this, responseListener);

                                    // Showing the answer panel locks the question against further
                                    // taps, and the stored uanswer makes later grid statuses and
                                    // rebuilt pages treat it as answered.
                                    ll_answer.setVisibility(View.VISIBLE);
                                    tv_select_answer.setText(opt.ozimu);
                                    mData.get(position).answer.uanswer = opt.ozimu;
                                    // A correct pick turns green with status 1; a wrong pick turns
                                    // red with status 2 and the loop below also turns the
                                    // reference option green.
                                    if (opt.ozimu.equals(mData.get(position).answer.zanswer)) {
                                        opt.optstatus = 1;
                                        tv_image.setBackgroundResource(R.drawable.zhengque);
                                        tv_image.setText("");
                                        tv_content.setTextColor(getResources().getColor(R.color.green));
                                    } else {
                                        opt.optstatus = 2;
                                        tv_image.setBackgroundResource(R.drawable.cuowu);
                                        tv_image.setText("");
                                        tv_content.setTextColor(getResources().getColor(R.color.red));

                                        for (int i = 0; i < ll_question.getChildCount(); i++) {
                                            View child = ll_question.getChildAt(i);
                                            TikuQuestionListResponseBean.Options opt = (TikuQuestionListResponseBean.Options) child.getTag();
                                            if (opt.ozimu.equals(mData.get(position).answer.zanswer)) {
                                                opt.optstatus = 1;
                                                TextView tv_image = (TextView) child.findViewById(R.id.tv_image);
                                                tv_image.setText("");
                                                tv_image.setBackgroundResource(R.drawable.zhengque);
                                                TextView tv_content = (TextView) child.findViewById(R.id.tv_content);
                                                tv_content.setTextColor(getResources().getColor(R.color.green));
                                                tv_content.setText(opt.name);
                                                // Single-choice questions have one reference option,
                                                // so the search stops at the first match.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // A multiple-choice tap toggles the mark between 0 and 3; rows already
                            // graded as 1 or 2 keep their state.
                            if (TextUtil.parseInt(mData.get(position).question.qustype) == 2) {
                                if (opt.optstatus == 3) {
                                    opt.optstatus = 0;
                                    tv_image.setBackgroundResource(R.drawable.circle_bg);
                                    tv_image.setText(opt.ozimu);
                                } else if (opt.optstatus == 0) {
                                    opt.optstatus = 3;
                                    tv_image.setBackgroundResource(R.drawable.zhengque);
                                    tv_image.setText("");
                                }

                                // Outside exam mode the submit button is enabled only while at
                                // least one option is marked 3, which keeps the trailing-comma
                                // strip in its click handler working.
                                if (from != INDEX_FROM_QZMK_KAOSHI) {
                                    int count = 0;
                                    for (int i = 0; i < ll_question.getChildCount(); i++) {
                                        View child = ll_question.getChildAt(i);
                                        TikuQuestionListResponseBean.Options opt = (TikuQuestionListResponseBean.Options) child.getTag();
                                        if (opt.optstatus == 3) {
                                            count++;
                                        }
                                    }
                                    btn_multi_select.setEnabled(count > 0 ? true : false);
                                }
                            }
                        }
                    });
                    // Rows are added in the order of the options array, which is the same order
                    // the exam submit loop reads.
                    ll_question.addView(view2);
                }
            }
            ((ViewGroup) container).addView(view);
            // The page view is its own key, which is what isViewFromObject compares against.
            return view;
        }

        /**
         * Only detaches the page from the pager; the view stays in viewItems with its rows and is
         * attached again by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            ((ViewGroup) container).removeView(viewItems.get(position));
        }
    }
}
