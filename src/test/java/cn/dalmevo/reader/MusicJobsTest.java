/*
 * Exercises the app's music features: the recommended-songs row in the news feed, the full player,
 * the category pager, search, media buttons and the floating button that returns to the player.
 * songsPlay runs before each test. It registers a stream for every song with ShadowMediaPlayer and
 * clears the AudioPlayer singleton and the static fields in MusicActivity and Constants, since
 * static state would otherwise carry over from one test to the next. Helpers find the feed row,
 * open the player from it, advance the main looper so playback time passes, and pick out the page
 * a ViewPager is showing.
 */
package cn.dalmevo.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Model.MusicRecommand;
import cn.dalmevo.reader.News.NewsSearchActivity2;
import cn.dalmevo.reader.MusicPagerList.Music.MusicActivity;
import cn.dalmevo.reader.MusicPagerList.MusicPageActivity;
import cn.dalmevo.reader.music.AudioPlayer;
import cn.dalmevo.reader.music.PlayService;
import cn.dalmevo.reader.music.bean.Music;
import cn.dalmevo.reader.music.utils.LrcView;
import cn.dalmevo.reader.server.StandInServer;

import com.alibaba.fastjson.JSONObject;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

public class MusicJobsTest extends AppTest {

    /** Every song's stream is three minutes long and prepares at once; each test starts with no player, as a new process. */
    @Before
    public void songsPlay() throws Exception {
        for (Object s : server.data().getJSONArray("songs")) {
            // The address is built from each song's id and registered as that song's data source
            // for ShadowMediaPlayer.
            String url = "http://media.newsapp.example/music/" + ((JSONObject) s).getString("id") + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        // Reflection sets the private static instance field to null, so the next AudioPlayer.get()
        // builds a new player.
        Field player = AudioPlayer.class.getDeclaredField("instance");
        player.setAccessible(true);
        player.set(null, null);
        // These statics are restored to the values each test expects at its start.
        MusicActivity.currentId = 0;
        Constants.mMusic = null;
        Constants.isFloatBtn = false;
        Constants.isMusicActivity = true;
    }

    /** The feed's recommended-songs row, scrolled into view and laid out. */
    private static View musicRow(MainActivity app) {
        // The feed list is found inside the news pager's shown page.
        RecyclerView feed = shown(app.findViewById(R.id.news_viewpager), R.id.recyclerView);
        MultiItemTypeAdapter<?> adapter = (MultiItemTypeAdapter<?>) feed.getAdapter();
        int at = 0;
        while (!(adapter.getDatas().get(at) instanceof MusicRecommand)) at++;
        // The loop above stops at the first MusicRecommand item. Scrolling to that item and
        // settling lays it out, so findViewByPosition returns its view rather than null.
        feed.scrollToPosition(at);
        settle();
        return feed.getLayoutManager().findViewByPosition(at);
    }

    /** The player as the feed opens it for the recommended song at this place. */
    private MusicActivity openPlayer(int song) {
        MainActivity app = startApp();
        ((RecyclerView) musicRow(app).findViewById(R.id.musicList)).getChildAt(song).performClick();
        // The player is built from the intent the feed row fired, so it receives the song passed
        // in the intent.
        MusicActivity player = Robolectric.buildActivity(MusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        return player;
    }

    private static void play(long millis) {
        // Advancing the main looper's clock lets the given number of milliseconds of playback pass
        // for the shadow player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void recommendedSongOpensThePlayerAndFooterTheMusicPage() {
        MainActivity app = startApp();
        View row = musicRow(app);
        ((RecyclerView) row.findViewById(R.id.musicList)).getChildAt(1).performClick();
        // The second row in the feed list opens the player with song 402.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(402, ((Music) play.getSerializableExtra("music")).getId());
        // The footer of the same row opens the music page.
        row.findViewById(R.id.footerLyt).performClick();
        assertEquals(MusicPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerPlaysPausesSkipsSeeksAndShowsLyrics() {
        // The song at index 2 has its lyrics address cleared, so it loads without lyrics.
        server.data().getJSONArray("songs").getJSONObject(2).put("lrc_url", ""); // Road song has no lyrics
        MusicActivity player = openPlayer(1);
        TextView title = player.findViewById(R.id.musicTitle);
        assertEquals("تاغ Mountain - Sanubar", title.getText().toString());
        assertTrue(AudioPlayer.get().isPlaying());
        assertTrue(((LrcView) player.findViewById(R.id.lrcView)).hasLrc());
        // The remaining time shows 03:00, which matches the 180000 ms stream.
        assertEquals("03:00", ((TextView) player.findViewById(R.id.lastTimeTv)).getText().toString());
        play(6000);
        SeekBar bar = player.findViewById(R.id.musicSeekBar);
        // After 6000 ms of playback, the seek bar has moved at least 5000.
        assertTrue(bar.getProgress() >= 5000);
        // setProgress alone does not seek, so the stop-tracking callback is called directly, as
        // when a finger lifts from the bar.
        bar.setProgress(60000);
        player.onStopTrackingTouch(bar);
        play(100);
        assertTrue(AudioPlayer.get().getAudioPosition() >= 60000);
        // Pressing play while playing pauses the song.
        player.findViewById(R.id.playIv).performClick();
        assertTrue(AudioPlayer.get().isPausing());
        // Next moves from song 402 to the third song, which has no lyrics.
        player.findViewById(R.id.nextIv).performClick();
        settle();
        assertEquals("يول Road song - Abdulla", title.getText().toString());
        assertFalse(((LrcView) player.findViewById(R.id.lrcView)).hasLrc());
        // From the third song, previous is pressed twice to reach the first song, which plays
        // again.
        player.findViewById(R.id.lestIv).performClick();
        player.findViewById(R.id.lestIv).performClick();
        settle();
        assertEquals("گۈل Flower - Abdulla", title.getText().toString());
        assertTrue(AudioPlayer.get().isPlaying());
    }

    @Test
    public void signedInListenerLikesASong() {
        signIn("1001");
        MusicActivity player = openPlayer(0);
        player.findViewById(R.id.handIv).performClick();
        settle();
        // Liking sends the song id, and the server stores the link as "account:song".
        assertEquals("401", server.lastRequest("nurmusic_likes_switch").get("id"));
        assertTrue(server.data().getJSONObject("rel").getJSONArray("music_like").contains("1001:401"));
        assertEquals("ياقتۇردىڭىز Liked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInListenerReadsAndPostsSongComments() {
        signIn("1001");
        MusicActivity player = openPlayer(0);
        player.findViewById(R.id.commentIv).performClick();
        settle();
        assertTrue(rowTexts((RecyclerView) player.findViewById(R.id.recyclerView)).contains("Nice song."));
        player.findViewById(R.id.toComment).performClick();
        settle();
        // The compose box is a fragment, found by its tag, not a plain Dialog.
        View dialog = player.getSupportFragmentManager().findFragmentByTag("CommentDialog").getView();
        ((EditText) dialog.findViewById(R.id.comment_Content)).setText("Lovely tune");
        dialog.findViewById(R.id.comment_post).performClick();
        settle();
        StandInServer.Request sent = server.lastRequest("nurmusic_comment_send");
        assertEquals("401", sent.get("id"));
        assertEquals("Lovely tune", sent.get("content"));
        // The posted text is now the last entry in the server's comments array.
        assertEquals("Lovely tune", server.data().getJSONArray("comments").getJSONObject(server.data().getJSONArray("comments").size() - 1).getString("content"));
    }

    private MusicPageActivity musicPage() {
        // The music page is built with no intent, as when opened on its own.
        MusicPageActivity page = Robolectric.buildActivity(MusicPageActivity.class).setup().get();
        settle();
        return page;
    }

    /** The pager's page on screen (it keeps its neighbours laid out beside it). */
    private static View currentPage(ViewPager pager) {
        // The page on screen is the one whose left edge equals the pager's horizontal scroll. For
        // example, with the second page showing, its left is one page width and so is scrollX.
        for (int i = 0; ; i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
    }

    private static int icon(View row, int id) {
        // The drawable's shadow gives the resource id it was created from, so icons can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void musicPageShowsTheCategoriesAndTheAddMusicAddress() {
        MusicPageActivity page = musicPage();
        List<String> tabs = texts(page.findViewById(R.id.music_indicator), new ArrayList<String>());
        // Every category title in the server data must appear as a tab.
        for (Object c : server.data().getJSONArray("music_categories")) assertTrue(tabs.contains(((JSONObject) c).getString("title")));
        // The category list is saved in the "music" preferences under "list".
        assertTrue(page.getSharedPreferences("music", 0).getString("list", "").contains("Folk"));
        page.findViewById(R.id.image_send_music).performClick();
        // Confirming the dialog copies the add-music address to the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYes).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.reader-site.example/music_add/", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void categorySongsPlayInlineShareAndOpenThePlayer() {
        MusicPageActivity page = musicPage();
        RecyclerView songs = currentPage(page.findViewById(R.id.musicPager)).findViewById(R.id.footerRecyclerView);
        List<String> rows = rowTexts(songs);
        // This takes the list request for category 1, whose page number is checked against the
        // player's intent at the end.
        StandInServer.Request list = server.lastRequest("nurmusic_list", "cat_id", "1");
        assertEquals("گۈل Flower - Abdulla", rows.get(0));
        // The first row's title must appear only once, so the list holds no duplicate rows.
        assertEquals(rows.indexOf("گۈل Flower - Abdulla"), rows.lastIndexOf("گۈل Flower - Abdulla"));
        assertTrue(rows.contains("باھار Spring - Sanubar"));
        // Tapping the row's play area plays song 402 inline. After 3000 ms its row shows the play
        // icon, and a second tap pauses it.
        songs.getChildAt(1).findViewById(R.id.musicPlayLyt).performClick();
        play(3000);
        assertEquals(402, AudioPlayer.get().getPlayMusic().getId());
        assertEquals(R.mipmap.music_play, icon(songs.getChildAt(1), R.id.isPlayIv));
        songs.getChildAt(1).findViewById(R.id.musicPlayLyt).performClick();
        assertTrue(AudioPlayer.get().isPausing());
        songs.getChildAt(1).findViewById(R.id.shareIv).performClick();
        settle();
        ((ShareDialog) page.getSupportFragmentManager().getFragments().get(page.getSupportFragmentManager().getFragments().size() - 1)).getView().findViewById(R.id.share_system).performClick();
        // The share dialog is the last fragment added. Its system option opens a chooser, and the
        // wrapped intent's text ends with the song's id.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("musicid=402"));
        // Tapping a whole row opens the player with song 403 and the page number of the list
        // request.
        songs.getChildAt(2).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(403, ((Music) open.getSerializableExtra("music")).getId());
        assertEquals(list.get("page"), open.getStringExtra("page"));
    }

    @Test
    public void searchFromTheMusicPageFindsSongs() {
        MusicPageActivity page = musicPage();
        currentPage(page.findViewById(R.id.musicPager)).findViewById(R.id.searchLayout).performClick();
        NewsSearchActivity2 search = Robolectric.buildActivity(NewsSearchActivity2.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText("Sanubar");
        search.findViewById(R.id.newSearchButton).performClick();
        ((ViewPager) search.findViewById(R.id.news_viewpager)).setCurrentItem(0, false);
        // The results pager is set to its first tab without animation and then settled, so that
        // tab's list is laid out.
        settle();
        play(100);
        RecyclerView found = currentPage(search.findViewById(R.id.news_viewpager)).findViewById(R.id.recyclerView);
        // The typed text is sent as the search key, and only that singer's songs are listed.
        assertEquals("Sanubar", server.lastRequest("nurmusic_search").get("key"));
        List<String> rows = rowTexts(found);
        assertTrue(rows.contains("تاغ Mountain - Sanubar") && rows.contains("باھار Spring - Sanubar") && !rows.contains("گۈل Flower - Abdulla"));
        // The second result row opens the player with song 405.
        found.getChildAt(1).performClick();
        assertEquals(405, ((Music) shadowOf(search).getNextStartedActivity().getSerializableExtra("music")).getId());
    }

    @Test
    public void mediaButtonsPlayPauseAndSkip() {
        MusicActivity player = openPlayer(0);
        TextView title = player.findViewById(R.id.musicTitle);
        // A headset button pauses the song; next and previous then move one song each way and play
        // again.
        press(player, KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(AudioPlayer.get().isPausing());
        press(player, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("تاغ Mountain - Sanubar", title.getText().toString());
        press(player, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("گۈل Flower - Abdulla", title.getText().toString());
        assertTrue(AudioPlayer.get().isPlaying());
    }

    private static void press(Context ctx, int key) {
        // The key goes out as an ACTION_UP event in a media button broadcast, and settle lets the
        // receiver handle it.
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)));
        settle();
    }

    @Test
    public void floatingButtonWhileASongPlaysLeadsBackToThePlayer() {
        MainActivity app = startApp();
        // PlayService is created from the service intent the app started at launch.
        Robolectric.buildService(PlayService.class, shadowOf(app.getApplication()).getNextStartedService()).create();
        ((RecyclerView) musicRow(app).findViewById(R.id.musicList)).getChildAt(0).performClick();
        // The player is taken through pause, stop and destroy, so its screen is gone while the
        // song may go on playing.
        Robolectric.buildActivity(MusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        settle();
        MusicPageActivity page = musicPage();
        // The music page's floating button is visible, and tapping it reopens the player with song
        // 401.
        assertEquals(View.VISIBLE, page.floatBtn.getVisibility());
        page.floatBtn.performClick();
        assertEquals(401, ((Music) shadowOf(page).getNextStartedActivity().getSerializableExtra("music")).getId());
        AudioPlayer.get().next(); // the closed player screen no longer follows the songs: no lyrics fetched for it
        settle();
        // This is the lyrics path for the song now playing; no recorded request may end with it.
        String lyrics = "/" + AudioPlayer.get().getPlayMusic().getId() + ".lrc";
        assertTrue(lyrics, server.requests().stream().noneMatch(r -> r.path.endsWith(lyrics)));
    }

    @Test
    public void categorySongsLoadMorePagesAndRefresh() {
        View current = currentPage(musicPage().findViewById(R.id.musicPager));
        RecyclerView songs = current.findViewById(R.id.footerRecyclerView);
        View scroll = current.findViewById(R.id.nestScro);
        assertFalse(rowTexts(songs).contains("كۈز Autumn - Gulnar"));
        // The page is scrolled to its bottom so the pull-up reaches load-more; the drag helper is
        // the one in UqurJobsTest.
        scroll.scrollTo(0, 100000);
        UqurJobsTest.drag(current.findViewById(R.id.refreshLayout), -600);
        // Loading more requests page 2, which brings in a song not on the first page.
        assertEquals("2", server.lastRequest("nurmusic_list").get("page"));
        assertTrue(rowTexts(songs).contains("كۈز Autumn - Gulnar"));
        // The first song is renamed in the server data; a pull-down with the page scrolled to the
        // top then requests page 1 again.
        server.data().getJSONArray("songs").getJSONObject(0).put("title", "گۈللەر Flowers");
        scroll.scrollTo(0, 0);
        UqurJobsTest.drag(current.findViewById(R.id.refreshLayout), 600);
        assertEquals("1", server.lastRequest("nurmusic_list").get("page"));
        List<String> rows = rowTexts(songs);
        // After the refresh, the first row shows the new title and the list holds 12 rows.
        assertEquals("گۈللەر Flowers - Abdulla", rows.get(0));
        assertEquals(12, songs.getAdapter().getItemCount());
    }
}
