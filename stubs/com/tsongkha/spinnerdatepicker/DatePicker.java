// Stand-in for the SpinnerDatePicker widget (com.tsongkha.spinnerdatepicker, not served here): day, month and year
// spinners kept within a minimum and maximum date.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends LinearLayout {

    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final Calendar minDate;
    private final Calendar maxDate;
    private final Calendar current = Calendar.getInstance();

    public DatePicker(Context context, Calendar minDate, Calendar maxDate) {
        super(context);
        setOrientation(HORIZONTAL);
        this.minDate = (Calendar) minDate.clone();
        this.maxDate = (Calendar) maxDate.clone();
        dayPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        monthPicker.setDisplayedValues(null);
        yearPicker = new NumberPicker(context);
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(monthPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(yearPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = Math.min(dayPicker.getValue(), new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            updateDate(year, month, day);
        };
        dayPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        yearPicker.setOnValueChangedListener(listener);
        updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
    }

    /** Sets the date (month zero-based), kept within the minimum and maximum. */
    public void updateDate(int year, int month, int dayOfMonth) {
        current.clear();
        current.set(year, month, dayOfMonth);
        if (current.before(minDate)) {
            current.setTimeInMillis(minDate.getTimeInMillis());
        } else if (current.after(maxDate)) {
            current.setTimeInMillis(maxDate.getTimeInMillis());
        }
        int y = getYear();
        int m = getMonth();
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setValue(y);
        int firstMonth = y == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) : 0;
        int lastMonth = y == maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) : 11;
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(firstMonth);
        monthPicker.setMaxValue(lastMonth);
        String[] names = new String[lastMonth - firstMonth + 1];
        String[] shortMonths = new DateFormatSymbols().getShortMonths();
        for (int n = 0; n < names.length; n++) {
            names[n] = shortMonths[firstMonth + n];
        }
        monthPicker.setDisplayedValues(names);
        monthPicker.setValue(m);
        boolean minMonth = y == minDate.get(Calendar.YEAR) && m == minDate.get(Calendar.MONTH);
        boolean maxMonth = y == maxDate.get(Calendar.YEAR) && m == maxDate.get(Calendar.MONTH);
        dayPicker.setMinValue(minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1);
        dayPicker.setMaxValue(maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(getDayOfMonth());
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    /** The month, zero-based. */
    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }
}
