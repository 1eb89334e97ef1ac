/*
 * Shows a list of courses as selectable rows and tracks which ones the user has ticked. Tapping a
 * row toggles its course id in selectedIds and flips the row's corner icon, and getView reads the
 * same map so the icon stays right when rows are recycled. getStringAddId turns the selected ids
 * into a bracketed, comma-separated string, and setCoursesS swaps in a whole new course list.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleLessonListAdapter extends BaseAdapter{
    /**
     * Starts empty, so the adapter can be attached before setCoursesS supplies data.
     */
    List<CoursesB> courses = new ArrayList<>();
    /**
     * Keys and values are both the course id, so the map works as a set of selected ids, and a
     * second tap on a course removes it again.
     */
    Map<String,String> selectedIds = new HashMap<String,String>();
    private ImagePresenter imagePresenter;

    /** 声明一个上下文环境引用对象 */
    private Context context;

    /** 这个对象能装载布局并且形成view对象 */
    private LayoutInflater inflater;

    public SingleLessonListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // imagePresenter has no initializer, so this branch runs for every new adapter.
        if(imagePresenter == null){
            imagePresenter = new ImagePresenter(-1);
        }
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns "" when nothing is selected; otherwise each id is followed by a comma and the last
     * comma is cut before the closing bracket, e.g. ids 3 and 7 give "[3,7]" or "[7,3]", since
     * HashMap order is not fixed.
     */
    public String getStringAddId(){
        if(selectedIds.size() < 1){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Map.Entry<String, String> entry : selectedIds.entrySet()) {
            sb.append(entry.getValue());
            sb.append(",") ;
        }
        // The early return guarantees at least one trailing comma here to remove.
        String result = sb.substring(0, sb.length()-1);
        result += "]";
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CoursesB course = (CoursesB)getItem(position);
        final ViewHolder clickHolder;
        if (convertView == null) {
            // 将布局文件加载到view对象中
            convertView = inflater.inflate(R.layout.item_activity_singlelessonlist, parent, false);
            // 将viewHolder对象传递到view中
            clickHolder = new ViewHolder(convertView);
            convertView.setTag(clickHolder);
        } else {//VIew已存在，直接获取
            clickHolder = (ViewHolder) convertView.getTag();
        }

        clickHolder.txt_introduce.setText(course.getTitle());
        clickHolder.txt_learned_num.setText(BaseUtils.rechangeNum(course.getView_num()) + "人学过");
        clickHolder.txt_price.setText(course.getPrice());
        // The placeholder is set first so a reused row does not keep another course's picture.
        clickHolder.imageView_image.setImageResource(R.mipmap.test_image);
        if (!TextUtils.isEmpty(course.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(course.getSurface_image_url(), clickHolder.imageView_image);
        }
        // The icon state comes from selectedIds rather than from the recycled view, so a reused
        // row shows the selection of the course it now displays.
        if(selectedIds.containsKey(course.getId())){
            clickHolder.imageView_icon.setVisibility(View.VISIBLE);
        }else{
            clickHolder.imageView_icon.setVisibility(View.GONE);
        }

        // A new listener replaces the row's previous one on every bind; it captures this course
        // and holder and updates the icon directly rather than redrawing the list.
        clickHolder.layout_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(selectedIds.containsKey(course.getId())){
                    clickHolder.imageView_icon.setVisibility(View.GONE);
                    selectedIds.remove(course.getId());
                }else{
                    clickHolder.imageView_icon.setVisibility(View.VISIBLE);
                    selectedIds.put(course.getId(), course.getId());
                }
            }
        });

        return convertView;
    }


    /**
     * The list is kept by reference, and selectedIds is left as is, so ids chosen under the old
     * list still appear in getStringAddId.
     */
    public void setCoursesS(List<CoursesB> courseSR){
        this.courses = courseSR;
        notifyDataSetInvalidated();
    }

    class ViewHolder {
        private TextView txt_introduce, txt_learned_num, txt_price;
        private ImageView imageView_icon, imageView_image;
        private View layout_all;
        public ViewHolder(View view) {
            imageView_icon = (ImageView) view.findViewById(R.id.image_lesson_corner_icon);
            imageView_image = (ImageView) view.findViewById(R.id.image_lesson_img);
            txt_introduce = (TextView) view.findViewById(R.id.txt_lesson_introduction);
            txt_price = (TextView) view.findViewById(R.id.txt_lesson_price);
            txt_learned_num = (TextView) view.findViewById(R.id.txt_lesson_learned_num);
            layout_all = view.findViewById(R.id.layout_all);
        }

    }
}
