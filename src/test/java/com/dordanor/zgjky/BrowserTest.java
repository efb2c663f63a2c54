/*
 * Opens the commission part's main screen as a logged-in user, taps rl_guanyu on the MinFragment
 * tab and follows the started intent into WebViewActivity. It then checks the title and the page
 * the inner system WebView loaded. It also checks that a tel: link is taken over and turned into a
 * VIEW intent, and that the right header button shares with the app's name as title.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dordanor.fenxiao.activity.MainActivity;
import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.fenxiao.fagment.MinFragment;
import com.dordanor.fenxiao.utils.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser (X5, falling back to the system WebView here) from the commission part's "about us". */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Test
    public void opensTheGivenPageSharesAndHandsTelLinksToTheDialer() {
        MainActivity main = CommissionPartTest.openCommissionPart("13800000001", "123456");
        View mine = CommissionPartTest.tab(main, R.id.rb_main_4, MinFragment.class).getView();
        mine.findViewById(R.id.rl_guanyu).performClick();
        WebViewActivity browser = Backend.next(main);
        assertEquals("关于们", CommissionPartTest.text(browser.getWindow().getDecorView(), R.id.tv_title));
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) browser.findViewById(R.id.web_view);
        // The X5 view wraps a system WebView here; getView returns that inner view so
        // Robolectric's shadow can report the last loaded URL.
        android.webkit.WebView page = (android.webkit.WebView) x5.getView();
        assertEquals(Consts.URL + "about.aspx", shadowOf(page).getLastLoadedUrl());

        // true means the client handled the link itself, so the page doesn't navigate; the intent
        // it started is checked next.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:400-800-1234"));
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        browser.findViewById(R.id.tv_right).performClick();
        assertEquals("职工健康云", OnekeyShare.lastShare().get("title"));
    }
}
