/*
 * Builds a personal schedule from the day tabs of the schedule, then opens it from the floating
 * button. It checks that only the sessions still chosen are listed, under their day headers in
 * date order, with time, room and any reminder minutes.
 */
package com.brivivel.android.app.schedule;

import static com.brivivel.android.app.schedule.ScheduleScreens.choose;
import static com.brivivel.android.app.schedule.ScheduleScreens.follow;
import static com.brivivel.android.app.schedule.ScheduleScreens.openSchedule;
import static com.brivivel.android.app.schedule.ScheduleScreens.row;
import static com.brivivel.android.app.schedule.ScheduleScreens.texts;
import static com.brivivel.android.app.schedule.ScheduleScreens.withText;
import static org.junit.Assert.assertEquals;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Every change goes through the row's reminder button and the dialog it opens, picked by item
     * text.
     */
    private static void add(BaseAppActivity activity, String session, String choice) {
        row(activity, session).findViewById(R.id.reminder_button).performClick();
        choose(choice);
    }

    @Test
    public void myScheduleListsTheChosenSessionsByDay() {
        BaseAppActivity schedule = openSchedule();
        Wait.until(() -> texts(schedule).contains("Closing panel"));
        withText(schedule, "Mon\n15 Mar").performClick();
        add(schedule, "Opening keynote", "No reminder");
        add(schedule, "Building offline-first apps", "No reminder");
        // Adding a session and then removing it must leave it out of my schedule.
        add(schedule, "Building offline-first apps", "Remove from my schedule");
        withText(schedule, "Tue\n16 Mar").performClick();
        add(schedule, "Closing panel", "Remind me 5 minutes before");

        // The floating button starts the my-schedule screen, which follow() builds from the intent
        // the schedule started.
        schedule.findViewById(R.id.fab).performClick();
        BaseAppActivity mine = follow(schedule);
        Wait.until(() -> texts(mine).contains("Closing panel"));

        List<String> texts = texts(mine);
        assertEquals("My schedule", mine.getToolbar().getTitle().toString());
        // The slice runs from the first day header to the last session's reminder minutes "5". The
        // removed session must not appear in it, and a session added with no reminder shows no
        // minutes.
        assertEquals(Arrays.asList("Monday, 15 March", "9:00 AM - 10:00 AM", "Opening keynote", "Main hall",
                "Tuesday, 16 March", "4:00 PM - 5:00 PM", "Closing panel", "Main hall", "5"),
                texts.subList(texts.indexOf("Monday, 15 March"), texts.indexOf("5") + 1));
    }
}
