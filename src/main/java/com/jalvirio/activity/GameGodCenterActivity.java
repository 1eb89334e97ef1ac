/*
 * Shows the signed-in provider's list of skills, each with a switch for taking orders and a
 * tappable price, and sends every switch or price change to the server through GodCenterPresenter.
 * onCreateContent sets the layout, calls super, then runs initView, which wires the clicks and
 * asks the presenter for the skills. The presenter reports back through getUserSkillList,
 * startRequestData and requestDataFinish. getUserSkillList fills the ListView and rebuilds the
 * OrderStatusForm that the order-settings screen receives. Any screen that returns RESULT_OK
 * triggers a fresh fetch.
 */
package com.jalvirio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.dialog.BaseBottomDialog;
import com.app.form.BaseForm;
import com.app.form.OrderStatusForm;
import com.app.model.RuntimeData;
import com.app.model.ViewHolder;
import com.app.model.protocol.UserSkillP;
import com.app.model.protocol.bean.SkillAuthRequestInfoB;
import com.app.model.protocol.bean.UserSkillsInfoB;
import com.app.presenter.Presenter;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.jalvirio.presenter.GodCenterPresenter;
import com.jalvirio.views.IGodCenterView;
import com.brirorix.app.oledu.R;
import com.suke.widget.SwitchButton;

import java.util.List;

public class GameGodCenterActivity extends YWBaseActivity implements View.OnClickListener,IGodCenterView {

    /**
     * tv_receive_recorder is bound to the tv_receive_order id, which is the id onClick matches.
     */
    private TextView tv_earning ,tv_send_order,tv_receive_recorder;

    private ImageView img_add;

    private ListView listView;
    GodCenterPresenter presenter;

    /**
     * Stays null until the first skill response arrives, so the right-hand title button does
     * nothing before then.
     */
    private OrderStatusForm statusForm=null;

    private void initView() {
        tv_earning=(TextView) findViewById(R.id.tv_earning);
        tv_send_order=(TextView) findViewById(R.id.tv_send_order);
        tv_receive_recorder=(TextView) findViewById(R.id.tv_receive_order);

        listView=(ListView) findViewById(R.id.listview);
        img_add=(ImageView)findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
        tv_earning.setOnClickListener(this);
        tv_send_order.setOnClickListener(this);
        tv_receive_recorder.setOnClickListener(this);

        findViewById(R.id.layout_user_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The income panel opens a Weex page by route instead of starting a native
                // activity.
                presenter.getAppController().getFunctionRouter().openWeex("url://m/play_with_users/income_histories");
            }
        });
        setTitle("大神中心");
        setLeftFinishIcon();
        setRightText("接单设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(statusForm!=null){
                    // onActivityResult ignores request code 100 and reloads on any RESULT_OK.
                    goToForResult(OrderSettingActivity.class,statusForm,100);
                }
            }
        });
        // Uses the presenter field, which only getPresenter assigns. The reply arrives in
        // getUserSkillList.
        presenter.getUserSkills();

    }

    /**
     * Builds a new bottom dialog on each call and appends "价格" to the title. index preselects an
     * entry only when datas is non-null; otherwise the dialog gets no list. The chosen position
     * goes to itemClickListener.
     */
    final void showPriceDialog(final BaseBottomDialog.ItemClickListener itemClickListener,String title,int index, List<String> datas, final String unit){

        BaseBottomDialog priceDialog = new BaseBottomDialog();
        priceDialog.setClickListener(itemClickListener);
        priceDialog.setTitle(title+"价格");
        if(datas!=null){
            priceDialog.setData(datas,index);
        }
        priceDialog.setUnit(unit);

        priceDialog.show(getSupportFragmentManager(),"priseDialog");
    }

    /**
     * Creates the presenter on the first call and returns the same instance after that, so every
     * click handler shares one presenter.
     */
    @Override
    protected Presenter getPresenter() {
        if(presenter==null)
            presenter= new GodCenterPresenter(this);
        return presenter;
    }


    @Override
    public void getUserSkillList(UserSkillP p) {

        // A null skill list leaves the current adapter in place rather than clearing the rows.
        if (p.getPlay_with_users() !=null) {
            GodSkillAdapter adapter = new GodSkillAdapter(p.getPlay_with_users());
            listView.setAdapter(adapter);
        }

        userSkillP=p;

        // The form is replaced on each response. A field is copied only when the response has it:
        // non-null for the times and cycle, above zero for send_status. Otherwise
        // OrderStatusForm's own default stays.
        statusForm = new OrderStatusForm();

        if (p.getReceive_end_time() != null) {
            statusForm.receive_end_time=p.getReceive_end_time();
        }
        if (p.getReceive_start_time() != null) {
            statusForm.receive_start_time=p.getReceive_start_time();
        }
        if (p.getCycle() != null) {
            statusForm.cycle=p.getCycle();
        }
        if (p.getSend_status() > 0) {
            statusForm.send_status = p.getSend_status();
        }
    }



    /**
     * Binds UserSkillsInfoB rows. Every listener reads list.get(position) when it fires, so it
     * acts on the row's current data.
     */
    class GodSkillAdapter extends BaseAdapter {

        List<UserSkillsInfoB> list;
        public GodSkillAdapter(List<UserSkillsInfoB> list) {
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Reuses recycled rows and inflates item_god_skills only when none is offered.
            if(convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_god_skills,parent,false);
            }

            CircleImageView imageView= ViewHolder.get(convertView,R.id.img_skills_pc);
            imageView.setRound(5,5);

            TextView nameView= ViewHolder.get(convertView, com.app.hx.R.id.tv_name);
            final TextView priceView= ViewHolder.get(convertView,R.id.tv_price);
            priceView.setText(list.get(position).getUnitPrice());

            nameView.setText(list.get(position).getName());

            final TextView statusView=ViewHolder.get(convertView,R.id.tv_status);
            SwitchButton buttonSwitch = ViewHolder.get(convertView,R.id.switch_button);
            // Registered before the state binding below. Switching on sends receive_status 2,
            // switching off sends 1, and both send the skill's type.
            buttonSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    SkillAuthRequestInfoB requestInfoB = new SkillAuthRequestInfoB();
                    if(isChecked){
                        statusView.setText("接单中");
                        requestInfoB.setReceive_status(2);
                    }else {
                        statusView.setText("未开启");
                        requestInfoB.setReceive_status(1);
                    }
                    showProgress("更改中...");
                    requestInfoB.setType(list.get(position).getType());
                    presenter.uploadSkill(requestInfoB);
                }
            });
            // Only status 2 shows as taking orders; every other value shows the switch off. The
            // effect is off while binding: an animated setChecked calls the listener when it ends.
            buttonSwitch.setEnableEffect(false);
            if(list.get(position).getReceive_status()==2){
                statusView.setText("接单中");
                buttonSwitch.setChecked(true);
            }else  {
                statusView.setText("未开启");
                buttonSwitch.setChecked(false);
            }
            buttonSwitch.setEnableEffect(true);

            priceView.setText(list.get(position).getUnitPrice());
            // A row with no image clears any pending Glide load and the drawable, so a recycled
            // row does not keep showing another skill's picture.
            if(!TextUtils.isEmpty(list.get(position).getSurface_image_small_url())){
                String url= RuntimeData.getInstance().getURL(list.get(position).getSurface_image_small_url());
                Glide.with(parent.getContext()).load(url).into(imageView);
            }else {
                Glide.with(parent.getContext()).clear(imageView);
                imageView.setImageDrawable(null);
            }

            // Tapping the name opens SkillsAuthActivity for that skill, passing its type and name.
            nameView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    BaseForm form = new BaseForm();
                    form.type = list.get(position).getType();
                    form.title = list.get(position).getName();
                    goTo(SkillsAuthActivity.class,form);
                }
            });

            priceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   // Finds where the current price sits in the price list so the dialog opens on
                   // it. The last match wins, and the index stays 0 when the price is null or not
                   // found. Example: prices ["10","20","30"] with price "20" gives index 1.
                   String price= list.get(position).getPrice();
                    int index=0;
                   if(price!=null&& list.get(position).getPrices()!=null){
                       for (int i = 0; i < list.get(position).getPrices().size(); i++) {
                           if(list.get(position).getPrices().get(i).equals(list.get(position).getPrice())){
                               index=i;
                           }
                       }
                   }

                    showPriceDialog(new BaseBottomDialog.ItemClickListener() {
                        @Override
                        public void itemCLick(int index) {
                            // The index here is the dialog's selection, not the one searched
                            // above. The new price is saved into the row and shown through
                            // getUnitPrice before the upload starts.
                            list.get(position).setPrice(list.get(position).getPrices().get(index));
                            priceView.setText(list.get(position).getUnitPrice());
                            SkillAuthRequestInfoB requestInfoB = new SkillAuthRequestInfoB();
                            requestInfoB.setPrice(list.get(position).getPrices().get(index));
                            requestInfoB.setType(list.get(position).getType());
                            showProgress("更改中...");
                            presenter.uploadSkill(requestInfoB);
                        }
                    },list.get(position).getName(),index,list.get(position).getPrices(),list.get(position).getPrice_unit_text());
                }
            });
            return convertView;
        }

    }

    private UserSkillP userSkillP;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        // Any OK result reloads the skills, which also rebuilds the adapter and statusForm.
        if(resultCode== RESULT_OK){
            presenter.getUserSkills();
        }
    }



    @Override
    public void onClick(View v) {

        // Routes the four header views by id: add skill, received-order records, the experience
        // Weex page, and sent orders.
        if(v.getId()==R.id.img_add){

            goTo(SelectSkillsActivity.class);
        }
       else if(v.getId()==R.id.tv_receive_order){
            goTo(OrderRecorderActivity.class);
        }
      else if(v.getId()==R.id.tv_earning){
          presenter.getAppController().getFunctionRouter().openWeex("url://m/play_with_users/god_experience");
        }
       else if(v.getId()==R.id.tv_send_order){
            goTo(SendOrderListActivity.class);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super and initView, so the findViewById calls in initView find
        // the inflated views.
        setContentView(R.layout.activity_god_center);
        super.onCreateContent(savedInstanceState);
        initView();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void startRequestData() {
        showProgress("加载中..");
    }

}
