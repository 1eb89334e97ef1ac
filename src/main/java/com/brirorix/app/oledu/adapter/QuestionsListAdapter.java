/*
 * Binds the question list from MyQuestionsPresenter to ListView rows showing the title, the
 * creation time text and an answered marker. Every adapter method reads presenter.getMyQuestion()
 * afresh, so the rows follow that list as it changes. Rows reuse a ViewHolder stored as the view's
 * tag.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.QuestionsB;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.MyQuestionsPresenter;

/**
 * 学生提问列表的适配
 */

public class QuestionsListAdapter extends BaseAdapter {
    private LayoutInflater inflater; //视图容器
    private Context context;
    private MyQuestionsPresenter presenter;
    public QuestionsListAdapter(MyQuestionsPresenter presenter, Context context){
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        return presenter.getMyQuestion().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getMyQuestion().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is parsed from the question's id string, so it must be a decimal number within
        // long range or Long.parseLong throws NumberFormatException. Unlike a position, this id
        // stays with the question when the list changes.
        return Long.parseLong(presenter.getMyQuestion().get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        QuestionsB questionsB = presenter.getMyQuestion().get(position);
        if (null == convertView){
            convertView = inflater.inflate(R.layout.item_studentquestions,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置ViewHolder中的View
        viewHolder.txt_student_name.setText(questionsB.getTitle());
        // The title is shown in the name field, and the question text field is always hidden in
        // this list.
        viewHolder.txt_student_question.setVisibility(View.GONE);
        viewHolder.txt_student_question_time.setText(questionsB.getCreated_at_text());
        // The marker is hidden first and shown only for answered questions, so a recycled row does
        // not keep the mark from its earlier item.
        viewHolder.txt_student_question_hasreply.setVisibility(View.GONE);
        if(questionsB.isIs_answered()){
            viewHolder.txt_student_question_hasreply.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * A plain holder for the four text fields, stored as the row's tag.
     */
    class ViewHolder {
        private TextView txt_student_name,txt_student_question,txt_student_question_time,txt_student_question_hasreply;
        public ViewHolder(View itemView) {
            txt_student_name = (TextView) itemView.findViewById(R.id.txt_student_name);
            txt_student_question = (TextView) itemView.findViewById(R.id.txt_student_question);
            txt_student_question_time = (TextView) itemView.findViewById(R.id.txt_student_question_time);
            txt_student_question_hasreply = (TextView) itemView.findViewById(R.id.txt_student_question_hasreply);
        }
    }
}
