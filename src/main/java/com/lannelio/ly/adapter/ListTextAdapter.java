/*
 * Backs a list widget with a List of any element type, one TextView row per element, so the
 * element's toString decides the row text. The list is kept by reference, and getCount and getView
 * read it on every call. After the list is changed or replaced, the owner must call
 * notifyDataSetChanged for the widget to redraw. Each row is inflated once and then reused, with
 * its TextView kept in a ViewHolder stored as the row's tag.
 */
package com.lannelio.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelio.ly.R;

import java.util.List;

/**
 * 单行文字列表的公共Adapter（list_text_item），每行显示条目的 toString()，
 * 字符串列表、福利和职位类型列表都由它显示。
 */
public class ListTextAdapter<T> extends BaseAdapter {
    public List<T> aList;
    public Context conx;

    public ListTextAdapter(List<T> list, Context context) {
        aList = list;
        conx = context;
    }

    public List<T> getaList() {
        return aList;
    }

    public void setaList(List<T> aList) {
        this.aList = aList;
    }

    @Override
    public int getCount() {
        // aList must not be null; an empty list gives zero rows.
        return aList.size();
    }

    @Override
    public Object getItem(int position) {
        return aList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not follow an element when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            // A reused row carries the holder set as its tag below, so no inflation or lookup is
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Inflated without a parent, so layout_* attributes on the layout's root element are
            // not applied.
            convertView = LayoutInflater.from(conx).inflate(R.layout.list_text_item, null);
            holder.list_text_item_tv = (TextView) convertView.findViewById(R.id.list_text_item_tv);
            convertView.setTag(holder);
        }
        // String.valueOf turns a null element into the text "null" instead of throwing.
        holder.list_text_item_tv.setText(String.valueOf(aList.get(position)));
        return convertView;
    }

    class ViewHolder {
        TextView list_text_item_tv;
    }
}
