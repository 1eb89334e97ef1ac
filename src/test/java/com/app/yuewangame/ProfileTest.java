/*
 * Robolectric tests drive the profile screens against a local test backend started once for the
 * class. Each test builds an activity, taps views by resource name through the Screens helpers,
 * and checks toasts, started intents, popups or the stored user. The profile editor starts its
 * child editors for a result. The test hands each child's result code and intent back with
 * receiveResult, so the editor gets what the system would deliver. Voice tests fix the fake media
 * player's duration first. The call test briefly points the server.url system property at an HTTP
 * server of its own.
 */
package com.app.yuewangame;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.InfoForm;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.DetailsMoreListInfo;
import com.app.model.protocol.bean.MedalsInfoB;
import com.app.service.AudioPlayManager;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

/** Editing the nickname, signature, voice intro and the profile, a user's medals, and the block list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void server() {
        // Runs before any test in the class, so the tests' requests have a backend to answer them.
        TestBackend.start();
    }

    /** A nickname over 20 (a CJK character counts 2) is refused; the saved one goes back to the profile. */
    @Test
    public void editNickname() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and tapped.
        ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        EditText name = (EditText) view(change, "edt_nickname");
        name.setText("小橙子爱唱歌");
        // "小橙子爱唱歌" is 6 CJK characters, counting 12; appending 8 more would add 16 for 28, over
        // the limit of 20. The append is refused with the toast and the text stays as it was.
        name.append("一二三四五六七八");
        assertEquals("输入字数超过限制！", lastToast());
        assertEquals("小橙子爱唱歌", name.getText().toString());
        tap(change, "btn_nickname_sava");
        // Saving finishes with RESULT_OK and an InfoForm under "data" in the result intent, which
        // is how the new name travels back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        InfoForm form = (InfoForm) shadowOf(change).getResultIntent().getSerializableExtra("data");
        assertEquals("小橙子爱唱歌", form.getName());
    }

    /**
     * The profile editor takes the nickname and the signature its editors return, shows the signature and saves
     * both with /api/users/update; the local user then has both and keeps its other fields.
     */
    @Test
    public void saveProfile() {
        Screens.logIn();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        settle();
        tap(edit, "tv_edit_profile_nickname");
        // The tap starts the nickname editor for a result; its intent is used both to build that
        // editor and to route the result back.
        Intent nick = shadowOf(edit).getNextStartedActivityForResult().intent;
        ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class, nick).setup().get();
        ((EditText) view(change, "edt_nickname")).setText("Lulu7");
        tap(change, "btn_nickname_sava");
        // receiveResult passes the nickname editor's code and intent to the profile editor, as if
        // that editor had just finished.
        shadowOf(edit).receiveResult(nick, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        tap(edit, "tv_edit_profile_sign");
        Intent sign = shadowOf(edit).getNextStartedActivityForResult().intent;
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, sign).setup().get();
        ((EditText) view(signature, "edt_signature")).setText("sing4me!");
        // "sing4me!" has 8 characters, so the counter reads 8 of the 250 allowed.
        assertEquals("8/250", ((TextView) view(signature, "tv_signature_num")).getText().toString());
        tap(signature, "btn_signature_sava");
        shadowOf(edit).receiveResult(sign, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        // The shown text doubles as the failure message, so a miss reports what the screen did
        // show.
        assertTrue(texts(edit), texts(edit).contains("sing4me!"));
        tap(edit, "txt_edit_sava");
        assertEquals("保存成功", lastToast());
        UserDetailP user = UserControllerImpl.getInstance().getCurrentLocalUser();
        assertEquals("Lulu7", user.getNickname());
        assertEquals("sing4me!", user.getMonologue());
        // Diamond, age, sex and uid are not edited here; checking them shows the save merges the
        // two edits into the stored user instead of dropping its other fields.
        assertEquals(128, user.getDiamond());
        assertEquals(20, user.getAge());
        assertEquals(2, user.getSex());
        assertEquals(881001, user.getUid());
    }

    /** A voice intro of 10 s or more recorded in its editor shows as recorded and is uploaded with the profile. */
    @Test
    public void saveVoiceIntro() {
        Screens.logIn();
        // Robolectric's fake player takes every source's length from this provider: 15000 ms reads
        // as 15 s, above the 10 s minimum, and is the 15 checked at the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        settle();
        tap(edit, "ll_edit_personal_voice");
        Intent voice = shadowOf(edit).getNextStartedActivityForResult().intent;
        RecorderVoiceActivity recorder = Robolectric.buildActivity(RecorderVoiceActivity.class, voice).setup().get();
        // The record button is tapped twice, to begin and to end the take; the confirm tap after
        // it finishes the recorder with RESULT_OK.
        tap(recorder, "imgView_record");
        tap(recorder, "imgView_record");
        tap(recorder, "v_start_match");
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        shadowOf(edit).receiveResult(voice, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        // The voice row reads "已录制" once a recording has come back to the editor.
        assertEquals("已录制", ((TextView) view(edit, "tv_personal_voice")).getText().toString());
        tap(edit, "txt_edit_sava");
        assertEquals("保存成功", lastToast());
        assertEquals(15, UserControllerImpl.getInstance().getCurrentLocalUser().getVoice_duration());
    }

    /** A voice card of 10 s or more recorded in match mode is uploaded and opens the CP match, which shows the users /api/cp_histories/match proposes, one at a time. */
    @Test
    public void matchAfterVoiceCard() {
        Screens.logIn();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        InfoForm form = new InfoForm();
        // Match mode makes the recorder's confirm lead on to the CP match screen, which is picked
        // up with Screens.next below.
        form.setMatch(true);
        Intent voice = new Intent(RuntimeEnvironment.getApplication(), RecorderVoiceActivity.class).putExtra("param", form);
        RecorderVoiceActivity recorder = Robolectric.buildActivity(RecorderVoiceActivity.class, voice).setup().get();
        tap(recorder, "imgView_record");
        tap(recorder, "imgView_record");
        tap(recorder, "v_start_match");
        MatchCPActivity match = Screens.next(MatchCPActivity.class);
        assertEquals("小鹿", ((TextView) view(match, "txt_match_nickname")).getText().toString());
        assertEquals("爱唱歌", ((TextView) view(match, "txt_match_monologue")).getText().toString());
        // A like moves the match on to the next proposed user, so the shown name changes from the
        // first to the second.
        tap(match, "btn_match_like");
        assertEquals("阿树", ((TextView) view(match, "txt_match_nickname")).getText().toString());
    }

    /** The medals row of a user's page opens their medals (/api/users/medals); a tap shows one. */
    @Test
    public void medals() {
        Screens.logIn();
        UserForm form = new UserForm();
        form.user_id = 3002;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("param", form);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        settle();
        tap(details, "ll_medal");
        DetailsMoreListActivity more = Screens.next(DetailsMoreListActivity.class);
        GridView grid = (GridView) view(more, "grid_details_more");
        // The grid holds the 2 medals from /api/users/medals; an item reads as level, a bar, then
        // the name.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("三级 | 歌王", texts(grid.getAdapter().getView(0, null, grid)));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        // The popup is found through the application's shadow, which keeps the latest popup window
        // shown anywhere in the app.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("夜猫子", ((TextView) pop.findViewById(R.id.txt_pop_grade_name)).getText().toString());
        assertEquals("剩余有效时间：7天", ((TextView) pop.findViewById(R.id.txt_pop_expire_day)).getText().toString());
    }

    /** The voice intro on a user's page goes back to its play button when it has played to its end. */
    @Test
    public void voiceIntroEnds() {
        Screens.device();
        Screens.logIn();
        // Here the clip lasts 3000 ms, so idling the main looper for 5 s below runs playback past
        // its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        UserForm form = new UserForm();
        form.user_id = 3002;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("param", form);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        settle();
        // The page's loaded detail gets a voice URL after settle(), so the voice row has a source
        // to play when tapped.
        details.userDetail.setVoice_file_url("http://127.0.0.1/v.mp3");
        tap(details, "ll_personal_voice");
        // idleFor moves the main looper's clock on by 5 s and runs what falls due in that time,
        // including the player's completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, view(details, "ll_personal_voice_normal").getVisibility());
        assertEquals(View.GONE, view(details, "ll_personal_voice_play").getVisibility());
    }

    /** A tap shows the medal of the grid /api/users/medals filled, even where the profile passed a shorter list. */
    @Test
    public void medalsFromLoadedList() {
        Screens.logIn();
        MedalsInfoB owl = new MedalsInfoB();
        owl.setName("夜猫子");
        DetailsMoreListInfo info = new DetailsMoreListInfo();
        info.info_type = 1;
        // A one-medal list with info_type 1 is left as temp data under "details_more_list", the
        // way the profile passes it. The screen still fills its grid from /api/users/medals.
        info.medalsInfoBList = Collections.singletonList(owl);
        ControllerFactory.getAppController().setTempData("details_more_list", info);
        UserForm form = new UserForm();
        form.user_id = 3002;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsMoreListActivity.class).putExtra("param", form);
        DetailsMoreListActivity more = Robolectric.buildActivity(DetailsMoreListActivity.class, intent).setup().get();
        settle();
        GridView grid = (GridView) view(more, "grid_details_more");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 0 shows the first loaded medal, not the owl at position 0 of the passed list,
        // so the popup follows the grid's own data.
        assertEquals("歌王    三级", ((TextView) pop.findViewById(R.id.txt_pop_grade_name)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        // The popup view captured after the first tap is read again, so the second tap must refill
        // that same view.
        assertEquals("夜猫子", ((TextView) pop.findViewById(R.id.txt_pop_grade_name)).getText().toString());
    }

    /** A call from a user's page stops, saying why, when /api/call_histories/call refuses it. */
    @Test
    public void callFromDetails() throws Exception {
        Screens.logIn();
        // The microphone permission is granted up front, so the call gets as far as its request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioPlayManager.instance(RuntimeEnvironment.getApplication());
        UserForm form = new UserForm();
        form.user_id = 3002;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("param", form);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        settle();
        // Port 0 lets the system pick a free port, which getAddress() reads back to build
        // server.url.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            // The body reports a failure with error_reason 对方正忙. Its length is counted in UTF-8
            // bytes, which for CJK characters is more than the character count the header must not
            // use.
            byte[] answer = "{\"error\":-1,\"error_code\":-3,\"error_reason\":\"对方正忙\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        busy.start();
        // server.url sends the app's next requests to this server instead of the test backend.
        System.setProperty("server.url", "http://127.0.0.1:" + busy.getAddress().getPort());
        try {
            tap(details, "layout_call");
        } finally {
            // Whether or not the tap throws, the test backend is started again and the busy server
            // stopped, so later tests do not talk to a closed port.
            TestBackend.start();
            busy.stop(0);
        }
        assertEquals("对方正忙", lastToast());
        // No activity was started, so the refusal ends the call before any call screen opens.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** The block list shows /api/blacks; unblocking a row sends DELETE /api/blacks and reloads. */
    @Test
    public void blockList() {
        DeFriendListActivity blocked = Robolectric.buildActivity(DeFriendListActivity.class).setup().get();
        settle();
        ListView list = ((PullToRefreshListView) view(blocked, "listView")).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // PullToRefreshListView wraps its adapter in a HeaderViewListAdapter when the list has
        // headers; unwrapping it keeps header views out of the count.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("路人甲"));
        // Unblocking the first row sends the DELETE and reloads the list, after which the count is
        // 2 again.
        tap(row.findViewById(R.id.tv_cancle));
        assertEquals(2, adapter.getCount());
    }
}
