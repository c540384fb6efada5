/*
 * Tests WebViewActivity in three forms: the ad page, whose menu shares it and whose back goes
 * home; the price page, whose menu picks a city; and a plain page with no menu that shows load
 * errors. It also covers sharing from the personal centre and the pages More opens. openPage
 * points any intent at WebViewActivity, so hand-made intents and ones started by other screens are
 * used alike. assertShared checks the chooser a share screen starts and that the screen then
 * finishes. Before a second click on the same screen the main looper is idled.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.client.activity.ChooseCityActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.MoreActivity;
import com.galvavik.client.activity.PersonalCenterActivity;
import com.galvavik.client.activity.ShareFriendActivity;
import com.galvavik.client.activity.SharePupopWindow;
import com.galvavik.client.activity.WebViewActivity;
import com.galvavik.client.view.sortlistview.SortModel;
import com.galvavik.clientlib.util.ConfigConst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Web pages and share and more. */
public class WebShareJobsTest extends AppTestBase {

    /** ButterKnife's clicks come back on after one turn of the main looper: let it turn. */
    @Test
    public void adPageSharesItselfAndBackGoesHome() {
        // MAIN_SOURCE is what sets this page apart from the plain one: here the menu icon shows
        // and back starts HomeActivity.
        WebViewActivity page = openPage(new Intent().putExtra("url", backend.baseUrl() + "/page/ad")
                .putExtra("title", "示例物流").putExtra("source", WebViewActivity.MAIN_SOURCE));
        assertEquals("示例物流", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(backend.baseUrl() + "/page/ad", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_menu).getVisibility());

        page.findViewById(R.id.rl_menu).performClick();
        // The menu starts SharePupopWindow, which must share the title and the URL joined by a
        // space.
        Intent share = nextStarted(page);
        assertEquals(SharePupopWindow.class.getName(), share.getComponent().getClassName());
        SharePupopWindow window = Robolectric.buildActivity(SharePupopWindow.class, share).setup().get();
        assertShared(window, "示例物流 " + backend.baseUrl() + "/page/ad");

        shadowOf(Looper.getMainLooper()).idle();
        // From a MAIN_SOURCE page back starts HomeActivity and finishes the page.
        page.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pricePageMenuChoosesTheCity() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_charge_standard).performClick();
        WebViewActivity page = openPage(nextStarted(home));
        // Opened from home's price entry, the menu shows the selected city, 北京, with no icon.
        assertEquals("北京", ((TextView) page.findViewById(R.id.tv_menu)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.iv_menu).getVisibility());

        page.findViewById(R.id.rl_menu).performClick();
        // The request is kept so results for that same intent can be fed back to the page later.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        final ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, request.intent).setup().get();
        final ListView list = choose.findViewById(R.id.lv_city);
        waitFor("the city list", () -> list.getAdapter().getCount() > 0);
        // With no header, list positions match the adapter's positions, so position 7 is taken
        // straight from the sorted list.
        assertEquals("no header when chosen for a price page", 0, list.getHeaderViewsCount());
        int shanghai = 7;
        assertEquals("上海", ((SortModel) list.getItemAtPosition(shanghai)).getName());
        // The click goes through the row view built by the adapter; the chooser then sets its
        // result and finishes.
        list.performItemClick(list.getAdapter().getView(shanghai, null, list), shanghai, shanghai);
        assertTrue(choose.isFinishing());

        // Back from the chooser without a pick changes nothing.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("北京", ((TextView) page.findViewById(R.id.tv_menu)).getText().toString());

        // Feeding back the chooser's own result code and intent switches the menu to 上海 and
        // reloads the price page for code 289.
        shadowOf(page).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("上海", ((TextView) page.findViewById(R.id.tv_menu)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/price/289/price.html"));
    }

    @Test
    public void plainPageHasNoMenuAndShowsLoadErrors() {
        // With no source extra the menu area is INVISIBLE and back only closes the page.
        WebViewActivity page = openPage(new Intent().putExtra("url", ConfigConst.ABOUT_URL).putExtra("title", "关于我们"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_menu).getVisibility());
        WebView web = page.findViewById(R.id.web_view);
        // Calls the page's own WebViewClient with error code -2; the page must show ll_net_error
        // and hide the progress bar.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", ConfigConst.ABOUT_URL);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_net_error).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());

        page.findViewById(R.id.ll_back).performClick();
        assertTrue(page.isFinishing());
        // Unlike the ad page, back starts nothing here.
        assertNull("back does not go home", nextStarted(page));
    }

    @Test
    public void personalCentreSharesTheAppAndMoreOpensItsPages() {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.ll_share_friend).performClick();
        Intent shareIntent = nextStarted(centre);
        assertEquals(ShareFriendActivity.class.getName(), shareIntent.getComponent().getClassName());
        ShareFriendActivity share = Robolectric.buildActivity(ShareFriendActivity.class, shareIntent).setup().get();
        // The share screen must share the share_text string through the same chooser shape as the
        // ad page.
        assertShared(share, share.getString(R.string.share_text));

        shadowOf(Looper.getMainLooper()).idle();
        centre.findViewById(R.id.ll_more).performClick();
        Intent moreIntent = nextStarted(centre);
        assertEquals(MoreActivity.class.getName(), moreIntent.getComponent().getClassName());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, moreIntent).setup().get();
        // Each row holds a More view id, the URL it must load and the title it must show.
        Object[][] rows = {
                {R.id.tv_about, ConfigConst.ABOUT_URL, "关于我们"},
                {R.id.tv_service, ConfigConst.SERVICE_URL, "服务协议"},
                {R.id.tv_common_problem, ConfigConst.COMMON_PROBLEM_URL, "常见问题"},
        };
        for (Object[] row : rows) {
            more.findViewById((Integer) row[0]).performClick();
            // Every row click must start a page whose WebView loaded that URL and whose title
            // reads that text.
            WebViewActivity page = openPage(nextStarted(more));
            assertEquals(row[1], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            assertEquals(row[2], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        }
        more.findViewById(R.id.ll_back).performClick();
        assertTrue(more.isFinishing());
    }

    private static WebViewActivity openPage(Intent intent) {
        // setClass targets WebViewActivity whatever component the intent had, including none on
        // hand-made intents.
        intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static void assertShared(Activity share, String text) {
        // The chooser must carry share_title and wrap an ACTION_SEND text/plain intent holding the
        // expected text. The share screen finishes after starting it.
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(share.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }
}
