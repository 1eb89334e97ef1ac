package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.next;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static org.junit.Assert.assertTrue;

import com.app.controller.BaseControllerFactory;
import com.app.yuewangame.RankListActivity;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 32: the global ranks (app://users/rank → RankListActivity): charm first (/api/users/charm_rank_list), then wealth (/api/users/wealth_rank_list). */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theRanksShowCharmThenWealth() {
        Screens.device();
        Screens.logIn();
        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("app://users/rank");
        RankListActivity ranks = next(RankListActivity.class);
        assertTrue(texts(ranks), texts(ranks).contains("魅力之星"));
        tap(ranks, "rbtn_wealth_list");
        assertTrue(texts(ranks), texts(ranks).contains("财富之星"));
    }
}
