/*
 * Form screen for a business trip whose two time rows are filled from popups. The start-time row
 * opens a date-and-time picker and writes the chosen description into its TextView. The end-time
 * row hides the keyboard and opens a wheel of twelve month labels, and the wheel's result becomes
 * the end text. The finish button closes the screen, and the three injected EditTexts are not read
 * anywhere here.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.CustomPopWindow;
import com.norsalio.webapplication.intelligenceoffice.view.popwindow.DateAndTimePickerPopWin;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelScrollListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;
import com.norsalio.webapplication.utils.DateUtils;
import com.norsalio.webapplication.utils.SystemUtil;
import com.norsalio.webapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 出差
 */
@ContentView(R.layout.officeactivity_businesstrip)
public class BusinessTripActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.rl_businesstrip_finish)
    private RelativeLayout rl_businesstrip_finish;
    @ViewInject(R.id.ll_businesstrip_starttime)
    private LinearLayout ll_businesstrip_starttime;
    @ViewInject(R.id.tv_businesstrip_starttime)
    private TextView tv_businesstrip_starttime;
    @ViewInject(R.id.ll_businesstrip_endtime)
    private LinearLayout ll_businesstrip_endtime;

    @ViewInject(R.id.tv_businesstrip_endtime)
    private TextView tv_businesstrip_endtime;

    @ViewInject(R.id.et_businesstrip_person)
    private EditText et_businesstrip_person;
    @ViewInject(R.id.et_businesstrip_address)
    private EditText et_businesstrip_address;
    @ViewInject(R.id.et_businesstrip_shiyou)
    private EditText et_businesstrip_shiyou;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the layout and fills the annotated fields, so it must come before
        // initview, which attaches click listeners to them.
        x.view().inject(this);
        initview();

    }

    private void initview() {
        rl_businesstrip_finish.setOnClickListener(this);
        ll_businesstrip_starttime.setOnClickListener(this);
        ll_businesstrip_endtime.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_businesstrip_finish:
                finish();
                break;
            case R.id.ll_businesstrip_starttime:

                showdatetimepop(tv_businesstrip_starttime);


                break;
            case R.id.ll_businesstrip_endtime:
                // Hides the soft keyboard before the popup is shown.
                SystemUtil.hideSoftInput(this);
                // The dismiss callback only shows a toast.
                CustomPopWindow customPopWindow = new CustomPopWindow(this, new CustomPopWindow.OnPopWindowDismissListener() {
                    @Override
                    public void onDismiss() {
                        ToastUtil.showToast(BusinessTripActivity.this, "tip");
                    }
                });

                // Declared final so the scroll listener can read it. The wheel's current index is
                // used as a list position, for example index 0 gives "1月".
                final List<String> list = new ArrayList<>();
                list.add("1月");
                list.add("2月");
                list.add("3月");
                list.add("4月");
                list.add("5月");
                list.add("6月");
                list.add("7月");
                list.add("8月");
                list.add("9月");
                list.add("10月");
                list.add("11月");
                list.add("12月");

                customPopWindow.showPopupWindow(list, "请选择月份", new OnWheelScrollListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {

                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        // The end text is updated each time the wheel stops scrolling, using the
                        // wheel index directly as the list position.
                        int selected = wheel.getCurrentItem();
                        String selectedName = list.get(selected);
                        tv_businesstrip_endtime.setText(selectedName);
                    }
                }, 0, tv_businesstrip_endtime);
                break;

        }
    }


    /**
     * 时间选择器
     */
    private void showdatetimepop(final TextView textView) {
        // The picker starts at today's date from DateUtils in yyyy-MM-dd form and spans the years
        // 1990 to 2550. On completion only dateDesc is written to the given TextView; the numeric
        // year, month, day, hour and minute are ignored.
        DateAndTimePickerPopWin builder = new DateAndTimePickerPopWin.Builder(this, new DateAndTimePickerPopWin.OnDateAndTimePickedListener() {
            @Override
            public void onDateAndTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc) {
                textView.setText(dateDesc);
            }
        }).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25)
                .colorCancel(Color.parseColor("#999999")).colorConfirm(Color
                        .parseColor("#009900")).minYear(1990).maxYear(2550).dateChose(DateUtils.getDateTime("yyyy-MM-dd")).build();
        builder.showPopWin(this);
    }


}
