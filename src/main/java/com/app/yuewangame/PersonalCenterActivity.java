/*
 * Personal center screen: a grid of menu entries fetched through the presenter, plus a header row
 * that opens the user-details route with a null argument. onCreateContent binds the views and
 * calls AudioManager.obtainWords; addViewAction then requests the product menu, whose reply
 * arrives in showConfig. Only entries flagged to show reach PersonalCenterAdapter, and the grid is
 * hidden when none are.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.app.activity.BaseActivity;
import com.app.baseproduct.audio.AudioManager;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.bean.MenuConfigB;
import com.app.presenter.Presenter;
import com.app.yuewangame.adapter.PersonalCenterAdapter;
import com.app.yuewangame.iview.IPersonalCenterView;
import com.app.yuewangame.presenter.PersonalCenterPresenter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */

public class PersonalCenterActivity extends BaseActivity implements IPersonalCenterView, View.OnClickListener {
    private GridView gv_personal_center;
    private RelativeLayout re_go_personal;
    private PersonalCenterPresenter presenter;

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The menu request is sent before the title is set; its reply is handled in showConfig.
        presenter.getProductMenu();
        setTitle("个人中心");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        re_go_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseControllerFactory.getCurrentFunctionRouterImpl()
                        .goToUserDeatails(null);
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new PersonalCenterPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These ids belong to the shared top bar in the com.app.hx resources; any of the three
        // opens the search screen.
        if (id == com.app.hx.R.id.btn_top_right || id == com.app.hx.R.id.iv_top_right
                || id == com.app.hx.R.id.view_top_right) {
            goTo(SearchModuleActivity.class);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personalcenter);
        super.onCreateContent(savedInstanceState);
        gv_personal_center = (GridView) findViewById(R.id.gv_personal_center);
        re_go_personal = (RelativeLayout) findViewById(R.id.re_go_personal);
        AudioManager.obtainWords();

    }

    @Override
    public void showConfig(MenuConfigP menuConfigP) {
        List<MenuConfigB> menuConfigBS = new ArrayList<>();
        // A null or empty menu returns early and leaves the grid's visibility as it was, unlike
        // the case below where every entry is hidden and the grid is set GONE.
        if (menuConfigP.getMenu_config() == null || menuConfigP.getMenu_config().size() <= 0)
            return;
        for (MenuConfigB menuConfigB : menuConfigP.getMenu_config()) {
            if (menuConfigB.isShow()) menuConfigBS.add(menuConfigB);
        }
        if (menuConfigBS.size() > 0) {
            gv_personal_center.setVisibility(View.VISIBLE);
            // A new adapter is built for each reply, replacing any earlier one.
            PersonalCenterAdapter personalCenterAdapter = new PersonalCenterAdapter(this, menuConfigBS, presenter);
            gv_personal_center.setAdapter(personalCenterAdapter);
        } else gv_personal_center.setVisibility(View.GONE);
    }
}
