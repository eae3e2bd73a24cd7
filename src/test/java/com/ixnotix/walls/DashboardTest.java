package com.ixnotix.walls;

import static com.ixnotix.walls.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.ImageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    ActivityController<DashboardActivity> controller;
    DashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    DashboardActivity start() throws Exception {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        waitFor(() -> slot(1).getTag() != null);
        return activity;
    }

    ImageView slot(int n) {
        return activity.findViewById(activity.getResources().getIdentifier("slot" + n, "id", activity.getPackageName()));
    }

    @Test
    public void startShowsFirstPageFromServer() throws Exception {
        start();
        assertEquals("1", ((TextView) activity.findViewById(R.id.pageNumberText)).getText().toString());
        for (int n = 1; n <= 12; n++) {
            assertEquals(String.format("wall%02d.png", n), ((ImageData) slot(n).getTag()).name);
        }
    }
}
