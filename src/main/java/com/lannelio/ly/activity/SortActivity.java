/*
 * Shows four sort choices (default, salary high to low, distance near to far, company size large
 * to small) in the popup_order list, and closes the screen when any row is tapped.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannelio.ly.R;
import com.lannelio.ly.adapter.OrderAdapter;
import com.lannelio.ly.base.BaseActivity;

import java.util.ArrayList;

public class SortActivity extends BaseActivity {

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
		list.add("默认排序");
		list.add("月薪从高到低");
		list.add("距离从近到远");
		list.add("公司规模从大到小");

		popup_order_lv = (ListView) findViewById(R.id.popup_order_lv);
		orderAdapter = new OrderAdapter(list, this);
		popup_order_lv.setAdapter(orderAdapter);
		// Any row tap, whatever its position, closes this screen through BaseActivity's
		// finishCurrentActivity.
		popup_order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				finishCurrentActivity();
			}
		});
	}
}
