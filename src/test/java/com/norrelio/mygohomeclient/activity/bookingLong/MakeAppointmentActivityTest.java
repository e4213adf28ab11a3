/*
 * Tests MakeAppointmentActivity, the long-rent viewing form, and AppointmentScheduleActivity
 * against the stub backend's LongRent appointments. setUp signs a tenant in and starts
 * MainActivity again, so that BaseActivity's static user profile is loaded before any form opens.
 * Dates come from ChooseSingleDateActivity, launched from the recorded for-result intent and
 * answered with receiveResult; time and lease come from TwoPickerDialog wheels. Tests then read
 * each stored appointment's orderDate, endLivingDate, pets and statusId, and check the schedule's
 * day grid and lists.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.LongRent;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.ChooseSingleDateActivity;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog;
import com.squareup.timessquare.CalendarPickerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A long-rent viewing asked for, then moved and cancelled from the schedule. */
@RunWith(RobolectricTestRunner.class)
public class MakeAppointmentActivityTest {

    private BackendState state;
    private Houses.House house;
    private BackendState.User tenant;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        state.houses.clear();
        Houses.Landlord landlord = state.houses.addLandlord(state.addUser(), "Amy", "Lin");
        house = state.houses.addHouse(landlord, "Loft", true, 25.06, 121.53, 30000);
        house.photos.add("md5a/photo-1");
        tenant = state.addUser();
        tenant.firstname = "Tom";
        tenant.lastname = "Wu";
        UserPrefs.setLoginToken(state.signIn(tenant));
        UserPrefs.setUuid(tenant.uuid);
        // a new process holds no profile yet
        BaseActivity.setUserProfile(null);
        AppTestSupport.setMockLocation(false);
        // the tenant signed in earlier: the app starts again with the kept session
        AppTestSupport.startAgain(MainActivity.class);
        // The profile is loaded asynchronously by the restarted app. The form later expects its
        // real-name field to read "Tom Wu", filled from this profile.
        assertTrue(AppTestSupport.await(() -> BaseActivity.getUserProfile() != null, 10000));
    }

    @Test
    public void viewingIsAskedForThenMovedAndCancelledFromTheSchedule() {
        Activity page = openForm();
        assertEquals("Tom Wu", text(page, R.id.editTextRealName));

        // viewing day: tomorrow, on the date page
        page.findViewById(R.id.linearLayoutAppointmentDate).performClick();
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow lies within the 60-day window that pickDate checks on each date request.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        pickDate(page, tomorrow);
        // time: the picker's first choices (1:00 AM)
        page.findViewById(R.id.linearLayoutAppointmentTime).performClick();
        // Confirming without moving a wheel takes the first values, which are later stored as
        // "01:00:00".
        confirmPicker(page, R.id.buttonConfirm);
        page.findViewById(R.id.linearLayoutStartDate).performClick();
        // The lease starts on the same day as the viewing, so the lease end below is this day plus
        // one year.
        pickDate(page, tomorrow);
        // lease: shorter than the house's shortest lease is refused with a hint; one year is taken
        page.findViewById(R.id.linearLayoutPeriod).performClick();
        DialogFragment period = awaitDialog(page, TwoPickerDialog.class.getSimpleName());
        period.getView().findViewById(R.id.buttonConfirm).performClick();
        // Confirming with no years selected keeps the dialog open and shows the minimum-lease
        // hint.
        assertEquals(View.VISIBLE, period.getView().findViewById(R.id.textViewMinMonthHint).getVisibility());
        ((NumberPickerView) period.getView().findViewById(R.id.pickerView1)).smoothScrollToValue(0, 1);
        period.getView().findViewById(R.id.buttonConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lease label is "1" followed directly by the year string, with no space.
        assertEquals("1" + page.getString(R.string.year), text(page, R.id.textViewPeriod));
        // This toggles the pet option, later read back as asked.pets being true.
        page.findViewById(R.id.linearLayoutWithPet).performClick();
        page.findViewById(R.id.imageViewTermsConfirm).performClick();
        page.findViewById(R.id.textViewSend).performClick();

        OneButtonDialog done = awaitDialog(page, OneButtonDialog.class.getSimpleName());
        assertEquals(page.getString(R.string.make_appointment_s8), dialogText(done, R.id.textViewTitle));
        done.getView().findViewById(R.id.buttonOne).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        LongRent.Appointment asked = state.longRent.appointments.get(0);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime());
        // orderDate joins the picked day and the time as "yyyy-MM-dd HH:mm:ss"; here that is
        // tomorrow's date followed by 01:00:00.
        assertEquals(day + " 01:00:00", asked.orderDate);
        Calendar leaseEnd = (Calendar) tomorrow.clone();
        leaseEnd.add(Calendar.YEAR, 1);
        // endLivingDate is the lease start plus one year, written as a date only, with no time
        // part.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(leaseEnd.getTime()), asked.endLivingDate);
        assertEquals("Tom Wu", asked.tenantName);
        assertTrue(asked.pets);
        // A newly asked viewing is stored with statusId 9.
        assertEquals(9, asked.statusId);

        // the schedule (profile's row) shows it on its day
        Activity schedule = AppTestSupport.launch(AppointmentScheduleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointmentScheduleActivity.class)).get();
        // the week's grid opens on today; the user taps the viewing's day
        RecyclerView days = schedule.findViewById(R.id.recyclerViewDate);
        String dayNumber = String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH));
        assertTrue(AppTestSupport.await(() -> days.getAdapter().getItemCount() > 0, 10000));
        // Measuring and laying out creates the grid's cells; without this, getChildCount would be
        // 0.
        days.measure(0, 0);
        days.layout(0, 0, 1000, 2000);
        View cell = null;
        // Cells are matched by day-of-month text only, and the last match wins if two cells carry
        // the same number.
        for (int i = 0; i < days.getChildCount(); i++) {
            if (dayNumber.equals(text(days.getChildAt(i), R.id.textViewName))) {
                cell = days.getChildAt(i);
            }
        }
        // (on a Saturday or a month's last day the viewing's day is in the grid's next row)
        org.junit.Assume.assumeNotNull(cell);
        cell.performClick();
        RecyclerView list = schedule.findViewById(R.id.recyclerViewSuccessSchedule);
        assertTrue(AppTestSupport.await(() -> list.getAdapter().getItemCount() == 1, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View card = list.getChildAt(0);
        assertEquals("Loft", text(card, R.id.textViewProductName));
        // The card shows only the 24-hour time of the viewing: "01:00".
        assertEquals("01:00", text(card, R.id.textViewTime));

        // move it: the time picker keeps the day and takes the picked time
        card.findViewById(R.id.textViewModify).performClick();
        // The time picker is confirmed with its current choices; the success dialog awaited next
        // shows the move went through.
        confirmPicker(schedule, R.id.buttonConfirm);
        assertTrue(AppTestSupport.await(() -> schedule.getFragmentManager()
                .findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        // Only the day part is checked, because the move keeps the day.
        assertTrue(asked.orderDate.startsWith(day));

        // cancel it: it leaves the day's live list for the cancelled one
        View movedCard = list.getChildAt(0);
        movedCard.findViewById(R.id.textViewCancel).performClick();
        ConfirmDialog confirm = awaitDialog(schedule, ConfirmDialog.class.getSimpleName());
        confirm.getView().findViewById(R.id.accept).performClick();
        // Accepting the confirm dialog sets the appointment's statusId to 12.
        assertTrue(AppTestSupport.await(() -> asked.statusId == 12, 10000));
        RecyclerView cancelled = schedule.findViewById(R.id.recyclerViewCancelSchedule);
        assertTrue(AppTestSupport.await(() -> cancelled.getAdapter().getItemCount() == 1, 10000));
        // The live list is read without a wait, because the cancelled list's update has already
        // been awaited.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void twelveNoonIsSentAsNoonOfThePickedDay() {
        Activity page = openForm();
        page.findViewById(R.id.linearLayoutAppointmentDate).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        pickDate(page, tomorrow);
        // time: PM, 12 o'clock
        page.findViewById(R.id.linearLayoutAppointmentTime).performClick();
        DialogFragment time = awaitDialog(page, TwoPickerDialog.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();
        NumberPickerView amPm = time.getView().findViewById(R.id.pickerView1);
        NumberPickerView hour = time.getView().findViewById(R.id.pickerView2);
        // Both wheels move from index 0: the first to index 1, shown with the pm label, and the
        // hour wheel to index 11, shown as 12. The form then sends 12:00:00 on the picked day.
        amPm.smoothScrollToValue(0, 1);
        hour.smoothScrollToValue(0, 11);
        // the wheels tell the dialog once they settle
        assertTrue(AppTestSupport.await(() -> amPm.getValue() == 1 && hour.getValue() == 11, 10000));
        time.getView().findViewById(R.id.buttonConfirm).performClick();
        assertTrue(text(page, R.id.textViewAppointmentTime).startsWith(page.getString(R.string.pm) + " 12"));
        page.findViewById(R.id.linearLayoutStartDate).performClick();
        pickDate(page, tomorrow);
        page.findViewById(R.id.linearLayoutPeriod).performClick();
        DialogFragment period = awaitDialog(page, TwoPickerDialog.class.getSimpleName());
        ((NumberPickerView) period.getView().findViewById(R.id.pickerView1)).smoothScrollToValue(0, 1);
        period.getView().findViewById(R.id.buttonConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.imageViewTermsConfirm).performClick();
        page.findViewById(R.id.textViewSend).performClick();
        awaitDialog(page, OneButtonDialog.class.getSimpleName());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime());
        // Appointments are not cleared in setUp, so the last entry, the one this test just sent,
        // is read.
        assertEquals(day + " 12:00:00", state.longRent.appointments.get(state.longRent.appointments.size() - 1).orderDate);
    }

    @Test
    public void sendingAnEmptyFormMarksTheMissingFieldsAndSendsNothing() {
        Activity page = openForm();
        ((TextView) page.findViewById(R.id.editTextRealName)).setText("");
        page.findViewById(R.id.textViewSend).performClick();
        OneButtonDialog error = awaitDialog(page, OneButtonDialog.class.getSimpleName());
        assertEquals(page.getString(R.string.error), dialogText(error, R.id.textViewTitle));
        // Missing fields are marked in red: title texts by their text color, the empty name field
        // by its hint color.
        int red = page.getResources().getColor(R.color.red_ed3c48);
        assertEquals(red, ((TextView) page.findViewById(R.id.textViewAppointmentDateTitle)).getCurrentTextColor());
        assertEquals(red, ((TextView) page.findViewById(R.id.textViewPeriodTitle)).getCurrentTextColor());
        assertEquals(red, ((TextView) page.findViewById(R.id.editTextRealName)).getCurrentHintTextColor());
        // Validation fails before any request, so the backend holds no appointment.
        assertTrue(state.longRent.appointments.isEmpty());
    }

    @Test
    public void timePickerOpenWhenTheScreenIsRebuiltShowsItsChoicesAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeAppointmentActivity.class);
        intent.putExtra("PRODUCT_UUID", house.uuid);
        intent.putExtra("groupID", 1);
        // The controller is kept so the same activity can be recreated below.
        ActivityController<MakeAppointmentActivity> controller = AppTestSupport.launch(MakeAppointmentActivity.class, intent);
        // the form answers once the landlord and their chat account are known
        assertTrue(AppTestSupport.await(() -> controller.get().findViewById(R.id.textViewSend).hasOnClickListeners(), 10000));
        controller.get().findViewById(R.id.linearLayoutAppointmentTime).performClick();
        awaitDialog(controller.get(), TwoPickerDialog.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity. The picker dialog is brought back by the
        // fragment manager and is looked up again on the new instance.
        controller.recreate();
        DialogFragment picker = awaitDialog(controller.get(), TwoPickerDialog.class.getSimpleName());
        // The rebuilt picker's first wheel must show the AM label, the same first choice it
        // started with.
        assertEquals(controller.get().getString(R.string.am), ((NumberPickerView) picker.getView().findViewById(R.id.pickerView1)).getContentByCurrValue());
    }

    private Activity openForm() {
        // as the house page starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeAppointmentActivity.class);
        intent.putExtra("PRODUCT_UUID", house.uuid);
        intent.putExtra("groupID", 1);
        Activity page = AppTestSupport.launch(MakeAppointmentActivity.class, intent).get();
        // the form answers once the landlord and their chat account are known
        assertTrue(AppTestSupport.await(() -> page.findViewById(R.id.textViewSend).hasOnClickListeners(), 10000));
        // The landlord's first and last name are shown joined with no space: "Amy" and "Lin" give
        // "AmyLin".
        assertEquals("AmyLin", text(page, R.id.textViewName));
        return page;
    }

    /** The date page opened for a result: the user taps the day and confirms. */
    private static void pickDate(Activity form, Calendar day) {
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // Every date request from the form is expected to carry periodDays 60; -1 would mean the
        // extra is missing.
        assertEquals(60, request.getIntExtra("periodDays", -1));
        Activity chooser = AppTestSupport.launch(ChooseSingleDateActivity.class, request).get();
        ((CalendarPickerView) chooser.findViewById(R.id.calendar_view)).selectDate(day.getTime());
        chooser.findViewById(R.id.buttonConfirmDate).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result is delivered to the form under the form's original request intent.
        shadowOf(form).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static void confirmPicker(Activity page, int buttonId) {
        DialogFragment picker = awaitDialog(page, TwoPickerDialog.class.getSimpleName());
        // Idling before the click lets the wheels settle, and idling after it lets the dialog pass
        // its choice to the form.
        shadowOf(Looper.getMainLooper()).idle();
        picker.getView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T awaitDialog(Activity page, String tag) {
        assertTrue(AppTestSupport.await(() -> page.getFragmentManager().findFragmentByTag(tag) != null, 10000));
        return (T) page.getFragmentManager().findFragmentByTag(tag);
    }

    private static String dialogText(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static String text(Activity page, int id) {
        // This reads from the window's root view, so the same lookup through text(View, int) also
        // serves list rows and grid cells.
        return text(page.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
