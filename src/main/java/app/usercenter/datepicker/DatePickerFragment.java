package app.usercenter.datepicker;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.tencent.news.ui.my.view.UCDatePickerDialog;

import androidx.fragment.app.DialogFragment;

import app.util.ThemeManager;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


    public static final int DEFAULT_YEAR = 1990;
    public static final int DEFAULT_MONTH = 1;
    public static final int DEFAULT_DAY = 1;


    // the callback received when the user "sets" the date in the dialog
    public OnDateSetListener dateSetListener;
    /**
     * -1 marks a part as unset. Any negative value makes onCreateDialog use the 1990-01-01 default
     * for that part. month is 1-based.
     */
    public int year = -1;
    public int month = -1;
    public int day = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fall back to the defaults for any part of the date that was not set
        final int year;
        if (this.year < 0) {
            year = DEFAULT_YEAR;
        } else {
            year = this.year;
        }

        final int month;
        if (this.month < 0) {
            month = DEFAULT_MONTH;
        } else {
            month = this.month;
        }

        final int day;
        if (this.day < 0) {
            day = DEFAULT_DAY;
        } else {
            day = this.day;
        }

        // Create a new instance of DatePickerDialog and return it
        int theme;
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            theme = 2;
        } else {
            theme = 3;
        }

        // The picker takes a 0-based month, so the default month 1 becomes 0. Theme 2 or 3 follows
        // the alternate-theme setting.
        UCDatePickerDialog dialog = new UCDatePickerDialog(getActivity(),
                theme,
                this,
                year,
                month - 1,
                day);
        // Dates after the moment the dialog is created cannot be picked.
        dialog.getPickerView().setMaxDate(System.currentTimeMillis());
        return dialog;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Forward the chosen date with a 1-based month
        if (dateSetListener != null) {
            // Choosing March arrives here as 2 and is forwarded as 3. With no listener set, the
            // choice is dropped.
            dateSetListener.onDateSet(view, year, month + 1, day);
        }
    }

    /**
     * Expects a 1-based month, the same form the listener receives.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * set on date set listener.
     */
    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.dateSetListener = onDateSetListener;
    }

}
