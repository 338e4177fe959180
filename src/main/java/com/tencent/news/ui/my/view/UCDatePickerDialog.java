/*
 * A dialog that shows a DatePicker from its own layout with OK and Cancel buttons. Cancel cancels
 * the dialog. OK reads the picker's year, month and day and hands them to dateSetListener if one
 * is set. The picked date is written to and read back from the instance-state bundle under three
 * keys, and enabledListener lets other code enable or disable the OK button.
 */
package com.tencent.news.ui.my.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.tencent.news.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportAlertDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import java.util.Calendar;

public class UCDatePickerDialog extends ReportAlertDialog implements
        DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both must use the same
     * names for a restore to find the values.
     */
    public static final String YEAR_KEY = "year";
    public static final String MONTH_KEY = "month";
    public static final String DAY_KEY = "day";

    public final DatePicker datePicker;
    /**
     * May be null, in which case OK fires no date callback.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener;


    public UCDatePickerDialog(@NonNull Context context, @StyleRes int themeResId, @Nullable DatePickerDialog.OnDateSetListener listener,
                              int year, int month, int dayOfMonth) {
        // Passes a null Calendar, so the explicit year, month and day are used.
        this(context, themeResId, listener, null, year, month, dayOfMonth);
    }

    @StyleRes
    public static int resolveTheme(@NonNull Context context, @StyleRes int themeId) {
        // A theme of 0 is replaced by the resource id that the context theme's
        // datePickerDialogTheme attribute resolves to; any other id is returned unchanged.
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, outValue, true);
            return outValue.resourceId;
        }
        return themeId;
    }

    /**
     * @param context         the parent context
     * @param themeResId      the resource ID of the theme against which to inflate
     *                        this dialog, or {@code 0} to use the
     *                        {@code context}'s date picker dialog theme
     * @param listener        the listener to call when the date is set
     * @param calendar        the initially selected date; when not null it
     *                        replaces year, month and dayOfMonth
     * @param year            the initially selected year
     * @param month           the initially selected month (0-11 for compatibility with
     *                        {@link Calendar#MONTH})
     * @param dayOfMonth      the initially selected day of month (1-31, depending
     *                        on month)
     */
    public UCDatePickerDialog(@NonNull Context context, @StyleRes int themeResId,
                       @Nullable DatePickerDialog.OnDateSetListener listener, @Nullable Calendar calendar, int year,
                       int month, int dayOfMonth) {
        super(context, resolveTheme(context, themeResId));

        // getContext() now returns the dialog's themed context, so inflation and button labels
        // follow the resolved theme.
        final Context themeContext = getContext();
        final LayoutInflater inflater = LayoutInflater.from(themeContext);
        final View view = inflater.inflate(R.layout.uc_date_picker_dialog, null);
        setView(view);
        // Both buttons call back into this class's onClick, which tells them apart by the which
        // argument.
        setButton(BUTTON_POSITIVE, themeContext.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel), this);
        // A non-null Calendar overrides the three int arguments.
        if (calendar != null) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }
        datePicker = view.findViewById(R.id.datePicker);
        // init sets the starting date and registers this dialog as the picker's date-change
        // listener.
        datePicker.init(year, month, dayOfMonth, this);
        dateSetListener = listener;
    }

    public void setOnDateSetListener(@Nullable DatePickerDialog.OnDateSetListener listener) {
        dateSetListener = listener;
    }

    /**
     * 返回 DatePicker，已 inflated
     */
    @NonNull
    public DatePicker getDatePicker() {
        return datePicker;
    }

    public DatePicker getPickerView() {
        return getDatePicker();
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        datePicker.updateDate(year, month, dayOfMonth);
    }

    /**
     * Looks up the OK button on every call, and the null check skips the change when that button
     * is not available.
     */
    public final ButtonEnabledListener enabledListener = new ButtonEnabledListener() {
        @Override
        public void onEnabledChanged(boolean enabled) {
            final Button button = getButton(BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
    };

    @Override
    public void onClick(@NonNull DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_NEGATIVE:
                cancel();
                break;
            case BUTTON_POSITIVE:
                if (dateSetListener != null) {
                    // Clearing focus first lets the picker commit an edit still in progress in its
                    // input field before the values are read.
                    datePicker.clearFocus();
                    dateSetListener.onDateSet(datePicker, datePicker.getYear(),
                            datePicker.getMonth(), datePicker.getDayOfMonth());
                }
                break;
            default:
                // Nothing.
        }
    }

    @Override
    public void onDateChanged(@NonNull DatePicker picker, int year, int month, int dayOfMonth) {
        // Re-initialises the picker with the date it just reported and registers this dialog again
        // as its listener.
        datePicker.init(year, month, dayOfMonth, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so an absent value restores as 0.
        final int year = savedInstanceState.getInt(YEAR_KEY);
        final int month = savedInstanceState.getInt(MONTH_KEY);
        final int day = savedInstanceState.getInt(DAY_KEY);
        datePicker.init(year, month, day, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        // The date fields are added to the bundle from the superclass, so its own dialog state is
        // kept.
        final Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR_KEY, datePicker.getYear());
        state.putInt(MONTH_KEY, datePicker.getMonth());
        state.putInt(DAY_KEY, datePicker.getDayOfMonth());
        return state;
    }

    /**
     * Callback for switching the OK button on or off; enabledListener is this dialog's
     * implementation.
     */
    public interface ButtonEnabledListener {
        void onEnabledChanged(boolean enabled);
    }
}
