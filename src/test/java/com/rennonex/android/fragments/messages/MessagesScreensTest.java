/*
 * Drives the message, comment, like, block, agent device and event calendar screens inside
 * SlidingContent against a StubServer that starts once for the class. Before each test a profile
 * for account 101 is stored and a new shell is built. Screens are then opened through openFragment
 * with a type number and string arguments, and top returns the fragment added last. Replies arrive
 * asynchronously, so filled, confirm and the inline waits poll with AppStart.waitFor until a list
 * reaches its row count or a dialog shows. Some writing tests undo what they change, such as the
 * like toggle and the block button, so that the shared seed stays as the other tests read it.
 */
package com.rennonex.android.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennonex.android.activity.AppStart;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.fragments.auth.AgentLoginInstanceFragment;
import com.rennonex.android.fragments.content.EventDatesFragment;
import com.rennonex.android.fragments.content.EventDetailFragment;
import com.rennonex.android.utils.Preferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gov.fctubeb.fctubeb.R;

import java.util.List;

import stubs.server.StubServer;

/** The messages, comments, likes, agent device and events screens, logged in as the seed's Ada. */
@RunWith(RobolectricTestRunner.class)
public class MessagesScreensTest {

    /**
     * Static so that it lives for the whole class: startServer starts it and stopServer stops it.
     */
    private static StubServer server;
    private SlidingContent activity;

    /** A server of this class's own, so that other classes' logouts and likes don't reach its seed. */
    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openAsAda() {
        // ApiCallbacks.serverUrl is static and ApiManagerTest points it at its own mock server, so
        // it is set again before every test here.
        ApiCallbacks.serverUrl = server.contentUrl();
        // The profile is stored before the activity is built, so the shell starts logged in as
        // account 101 with its token.
        Preferences.putString(org.robolectric.RuntimeEnvironment.getApplication(), "PROVEAM_PROFILE",
                "{\"AccountId\":\"101\",\"FirstName\":\"Ada\",\"LastName\":\"Obi\",\"Token\":\"token-ada\"}");
        activity = Robolectric.buildActivity(SlidingContent.class).setup().get();
        // Idling lets the home screen's first transaction finish before the test opens anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        // The last fragment in getFragments is taken as the one on top. An empty list would throw
        // here.
        return screens.get(screens.size() - 1);
    }

    private Fragment open(int type, String... keysAndValues) {
        Bundle args = new Bundle();
        // Arguments come in key, value pairs. An odd count throws on the missing last value.
        for (int i = 0; i < keysAndValues.length; i += 2)
            args.putString(keysAndValues[i], keysAndValues[i + 1]);
        activity.openFragment(args, type);
        return top();
    }

    private static View view(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    private static ListView filled(Fragment screen, int id, final int rows) throws Exception {
        final ListView list = (ListView) view(screen, id);
        // The wait is for exactly the given row count, not at least that many, so a list that
        // grows past it never matches.
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(ListView list, int row, int id) {
        // The row view is built from the adapter directly, with no convertView, and one TextView
        // is read from it.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Waits for the OK dialog and returns its message after pressing OK. */
    private static String confirm() throws Exception {
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before OK is pressed.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private Fragment openThread() throws Exception {
        // Type 56 with object "0" is the conversation list. Its single row opens the thread, and
        // the helper waits until the thread shows its two messages.
        ListView conversations = filled(open(56, "object", "0"), R.id.list, 1);
        conversations.performItemClick(null, 0, 0);
        Fragment thread = top();
        filled(thread, R.id.list, 2);
        return thread;
    }

    @Test
    public void conversationListShowsOneMailboxPerTab() throws Exception {
        Fragment screen = open(56, "object", "0");
        ListView list = filled(screen, R.id.list, 1);
        assertEquals("#C-0001", text(list, 0, R.id.txtTitle));
        assertEquals("Open", text(list, 0, R.id.txtStatus));
        // The third tab reloads the same list view with another mailbox, so the first row's title
        // changes to #C-0002.
        view(screen, R.id.txt_tab_3).performClick();
        AppStart.waitFor(() -> "#C-0002".equals(text(list, 0, R.id.txtTitle)));
    }

    @Test
    public void threadListsTheMessagesAndOffersAReplyOnlyWhenNotClosed() throws Exception {
        Fragment thread = openThread();
        assertTrue(thread instanceof MessageSpecificFragment);
        assertEquals("#C-0001 - Messages:", ((TextView) view(thread, R.id.txtListTitle)).getText().toString());
        // The reply button is visible on an open thread. The thread reached with object "2" holds
        // one message and hides the button.
        assertEquals(View.VISIBLE, view(thread, R.id.btn_add_remove_favourite).getVisibility());

        ListView closed = filled(open(56, "object", "2"), R.id.list, 1);
        closed.performItemClick(null, 0, 0);
        Fragment closedThread = top();
        filled(closedThread, R.id.list, 1);
        assertEquals(View.GONE, view(closedThread, R.id.btn_add_remove_favourite).getVisibility());
    }

    @Test
    public void messageDetailShowsTheTextAndItsAttachment() throws Exception {
        ((ListView) view(openThread(), R.id.list)).performItemClick(null, 1, 0);
        Fragment detail = top();
        // Row 1 is the second message. Its detail shows the text and a single child in the content
        // layout for the attachment.
        assertTrue(detail instanceof MessageDetailFragment);
        assertEquals("Yes, please bring the attached form.", ((TextView) view(detail, R.id.txtContent)).getText().toString());
        assertEquals(1, ((ViewGroup) view(detail, R.id.llContent)).getChildCount());
    }

    /** Sends as Bala, who has no conversation yet, so that Ada's threads stay as the other tests read them. */
    @Test
    public void newMessageIsSentOnItsSubjectAndAReplyJoinsItsThread() throws Exception {
        Preferences.putString(activity, "PROVEAM_PROFILE", "{\"AccountId\":\"102\",\"Token\":\"token-bala\"}");
        // Type 55 with a ProfileId opens the new message form. The subject spinner fills from the
        // server with two entries, and the test picks the second.
        Fragment write = open(55, "ProfileId", "1");
        final Spinner subjects = (Spinner) view(write, R.id.spn_subject);
        AppStart.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        subjects.setSelection(1);
        view(write, R.id.btn_send).performClick();
        // Sending with no text only shows a toast and stays on the form.
        assertEquals("Please enter message", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) view(write, R.id.edt_message)).setText("Is there a school bus?");
        view(write, R.id.btn_send).performClick();
        // A successful send closes the form.
        AppStart.waitFor(() -> !(top() instanceof NewMessageFragment));

        ListView conversations = filled(open(56, "object", "0"), R.id.list, 1);
        // The new conversation is listed under the subject Admission and holds the one message
        // just sent.
        assertEquals("Admission", text(conversations, 0, R.id.txtSubTitle));
        conversations.performItemClick(null, 0, 0);
        Fragment thread = top();
        final ListView messages = filled(thread, R.id.list, 1);
        assertEquals("Is there a school bus?", text(messages, 0, R.id.txtStatus));

        // The thread's reply button opens the same form with the subject spinner hidden. After
        // sending, the wait needs both the thread back on top and two messages, with the reply
        // last.
        view(thread, R.id.btn_add_remove_favourite).performClick();
        Fragment reply = top();
        assertEquals(View.GONE, view(reply, R.id.spn_subject).getVisibility());
        ((EditText) view(reply, R.id.edt_message)).setText("From Garki, please.");
        view(reply, R.id.btn_send).performClick();
        AppStart.waitFor(() -> top() == thread && messages.getAdapter().getCount() == 2);
        assertEquals("From Garki, please.", text(messages, 1, R.id.txtStatus));
    }

    @Test
    public void notificationListOpensTheConversationOfANotice() throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.bottom_nav_notification);
        // Selecting the notification tab shows three notices. The third names C-0001, and tapping
        // it opens that conversation.
        Fragment notices = top();
        assertTrue(notices instanceof NotificationListFragment);
        ListView list = filled(notices, R.id.listView, 3);
        assertEquals("New answer to C-0001", text(list, 2, R.id.txtTitle));
        list.performItemClick(null, 2, 0);
        AppStart.waitFor(() -> top() instanceof MessageSpecificFragment);
    }

    /** Pages as small as the seed: the end of a full page asks for the next, and a refresh starts again at page 1. */
    @Test
    public void notificationsAndLikesLoadTheirNextPage() throws Exception {
        NotificationListFragment notices = new NotificationListFragment();
        // pageSize is set before the fragment is added, so its first load already uses it. With 2
        // per page the three seed notices only all appear once a second page loads.
        notices.pageSize = 2;
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, notices).commitNow();
        filled(notices, R.id.listView, 3);

        LikesFragment likes = new LikesFragment();
        // One per page, so the two likers of article 2 take two pages.
        likes.pageSize = 1;
        Bundle args = new Bundle();
        args.putString("object", "ArticleId");
        args.putString("object2", "2");
        likes.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, likes).commitNow();
        final ListView likers = filled(likes, R.id.listView, 2);
        final ListAdapter before = likers.getAdapter();
        // The shell's refresh gives the likes list a new adapter. It then fills to two rows again,
        // starting from the first page.
        activity.refreshLikesFragments();
        AppStart.waitFor(() -> likers.getAdapter() != before);
        filled(likes, R.id.listView, 2);
    }

    @Test
    public void commentsShowRepliesAndAReplyIsAddedInPlace() throws Exception {
        // Type 64 opens the comments of article 1. The seed has one comment with one reply under
        // it.
        Fragment comments = open(64, "object", "ArticleId", "object2", "1");
        final ViewGroup list = (ViewGroup) view(comments, R.id.llParent);
        AppStart.waitFor(() -> list.getChildCount() == 1);
        final ViewGroup replies = (ViewGroup) list.getChildAt(0).findViewById(R.id.llContainer);
        assertEquals(1, replies.getChildCount());

        // The reply field on the comment opens an add screen. After the OK dialog, the new reply
        // is added to the container that was read before, so the comment is not rebuilt.
        list.getChildAt(0).findViewById(R.id.edtCommentReply).performClick();
        Fragment add = top();
        ((EditText) view(add, R.id.edtComment)).setText("Thank you");
        view(add, R.id.btnSubmit).performClick();
        confirm();
        AppStart.waitFor(() -> replies.getChildCount() == 2);
    }

    @Test
    public void likeBarCountsAndTogglesTheUsersLike() throws Exception {
        // The bar is built directly for article 1, and initViews loads its count. The first tap
        // raises the count to 2 and selects the icon, and the second tap takes the like back so
        // the seed count stays 1.
        LikeCommentView bar = new LikeCommentView(activity, "ArticleId", "1", 4);
        bar.initViews();
        final TextView likes = (TextView) bar.findViewById(R.id.txtArticalLikes);
        AppStart.waitFor(() -> "1".equals(likes.getText().toString()));
        bar.findViewById(R.id.imgArticalLike).performClick();
        AppStart.waitFor(() -> "2".equals(likes.getText().toString()));
        assertTrue(bar.findViewById(R.id.imgArticalLike).isSelected());
        bar.findViewById(R.id.imgArticalLike).performClick();
        AppStart.waitFor(() -> "1".equals(likes.getText().toString()));
    }

    @Test
    public void likersOpenABlockScreenThatBlocksAndUnblocks() throws Exception {
        // Type 63 lists the likers of article 1. Tapping the first liker's picture opens
        // BlockCustomerFragment.
        final ListView likers = filled(open(63, "object", "ArticleId", "object2", "1"), R.id.listView, 1);
        assertEquals("Bala Musa", text(likers, 0, R.id.txtTitle));
        likers.getAdapter().getView(0, null, likers).findViewById(R.id.imgPic).performClick();
        Fragment block = top();
        assertTrue(block instanceof BlockCustomerFragment);
        Button button = (Button) view(block, R.id.btnBlock);
        assertEquals("Block", button.getText().toString());
        // The old adapter is kept so that the wait can notice the likers list being rebuilt after
        // the block.
        final ListAdapter before = likers.getAdapter();
        button.performClick();
        assertEquals("Successfully done.", confirm());

        AppStart.waitFor(() -> likers.getAdapter() != before);
        likers.getAdapter().getView(0, null, likers).findViewById(R.id.imgPic).performClick();
        // Opened again, the screen offers UnBlock, and pressing it restores the seed.
        button = (Button) view(top(), R.id.btnBlock);
        assertEquals("UnBlock", button.getText().toString());
        button.performClick();
        confirm();
    }

    @Test
    public void agentRegistersThisDeviceByEmail() throws Exception {
        // Type 32 opens the agent device screen. Submitting an email shows the server's message
        // and, after OK, leaves that screen.
        Fragment screen = open(32);
        assertTrue(screen instanceof AgentLoginInstanceFragment);
        ((EditText) view(screen, R.id.edt_login_email)).setText("agent@example.com");
        view(screen, R.id.btn_login_agent_newdevice).performClick();
        assertEquals("This device is registered; you can log in now.", confirm());
        assertTrue(!(top() instanceof AgentLoginInstanceFragment));
    }

    @Test
    public void eventCalendarLoadsTheMonthAndOpensAnEvent() throws Exception {
        final EventDatesFragment calendar = (EventDatesFragment) open(61, "act", "6", "MenuId", "6", "SectionType", "11", "title", "Events");
        // eventDates is the fragment's own list, filled by the month request that starts when type
        // 61 opens.
        AppStart.waitFor(() -> calendar.eventDates.size() >= 2);
        assertEquals("Inter-school sports", calendar.eventDates.get(0).getTitle());

        // Tapping the day view lists that day's single event, and its row opens the detail with
        // the same title.
        view(calendar, R.id.txtDay).performClick();
        ListView day = filled(calendar, R.id.lvPhotoVideo, 1);
        day.performItemClick(null, 0, 0);
        Fragment detail = top();
        assertTrue(detail instanceof EventDetailFragment);
        assertEquals("Inter-school sports", ((TextView) view(detail, R.id.txtEventTitle)).getText().toString());
    }

    @Test
    public void eventMenuListsItsEntriesAndABannerOpensItsEvent() throws Exception {
        // Type 60 shows the event menu with three entries, and the first opens the calendar with
        // CategoryId 7.
        ListView entries = filled(open(60, "act", "6", "MenuId", "6", "SectionType", "11", "title", "Events"), R.id.llPhotoVideo, 3);
        entries.performItemClick(null, 0, 0);
        assertTrue(top() instanceof EventDatesFragment);
        assertEquals("7", top().getArguments().getString("CategoryId"));

        // With banner_object 2 the menu goes on to EventDetailFragment and passes the event as a
        // DateEvent under object.
        open(60, "act", "6", "MenuId", "6", "SectionType", "11", "title", "Events", "CategoryId", "8", "banner_object", "2");
        AppStart.waitFor(() -> top() instanceof EventDetailFragment);
        assertEquals("2", ((com.rennonex.android.model.DateEvent) top().getArguments().getSerializable("object")).getEventId());

        // Back on the calendar, the month loads again and the banner's event does not open a second time.
        activity.onBackPressed();
        final Fragment calendar = top();
        assertTrue(calendar instanceof EventDatesFragment);
        view(calendar, R.id.txtMonth).performClick();
        AppStart.waitFor(() -> ((EventDatesFragment) calendar).eventDates.size() >= 1);
        assertTrue(top() instanceof EventDatesFragment);
    }

    @Test
    public void eventWeekPagesBackToTheWeekBefore() throws Exception {
        final EventDatesFragment calendar = (EventDatesFragment) open(61, "act", "6", "MenuId", "6", "SectionType", "11", "title", "Events");
        AppStart.waitFor(() -> calendar.eventDates.size() >= 2);
        final TextView range = (TextView) view(calendar, R.id.txtCenterContent);
        // After switching to week view and paging left, the range label holds two dd/MM/yyyy
        // dates. Their difference in days must round to 7, so rounding absorbs a day made an hour
        // longer or shorter by a clock change. The end date must not lie after the current time.
        view(calendar, R.id.txtWeek).performClick();
        AppStart.waitFor(() -> range.getText().length() > 0);
        view(calendar, R.id.imgLeft).performClick();
        AppStart.waitFor(() -> range.getText().length() > 0);
        java.text.SimpleDateFormat slash = new java.text.SimpleDateFormat("dd/MM/yyyy");
        String[] fromTo = range.getText().toString().split(" - ");
        assertEquals(7, Math.round((slash.parse(fromTo[1]).getTime() - slash.parse(fromTo[0]).getTime()) / 86400000.0));
        assertTrue(slash.parse(fromTo[1]).getTime() <= System.currentTimeMillis());
    }
}
