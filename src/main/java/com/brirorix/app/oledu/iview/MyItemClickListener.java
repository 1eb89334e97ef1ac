/*
 * Click callback that reports the clicked view and its position in the list.
 */
package com.brirorix.app.oledu.iview;

import android.view.View;

/**
*@Description:依赖RecyclerView组件的监听器
*/
public interface MyItemClickListener {
    public void onItemClick(View view,int postion);
}
