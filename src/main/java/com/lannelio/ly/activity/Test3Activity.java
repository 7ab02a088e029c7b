package com.lannelio.ly.activity;

/**
 * 首页“区域”打开的城市选择，即 FastLocationActivity
 */
public class Test3Activity extends FastLocationActivity {
}
