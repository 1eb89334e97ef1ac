/*
 * Adapter over a list of room types that, when given selected IDs, marks each matching RoomsTypeB
 * as checked. The list is kept by reference, so the caller's objects are flagged in place.
 */
package com.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.flowlayout.TagFlowLayout;
import com.app.model.protocol.bean.RoomsTypeB;

import java.util.List;

public class RoomTypeAdapter extends BaseAdapter
{
    List<RoomsTypeB> roomTypes;
    Context context;
    YwDialogManager.TypeRoomListener listener;
    private int seletor_id = 0;
    private String[] seletorItems;

    public RoomTypeAdapter(Context context, List<RoomsTypeB> list, String[] seletorItems, YwDialogManager.TypeRoomListener listener)
    {
        roomTypes = list;
        this.context = context;
        this.listener = listener;
        this.seletorItems = seletorItems;
        // A null or empty selection leaves every isCheck as it was.
        if (seletorItems != null)
        {
            if (seletorItems.length > 0)
            {
                initSeletorArray();
            }
        }
    }

    private void initSeletorArray()
    {
        // Matching is by string: with ids 3 and 7 and seletorItems {"7"}, only the type with id 7
        // gets isCheck set. A value such as "07" would not match, and flags already true are never
        // cleared.
        for (int m = 0; m < roomTypes.size(); m++)
        {
            for (String one : seletorItems)
            {
                if (String.valueOf(roomTypes.get(m).getId()).equals(one))
                {
                    roomTypes.get(m).isCheck = true;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount()
    {
        return roomTypes.size();
    }

    public int getSeletor_id()
    {
        return seletor_id;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        return convertView;
    }

    private class Holder
    {
        TextView       titleView;
        TagFlowLayout tagLayout;
    }
}
