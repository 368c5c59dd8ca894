/*
 * Shows a bottom dialog of NumberPicker wheels for year, month, day and optionally hour and
 * minute, limited to a range fixed at construction. The constructor parses both bounds and builds
 * the dialog only if both parse. If either fails, canAccess is false and every later call skips
 * the views; setIsLoop and showSpecificTime still record their flags. selectedCalendar holds the
 * current choice: show seeds and clamps it, onPickerChanged rebuilds it from the wheels, and
 * refreshPickers narrows each wheel to what the bounds allow for the wheels above it. The select
 * button formats the choice and passes it to the handler.
 */
package com.lorvedor.scooter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvedor.scooter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 底部弹出的日期时间选择框：年、月、日（可选时、分）滚轮，只能在 startDate ~ endDate 之间选择。
 * 起止时间与回调结果都是 "yyyy-MM-dd HH:mm" 格式；show 也接受 "yyyy-MM-dd"。
 */
public class CustomDatePicker {

    /**
     * 选择结果回调
     */
    public interface ResultHandler {
        /**
         * @param time 选中的时间，"yyyy-MM-dd HH:mm"
         */
        void handle(String time);
    }

    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    /**
     * True only when both bounds parsed. It guards every method that touches the dialog or the
     * wheels, which stay null otherwise.
     */
    private final boolean canAccess;
    /**
     * The lower bound, with seconds and milliseconds zeroed so that comparisons with
     * selectedCalendar come down to minutes.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    /**
     * The upper bound; the constructor makes sure it is never earlier than startCalendar.
     */
    private final Calendar endCalendar = Calendar.getInstance();
    /**
     * The current choice, kept between the bounds by clampSelected after every change.
     */
    private final Calendar selectedCalendar = Calendar.getInstance();

    /**
     * Built only when canAccess is true; all the view fields below come from its layout.
     */
    private Dialog datePickerDialog;
    private TextView tvTitle;
    private NumberPicker yearPv, monthPv, dayPv, hourPv, minutePv;
    private TextView hourText, minuteText;

    /**
     * Read by show to pick the title. Hiding the time wheels does not drop hour and minute from
     * the result.
     */
    private boolean showTime = true;
    /**
     * Applied to each wheel inside setRange, so a change takes effect at the next refresh.
     */
    private boolean isLoop = true;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        Date start = parse(startDate);
        Date end = parse(endDate);
        // An unparseable bound leaves the picker inert instead of throwing.
        canAccess = start != null && end != null;
        if (canAccess) {
            startCalendar.setTime(start);
            // 结束时间早于开始时间时，只能选开始时间
            endCalendar.setTime(end.before(start) ? start : end);
            // Zeroing seconds turns an end of 10:30:45 into 10:30, so 10:30 is the last selectable
            // minute.
            clearSeconds(startCalendar);
            clearSeconds(endCalendar);
            // The initial choice is the start bound until show moves it.
            selectedCalendar.setTime(startCalendar.getTime());
            initDialog();
        }
    }

    private void initDialog() {
        datePickerDialog = new Dialog(context, R.style.BottomDialogStyle);
        datePickerDialog.setCancelable(true);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(R.layout.custom_date_picker);
        Window window = datePickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is full screen width, sized to its content and anchored at the bottom.
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        tvTitle = datePickerDialog.findViewById(R.id.tv_title);
        yearPv = datePickerDialog.findViewById(R.id.year_pv);
        monthPv = datePickerDialog.findViewById(R.id.month_pv);
        dayPv = datePickerDialog.findViewById(R.id.day_pv);
        hourPv = datePickerDialog.findViewById(R.id.hour_pv);
        minutePv = datePickerDialog.findViewById(R.id.minute_pv);
        hourText = datePickerDialog.findViewById(R.id.hour_text);
        minuteText = datePickerDialog.findViewById(R.id.minute_text);

        // Pads values to two digits, so 5 shows as "05"; the year wheel keeps its default
        // formatting.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        monthPv.setFormatter(twoDigits);
        dayPv.setFormatter(twoDigits);
        hourPv.setFormatter(twoDigits);
        minutePv.setFormatter(twoDigits);

        // One shared listener for all five wheels, because any change can shift the allowed ranges
        // of the others.
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onPickerChanged();
            }
        };
        yearPv.setOnValueChangedListener(listener);
        monthPv.setOnValueChangedListener(listener);
        dayPv.setOnValueChangedListener(listener);
        hourPv.setOnValueChangedListener(listener);
        minutePv.setOnValueChangedListener(listener);

        datePickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.dismiss();
            }
        });
        datePickerDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA);
                // Hour and minute are included even when their wheels are hidden, taking whatever
                // values the hidden wheels hold.
                handler.handle(sdf.format(selectedCalendar.getTime()));
                datePickerDialog.dismiss();
            }
        });
    }

    /**
     * 是否显示时、分滚轮
     */
    public void showSpecificTime(boolean show) {
        showTime = show;
        // The flag is stored first, so a later show still picks the right title even on an inert
        // picker.
        if (!canAccess) return;
        int visibility = show ? View.VISIBLE : View.GONE;
        hourPv.setVisibility(visibility);
        minutePv.setVisibility(visibility);
        hourText.setVisibility(visibility);
        minuteText.setVisibility(visibility);
        tvTitle.setText(show ? R.string.select_time : R.string.select_date);
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        // Refreshing re-applies isLoop to every wheel straight away.
        if (canAccess) refreshPickers();
    }

    /**
     * 弹出选择框并定位到 time（"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"），超出范围时取最近的边界
     */
    public void show(String time) {
        if (!canAccess) return;
        Date date = parse(time);
        // A null or unparseable time falls back to the start bound, and a date-only string parses
        // as midnight.
        selectedCalendar.setTime(date != null ? date : startCalendar.getTime());
        clearSeconds(selectedCalendar);
        // A time outside the range snaps to the nearer bound before the wheels are set.
        clampSelected();
        tvTitle.setText(showTime ? R.string.select_time : R.string.select_date);
        refreshPickers();
        // The wheels are refreshed before showing, so the dialog opens on the clamped value.
        datePickerDialog.show();
    }

    // 任一滚轮变化后，按滚轮值重组时间、限制在范围内，再刷新各滚轮的取值范围
    private void onPickerChanged() {
        int year = yearPv.getValue();
        // The month wheel shows 1..12, while Calendar months are 0-based.
        int month = monthPv.getValue() - 1;
        Calendar tmp = Calendar.getInstance();
        tmp.clear();
        // Day 1 is used here so that reading the month's length cannot roll over into the next
        // month.
        tmp.set(year, month, 1);
        int maxDay = tmp.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day is cut to the month's length, so day 31 in a 30-day month becomes 30.
        int day = Math.min(dayPv.getValue(), maxDay);
        // clear also wipes seconds and milliseconds, which keeps comparisons with the bounds exact
        // to the minute.
        selectedCalendar.clear();
        selectedCalendar.set(year, month, day, hourPv.getValue(), minutePv.getValue(), 0);
        // Clamping comes before the refresh. For example, moving the year to the start year while
        // the month wheel shows a month before the start month snaps the choice to the start
        // itself.
        clampSelected();
        refreshPickers();
    }

    private void clampSelected() {
        if (selectedCalendar.before(startCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar.setTime(endCalendar.getTime());
        }
    }

    /**
     * A lower wheel's range is narrowed only when every higher wheel sits on a bound. With a start
     * of 14:20 on the selected day, the hour wheel runs 14..23, and the minute wheel runs 20..59
     * only while the hour is 14.
     */
    private void refreshPickers() {
        int year = selectedCalendar.get(Calendar.YEAR);
        int month = selectedCalendar.get(Calendar.MONTH) + 1;
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = selectedCalendar.get(Calendar.MINUTE);

        int startYear = startCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);

        boolean startY = year == startYear;
        boolean endY = year == endYear;
        // The flags chain, so the month matches the start only if the year also does, and so on
        // down to the hour.
        boolean startM = startY && month == startMonth;
        boolean endM = endY && month == endMonth;
        boolean startD = startM && day == startDay;
        boolean endD = endM && day == endDay;
        boolean startH = startD && hour == startHour;
        boolean endH = endD && hour == endHour;

        setRange(yearPv, startYear, endYear, year);
        setRange(monthPv, startY ? startMonth : 1, endY ? endMonth : 12, month);
        setRange(dayPv, startM ? startDay : 1,
                endM ? endDay : selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(hourPv, startD ? startHour : 0, endD ? endHour : 23, hour);
        setRange(minutePv, startH ? startCalendar.get(Calendar.MINUTE) : 0,
                endH ? endCalendar.get(Calendar.MINUTE) : 59, minute);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // 先放宽再收紧，避免 min > 旧 max 时 NumberPicker 报错
        picker.setMinValue(0);
        // Going from 1..12 to 20..31 runs min 0, then max 31, then min 20, so no step has min
        // above max.
        picker.setMaxValue(Math.max(max, min));
        picker.setMinValue(min);
        // The value is clamped into the new range, so the wheel never holds an out-of-range value.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // 取值范围设定后再设置循环，否则会被 NumberPicker 重置
        picker.setWrapSelectorWheel(isLoop);
        // 只有一个可选值时不能滚动
        picker.setEnabled(max > min);
    }

    private static void clearSeconds(Calendar calendar) {
        // Wheel values have no seconds, so the bounds and the selection are all truncated to whole
        // minutes to stay comparable.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Tries the date-time pattern first and then the date-only one, trimming surrounding spaces;
     * returns null if both fail.
     */
    private static Date parse(String time) {
        if (time == null) return null;
        String text = time.trim();
        try {
            // Date-only text fails here for lack of a time part and falls through to the second
            // pattern.
            return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).parse(text);
            } catch (ParseException e1) {
                // A null result disables the picker in the constructor, or makes show fall back to
                // the start bound.
                return null;
            }
        }
    }
}
