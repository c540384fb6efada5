/*
 * Covers the welcome pager, the splash on the next start, the home carousel and tips, the city
 * switch dialog and the home entries. Before each test the main looper is idled so the location
 * report lands, the shared preference object is fetched, and the static HomeActivity.city_select
 * flag is cleared. Tests seed the preference with its setters followed by save before building
 * HomeActivity, then check what home shows and what it writes back. The switch dialog is found by
 * its fragment tag and its buttons by their text, with the looper idled after each click.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavik.client.activity.ChooseCityActivity;
import com.galvavik.client.activity.CubeOrderInfoActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.PersonalCenterActivity;
import com.galvavik.client.activity.SmallOrderInfoActivity;
import com.galvavik.client.activity.WebViewActivity;
import com.galvavik.client.activity.WelcomeActivity1;
import com.galvavik.client.activity.WholeVehicleOrderInfosActivity;
import com.galvavik.client.util.Common;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Welcome tutorial and home: carousel, tips, city check and the entries. */
public class WelcomeHomeJobsTest extends AppTestBase {

    /**
     * Read from the app's configuration; tests seed the selected and last city and read the stored
     * version code through it.
     */
    private GalvavikPreference preference;

    @Before
    public void settleLocation() {
        // The location stand-in reports Beijing once the app starts; let that land first.
        shadowOf(Looper.getMainLooper()).idle();
        preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        // The flag is static, and cancelling the switch sets it true, so without this reset one
        // test's cancel would hide the dialog in the next.
        HomeActivity.city_select = false;
    }

    /** ButterKnife's clicks come back on after one turn of the main looper: let it turn. */
    @Test
    public void welcomePagesThenTheGoingImageOpensHome() {
        WelcomeActivity1 welcome = Robolectric.buildActivity(WelcomeActivity1.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        ViewGroup indicator = welcome.findViewById(R.id.indicator);
        // One indicator dot per welcome page, three in all.
        assertEquals(3, indicator.getChildCount());
        // After paging to the last page and idling, its dot must be at alpha 1 and the first at
        // 0.5.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, indicator.getChildAt(2).getAlpha(), 0f);
        assertEquals(0.5f, indicator.getChildAt(0).getAlpha(), 0f);
        assertNull("paging alone does not leave", nextStarted(welcome));

        // The going image starts HomeActivity, finishes the welcome screen and stores the current
        // version code.
        welcome.findViewById(R.id.img_going).performClick();
        assertStarted(HomeActivity.class, nextStarted(welcome));
        assertTrue(welcome.isFinishing());
        assertEquals(Common.getSoftwareVersionCode(welcome), preference.getLastVersionCode());

        // The next start goes straight to home.
        Main splash = Robolectric.buildActivity(Main.class).setup().get();
        // With that version code stored, the splash goes to HomeActivity after 5000 ms rather than
        // to the welcome pages.
        advance(5000);
        assertStarted(HomeActivity.class, nextStarted(splash));
    }

    @Test
    public void draggingPastTheLastPageLeavesButNotBefore() {
        WelcomeActivity1 welcome = Robolectric.buildActivity(WelcomeActivity1.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        // A drag on the first page only turns the page.
        pager.beginFakeDrag();
        // A 40-pixel leftward drag on the first page must start nothing.
        pager.fakeDragBy(-40);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(welcome));

        // Jumps to the last page without animation; the same drag there must leave for home and
        // store the version code.
        pager.setCurrentItem(2, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-40);
        pager.endFakeDrag();
        assertStarted(HomeActivity.class, nextStarted(welcome));
        assertEquals(Common.getSoftwareVersionCode(welcome), preference.getLastVersionCode());
    }

    @Test
    public void homeShowsCarouselTipsAndCity() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View placeholder = home.findViewById(R.id.iv_default);
        // iv_default is hidden once the carousel's data arrives.
        waitFor("the carousel", () -> placeholder.getVisibility() == View.GONE);
        ViewPager carousel = home.findViewById(R.id.viewpager_header);
        assertEquals(3, carousel.getAdapter().getCount());
        // The first child of the first carousel page is its ImageView.
        final ImageView picture = (ImageView) ((ViewGroup) carousel.getChildAt(0)).getChildAt(0);
        // A BitmapDrawable marks the picture as loaded; clicking it must open a WebViewActivity on
        // a backend URL.
        waitFor("the first picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        picture.performClick();
        Intent page = nextStarted(home);
        assertStarted(WebViewActivity.class, page);
        assertTrue(page.getStringExtra("url").startsWith(backend.baseUrl()));

        final TextView tip = home.findViewById(R.id.tv_small_order_tips);
        waitFor("the tips", () -> tip.getText().length() > 0);
        // Both tips must show the texts the backend sends.
        assertEquals("0.5立方米以内小件，随叫随到", tip.getText().toString());
        assertEquals("按体积计费，多点配送更省钱", ((TextView) home.findViewById(R.id.tv_volume_tips)).getText().toString());
        assertEquals("北京", ((TextView) home.findViewById(R.id.tv_menu)).getText().toString());
        // The first start adopts the located city and then clears the first-start flag.
        assertFalse("the first start adopts the located city", preference.isFirstStart());
    }

    @Test
    public void locatedCityDiffersSoTheDialogOffersIt() {
        // A stored 上海 with first start cleared stops home adopting the location, so the located 北京
        // differs and the dialog offers it.
        storeSelectedCity("上海", "289");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("上海", ((TextView) home.findViewById(R.id.tv_menu)).getText().toString());
        View dialog = switchDialog(home);
        assertTrue(visibleTexts(dialog).contains("是否切换到北京？"));
        // Choosing change must switch the menu to 北京 and store code 131 as the selected city.
        clickText(dialog, home.getString(R.string.btn_change));
        final TextView menu = home.findViewById(R.id.tv_menu);
        waitFor("the switched city", () -> "北京".equals(menu.getText().toString()));
        assertEquals("131", preference.getSelectedCityCode());
        assertEquals("北京", preference.getSelectedCity());
    }

    @Test
    public void cancelledOrRefusedSwitchKeepsTheCity() {
        // Cancel: the dialog does not come back in this process.
        storeSelectedCity("上海", "289");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Cancel keeps code 289 and sets city_select, which stops the dialog this process.
        clickText(switchDialog(home), home.getString(R.string.btn_cancel));
        assertEquals("289", preference.getSelectedCityCode());
        assertTrue(HomeActivity.city_select);

        // The located city is not an opened one: the switch is refused with the server's message.
        HomeActivity.city_select = false;
        // 拉萨 with code 100 is stored as the last city; choosing change then gets a refusal toast
        // and the menu stays 上海.
        preference.setLastCity("拉萨");
        preference.setLastCityCode("100");
        preference.save();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickText(switchDialog(home), home.getString(R.string.btn_change));
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上海", ((TextView) home.findViewById(R.id.tv_menu)).getText().toString());
        assertEquals("289", preference.getSelectedCityCode());
    }

    @Test
    public void eachEntryOpensItsScreenAndOrdersNeedLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each row pairs an entry view with the screen it must start; order management before
        // sign-in goes to LoginActivity.
        Object[][] entries = {
                {R.id.ll_back, PersonalCenterActivity.class},
                {R.id.ll_small_order, SmallOrderInfoActivity.class},
                {R.id.ll_valume_order, CubeOrderInfoActivity.class},
                {R.id.ll_whole_vehicle_order, WholeVehicleOrderInfosActivity.class},
                {R.id.ll_order_manager, LoginActivity.class},
        };
        for (Object[] entry : entries) {
            click(home, (Integer) entry[0]);
            assertStarted((Class<?>) entry[1], nextStarted(home));
        }

        click(home, R.id.ll_charge_standard);
        Intent price = nextStarted(home);
        assertStarted(WebViewActivity.class, price);
        // The price page gets go_flag "home_flag" and a URL for code 131, the located city's code.
        assertEquals("home_flag", price.getStringExtra("go_flag"));
        assertTrue(price.getStringExtra("url").contains("/price/131/price.html"));

        home.findViewById(R.id.rl_menu).performClick();
        // The city picker is started for result with the current city; a result of 上海 must update
        // the menu.
        Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;
        assertStarted(ChooseCityActivity.class, choose);
        assertEquals("北京", choose.getStringExtra("current_city"));
        shadowOf(home).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("city", "上海"));
        assertEquals("上海", ((TextView) home.findViewById(R.id.tv_menu)).getText().toString());

        // Once signed in, the same entry opens order management instead of the login screen.
        signIn("13800000031");
        home.findViewById(R.id.ll_order_manager).performClick();
        assertStarted(OrderManagementNewActivity.class, nextStarted(home));
    }

    @Test
    public void firstBackOnlyWarns() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first back only toasts message_back_again; the second finishes home.
        home.onBackPressed();
        assertEquals(home.getString(R.string.message_back_again), latestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private void storeSelectedCity(String city, String code) {
        preference.setSelectedCity(city);
        preference.setSelectedCityCode(code);
        preference.setFirstStart(false);
        // The flag is cleared with the city so home keeps the stored city instead of adopting the
        // located one.
        preference.save();
    }

    private static View switchDialog(final HomeActivity home) {
        // The dialog fragment is added later than the activity's setup, so it is awaited by its
        // tag before its window is read.
        waitFor("the switch dialog", () -> home.getSupportFragmentManager().findFragmentByTag("action_change_city") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("action_change_city");
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static void clickText(View view, String text) {
        findButton(view, text).performClick();
        // Idling after the click lets the work it posts run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
