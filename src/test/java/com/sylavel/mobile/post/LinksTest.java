/*
 * Robolectric tests of how the post screen opens links. The first test sends one comment holding a
 * mail address, two web links and a link to a post, taps each link where it is drawn, and checks
 * the activity started for it. Native graphics mode gives the comment real text measures, so the
 * tap helper's coordinates land on the intended characters. The body WebView's handling of links
 * is checked through its WebViewClient, and the in-app browser is tested on its own with an intent
 * built by hand.
 */
package com.sylavel.mobile.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.WebBrowserActivity;
import com.sylavel.mobile.activities.post.PostActivityType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Issue 8, J25 and J36: links in a comment and in the body, and the in-app browser. */
@RunWith(SylavelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, so a tap lands on the link drawn there
public class LinksTest {

    /**
     * One comment with each kind of link the opener tells apart: a mail address, a web page, a PDF
     * whose extension is upper case, and a post on the app's web domain.
     */
    private static final String COMMENT = "Mail drlee@example.com, see https://example.com/Guide/ECG.html,"
            + " https://example.com/Docs/Holter.PDF or http://localhost/posts/posts/10 for our case.";

    /**
     * Runs before each test, so both open screens as the same signed-in member.
     */
    @Before
    public void signIn() throws Exception {
        StandIn.signInDrSmith();
    }

    /** mailto: the mail chooser; a post on the web domain: a post screen; others: the browser, as written. */
    @Test
    public void opensTappedLinks() throws Exception {
        Activity activity = PostScreen.open(9).get();
        ((EditText) activity.findViewById(R.id.add_comment_text)).setText(COMMENT);
        activity.findViewById(R.id.add_comment_send).performClick();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.comments_view);
        // Post 9 shows one comment beforehand, so the sent comment is row 1 once the count reaches
        // two.
        StandIn.idleUntil("the comment", () -> rows.getChildCount() == 2);
        TextView comment = (TextView) rows.getChildAt(1).findViewById(R.id.body);
        // getLayout is null until the TextView is laid out, and tap needs the layout to work out
        // coordinates.
        StandIn.idleUntil("the comment laid out", () -> comment.getLayout() != null);

        // A mail address is opened through a chooser that wraps a SENDTO intent with a mailto URI,
        // not opened directly.
        tap(comment, "drlee@example.com");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:drlee@example.com", mail.getDataString());

        // A plain web link goes to the in-app browser with the URL unchanged, letter case
        // included.
        tap(comment, "https://example.com/Guide/ECG.html");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/Guide/ECG.html", page.getStringExtra("url to load"));

        // A PDF link, even with an upper-case extension, is passed as the url parameter of a
        // document viewer page loaded in the same browser.
        tap(comment, "https://example.com/Docs/Holter.PDF");
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://example.com/Docs/Holter.PDF",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url to load"));

        // A link that names a post opens a post screen for post 10 instead of the browser.
        tap(comment, "http://localhost/posts/posts/10");
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivityType.POST_DETAIL, post.getSerializableExtra("activity_type"));
        assertEquals(10, post.getIntExtra("post_id", -1));

        // The body's WebView hands its link taps to the same opener.
        WebView body = (WebView) activity.findViewById(R.id.body);
        // Calls the client's shouldOverrideUrlLoading directly, as the WebView would for a tapped
        // link, and expects a post screen for post 11.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://localhost/posts/posts/11");
        assertEquals(11, shadowOf(activity).getNextStartedActivity().getIntExtra("post_id", -1));
    }

    /** J36: the browser loads the URL it is given, shows it while loading, and its close button closes it. */
    @Test
    public void browsesInApp() {
        Intent intent = new Intent().putExtra("url to load", "https://example.com/Guide/ECG.html");
        // The browser reads its target from the "url to load" extra.
        Activity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        assertEquals("https://example.com/Guide/ECG.html", shadowOf(web).getLastLoadedUrl());
        // onPageStarted is called by hand because the test WebView loads no real page; the title
        // bar then shows that URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/Guide/ECG.html", null);
        assertEquals("https://example.com/Guide/ECG.html", ((TextView) browser.findViewById(R.id.web_action_bar_title)).getText().toString());

        browser.findViewById(R.id.close_button).performClick();
        assertTrue(browser.isFinishing());
        // Without the extra, the browser finishes at once during setup.
        assertTrue(Robolectric.buildActivity(WebBrowserActivity.class, new Intent()).setup().get().isFinishing());
    }

    /** Taps the middle of the given text in a TextView, as a finger would. */
    private static void tap(TextView view, String text) {
        // Aims at the character in the middle of the text, at its index plus half its length, so
        // the tap falls well inside the link and not on its edge.
        int offset = view.getText().toString().indexOf(text) + text.length() / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // x is the offset's position on its line and y the middle of that line. Both are shifted
        // by the view's total padding, because layout coordinates start inside the padding.
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        // A DOWN and an UP at the same point 50 ms apart make a tap the TextView can resolve to
        // the link under it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
