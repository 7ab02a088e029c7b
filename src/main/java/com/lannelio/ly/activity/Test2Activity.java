/*
 * Shows a one-column options picker of eight fixed text entries when the view with id aaa is
 * tapped, and prints the chosen entry to standard output.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lannelio.ly.R;
import com.lannelio.ly.base.BaseActivity;

import java.util.ArrayList;

public class Test2Activity extends BaseActivity {
    ArrayList<String> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        init();
    }
    private TextView btn;
    @Override
    public void init() {
        btn=(TextView)findViewById(R.id.aaa);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker();
            }
        });
    }

    OptionsPickerView opView;

    public void showPicker() {
         // The list is rebuilt on every tap, so the picker and its listener always read a fresh
         // eight-item list.
         list = new ArrayList<>();
        list.add("从小到大");
        list.add("从多到少");
        list.add("从远到近");
        list.add("从一到二");
        list.add("从三到四");
        list.add("从五到六");
        list.add("从七到八");
        list.add("从九到十");
        //条件选择器
        opView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column index is used, and it indexes straight into list; option2
                // and options3 carry nothing because setPicker receives a single list.
                System.out.println("====" + list.get(options1));
            }
        }).setContentTextSize(24).build();

        opView.setPicker(list);
        opView.show();
    }
}
