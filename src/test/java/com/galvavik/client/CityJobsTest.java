/*
 * Exercises the city chooser against the backend. Each test builds ChooseCityActivity from an
 * intent and waits until the city list and location label have loaded. It then picks, filters or
 * jumps by letter. Picking a new city waits for setCity to finish the screen with RESULT_OK, then
 * checks the stored city, its code, and the order's city code and price. Picking the current city,
 * or picking while offline, finishes with no result or stays open. Helpers read city names past
 * the list's header rows, click a row by name, and touch a side-bar letter by its index.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.ChooseCityActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.view.sortlistview.SortModel;
import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.entity.CreateOrderInfo;
import com.galvavik.clientlib.sharepreference.GalvavikPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Choose a city from the opened ones, from home or from a price page. */
public class CityJobsTest extends AppTestBase {

    /** ButterKnife's clicks come back on after one turn of the main looper: let it turn. */
    @Test
    public void homePicksACityThroughSetCity() {
        // Home is built directly and kept alive, so it can receive the chooser's result at the
        // end.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_menu).performClick();
        // The same request intent both builds the chooser and is handed back with the result, as
        // the framework would pair them.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        ChooseCityActivity choose = open(request.intent);
        assertEquals("北京", ((TextView) choose.findViewById(R.id.tv_current_city)).getText().toString());
        assertEquals("北京", ((TextView) choose.findViewById(R.id.tv_location_city)).getText().toString());
        ListView list = choose.findViewById(R.id.lv_city);
        // All twelve cities in the adapter's order; 北京 comes first and also fills both labels
        // checked above.
        assertEquals(List.of("北京", "成都", "重庆", "长沙", "广州", "杭州", "南京", "上海", "深圳", "天津", "武汉", "西安"), names(list));
        // The first city of a letter carries the letter above it.
        assertEquals("C\n成都\n", visibleTexts(list.getAdapter().getView(2, null, list)));
        // Position 3 is the second C city, so only its name shows, with no letter above it.
        assertEquals("重庆\n", visibleTexts(list.getAdapter().getView(3, null, list)));

        clickCity(choose, "上海");
        // The screen finishes only once the setCity answer lands on the main looper, which waitFor
        // keeps idling.
        waitFor("setCity", choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        GalvavikPreference preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        assertEquals("上海", preference.getSelectedCity());
        // The preference and the shared CreateOrderInfo now carry the code returned for 上海, and
        // its extend holds price0 of 4.
        assertEquals("289", preference.getSelectedCityCode());
        assertEquals("289", CreateOrderInfo.getInstances().getCityCode());
        assertEquals(4, CreateOrderInfo.getInstances().getExtend().getPrice0(), 0);

        // Robolectric does not deliver results itself, so the result goes back to home through its
        // shadow; home then shows the city in its menu label.
        shadowOf(home).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("上海", ((TextView) home.findViewById(R.id.tv_menu)).getText().toString());
    }

    @Test
    public void sameCityOrNoNetworkSendsNothing() {
        // The stored city again: the screen just closes without a result.
        ChooseCityActivity choose = open(fromHome());
        // 北京 equals the intent's current_city extra, so the click closes the screen without a
        // request or a result.
        clickCity(choose, "北京");
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());

        // Offline: the user is told and the screen stays.
        choose = open(fromHome());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the chooser shows the unlinked toast instead of sending setCity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickCity(choose, "上海");
        assertEquals(choose.getString(R.string.net_connect_unlink), latestToast());
        assertFalse(choose.isFinishing());
        // The stored code keeps its earlier value, which shows nothing was sent.
        assertEquals("131", AppInitializer.getInstance().getConfiguration().getGalvavikPreference().getSelectedCityCode());
    }

    @Test
    public void firstCityIsSentWhenNoneIsStored() {
        GalvavikPreference preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
        // An empty stored code makes the pick send setCity and store the code it answers.
        preference.setSelectedCityCode("");
        ChooseCityActivity choose = open(fromHome());
        clickCity(choose, "上海");
        waitFor("setCity", choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("289", preference.getSelectedCityCode());
    }

    @Test
    public void filterBoxNarrowsTheList() {
        // An intent without flag or current_city extras is enough for filtering.
        ChooseCityActivity choose = open(new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class));
        EditText filter = choose.findViewById(R.id.et_filter);
        ListView list = choose.findViewById(R.id.lv_city);
        filter.setText("上");
        assertEquals(List.of("上海"), names(list));
        // Typing s returns 上海 and 深圳, so the filter matches more than the characters shown.
        filter.setText("s");
        assertEquals(List.of("上海", "深圳"), names(list));
        filter.setText("巴黎");
        assertEquals(0, list.getAdapter().getCount());
        filter.setText("");
        // Clearing the filter brings back all 12 cities.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void sideBarJumpsToTheLetter() {
        ChooseCityActivity choose = open(fromHome());
        View sideBar = choose.findViewById(R.id.siderbar);
        ListView list = choose.findViewById(R.id.lv_city);
        // Index 18 is the S slot of the 27-slot bar; touching it shows S in the floating letter at
        // once.
        touchLetter(sideBar, 18, MotionEvent.ACTION_DOWN); // S
        TextView letter = choose.findViewById(R.id.tv_dialog);
        assertEquals("S", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // The list's jump to the letter's first row runs on the main looper, so it is idled before
        // the top row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", ((SortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());

        // Q has no city: the list stays where it is; lifting the finger hides the letter.
        touchLetter(sideBar, 16, MotionEvent.ACTION_MOVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", ((SortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
        // Lifting the finger hides the letter; the MOVE to Q before it left the list at 上海.
        touchLetter(sideBar, 16, MotionEvent.ACTION_UP);
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }

    /**
     * Flag 102 and current_city 北京 are the extras this chooser gets here; the same-city case
     * compares its pick against that name.
     */
    private static Intent fromHome() {
        return new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class)
                .putExtra("flag", 102).putExtra("current_city", "北京");
    }

    private static ChooseCityActivity open(Intent intent) {
        final ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
        final ListView list = choose.findViewById(R.id.lv_city);
        // Ready means the adapter has rows beyond its headers and, if the location label exists,
        // that the label has text.
        waitFor("the city list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                && ((TextView) choose.findViewById(R.id.tv_location_city) == null
                || ((TextView) choose.findViewById(R.id.tv_location_city)).getText().length() > 0));
        // Another 100 ms lets delayed posts from setup run before the test touches the screen.
        advance(100);
        return choose;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Header rows are skipped, so index 0 of the result is the first city.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static void clickCity(ChooseCityActivity choose, String city) {
        ListView list = choose.findViewById(R.id.lv_city);
        // indexOf gives the city's place among the names; adding the header count turns that into
        // a list position.
        int position = list.getHeaderViewsCount() + names(list).indexOf(city);
        // A freshly built row view is passed along, with the position also used as its id, which
        // is all the item listener is given.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void touchLetter(View sideBar, int index, int action) {
        // Each of 27 slots is height/27 tall, and + 0.5 aims at its middle: index 18 on a 540 px
        // bar gives y = 18.5 × 20 = 370.
        float y = (index + 0.5f) * sideBar.getHeight() / 27;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }
}
