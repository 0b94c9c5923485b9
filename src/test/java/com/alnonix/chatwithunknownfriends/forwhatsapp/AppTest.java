/*
 * Robolectric tests that drive the real activities end to end: they click views, choose menu items
 * and read the intents each screen starts. They rely on the asset data: Friends first, with chats
 * Ann (+15550100) and Ben (+15550101, blue.png), Travel second, 21 categories and 11 Friends
 * chats. The helpers at the bottom start activities from captured intents and find rows. They also
 * advance the main looper's clock, so Pager's and SearchingActivity's delays and Glide's loads
 * complete.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.Intents.Insert;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.alnonix.chatwithunknownfriends.forwhatsapp.Activity.VideosActivity;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Data.*;
import com.alnonix.chatwithunknownfriends.forwhatsapp.Utils.FavoritesManager;
import com.alnonix.chatwithunknownfriends.forwhatsapp.activities.SearchingActivity;
import com.alnonix.chatwithunknownfriends.forwhatsapp.helper.LoadingViewHolder;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final FavoritesManager store = new FavoritesManager();
    /**
     * Must equal R.string.app_name, the folder name MenuItemFactory.save writes into.
     */
    private final File appFolder = new File(Environment.getExternalStorageDirectory(), "Chat With Unknown Friends");

    @Test
    public void startShowsTheCategoriesAndATapOpensOne() throws Exception {
        Activity main = launch();
        // Prints the title of each laid-out row; it asserts nothing.
        for (int i = 0; i < list(main).getChildCount(); i++)
            System.out.println(((TextView) list(main).getChildAt(i).findViewById(R.id.channtitle)).getText());
        // Waits until Glide has drawn row 1's thumbnail before tapping that row.
        waitFor(() -> image(row(main, 1), R.id.thumbnail) != null);
        Activity chats = open(main, row(main, 1));
        assertEquals("Travel", chats.getTitle());
        assertEquals("file:///android_asset/green.png", chats.getIntent().getStringExtra("page_thumb"));
    }

    @Test
    public void scrollingToTheEndShowsTheLoadingRowThenTheNextPage() throws Exception {
        RecyclerView list = list(launch());
        // First pass: scrolling to item 9 and then 10 shows the loading row, and 1 s covers
        // Pager's 500 ms delay, giving 20 items. The second pass, from 20, ends at min(30, 21) =
        // 21.
        for (int end = 10; end <= 20; end += 10) {
            list.scrollToPosition(end - 1);
            idle();
            list.scrollToPosition(end);
            idle();
            assertTrue(list.findViewHolderForAdapterPosition(end) instanceof LoadingViewHolder);
            idle(1000);
            assertEquals(Math.min(end + 10, 21), list.getAdapter().getItemCount());
        }
    }

    @Test
    public void noRequestWhileTheEndIsFar() throws Exception {
        RecyclerView list = list(launch());
        // A 50-pixel scroll keeps the last row far off, so even after a second the first page of
        // 10 stays.
        list.scrollBy(0, 50);
        idle(1000);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryHeartAddsThenRemovesTheFavourite() throws Exception {
        Activity main = launch();
        // The first click adds (tag "fav") and the second removes ("unfav"). Each time a fresh
        // launch rereads the store and must show the same tag.
        for (String tag : new String[] {"fav", "unfav"}) {
            row(main, 0).findViewById(R.id.fav).performClick();
            idle();
            assertEquals(tag, row(main, 0).findViewById(R.id.fav).getTag());
            assertEquals(tag, row(launch(), 0).findViewById(R.id.fav).getTag());
        }
    }

    @Test
    public void refusedChangesKeepTheIcon() throws Exception {
        Activity main = launch();
        // Marking Friends in the store behind the row's back makes the row's add refused, so the
        // heart keeps "unfav".
        store.addFavorite(main, new Category("Friends", null));
        View heart = row(main, 0).findViewById(R.id.fav);
        heart.performClick();
        assertEquals("unfav", heart.getTag());

        // Chat heart: the first click adds +15550100. After the store removal below, the second
        // click's remove is refused and "fav" stays.
        Activity chats = open(main, row(main, 0));
        heart = row(chats, 0).findViewById(R.id.fav);
        heart.performClick();
        assertTrue(store.isFavorite(chats, "+15550100"));
        store.removeFavorite(chats, new Chat("Ann", "+15550100", null));
        heart.performClick();
        assertEquals("fav", heart.getTag());
    }

    @Test
    public void categoryMenuSharesCopiesAndSearchesTheName() throws Exception {
        Activity main = launch();
        // Menu order: 0 share, 1 copy, 2 search, each acting on the name Friends.
        View menu = row(main, 0).findViewById(R.id.bmb3);
        choose(menu, 0);
        // Share goes through a chooser, so the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Friends", share.getStringExtra(Intent.EXTRA_TEXT));
        choose(menu, 1);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("Friends", clipboard.getPrimaryClip().getItemAt(0).getText());
        choose(menu, 2);
        assertEquals("Friends", next(main).getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void chatRowsShowTheChatAndMarkUnsavedPhotos() throws Exception {
        // An empty +15550100.jpg in the app folder counts as Ann's saved photo, so only Ben's row
        // shows the unsaved mark. mkdirs returns false for an existing folder, so the test needs
        // the folder absent at the start.
        assertTrue(appFolder.mkdirs() && new File(appFolder, "+15550100.jpg").createNewFile());
        Activity chats = openFriends();
        View saved = row(chats, 0);
        assertEquals("Ann", ((TextView) saved.findViewById(R.id.name)).getText());
        assertEquals(View.GONE, saved.findViewById(R.id.unsaved).getVisibility());
        assertEquals(View.VISIBLE, row(chats, 1).findViewById(R.id.unsaved).getVisibility());
        waitFor(() -> image(saved, R.id.avatar) instanceof RoundedBitmapDrawable
                && image(saved, R.id.blur) != null && image(saved, R.id.photo) != null);
        // Friends has 11 chats, so scrolling to the tenth loads the eleventh.
        list(chats).scrollToPosition(9);
        idle(1000);
        assertEquals(11, list(chats).getAdapter().getItemCount());
    }

    @Test
    public void chatMenuSavesTheContactAndSharesAndSavesTheImage() throws Exception {
        Activity chats = openFriends();
        // Row 1 is Ben; the contact action also saves his image under his number plus ".jpg".
        choose(row(chats, 1).findViewById(R.id.menu), 0);
        Intent contact = next(chats);
        assertEquals("Ben", contact.getStringExtra(Insert.NAME));
        assertEquals("+15550101", contact.getStringExtra(Insert.PHONE));
        waitFor(() -> new File(appFolder, "+15550101.jpg").exists());

        choose(row(chats, 1).findViewById(R.id.menu), 1);
        Intent share = next(chats).getParcelableExtra(Intent.EXTRA_INTENT);
        // Share image sends the path as text.
        assertEquals("file:///android_asset/blue.png", share.getStringExtra(Intent.EXTRA_TEXT));
        choose(row(chats, 1).findViewById(R.id.menu), 2);
        // Save image names the file after the path's last segment.
        waitFor(() -> new File(appFolder, "blue.png").exists());
    }

    @Test
    public void searchStartsOnceAfterTheAdThenOpensTheChats() throws Exception {
        Activity chats = openFriends();
        // The search click shows the ad first. No screen starts until the ad's close callback runs
        // on the looper, and then only one search screen starts.
        row(chats, 0).findViewById(R.id.search).performClick();
        assertNull(next(chats));
        idle();
        Activity searching = start(next(chats));
        assertTrue(searching instanceof SearchingActivity && next(chats) == null);
        // 2 s covers SearchingActivity's 1 s delay.
        idle(2000);
        Activity found = start(next(searching));
        assertTrue(found instanceof VideosActivity && searching.isFinishing());
        assertEquals("Friends", found.getTitle());
        assertEquals("file:///android_asset/red.png", found.getIntent().getStringExtra("page_thumb"));
    }

    @Test
    public void tappingAPhotoShowsItFullScreen() throws Exception {
        Activity chats = openFriends();
        // Tapping the photo opens the full-screen viewer; the test passes once Glide sets its
        // drawable.
        Activity full = open(chats, row(chats, 0).findViewById(R.id.photo));
        waitFor(() -> ((ImageView) content(full)).getDrawable() != null);
    }

    /** Starts the launcher with a new Glide: an earlier test may leave jobs stuck in the old one. */
    private static Activity launch() throws Exception {
        // Glide.tearDown is not public, so it is reached by reflection; invoke gets null as the
        // receiver because the method is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so the app's entry activity is tested as installed.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Activity openFriends() throws Exception {
        Activity main = launch();
        return open(main, row(main, 0));
    }

    private static Activity open(Activity from, View tapped) throws Exception {
        tapped.performClick();
        idle();
        return start(next(from));
    }

    private static Activity start(Intent intent) throws Exception {
        // The intent names its target class; setup() runs the activity through create, start and
        // resume.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    private static View content(Activity activity) {
        // The first child of the content frame is the view each activity passed to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) content(activity);
    }

    private static View row(Activity activity, int position) {
        // Only laid-out rows have holders; others return null, and this line then throws
        // NullPointerException.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Drawable image(View row, int id) {
        return ((ImageView) row.findViewById(id)).getDrawable();
    }

    private static void choose(View menuButton, int index) {
        menuButton.performClick();
        // The menu button opens an AlertDialog list, and clicking an item passes its index to that
        // button's listener.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    private static Intent next(Activity activity) {
        // Pops the next intent the activity started, or null when there is none, so each call
        // consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper for a few frames' time, so that lists lay out their changes. */
    private static void idle() {
        idle(50);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task that falls due, such as Pager's
        // delayed page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of 50 ms looper time plus 10 ms real sleep; the sleep lets Glide's
        // background threads finish decoding. The final assert fails if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
