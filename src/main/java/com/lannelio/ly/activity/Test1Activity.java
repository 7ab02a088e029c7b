/*
 * Reuses the popup_order layout and OrderAdapter to show a fixed list of 24 labels: eight ordering
 * phrases followed by sixteen identical 九险一金 entries. Rows have no click handling.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lannelio.ly.R;
import com.lannelio.ly.adapter.OrderAdapter;
import com.lannelio.ly.base.BaseActivity;

import java.util.ArrayList;

public class Test1Activity extends BaseActivity {

	private ListView popup_order_lv;
	OrderAdapter orderAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_order);
		init();
	}

	@Override
	public void init() {
		ArrayList<String> list = new ArrayList<>();
		list.add("从小到大");
		list.add("从多到少");
		list.add("从远到近");
		list.add("从一到二");
		list.add("从三到四");
		list.add("从五到六");
		list.add("从七到八");
		list.add("从九到十");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		list.add("九险一金");
		// Same list view id as SortActivity, since both activities set popup_order as their
		// content.
		popup_order_lv = (ListView) findViewById(R.id.popup_order_lv);
		orderAdapter = new OrderAdapter(list, this);
		popup_order_lv.setAdapter(orderAdapter);
	}
}
