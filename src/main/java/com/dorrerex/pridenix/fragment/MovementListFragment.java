package com.dorrerex.pridenix.fragment;

/**
 * 活动列表标签的另一个名字，与EventListFragment相同
 */
public class MovementListFragment extends EventListFragment {
}
