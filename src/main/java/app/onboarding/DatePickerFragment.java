/*
 * Shows a spinner-style date dialog for a birthdate and hands the picked day back to the parent
 * NameSurnameFragment. onCreateDialog reads an optional year, month and day from the arguments,
 * defaulting to 1 January 2000. It bounds the picker from 1 January 1900 to today and builds the
 * dialog with this fragment as its listener. onDateSet turns the picked fields into a Date and
 * calls setBirthdate on the parent, so the fragment must be added through that parent's child
 * fragment manager.
 */
package app.onboarding;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.draviria.joyride.R;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();

        int year = 2000;
        int month = 0;
        int day = 1;
        Bundle arguments = getArguments();
        // Only the presence of "year" is checked; month and day are then read with getInt, which
        // yields 0 when a key is absent. Month is zero-based as in Calendar, so 0 is January.
        if (arguments != null && arguments.containsKey("year")) {
            year = arguments.getInt("year");
            month = arguments.getInt("month");
            day = arguments.getInt("day");
        }

        final Calendar startCalendar = Calendar.getInstance();
        // Today's date becomes the upper bound, so a future birthdate cannot be picked.
        final int yearMax = startCalendar.get(Calendar.YEAR);
        final int monthMax = startCalendar.get(Calendar.MONTH);
        final int dayMax = startCalendar.get(Calendar.DAY_OF_MONTH);
        Calendar defaultDateCal = new GregorianCalendar(1980, 0, 1);
        Calendar minDateCal = new GregorianCalendar(1900, 0, 1);
        Calendar maxDateCal = new GregorianCalendar(2100, 0, 1);

        FragmentActivity activity = getActivity();
        Calendar selectedCalendar = new GregorianCalendar(year, month, day);
        Calendar maxDateCalendar = new GregorianCalendar(yearMax, monthMax, dayMax);
        Calendar minDateCalendar = new GregorianCalendar(1900, 0, 1);
        if (activity == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        // This can only fail if the device clock is at or before 1 January 1900.
        if (maxDateCalendar.getTime().getTime() <= minDateCalendar.getTime().getTime()) {
            throw new IllegalArgumentException("Max date is not after Min date");
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.AppCompatAlertDialogStyle1,
                R.style.AppCompatAlertDialogStyle, this, selectedCalendar, minDateCalendar, maxDateCalendar);

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Builds midnight of the picked day in the default time zone; month stays zero-based, as
        // the dialog delivers it.
        Date value = new GregorianCalendar(year, month, day).getTime();
        // The parent fragment must be a NameSurnameFragment, since the result is cast to it and
        // passed on.
        NameSurnameFragment nameSurnameFragment = (NameSurnameFragment) getParentFragment();
        nameSurnameFragment.setBirthdate(value);
    }
}
