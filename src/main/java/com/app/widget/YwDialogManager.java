/*
 * Builds and shows the app's modal dialogs (room type picker, confirm prompts, text input,
 * low-balance notices, room password, a one-time guide image and sign-in cards) from one shared
 * manager. Each show method inflates a layout, fills its views from the arguments with fallbacks
 * for empty strings, wires the buttons to caller callbacks and shows the result. Every show method
 * stores its new dialog in the single `dialog` field. Click handlers read that field when clicked,
 * not when built. The room type picker keeps the chosen id in `seletor_ids`, shared between its
 * confirm button and the tag click listener from `initFlowLayout`.
 */
package com.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.flowlayout.FlowLayout;
import com.app.flowlayout.TagAdapter;
import com.app.flowlayout.TagFlowLayout;
import com.app.model.RuntimeData;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.ui.CustomToast;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one dialog reference and two flags on a lazily created shared instance, so state set by
 * one caller (the number flag, the selected room type) is seen by the next.
 */
public class YwDialogManager {
    /**
     * 唯一dialog对象
     */
    private Dialog dialog;
    /**
     * The shared manager, created on the first `Instance()` call.
     */
    private static YwDialogManager instance;

    /**
     * Creates the manager on first use and returns that same object afterwards; the null check has
     * no lock.
     */
    public static YwDialogManager Instance() {
        if (instance == null) instance = new YwDialogManager();
        return instance;
    }

    /**
     * Id of the room type chosen in the type dialog; 0, the field default, means none. It is reset
     * each time the type dialog opens, so an id from an earlier dialog does not carry over.
     */
    private int seletor_ids;

    /**
     * Gets the trimmed text typed into the room password dialog. An empty entry is still delivered
     * as an empty string.
     */
    public interface SimpleClickListener {
        void clickResult(String pwd);
    }

    /**
     * Gets a two-element list: the room name with all spaces removed, then the selected type id as
     * a decimal string. For example, name " My Room " with id 3 arrives as ["MyRoom", "3"].
     */
    public interface TypeRoomListener {
        void createListener(List<String> objects);
    }

    /**
     * Callbacks for the generic dialogs: `cancleListener` for the cancel button, `sureListener`
     * for confirm, and `customListener` for input dialogs, which pass the trimmed text as a
     * String.
     */
    public interface EventListener {
        void cancleListener();

        void sureListener();

        void customListener(Object o);
    }

    /**
     * 选择房间类型对话框
     */
    public void showRoomTypeDialog(final Context context, final List<RoomsTypeB> flowLayoutB, String[] hasSelectedId,
                                   String title, String sure, String defaultName, final TypeRoomListener listener) {
        // A null list returns at once, so no dialog opens and the previous `seletor_ids` and
        // dialog are left as they were.
        if (flowLayoutB == null) {
            return;
        }
        // Cleared before the scan so that only ids found in this call count as a selection.
        seletor_ids = 0;
        for (int i = 0; i < flowLayoutB.size(); i++) {
            // With no preselected ids, the items' existing `isCheck` flags are kept and
            // `seletor_ids` takes the id of the last checked item, or stays 0 if none is checked.
            if (hasSelectedId == null) {
                if (flowLayoutB.get(i).isCheck) {
                    seletor_ids = flowLayoutB.get(i).getId();
                }
                continue;
            }
            // Each entry goes through Integer.parseInt, so a non-numeric id throws
            // NumberFormatException before the dialog is built. An empty array leaves every flag
            // unchanged and `seletor_ids` at 0.
            for (int j = 0; j < hasSelectedId.length; j++) {
                if (flowLayoutB.get(i).getId() == Integer.parseInt(hasSelectedId[j])) {
                    flowLayoutB.get(i).isCheck = true;
                    seletor_ids = Integer.parseInt(hasSelectedId[j]);
                } else {
                    flowLayoutB.get(i).isCheck = false;
                }
            }
        }
        // A dialog still showing is dismissed before the field is replaced, so it does not stay on
        // screen without a reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_room_type, null);
        TextView txt_title = view.findViewById(R.id.txt_title);
        EditText edit_room_name = view.findViewById(R.id.edit_room_name);
        // Prefills the name field when editing; an empty or null default leaves the layout's own
        // text or hint.
        if (!TextUtils.isEmpty(defaultName)) {
            edit_room_name.setText(defaultName);
        }
        TagFlowLayout flowLayout = view.findViewById(R.id.flow_layout_room);
        Button cancle = view.findViewById(R.id.btn_cancle);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        if (!TextUtils.isEmpty(title)) {
            txt_title.setText(title);
        }
        if (!TextUtils.isEmpty(sure)) {
            btn_sure.setText(sure);
        }
        // Must run before show: it builds the tags from the same list objects, so tag clicks
        // change `isCheck` in the caller's list and update `seletor_ids`.
        initFlowLayout(context, flowLayout, flowLayoutB);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against the field being null at click time.
                if (BaseUtils.isEmptyObj(dialog)) {
                    return;
                }
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims, then removes every ASCII space inside the name, so "  a b " becomes "ab".
                // A name of only spaces ends empty, shows a toast and keeps the dialog open.
                String roomName = edit_room_name.getText().toString().trim();
                roomName = roomName.replaceAll(" ", "");
                if (TextUtils.isEmpty(roomName)) {
                    CustomToast.Instance().showToastCenter(context, "房间名称不能为空.");
                    return;
                }
                // Only a positive id counts as a selection. The listener runs before the dismiss,
                // and without a selection a toast appears and the dialog stays open.
                if (seletor_ids > 0) {
                    List<String> list = new ArrayList<>();
                    list.add(roomName);
                    list.add(String.valueOf(seletor_ids));
                    listener.createListener(list);
                    dialog.dismiss();
                } else {
                    CustomToast.Instance().showToastCenter(context, "请选择一种类型.");
                }
            }
        });
        dialog.setContentView(view);
        // Back or outside taps close the picker without any listener call.
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Renders each room type as a tag whose style follows its `isCheck` flag. A tag click makes it
     * the only checked item, stores its id in `seletor_ids` and redraws all tags.
     */
    private void initFlowLayout(final Context context, final TagFlowLayout flowLayout, final List<RoomsTypeB> list) {
        final TagAdapter adapter = new TagAdapter<RoomsTypeB>(list) {
            @Override
            public View getView(FlowLayout tv, int position, RoomsTypeB b) {
                // Inflated with attachToRoot false, so the flow layout adds the returned view
                // itself.
                TextView tv_content = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_layout_content, flowLayout, false);
                tv_content.setText(b.getName());
                if (b.isCheck) {
                    tv_content.setBackgroundResource(R.drawable.shape_flow_layout_press);
                    tv_content.setTextColor(context.getResources().getColor(R.color.color_seletor_layout_press));
                } else {
                    tv_content.setBackgroundResource(R.drawable.shape_flow_layout_defalut);
                    tv_content.setTextColor(context.getResources().getColor(R.color.color_seletor_layout_defalut));
                }
                return tv_content;
            }
        };
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Clears every flag first so that only one type is ever shown as selected.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck) {
                        list.get(i).isCheck = false;
                    }
                }
                seletor_ids = list.get(position).getId();
                list.get(position).isCheck = true;
                // Re-runs getView for each tag so the new styles appear.
                adapter.notifyDataChanged();
                return false;
            }
        });
        flowLayout.setAdapter(adapter);
    }

    /**
     * Returns the most recently created dialog, which may already be closed; it is null before any
     * show method has run.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Kept on the shared instance until `setNumber` changes it. It is read by
     * `showChangeInputDialog`, `showInputDialog` and `showRoomLock`; when true, their input
     * field's type is set to TYPE_CLASS_TEXT.
     */
    private boolean isNumber;

    public boolean isNumber() {
        return isNumber;
    }

    public void setNumber(boolean number) {
        isNumber = number;
    }

    /**
     * 包含input的dialog
     */
    public void showChangeInputDialog(Context context, String title, String msg, String userHint,
                                      int center, String cancleStr, String sureStr, final EventListener listener, TextWatcher
                                              customListener) {
        // A dialog that is still showing is not closed here; only the field is pointed at the new
        // one.
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_layout, null);
        TextView txt_center_message = view.findViewById(R.id.txt_center_message);
        Button btn_cancle_event = view.findViewById(R.id.btn_cancle_event);
        Button btn_sure_event = view.findViewById(R.id.btn_sure_event);
        View iv_close = view.findViewById(R.id.iv_close);

        final EditText edit_input_message = view.findViewById(R.id.edit_input_message);
        TextView txt_top_title = view.findViewById(R.id.txt_top_title);
        //设置标题
        txt_top_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        txt_center_message.setText(TextUtils.isEmpty(msg) ? "" : msg);
        btn_cancle_event.setText(TextUtils.isEmpty(cancleStr) ? "" : cancleStr);
        btn_sure_event.setText(TextUtils.isEmpty(sureStr) ? "" : sureStr);
        edit_input_message.setHint(TextUtils.isEmpty(userHint) ? "" : userHint);
        // Overrides whatever input type the layout sets for the field.
        if (isNumber()) {
            edit_input_message.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // A positive `center` hides the cancel button; the close icon still closes the dialog.
        if (center > 0) {
            btn_cancle_event.setVisibility(View.GONE);
        }
        // The close icon cancels without calling the listener, unlike the cancel button.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_cancle_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the cancel.
                listener.cancleListener();
                dialog.cancel();
            }
        });
        btn_sure_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports the trimmed text through `customListener`; `sureListener` is not
                // called by this dialog.
                listener.customListener(edit_input_message.getText().toString().trim());
                dialog.cancel();
            }
        });
        //添加监听改变事件
        edit_input_message.addTextChangedListener(customListener);
        dialog.setContentView(view);
        // Back and outside taps are ignored, so only the buttons and the close icon end this
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 通用2个按钮的dialog
     */
    public void showCommonDialog(Context context, String title, String msg, String cancleStr, String sureStr, final
    EventListener listener) {
        // Cancels a dialog still showing before building a new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // For an Activity that is finishing, it returns without showing anything; the earlier
        // dialog has already been cancelled above. Other context types skip this check.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        TextView txt_center_message = view.findViewById(R.id.txt_center_message);
        Button btn_cancle_event = view.findViewById(R.id.btn_cancle_event);
        Button btn_sure_event = view.findViewById(R.id.btn_sure_event);
        TextView txt_top_title = view.findViewById(R.id.txt_top_title);
        txt_top_title.setText(TextUtils.isEmpty(title) ? "" : title);
        // An empty title hides the title view instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            txt_top_title.setVisibility(View.GONE);
        }
        txt_center_message.setText(TextUtils.isEmpty(msg) ? "" : msg);
        btn_cancle_event.setText(TextUtils.isEmpty(cancleStr) ? "" : cancleStr);
        btn_sure_event.setText(TextUtils.isEmpty(sureStr) ? "" : sureStr);
        btn_cancle_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel comes first, so a dialog that `cancleListener` shows through this manager
                // is not the one cancelled.
                dialog.cancel();
                listener.cancleListener();
            }
        });
        btn_sure_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sureListener runs before the cancel, and the cancel then closes the dialog that
                // was showing at click time, so a dialog the listener shows stays open.
                Dialog shown = dialog;
                listener.sureListener();
                shown.cancel();
            }
        });
        dialog.setContentView(view);
        // Not cancelable, so the two buttons are the only ways out.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 只有标题和2个按钮的dialog
     */
    public void showCommonDialog2(Context context, String title, String cancleStr, String sureStr, final
    EventListener listener) {
        // Same flow as `showCommonDialog` but with a title-only layout and no finishing-Activity
        // check.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout2, null);
        Button btn_cancle_event = view.findViewById(R.id.btn_cancle_event);
        Button btn_sure_event = view.findViewById(R.id.btn_sure_event);
        TextView txt_top_title = view.findViewById(R.id.txt_top_title);
        txt_top_title.setText(TextUtils.isEmpty(title) ? "" : title);
        btn_cancle_event.setText(TextUtils.isEmpty(cancleStr) ? "" : cancleStr);
        btn_sure_event.setText(TextUtils.isEmpty(sureStr) ? "" : sureStr);
        btn_cancle_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels before notifying, so a dialog shown by the listener stays open.
                dialog.cancel();
                listener.cancleListener();
            }
        });
        btn_sure_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while this dialog is still open; the cancel then reads the
                // field.
                listener.sureListener();
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 粉丝约聊
     */
    public void showFansCallUpDialog(final Context context, String msg, String cancleStr, String sureStr,
                                     final EventListener listener) {
        // Closes a dialog still showing before replacing it.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fans_callup, null);
        TextView txt_center_message = view.findViewById(R.id.txt_center_message);
        Button btn_cancle_event = view.findViewById(R.id.btn_cancle_event);
        Button btn_sure_event = view.findViewById(R.id.btn_sure_event);
        txt_center_message.setText(TextUtils.isEmpty(msg) ? "" : msg);
        btn_cancle_event.setText(TextUtils.isEmpty(cancleStr) ? "" : cancleStr);
        btn_sure_event.setText(TextUtils.isEmpty(sureStr) ? "" : sureStr);
        btn_cancle_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels before notifying the listener.
                dialog.cancel();
                listener.cancleListener();
            }
        });
        btn_sure_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the cancel.
                listener.sureListener();
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Back and outside taps close this dialog without calling either listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 加入群的dialog
     */
    public void showGroupDialog(Context context, String title, String msg, String cancleStr, String sureStr, String
            color,
                                final EventListener listener) {
        // A dialog still showing is not closed before the field is replaced.
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_group_layout, null);
        TextView txt_center_message = view.findViewById(R.id.txt_center_message);
        Button btn_cancle_event = view.findViewById(R.id.btn_cancle_event);
        Button btn_sure_event = view.findViewById(R.id.btn_sure_event);
        TextView txt_top_title = view.findViewById(R.id.txt_top_title);
        // An empty title falls back to a fixed default text.
        txt_top_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        txt_center_message.setText(TextUtils.isEmpty(msg) ? "" : msg);
        btn_cancle_event.setText(TextUtils.isEmpty(cancleStr) ? "" : cancleStr);
        btn_sure_event.setText(TextUtils.isEmpty(sureStr) ? "" : sureStr);
        // The color string goes to Color.parseColor, which accepts forms such as "#RRGGBB" or
        // "#AARRGGBB" and throws IllegalArgumentException for text it cannot parse. Empty or null
        // keeps the layout color.
        if (!TextUtils.isEmpty(color)) {
            btn_sure_event.setTextColor(Color.parseColor(color));
        }
        btn_cancle_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener first, then the cancel; the same order is used for confirm.
                listener.cancleListener();
                dialog.cancel();
            }
        });
        btn_sure_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sureListener();
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        // Only the buttons close this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 包含input的dialog
     */
    public void showInputDialog(Context context, String title, String msg, String userHint, int center, String
            cancleStr, String sureStr, final EventListener listener) {
        // Same input flow as `showChangeInputDialog` but without a close icon or text watcher, and
        // it can be closed with back.
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_layout, null);
        TextView txt_center_message = view.findViewById(R.id.txt_center_message);
        Button btn_cancle_event = view.findViewById(R.id.btn_cancle_event);
        Button btn_sure_event = view.findViewById(R.id.btn_sure_event);
        final EditText edit_input_message = view.findViewById(R.id.edit_input_message);
        TextView txt_top_title = view.findViewById(R.id.txt_top_title);
        //设置标题
        txt_top_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        txt_center_message.setText(TextUtils.isEmpty(msg) ? "" : msg);
        btn_cancle_event.setText(TextUtils.isEmpty(cancleStr) ? "" : cancleStr);
        btn_sure_event.setText(TextUtils.isEmpty(sureStr) ? "" : sureStr);
        edit_input_message.setHint(TextUtils.isEmpty(userHint) ? "" : userHint);
        // Uses the shared number flag; it stays set for later dialogs until reset.
        if (isNumber()) {
            edit_input_message.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // With `center` > 0 the cancel button is hidden and the confirm button gets screen-wide
        // LinearLayout params with margins of 40 px on each side (setMargins takes pixels).
        if (center > 0) {
            btn_cancle_event.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.getScreenWidth(context),
                    LinearLayout.LayoutParams.WRAP_CONTENT); //创建LinearLayout.LayoutParams对象，来设置控件
            linearParams.setMargins(40, 0, 40, 0);
            btn_sure_event.setLayoutParams(linearParams);
        }
        btn_cancle_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the cancel.
                listener.cancleListener();
                dialog.cancel();
            }
        });
        btn_sure_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the trimmed text through `customListener`, not `sureListener`.
                listener.customListener(edit_input_message.getText().toString().trim());
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        // Back or outside taps close the dialog with no callback.
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * 常用没有权限的dialog
     */
    public void showNoPowerDialog(Context context, final String type, final String url) {
        // `type` must be non-null, since equals is called on it. "diamond" and "gold" set a
        // matching icon, message and button text.
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_power, null);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        TextView txt_show_msg = view.findViewById(R.id.txt_show_msg);
        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        ImageView icon_logo = view.findViewById(R.id.icon_logo);
        if (type.equals("diamond")) {
            icon_logo.setImageResource(R.drawable.icon_nopower_dimond);
            txt_show_msg.setText("您的钻石余额不足，请充值后再赠送");
            btn_sure.setText("去充值");
        } else if (type.equals("gold")) {
            icon_logo.setImageResource(R.drawable.icon_nopower_money);
            txt_show_msg.setText("您的金币余额不足，请赚取金币后再赠送");
            btn_sure.setText("赚金币");
        } else {
            txt_show_msg.setText("你没有足够的背包礼物！");
            btn_sure.setVisibility(View.GONE);
        }
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "diamond", a url starting with "url" opens through openWeex and any other
                // url through openWebView; an empty or null url only closes the dialog.
                if (type.equals("diamond")) {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("url")) {
                            ControllerFactory.getAppController().getFunctionRouter().openWeex(url);
                        } else {
                            ControllerFactory.getAppController().getFunctionRouter().openWebView(url, true);
                        }
                    }
                } else if (type.equals("gold")) {
                    // For "gold", a fixed route opens, whatever `url` holds.
                    ControllerFactory.getAppController().getFunctionRouter().openWeex("url://m/users/works");
                }
                // Reached for every type, so the dialog closes after any routing.
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * 没有权限的dialog，提示文字由调用方传入
     */
    public void showNoPowerDialog2(Context context, @NonNull String msg, final String type, final String url) {
        // Same as `showNoPowerDialog`, except the caller's `msg` is shown for "diamond" and
        // "gold", and "gold" navigates to a class from the current function router.
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_power, null);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        TextView txt_show_msg = view.findViewById(R.id.txt_show_msg);
        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        ImageView icon_logo = view.findViewById(R.id.icon_logo);
        if (type.equals("diamond")) {
            icon_logo.setImageResource(R.drawable.icon_nopower_dimond);
            // `msg` is only used for the two known types; other types show the fixed backpack
            // text.
            txt_show_msg.setText(msg);
            btn_sure.setText("去充值");
        } else if (type.equals("gold")) {
            icon_logo.setImageResource(R.drawable.icon_nopower_money);
            txt_show_msg.setText(msg);
            btn_sure.setText("赚金币");
        } else {
            txt_show_msg.setText("你没有足够的背包礼物！");
            btn_sure.setVisibility(View.GONE);
        }
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("diamond")) {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("url")) {
                            // Same url rule as in `showNoPowerDialog`: an "url" prefix goes to
                            // openWeex, anything else to openWebView.
                            ControllerFactory.getAppController().getFunctionRouter().openWeex(url);
                        } else {
                            ControllerFactory.getAppController().getFunctionRouter().openWebView(url, true);
                        }
                    }
                } else if (type.equals("gold")) {
                    // Opens the class returned by the current function router's getSpecifiedClass,
                    // with null passed as the second argument.
                    ControllerFactory.getAppController().goTo(BaseControllerFactory.getCurrentFunctionRouterImpl()
                            .getSpecifiedClass(), null);
                }
                // Closes after routing for every type.
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 房间加锁dialog
     */
    public void showRoomLock(final SimpleClickListener listener) {
        // Takes its context from RuntimeData's current activity instead of a parameter, and reuses
        // the input layout.
        dialog = new Dialog(RuntimeData.getInstance().getCurrentActivity(), R.style.custom_dialog2);
        View view = LayoutInflater.from(RuntimeData.getInstance().getCurrentActivity()).inflate(R.layout
                .dialog_input_layout, null);
        TextView txt_center_message = view.findViewById(R.id.txt_center_message);
        Button btn_cancle_event = view.findViewById(R.id.btn_cancle_event);
        Button btn_sure_event = view.findViewById(R.id.btn_sure_event);
        final EditText edit_input_message = view.findViewById(R.id.edit_input_message);
        TextView txt_top_title = view.findViewById(R.id.txt_top_title);
        //设置标题
        txt_top_title.setText("房间已加锁");
        txt_center_message.setText("");
        btn_cancle_event.setText("取消");
        btn_sure_event.setText("进入");
        edit_input_message.setHint("请输入密码");
        // Reads the shared number flag, like the other input dialogs.
        if (isNumber()) {
            edit_input_message.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        btn_cancle_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener.
                dialog.cancel();
            }
        });
        btn_sure_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener gets the trimmed password, so the
                // listener can open a new dialog without it being closed here.
                dialog.cancel();
                listener.clickResult(edit_input_message.getText().toString().trim());

            }
        });
        dialog.setContentView(view);
        // Back or outside taps dismiss the dialog without calling the listener.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shows a full-screen guide image at most once per preference key, and only when
     * Util.getVersionCode returns 26; any other value returns without touching preferences.
     */
    public void isShowGuideDialog(Context context, String key, int ResId) {
        if (Util.getVersionCode(context) != 26) {
            return;
        }
        // 首次弹窗
        boolean isOpenDialog = SPManager.getInstance().getBoolean(key);
        if (!isOpenDialog) {
            // Stores true before the dialog is built, so later calls with this key return even if
            // the guide is closed at once.
            SPManager.getInstance().putBoolean(key, !isOpenDialog);
        } else {
            return;
        }
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide_view, null);
        ImageView imageView = view.findViewById(R.id.img_guide);
        // A ResId of 0 or less keeps the image defined in the layout.
        if (ResId > 0) {
            imageView.setImageResource(ResId);
        }
        // Tapping the image is the way to close the guide, besides back.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
        // The window attributes are applied after show(), giving a centered window the size of the
        // screen.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = Util.getScreenWidth(context);
        params.height = Util.getScreenHeight(context);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 签到
     */
    public void showSignInDialog(Context context, SignInResultP signInResultP, final EventListener
            listener) {
        // A null context returns without showing. `signInResultP` must be non-null, since its
        // getters are called directly.
        if (context == null) return;
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in, null);
        Button btn_sign_in = view.findViewById(R.id.btn_sign_in);
        TextView txt_get_money = view.findViewById(R.id.txt_get_money);
        View layout_sign_in = view.findViewById(R.id.layout_sign_in);
        TextView txt_continuous_signin = view.findViewById(R.id.txt_continuous_signin);
        // An empty tip or message keeps the layout's default text.
        if (!TextUtils.isEmpty(signInResultP.getTip())) {
            txt_get_money.setText(signInResultP.getTip());
        }
        if (!TextUtils.isEmpty(signInResultP.getMessage())) {
            txt_continuous_signin.setText(signInResultP.getMessage());
        }
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the surrounding layout both call `sureListener` and then dismiss.
                listener.sureListener();
                dialog.dismiss();
            }
        });
        layout_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sureListener();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Not cancelable, so only the two sign-in taps close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        // Sized to the full screen after show(), like the guide dialog.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = Util.getScreenWidth(context);
        params.height = Util.getScreenHeight(context);
        dialog.getWindow().setAttributes(params);
    }


    /**
     * 签到
     */
    public void showSignInDialog2(Context context, SignInResultP signInResultP, EventListener
            listener) {
        // Same as `showSignInDialog` but with a different layout and no null-context check.
        dialog = new Dialog(context, R.style.custom_dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in_hi, null);
        Button btn_sign_in = view.findViewById(R.id.btn_sign_in);
        TextView txt_get_money = view.findViewById(R.id.txt_get_money);
        View layout_sign_in = view.findViewById(R.id.layout_sign_in);
        TextView txt_continuous_signin = view.findViewById(R.id.txt_continuous_signin);
        if (!TextUtils.isEmpty(signInResultP.getTip())) {
            txt_get_money.setText(signInResultP.getTip());
        }
        if (!TextUtils.isEmpty(signInResultP.getMessage())) {
            txt_continuous_signin.setText(signInResultP.getMessage());
        }
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tap targets notify first and then dismiss, as in `showSignInDialog`.
                listener.sureListener();
                dialog.dismiss();
            }
        });
        layout_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sureListener();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        // Stretched to the screen's width and height after showing.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = Util.getScreenWidth(context);
        params.height = Util.getScreenHeight(context);
        dialog.getWindow().setAttributes(params);
    }

}
