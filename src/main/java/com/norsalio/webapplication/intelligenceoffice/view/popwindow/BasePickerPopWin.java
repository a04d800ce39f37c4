/*
 * Shared base for wheel pickers shown as a popup at the bottom of the screen, configured through a
 * chained Builder. initValues must be set before initView runs, because the date and time helpers
 * index into it. initView builds the cancel/confirm bar, calls the subclass's addWheels and
 * configures the popup. The getters read each wheel's selection, or the initValues entry when that
 * wheel was never added. Confirm calls onConfirm and then dismisses; cancel only dismisses.
 */
package com.norsalio.webapplication.intelligenceoffice.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.OnWheelChangedListener;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.TextWheelAdapter;
import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的滚轮选择窗口的公共部分：顶部“取消/确定”按钮，下面一排滚轮。
 * 年月日时分滚轮的生成和读取也在这里，供日期、时间选择窗口共用。
 */
public abstract class BasePickerPopWin extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    private String textConfirm;
    private String textCancel;
    private int btnTextSize;
    protected int viewTextSize;
    private int colorCancel;
    private int colorConfirm;

    protected Button cancelBtn;
    protected Button confirmBtn;
    protected LinearLayout wheelsLayout;

    /**
     * Each wheel stays null unless its add method runs; the getters test for null to fall back to
     * initValues.
     */
    protected WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    /**
     * Year-wheel bounds recorded by addDateWheels; getYear adds minYear to the wheel index.
     */
    private int minYear;
    private int maxYear;
    // 初始（或未显示的滚轮所用的）年月日时分
    protected int[] initValues;

    protected BasePickerPopWin(BaseBuilder<?> builder) {
        super(builder.context);
        mContext = builder.context;
        textConfirm = builder.textConfirm;
        textCancel = builder.textCancel;
        btnTextSize = builder.btnTextSize;
        viewTextSize = builder.viewTextSize;
        colorCancel = builder.colorCancel;
        colorConfirm = builder.colorConfirm;
    }

    /**
     * 生成界面；子类在 addWheels 中加入滚轮。子类构造中字段赋值后调用。
     */
    protected void initView() {
        // Built in this order: button bar, then wheelsLayout, then addWheels, because addWheel
        // adds each wheel into wheelsLayout and needs it to exist.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        cancelBtn = createButton(textCancel, colorCancel);
        cancelBtn.setId(R.id.wheel_btn_cancel);
        confirmBtn = createButton(textConfirm, colorConfirm);
        confirmBtn.setId(R.id.wheel_btn_ok);
        bar.addView(cancelBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A weighted empty spacer pushes cancel to the left edge and confirm to the right edge.
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirmBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelsLayout = new LinearLayout(mContext);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addWheels();

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input, so the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置背景后点击窗口外可关闭
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopupAniamtionStyle);
    }

    private Button createButton(String text, int color) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize);
        button.setBackgroundColor(Color.TRANSPARENT);
        // Both buttons share this listener; onClick tells them apart by identity.
        button.setOnClickListener(this);
        return button;
    }

    /**
     * 加入本窗口的滚轮
     */
    protected abstract void addWheels();

    /**
     * 点击确定：回调选中的值
     */
    protected abstract void onConfirm();

    /**
     * 从屏幕底部弹出
     */
    public void showPopWin(Activity activity) {
        if (activity != null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            // onConfirm runs before dismiss, so subclasses read the wheel values while the popup
            // is still showing.
            onConfirm();
            dismiss();
        } else if (v == cancelBtn) {
            dismiss();
        }
    }

    /**
     * 加入一个文字滚轮，选中 current
     */
    protected WheelView addWheel(List<String> items, int current, float weight) {
        WheelView wheel = new WheelView(mContext);
        TextWheelAdapter adapter = new TextWheelAdapter(mContext, items);
        adapter.setTextSize(viewTextSize);
        // Five rows are visible; current is an index into items, not a value.
        wheel.setVisibleItems(5);
        wheel.setShadowColor(0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
        // Zero width plus a weight splits the row among the wheels by weight, giving the year
        // wheel 1.2 shares to 1 for each of the others.
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    /**
     * 加入年、月、日滚轮（年份 minYear~maxYear，日数随年月变化）
     */
    protected void addDateWheels(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        // Clamps the initial year into range: with initValues[0] at 1850 and minYear at 1900, the
        // year wheel starts at index 0, which is 1900.
        int year = Math.min(Math.max(initValues[0], minYear), maxYear);
        yearWheel = addWheel(numbers(minYear, maxYear, 4), year - minYear, 1.2f);
        yearWheel.setId(R.id.picker_year);
        monthWheel = addWheel(numbers(1, 12, 2), initValues[1] - 1, 1);
        monthWheel.setId(R.id.picker_month);
        // The day count comes from the clamped year and the initial month, so the list length
        // matches that month, for example 29 items for February 2024.
        dayWheel = addWheel(numbers(1, daysOf(year, initValues[1]), 2), initValues[2] - 1, 1);
        dayWheel.setId(R.id.picker_day);
        OnWheelChangedListener refreshDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilds the day list when the year or month wheel changes and keeps the day
                // index inside it: day 31 (index 30) becomes index 27, day 28, when the month
                // moves to February 2023.
                int day = dayWheel.getCurrentItem();
                int days = daysOf(getYear(), getMonth());
                TextWheelAdapter adapter = new TextWheelAdapter(mContext, numbers(1, days, 2));
                adapter.setTextSize(viewTextSize);
                dayWheel.setViewAdapter(adapter);
                dayWheel.setCurrentItem(Math.min(day, days - 1));
            }
        };
        yearWheel.addChangingListener(refreshDays);
        monthWheel.addChangingListener(refreshDays);
    }

    /**
     * 加入时、分滚轮
     */
    protected void addTimeWheels() {
        // Hour and minute values equal their wheel indexes because both lists start at 0.
        hourWheel = addWheel(numbers(0, 23, 2), initValues[3], 1);
        hourWheel.setId(R.id.picker_hour);
        minuteWheel = addWheel(numbers(0, 59, 2), initValues[4], 1);
        minuteWheel.setId(R.id.picker_minute);
    }

    protected int getYear() {
        // Wheel index 0 is minYear, so index 5 with minYear 2020 gives 2025.
        return yearWheel == null ? initValues[0] : minYear + yearWheel.getCurrentItem();
    }

    protected int getMonth() {
        // The month and day lists start at 1, so their 0-based wheel index is shifted up by one.
        return monthWheel == null ? initValues[1] : monthWheel.getCurrentItem() + 1;
    }

    protected int getDay() {
        return dayWheel == null ? initValues[2] : dayWheel.getCurrentItem() + 1;
    }

    protected int getHour() {
        return hourWheel == null ? initValues[3] : hourWheel.getCurrentItem();
    }

    protected int getMinute() {
        return minuteWheel == null ? initValues[4] : minuteWheel.getCurrentItem();
    }

    /**
     * yyyy-MM-dd
     */
    protected String getDateDesc() {
        // Example: 2024, 3, 5 gives "2024-03-05"; a fixed locale keeps the output independent of
        // the device locale.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    /**
     * HH:mm
     */
    protected String getTimeDesc() {
        return String.format(Locale.CHINA, "%02d:%02d", getHour(), getMinute());
    }

    /**
     * 解析 "yyyy-MM-dd"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd HH:mm:ss"，得到 {年,月,日,时,分}；
     * 缺少或无效的部分取当前时间
     */
    protected static int[] parseDateTime(String dateChose) {
        Calendar now = Calendar.getInstance();
        int[] values = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        if (dateChose == null) {
            return values;
        }
        // Splitting on runs of non-digits turns "2024-03-05 14:30:00" into six numbers; the loop
        // stops after five, so seconds are ignored. A leading non-digit yields an empty first part
        // that fails to parse, and the later numbers then fall into the next slots.
        String[] parts = dateChose.trim().split("\\D+");
        int[] max = new int[]{9999, 12, 31, 23, 59};
        for (int i = 0; i < parts.length && i < values.length; i++) {
            try {
                int v = Integer.parseInt(parts[i]);
                // The allowed ranges are 1 to 9999, 1 to 12, 1 to 31, 0 to 23 and 0 to 59; an
                // out-of-range or unparsable part keeps the current-time value.
                if (v >= (i < 3 ? 1 : 0) && v <= max[i]) {
                    values[i] = v;
                }
            } catch (NumberFormatException e) {
                // 保留当前时间
            }
        }
        // The day is checked only against 31 above, so it is clamped to the real month length
        // here: "2023-02-31" gives day 28.
        values[2] = Math.min(values[2], daysOf(values[0], values[1]));
        return values;
    }

    /**
     * 某年某月的天数
     */
    protected static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only the given year and month matter; Calendar
        // months are 0-based, hence month - 1. Example: 2024 and 2 give 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * from~to 的数字，不足 width 位前面补 0
     */
    protected static List<String> numbers(int from, int to, int width) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Example: numbers(1, 3, 2) gives "01", "02", "03"; a from value greater than to gives
            // an empty list.
            list.add(String.format(Locale.CHINA, "%0" + width + "d", i));
        }
        return list;
    }

    /**
     * 日期类选择器的公共设置: 年份范围与初始日期
     */
    @SuppressWarnings("unchecked")
    public abstract static class DateBuilder<B extends DateBuilder<B>> extends BaseBuilder<B> {
        int minYear = 1900;
        /**
         * The defaults span 1900 to the year after the one current when the builder is created.
         */
        int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        String dateChose;

        protected DateBuilder(Context context) {
            super(context);
        }

        public B minYear(int minYear) {
            this.minYear = minYear;
            // The unchecked cast holds when each concrete builder declares itself as B, so chained
            // calls keep returning the concrete builder type.
            return (B) this;
        }

        public B maxYear(int maxYear) {
            this.maxYear = maxYear;
            return (B) this;
        }

        /**
         * 初始日期 "yyyy-MM-dd"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd HH:mm:ss"，不设则为现在
         */
        public B dateChose(String dateChose) {
            this.dateChose = dateChose;
            return (B) this;
        }
    }

    /**
     * 各选择窗口 Builder 的公共设置
     */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        /**
         * These private fields are still read directly by the BasePickerPopWin constructor, since
         * a nested class shares access with its enclosing class.
         */
        private Context context;
        private String textConfirm = "确定";
        private String textCancel = "取消";
        /**
         * btnTextSize is applied in sp by createButton; viewTextSize goes to each
         * TextWheelAdapter.
         */
        private int btnTextSize = 16;
        private int viewTextSize = 25;
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#303F9F");

        protected BaseBuilder(Context context) {
            this.context = context;
        }

        public B textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return (B) this;
        }

        public B textCancel(String textCancel) {
            this.textCancel = textCancel;
            return (B) this;
        }

        public B btnTextSize(int textSize) {
            this.btnTextSize = textSize;
            return (B) this;
        }

        public B viewTextSize(int textSize) {
            this.viewTextSize = textSize;
            return (B) this;
        }

        public B colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return (B) this;
        }

        public B colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return (B) this;
        }
    }
}
