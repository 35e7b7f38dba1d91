/*
 * Checks two display rules on their own, without the app driver: JiexiLevelView bound to a parsed
 * level list, and RecordMainGridAdapter given parsed latest-record items. Each test builds its
 * data from JSON with Gson, creates the view against the application context, and reads the bound
 * TextViews and row visibility back.
 */
package com.lannevo.zyzk.ui;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecordMainGridAdapter;
import com.lannevo.zyzk.http.responsebean.RecordLatestListResponseBean;
import com.rennevan.visit.http.responseBean.JiexiLevelListResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the record screens rest on: the verdict of a reading, the latest-record summary of a kind. */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
    /**
     * The Robolectric application is the context for creating the views, and no activity is
     * started.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void verdictShowsTheResultOfTheReadingsLevelOnly() {
        // The reading's level is 2, so of the three kinds only the one with level 2 supplies the
        // detail text 血糖正常 and the score text 正常.
        JiexiLevelListResponseBean.JiexiLevelListInternalResponseBean data = new Gson().fromJson(
                "{\"level\":2,\"kinds\":[{\"level\":1,\"levelname\":\"偏低\",\"jxresult\":\"血糖偏低\"},"
                        + "{\"level\":2,\"levelname\":\"正常\",\"jxresult\":\"血糖正常\"},"
                        + "{\"level\":3,\"levelname\":\"偏高\",\"jxresult\":\"血糖偏高\"}]}",
                JiexiLevelListResponseBean.JiexiLevelListInternalResponseBean.class);
        JiexiLevelView view = new JiexiLevelView(mContext);
        view.bind(data);
        assertEquals("血糖正常", ((TextView) view.findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("正常", ((TextView) view.findViewById(R.id.tv_score)).getText().toString());
        // There is one row per kind. The arrow is VISIBLE only on the row at index 1, which holds
        // level 2, and INVISIBLE on the others, so they still take up their space.
        ViewGroupRows rows = new ViewGroupRows(view.findViewById(R.id.container));
        assertEquals(3, rows.count);
        assertEquals(View.VISIBLE, rows.arrow(1));
        assertEquals(View.INVISIBLE, rows.arrow(0));
        assertEquals(View.INVISIBLE, rows.arrow(2));
    }

    @Test
    public void latestSummaryShowsTheNumberWithItsUnitOnlyForAKindWithData() {
        // The first item has showdataflag 1 and a number with a unit. The second has flag 0 and an
        // empty number, so its summary must fall back to its tip text.
        List<RecordLatestListResponseBean.RecordLatestListInternalResponseBean> list = new Gson().fromJson(
                "[{\"sdetail\":{\"title\":\"体重\",\"showdataflag\":1,\"snumber\":\"65\",\"sunit\":\"kg\",\"stip\":\"点击记录体重\",\"stime\":\"02-06 08:00\"}},"
                        + "{\"sdetail\":{\"title\":\"血糖\",\"showdataflag\":0,\"snumber\":\"\",\"stip\":\"点击记录血糖\",\"allstip\":\"全部\"}}]",
                new TypeToken<List<RecordLatestListResponseBean.RecordLatestListInternalResponseBean>>() {}.getType());
        RecordMainGridAdapter adapter = new RecordMainGridAdapter(mContext, list);
        FrameLayout parent = new FrameLayout(mContext);
        // A null convertView makes the adapter create a new row view for each position.
        View weight = adapter.getView(0, null, parent);
        View sugar = adapter.getView(1, null, parent);
        // Number and unit are joined with no space: 65 and kg give 65kg.
        assertEquals("65kg", ((TextView) weight.findViewById(R.id.tv_summary)).getText().toString());
        assertEquals("02-06 08:00", ((TextView) weight.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("点击记录血糖", ((TextView) sugar.findViewById(R.id.tv_summary)).getText().toString());
    }

    /** The rows of the level strip: one per level, each with its arrow. */
    private static class ViewGroupRows {
        final android.view.ViewGroup group;
        final int count;

        /**
         * The container is cast to a ViewGroup, and count is read once at construction, so rows
         * added later are not counted.
         */
        ViewGroupRows(View container) {
            group = (android.view.ViewGroup) container;
            count = group.getChildCount();
        }

        /**
         * Returns the visibility of tv_arrow in the row at that index. It throws if the index is
         * out of range or the row has no arrow.
         */
        int arrow(int row) {
            return group.getChildAt(row).findViewById(R.id.tv_arrow).getVisibility();
        }
    }
}
