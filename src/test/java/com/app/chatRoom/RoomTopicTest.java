/*
 * Enters room 2105 as its host, opens the topic screen from the topic, then saves once with an
 * empty title and once with a new one.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host taps the room topic: TopicSettingActivity shows it (/api/rooms/topic), refuses content without a title, saves a title (/api/rooms/update). */
@RunWith(RobolectricTestRunner.class)
public class RoomTopicTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theHostEditsTheTopic() {
        ChatRoomActivity room = RoomScreens.enter(2105, ChatRoomActivity.class);
        tap(room, "tv_topic");
        TopicSettingActivity topic = next(TopicSettingActivity.class);
        // The | signs are escaped because matches takes a regex; 9 and 4 equal the lengths of the
        // content and the title shown before them.
        assertTrue(texts(topic), texts(topic).matches("设置房间话题 \\| 保存 \\| 今晚唱歌 \\| 每人一首，轮流上麦 \\| 9/2000 \\| 4/12"));

        EditText title = (EditText) Screens.view(topic, "edt_topic");
        title.requestFocus();
        title.setText("");
        tap(topic, "btn_top_right");
        assertEquals("请输入房间话题标题", lastToast());

        // The same screen stays in use, so the second save follows the refused one without
        // reopening it.
        title.setText("周末K歌");
        tap(topic, "btn_top_right");
        assertEquals("保存成功", lastToast());
        assertTrue(topic.isFinishing());
    }
}
