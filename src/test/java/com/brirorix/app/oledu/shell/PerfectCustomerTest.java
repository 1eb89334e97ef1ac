package com.brirorix.app.oledu.shell;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static org.junit.Assert.assertEquals;

import com.app.controller.BaseControllerFactory;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.PerfectCustomerActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route app://users/update_info opens the profile form, which wants a photo first. */
@RunWith(RobolectricTestRunner.class)
public class PerfectCustomerTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theRouteOpensTheFormWhichAsksForAPhotoFirst() {
        Screens.device();
        // A hub activity is set up first, so an activity is running when the route is opened. The
        // hub itself is not kept.
        Robolectric.buildActivity(ThirdAuthActivity.class).setup();
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://users/update_info");
        PerfectCustomerActivity form = next(PerfectCustomerActivity.class);
        // Nothing is filled in, so the toast is the one the photo check raises.
        tap(form, "btn_perfect_success");
        assertEquals("请上传图像！", lastToast());
    }
}
