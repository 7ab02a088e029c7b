/*
 * Filters a fixed in-memory list of sample strings as the user types: each text change clears the
 * shared result list, refills it with the entries that contain the trimmed query, and refreshes
 * the adapter. The adapter is built on the first non-empty query and wraps the same list object
 * from then on, so later changes only need notifyDataSetChanged. The delete icon clears the query,
 * which empties the results.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannelio.ly.R;
import com.lannelio.ly.adapter.SearchAdapter;
import com.lannelio.ly.base.BaseActivity;

import java.util.ArrayList;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
    private ImageView activity_search_delete_lv;
    private EditText activity_search_et;
    private ListView activity_search_lv;
    /**
     * Source entries searched on every keystroke; filled once in init.
     */
    private ArrayList<String> searchList = new ArrayList<>();
    private SearchAdapter searchAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
    }

    @Override
    public void init() {
        activity_search_delete_lv = (ImageView) findViewById(R.id.activity_search_delete_lv);
        activity_search_delete_lv.setOnClickListener(this);
        activity_search_et = (EditText) findViewById(R.id.activity_search_et);
        activity_search_lv = (ListView) findViewById(R.id.activity_search_lv);
        searchList.add("测试1");
        searchList.add("测试2");
        searchList.add("测试3");
        searchList.add("测试4");
        searchList.add("测试5");
        searchList.add("测试的测试1");
        searchList.add("测试的测试2");
        searchList.add("测试的测试3");
        searchList.add("测试的测试4");
        searchList.add("测试的测试5");
        searchList.add("啊啊啊啊啊1");
        searchList.add("啊啊啊啊啊2");
        searchList.add("啊啊啊啊啊3");
        searchList.add("啊啊啊啊啊4");
        activity_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Leading and trailing spaces are ignored, so " 测试1 " matches the same entries as
                // "测试1" and a query of only spaces counts as empty.
                String str = s.toString().trim();
                if (str != null) {
                    // Cleared in place so the list handed to SearchAdapter stays the same object
                    // across keystrokes.
                    list.clear();
                    if (!str.equals("")) {
                        for (int i = 0; i < searchList.size(); i++) {
                            // Case-sensitive substring match; e.g. "测试的" matches the five 测试的测试
                            // entries but not 测试1.
                            if (searchList.get(i).contains(str)) {
                                list.add(searchList.get(i));
                            }
                        }
                        if (searchAdapter == null) {
                            searchAdapter = new SearchAdapter(list, SearchActivity.this);
                            activity_search_lv.setAdapter(searchAdapter);
                        } else {
                            searchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty query leaves the list empty, so this refresh clears the shown
                        // results; before any adapter exists there is nothing to refresh.
                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_search_delete_lv:
                // Setting the text fires onTextChanged with an empty string, which empties the
                // results.
                activity_search_et.setText("");
                break;
        }
    }

    /**
     * Filtered matches handed to SearchAdapter, rebuilt in place on each text change.
     */
    ArrayList<String> list = new ArrayList<>();
}
