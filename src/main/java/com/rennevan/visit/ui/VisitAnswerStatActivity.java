/*
 * Shows answer statistics for one follow-up template, identified by the fdid extra. A single GET
 * is sent. For each question in its reply, a row is added to ll_que4 with the question title, a
 * text summary of every option, and a column chart that has one column per option, whose height is
 * the number of people who chose it.
 */
package com.rennevan.visit.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.VisitAnswerStatResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class VisitAnswerStatActivity extends BaseActivity {

    /**
     * Defaults to 0 when the extra is absent and is sent as is in the query.
     */
    private int fdid;
    private LinearLayout ll_que4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_visit_answer, "随访明细");

        fdid = getIntent().getIntExtra("fdid", 0);

        initView();


        doGetQusList();
    }


    private void doGetQusList() {
        mHttpExecutor.executeGetRequest(APIProtocol.MFM_ANALYSIS_TEMPLATE_SIGNAL_URL + "?fdid=" + fdid, VisitAnswerStatResponseBean.class, this, null);
    }


    private void initView() {
        ll_que4 = (LinearLayout) findViewById(R.id.ll_que4);
    }

    public void onEventMainThread(VisitAnswerStatResponseBean visitAnswerStatResponseBean) {
        if (visitAnswerStatResponseBean != null && visitAnswerStatResponseBean.requestParams.posterClass == getClass()) {
            if (visitAnswerStatResponseBean.status == 0) {
                // Replies posted for another class, a non-zero status, or an empty list add no
                // rows.
                if (visitAnswerStatResponseBean.data == null || visitAnswerStatResponseBean.data.isEmpty()) return;
                int count = visitAnswerStatResponseBean.data.size();

                for (int i = 0; i < count; i++) {
                    VisitAnswerStatResponseBean.VisitAnswerStatInternalResponseBean item1 = visitAnswerStatResponseBean.data.get(i);

                    View item = LayoutInflater.from(this).inflate(R.layout.layout_item_visit_stat, null);
                    TextView tv_title_ques4 = (TextView) item.findViewById(R.id.tv_title_ques4);
                    TextView tv_content_ques4 = (TextView) item.findViewById(R.id.tv_content_ques4);

                    ColumnChartView columnChartView = (ColumnChartView) item.findViewById(R.id.columnchart);

                    tv_title_ques4.setText(item1.qus);

                    // axisValues labels each x position with its option tip; axisValues1 holds the
                    // single y-axis label.
                    List<AxisValue> axisValues = new ArrayList<AxisValue>();
                    List<AxisValue> axisValues1 = new ArrayList<AxisValue>();
                    List<Column> columns = new ArrayList<Column>();
                    int maxSize = 0;
                    List<SubcolumnValue> values;
                    Column column;
                    StringBuilder builder = new StringBuilder();
                    // One pass over the options builds both the summary line and the column.
                    // Example: tip "A", content "Yes", tcount 3 gives "A:Yes - 3人选择"; with tcount
                    // 0 the count part is left out, giving "A:Yes".
                    for (VisitAnswerStatResponseBean.VisitAnswerStatInternalResponseBean1 item2 : item1.data) {
                        if (item2.tcount > maxSize) {
                            maxSize = item2.tcount;
                        }
                        builder.append(item2.tip);
                        builder.append(":");
                        builder.append(item2.content);
                        if (item2.tcount > 0) {
                            builder.append(" - ");
                            builder.append(item2.tcount);
                            builder.append("人选择");
                        }
                        builder.append("\n");
                        values = new ArrayList<SubcolumnValue>();

                        // Each column holds a single subcolumn whose value is tcount, in a colour
                        // taken from ChartUtils.pickColor.
                        values.add(new SubcolumnValue(item2.tcount, ChartUtils.pickColor()));
                        column = new Column(values);

                        column.setHasLabels(true);

                        // Labels are shown on every column, not only on the selected one.
                        columns.add(column.setHasLabelsOnlyForSelected(false));
                    }

                    for (int j = 0; j < item1.data.size(); ++j) {
                        // The x-axis value j matches column position j, so each tip sits under its
                        // own column.
                        axisValues.add(new AxisValue(j).setLabel(item1.data.get(j).tip));
                    }
                    // The y axis gets only a "0" label at value 0, and setMaxLabelChars(2) sizes
                    // it for two characters.
                    axisValues1.add(new AxisValue(0f).setLabel("0"));

                    ColumnChartData columnChartData = new ColumnChartData(columns);
                    columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(Color.BLACK));
                    columnChartData.setAxisYLeft(new Axis(axisValues1).setHasLines(true).setTextColor(Color.BLACK).setMaxLabelChars(2));
                    columnChartView.setColumnChartData(columnChartData);
                    // Tapping a column selects it, and zooming is limited to the horizontal axis.
                    columnChartView.setValueSelectionEnabled(true);
                    columnChartView.setZoomType(ZoomType.HORIZONTAL);

                    // Trimming removes the trailing newline added after the last option.
                    tv_content_ques4.setText(builder.toString().trim());
                    ll_que4.addView(item);
                }
            }
        }
    }
}
