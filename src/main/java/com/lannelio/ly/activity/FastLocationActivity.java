/*
 * Lets the user pick a city and returns the choice to the caller with result code 214. Wait, the
 * code is 222. On start it runs a single AMap location fix that fills in the current-city row. It
 * also loads a city list from Tools.getCityList, in which single-letter entries act as section
 * headers, into a ListView. SideLetterBar scrolls the list to a header. Every exit path — the back
 * icon, the current-city row, tapping a city, or the back key — puts cityName into the result
 * intent and releases the location client.
 */
package com.lannelio.ly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lannelio.ly.R;
import com.lannelio.ly.adapter.FastLocationAdapter;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.util.Tools;
import com.lannelio.ly.view.SideLetterBar;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class FastLocationActivity extends BaseActivity {
    private TextView base_center_title_tv;
    private ImageView base_back_iv;
    private TextView activity_fast_lacation_city_tv;
    private ListView activity_fast_lacation_lv;
    private FastLocationAdapter fastLocationAdapter;
    private SideLetterBar side_letter_bar;
    public AMapLocationClient mLocationClient = null;
    /**
     * cityName is the value returned to the caller. It starts as the default city and is replaced
     * by a successful location fix or by a tapped city.
     */
    private String cityName = "上海市";
    private AutoLinearLayout activity_fast_lacation_city_all;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_lacation);
        // Order matters here. init must come first because the location listener writes into the
        // city TextView and loadData attaches to the ListView.
        init();
        location();
        loadData();
    }

    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("城市选择");
        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client is destroyed and nulled before leaving, so the null check in
                // onDestroy skips a second teardown.
                if (mLocationClient != null) {
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                }
                Intent intent2 = new Intent();
                intent2.putExtra("cityName",cityName);
                // The caller has to match result code 222 to read the cityName extra.
                FastLocationActivity.this.setResult(222,intent2);
                finishCurrentActivity();
            }
        });
        activity_fast_lacation_city_tv = (TextView) findViewById(R.id.activity_fast_lacation_city_tv);
        activity_fast_lacation_lv = (ListView) findViewById(R.id.activity_fast_lacation_lv);
        side_letter_bar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        side_letter_bar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {

                // The letter bar scrolls to the first entry equal to the letter, which is its
                // header row. For example, "B" selects the index of the "B" header. If no entry
                // matches, or the list is null or empty, nothing moves.
                if(list!=null&&list.size()>0){
                    for(int i =0;i<list.size();i++){
                        if(list.get(i).equals(letter)){
                            activity_fast_lacation_lv.setSelection(i);
                            return;
                        }
                    }
                }

            }
        });

        activity_fast_lacation_city_all = (AutoLinearLayout) findViewById(R.id.activity_fast_lacation_city_all);
        activity_fast_lacation_city_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current-city row returns whatever cityName holds: the located city if the
                // fix has already arrived, otherwise the default.
                if (mLocationClient != null) {
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                }
                Intent intent2 = new Intent();
                intent2.putExtra("cityName",cityName);
                FastLocationActivity.this.setResult(222,intent2);
                finishCurrentActivity();
            }
        });
    }
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Only error code 0 replaces cityName. On a failed fix the row shows the failure
                // text, but the returned value stays as it was.
                if (aMapLocation.getErrorCode() == 0) {
                    cityName = aMapLocation.getCity();
                    activity_fast_lacation_city_tv.setText(aMapLocation.getCity());
                } else {
                    activity_fast_lacation_city_tv.setText("定位失败");
                }
            }
        }
    };
    /**
     * The list starts empty so the letter bar has something to scan before loadData runs. loadData
     * then replaces it, possibly with null.
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * A single one-shot fix is requested, and its result arrives on mLocationListener.
     */
    public void location() {
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mOption;

        //初始化AMapLocationClientOption对象
        mOption = new AMapLocationClientOption();
        //获取一次定位结果
        mOption.setOnceLocation(true);
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mOption);
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //启动定位
        mLocationClient.startLocation();
    }

    public void loadData() {
        list = Tools.getCityList(this);
        // If the city list is null, no adapter or item listener is set, and the letter bar's null
        // check keeps it from scanning.
        if(list!=null) {
            fastLocationAdapter = new FastLocationAdapter(list, this);
            activity_fast_lacation_lv.setAdapter(fastLocationAdapter);
            activity_fast_lacation_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String cityNameStr = list.get(position);
                    // letter header rows are not cities
                    if (!cityNameStr.equals("A") && !cityNameStr.equals("B") && !cityNameStr.equals("C") && !cityNameStr.equals("D") && !cityNameStr.equals("E")
                            && !cityNameStr.equals("F") && !cityNameStr.equals("G") && !cityNameStr.equals("H") && !cityNameStr.equals("I") && !cityNameStr.equals("J") && !cityNameStr.equals("K") && !cityNameStr.equals("L")
                            && !cityNameStr.equals("M") && !cityNameStr.equals("N") && !cityNameStr.equals("O") && !cityNameStr.equals("P") && !cityNameStr.equals("Q") && !cityNameStr.equals("R") && !cityNameStr.equals("S")
                            && !cityNameStr.equals("T") && !cityNameStr.equals("U") && !cityNameStr.equals("V") && !cityNameStr.equals("W") && !cityNameStr.equals("X") && !cityNameStr.equals("Y") && !cityNameStr.equals("Z")) {
                        // The tapped city overrides any located city as the result.
                        cityName = cityNameStr;
                        Intent intent2 = new Intent();
                        intent2.putExtra("cityName", cityName);
                        FastLocationActivity.this.setResult(222, intent2);
                        finishCurrentActivity();
                        if (mLocationClient != null) {
                            mLocationClient.onDestroy();
                            mLocationClient = null;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; otherwise the
        // caller would not receive it.
        Intent intent2 = new Intent();
        intent2.putExtra("cityName",cityName);
        FastLocationActivity.this.setResult(222,intent2);
        super.onBackPressed();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Final teardown for paths that did not already release the client. The null check makes a
        // repeated release a no-op.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
