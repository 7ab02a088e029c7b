package com.lannelio.ly.fragment;

import com.lannelio.ly.base.BaseFragment;

/**
 * 发现（后续功能）
 */
public class DiscoveryFragment extends BaseFragment {
}
