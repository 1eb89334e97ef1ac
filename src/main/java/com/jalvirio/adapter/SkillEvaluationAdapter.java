/*
 * Renders evaluation entries as rows showing the reviewer's nickname, the comment text, a star
 * score and the creation-time text. addData appends another page to the same list and redraws all
 * rows. The rating bar is made non-clickable, so the rows only display data.
 */
package com.jalvirio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.EvaluationInfoB;
import com.app.views.RatingBar;
import com.brirorix.app.oledu.R;

import java.util.List;

public class SkillEvaluationAdapter extends RecyclerView.Adapter<SkillEvaluationAdapter.MyHolder>{
    /**
     * Must be non-null, since both addData and getItemCount use it without a check.
     */
    private List<EvaluationInfoB> list;

    public SkillEvaluationAdapter(List<EvaluationInfoB> list){
        this.list=list;
    }
    /**
     * Appends in place and refreshes every row; for example, 10 entries plus 5 gives 15 rows.
     */
    public void addData(List<EvaluationInfoB> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        EvaluationInfoB evaluation=list.get(i);
        myHolder.tv_content.setText(evaluation.getContent());
        myHolder.tv_name.setText(evaluation.getNickname());
        // The score goes straight to the custom RatingBar's setStar.
        myHolder.ratingBar.setStar(evaluation.getScore());
        myHolder.tv_time.setText(evaluation.getCreated_at_text());
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_skilldetails_evaluation_info,viewGroup,false);
        return new MyHolder(view);
    }
    class MyHolder extends RecyclerView.ViewHolder{
        private RatingBar ratingBar;
        private TextView tv_name,tv_content,tv_time;
        public MyHolder(View itemView) {
            super(itemView);
            ratingBar=(RatingBar)itemView.findViewById(R.id.ratingbar);
            tv_name=(TextView)itemView.findViewById(R.id.tv_userName);
            // The content id comes from com.app.hx.R rather than the app's own R.
            tv_content=(TextView)itemView.findViewById(com.app.hx.R.id.tv_content);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            // Turns off clicks so the stars only show the score.
            ratingBar.setClickable(false);
        }
    }
}
