/*
 * Shows skill categories, each with a grid of the skills the user can still apply for, and sends a
 * tapped skill to the right next screen. onCreateContent builds the screen and asks the presenter
 * for qualifications. The presenter answers through getSKillListSuccess, which filters the
 * categories and hands them to QualificationsAdapter. Each category row then gets its own
 * SKillItemAdaper grid. A tap reads the presenter's user detail and, from the identity status and
 * the skill's own status, opens the result screen, the application form or a dialog pointing to
 * name verification.
 */
package com.jalvirio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.activity.NameAuthActivity;
import com.app.activity.YWBaseActivity;
import com.app.form.BaseForm;
import com.app.hx.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.QualificationsP;
import com.app.model.protocol.bean.QualificationsB;
import com.app.model.protocol.bean.SkillsInfoB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.views.NoScrollGridView;
import com.app.views.NoScrollListView;
import com.app.widget.YwDialogManager;
import com.jalvirio.presenter.SelectSkillPresenter;
import com.jalvirio.views.ISelectSkillView;

import java.util.ArrayList;
import java.util.List;

public class SelectSkillsActivity extends YWBaseActivity implements ISelectSkillView {
    private NoScrollListView listview;
    private SelectSkillPresenter presenter;
    /**
     * One image loader serves every skill grid. It is built with the same drawable the grid falls
     * back to when a skill has no small image URL.
     */
    private ImagePresenter imagePresenter=new ImagePresenter(R.drawable.icon_hotroom_defalut);
    private NoScrollGridView gridview_skills1;
    private NoScrollGridView gridview_skills2;
    private TextView tv_skill_subtitle1;
    private TextView tv_skill_subtitle2;

    /**
     * Creates the presenter on the first call and returns that same instance afterwards, so
     * onCreateContent and every click handler share it.
     */
    @Override
    protected Presenter getPresenter() {
        if (presenter==null)
            presenter=new SelectSkillPresenter(this);
        return presenter;
    }

    @Override
    public void getSKillListSuccess(QualificationsP p) {
        // A null or empty category list changes nothing, so the list view keeps whatever adapter
        // it already had.
        if (p.getPlay_type_list() != null && p.getPlay_type_list().size() > 0) {
            List<QualificationsB> list_qualifications = new ArrayList<>();
            for (int i = 0; i < p.getPlay_type_list().size(); i++) {

                // This is the response's own category object, so setTypes below replaces its skill
                // list in place rather than in a copy.
                QualificationsB qualificationsB = p.getPlay_type_list().get(i);
                List<SkillsInfoB> qualificationsBS = new ArrayList<>();
                for (int j = 0; j < p.getPlay_type_list().get(i).getTypes().size(); j++) {
                    // Drops skills whose auth_status is 1 and keeps every other status, including
                    // 3, which the grid later labels. For example, statuses [1, 3, 0] leave the
                    // two skills with 3 and 0.
                    if (p.getPlay_type_list().get(i).getTypes().get(j).getAuth_status() != 1) {
                        qualificationsBS.add(p.getPlay_type_list().get(i).getTypes().get(j));
                    }
                }
                qualificationsB.setTypes(qualificationsBS);
                // A category left with no skills after filtering is not added. If all of a
                // category's skills have status 1, that category does not appear at all.
                if (qualificationsB.getTypes().size() > 0) {
                    list_qualifications.add(qualificationsB);
                }
            }
            listview.setAdapter(new QualificationsAdapter(list_qualifications));
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(com.brirorix.app.oledu.R.layout.activity_select_skills);
        super.onCreateContent(savedInstanceState);
        listview= (NoScrollListView) findViewById(com.brirorix.app.oledu.R.id.listview);

        setLeftPic(com.brirorix.app.oledu.R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("选择资质");
        presenter.getQualifications();
    }

    /**
     * One row per category: a subtitle with the category name above a grid of that category's
     * skills.
     */
    class  QualificationsAdapter extends BaseAdapter{
        List<QualificationsB> qualifications;
        public QualificationsAdapter(List<QualificationsB> qualifications) {
            this.qualifications=qualifications;
        }

        @Override
        public int getCount() {
            return qualifications.size();
        }

        @Override
        public Object getItem(int position) {
            return qualifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(com.brirorix.app.oledu.R.layout.item_qualification,parent,false);
            }
            NoScrollGridView gridview_skills1= (NoScrollGridView) ViewHolder.get(convertView,com.brirorix.app.oledu.R.id.gridview_skills1);
            TextView tv_skill_subtitle1=(TextView) ViewHolder.get(convertView,com.brirorix.app.oledu.R.id.tv_subtitle1);
            // Filters out status-1 skills again. For categories that came through
            // getSKillListSuccess this removes nothing, since they are already filtered.
            if (qualifications.get(position).getTypes()!=null) {
                List<SkillsInfoB> skillslist = new ArrayList<>();
                for (int i = 0; i < qualifications.get(position).getTypes().size(); i++) {
                    if (qualifications.get(position).getTypes().get(i).getAuth_status() != 1) {
                        skillslist.add(qualifications.get(position).getTypes().get(i));
                    }

                }
                // A new grid adapter is built on every bind, including for a recycled row, so the
                // grid always shows the skills of the current position.
                gridview_skills1.setAdapter(new SKillItemAdaper(skillslist));
            }
            tv_skill_subtitle1.setText(qualifications.get(position).getName());
            return convertView;
        }
    }


    /**
     * One square cell per skill, showing its image, its name and, for skills in status 3, a status
     * label.
     */
    class SKillItemAdaper extends BaseAdapter {
        List<SkillsInfoB> skills;
        public SKillItemAdaper(List<SkillsInfoB> list) {
            skills = list;
        }

        @Override
        public int getCount() {
            return skills.size();
        }

        @Override
        public Object getItem(int position) {
            return skills.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.brirorix.app.oledu.R.layout.item_game_skills, parent, false);
                // The cell side is a quarter of the screen width after taking off 24dp. On a 1080
                // px screen at density 3, 24dp is 72 px, so each cell is (1080 - 72) / 4 = 252 px
                // square. This is set only when a cell is first inflated, and recycled cells keep
                // it.
                int width = (Util.getScreenWidth(parent.getContext()) - Util.dip2px(parent.getContext(), 24)) / 4;
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            }
            CircleImageView img_skills_pc = ViewHolder.get(convertView, com.brirorix.app.oledu.R.id.img_skills_pc);
            TextView tv_skills_name=ViewHolder.get(convertView, com.brirorix.app.oledu.R.id.tv_skills_name);
            TextView tv_status = ViewHolder.get(convertView, com.brirorix.app.oledu.R.id.tv_status);
            tv_skills_name.setText(skills.get(position).getName());
            if (!TextUtils.isEmpty(skills.get(position).getImage_small_url())) {
                imagePresenter.displayImageWithCacheable(skills.get(position).getImage_small_url(),img_skills_pc);
            }else {
                img_skills_pc.setImageResource(R.drawable.icon_hotroom_defalut);
            }
        // Status 3 shows the label. Every other status hides it, which matters because a recycled
        // cell may still show the label from an earlier skill.
        if (skills.get(position).getAuth_status()==3) {
            tv_status.setText("审核中");
            tv_status.setVisibility(View.VISIBLE);
        }else {
            tv_status.setVisibility(View.GONE);
        }
            // A new listener is set on each bind and captures the current position, so a recycled
            // cell acts on the skill it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the user detail has not been loaded (null), the tap does nothing.
                    if (presenter.getUserDetailP()!=null){
                        // Only id-card auth values 1 or 3 let the user continue. Any other value
                        // shows the verification dialog instead.
                        if (presenter.getUserDetailP().getId_card_auth()==1||presenter.getUserDetailP().getId_card_auth()==3) {
                            if (skills.get(position).getAuth_status()==3){
                                goTo(SKillAuthResultActivity.class);
                            }else {
                                // The form carries the skill's type and name (used as the title)
                                // to SkillsAuthActivity.
                                BaseForm baseForm = new BaseForm();
                                baseForm.setType(skills.get(position).getType());
                                baseForm.title = skills.get(position).getName();
                                goTo(SkillsAuthActivity.class, baseForm);
                            }
                        } else {
                            // The confirm button opens NameAuthActivity. Cancel and the custom
                            // callback do nothing, so the dialog just closes.
                            YwDialogManager.Instance().showCommonDialog(SelectSkillsActivity.this, "温馨提示", "请先进行实名认证，审核通过后 即可申请大神资质", "考虑下",
                                    "马上去", new YwDialogManager.EventListener() {
                                @Override
                                public void sureListener() {
                                    goTo(NameAuthActivity.class);
                                }

                                @Override
                                public void cancleListener() {

                                }

                                @Override
                                public void customListener(Object bean) {

                                }
                            });
                        }
                    }
                }
            });

            return convertView;
        }
    }
}
