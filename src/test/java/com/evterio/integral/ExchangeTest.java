/*
 * Runs the whole points-shop path against the test backend for user fan-integral-buyer. The user
 * signs in on my points for 5 points, opens the shop and then the canvas bag's detail, confirms
 * the exchange and fills the address form. The test then checks the toast, the detail button and
 * the exchange record, and that a second exchange through the same address intent is refused. Each
 * screen is built from the intent the previous one started, read with getNextStartedActivity.
 * Users are logged out before and after each test, so no session carries over.
 */
package com.evterio.integral;

import static com.evterio.integral.IntegralScreens.find;
import static com.evterio.integral.IntegralScreens.logIn;
import static com.evterio.integral.IntegralScreens.shows;
import static com.evterio.integral.IntegralScreens.tapRow;
import static com.evterio.integral.IntegralScreens.text;
import static com.evterio.integral.IntegralScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evterio.base.TestBackend;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points shop: goods, their detail, the exchange with its address form, and the records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp")
public class ExchangeTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // Clears any user left logged in before this test logs its own user in.
        IService.getService(IUserData.class).loginOut();
    }

    @After
    public void tearDown() {
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void exchangingSpendsThePointsAndListsTheExchange() throws Exception {
        // signIn waits for a score of exactly 5, the same as the bag's price checked below, so one
        // exchange spends every point.
        logIn("fan-integral-buyer");
        signIn();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        IntegralShopActivity.launch(mine);
        Activity shop = Robolectric.buildActivity(IntegralShopActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The bag must be listed and the badge must not be.
        waitFor(() -> shows(shop, "定制帆布袋"));
        assertFalse(shows(shop, "纪念徽章"));

        tapRow(shop, "定制帆布袋");
        ActivityController<ExchangeDetailActivity> detailPage =
                Robolectric.buildActivity(ExchangeDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup();
        ExchangeDetailActivity detail = detailPage.get();
        assertEquals("5 积分", text(detail, R.id.price_tv));
        detail.findViewById(R.id.exchange_tv).performClick();
        // Confirms the exchange dialog; its right button makes the detail page start the address
        // form.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        // Kept so the same form can be opened again for the refused second exchange.
        Intent addressIntent = shadowOf(detail).getNextStartedActivity();

        Activity address = fillAddress(addressIntent);
        // The form finishing is the sign of a successful exchange; the toast is checked after it.
        waitFor(address::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // Back on the detail page, the goods are exchanged.
        detailPage.pause().resume();
        waitFor(() -> !detail.findViewById(R.id.exchange_tv).isEnabled());
        assertEquals("已兑换", text(detail, R.id.exchange_tv));

        shop.findViewById(R.id.rightText).performClick();
        Activity records = Robolectric.buildActivity(ExchangeRecordActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(records, "兑换定制帆布袋"));
        // Exactly one record: the exchange was stored once.
        assertEquals(1, find(records, "兑换定制帆布袋").size());

        // The 5 points are spent: the same goods again are refused.
        Activity again = fillAddress(addressIntent);
        // The second exchange must fail for lack of points, and the form must stay open.
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    /** Gets the sign-in's 5 points on "my points". */
    private static void signIn() throws Exception {
        // Launches my points from a plain host activity, then builds the started screen from the
        // intent it recorded.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MyIntegralActivity.launch(mine, 0);
        Activity page = Robolectric.buildActivity(MyIntegralActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(page, "签到"));
        find(page, "签到").get(0).performClick();
        // Waits until the score reads 5; if it never does, waitFor gives up after 10 s and the
        // test goes on without the points.
        waitFor(() -> "5".equals(text(page, R.id.score_tv)));
    }

    /** Fills the address form and confirms it. */
    private static Activity fillAddress(Intent intent) {
        // Each call builds a new form from the given intent, fills in name, phone and address, and
        // submits.
        Activity address = Robolectric.buildActivity(GoodsAddressActivity.class, intent).setup().get();
        ((EditText) address.findViewById(R.id.name_et)).setText("张三");
        ((EditText) address.findViewById(R.id.phone_et)).setText("13800000020");
        ((EditText) address.findViewById(R.id.address_et)).setText("江北区建新路1号");
        address.findViewById(R.id.submit_tv).performClick();
        // Confirms the submit dialog and returns at once, so callers wait for the outcome
        // themselves.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        return address;
    }
}
