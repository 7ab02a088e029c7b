/*
 * Styles rows of a string list whose one-character entries act as section headers, like the list
 * Tools.getCityList builds. The base class inflates or reuses the row and sets its text. getView
 * then gives a header a light gray background and bold type, and any other row a transparent
 * background and normal type.
 */
package com.lannelio.ly.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelio.ly.R;

import java.util.ArrayList;

/**
 * 城市列表Adapter：只有一个字母的行是分组标题（灰底、粗体），其余为城市
 */
public class FastLocationAdapter extends OrderAdapter {

    public FastLocationAdapter(ArrayList<String> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView has already set this row's text, so only its look is changed here.
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(R.id.list_text_item_tv);
        // 行会被复用，所以城市行也要把样式设回来
        if (aList.get(position).length() == 1) {
            textView.setBackgroundColor(Color.LTGRAY);
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }
}
