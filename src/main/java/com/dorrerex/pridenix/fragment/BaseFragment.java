/*
 * Gives fragments a view hook, a login gate and an object cache. onCreateView delegates to the
 * abstract createViewAdded without the container. intentLoginActivity checks
 * SharedPreferenceUtil.isLogin and otherwise starts LoginActivity. The cache methods go through
 * ACache for the host activity.
 */
package com.dorrerex.pridenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrerex.pridenix.config.SharedPreferenceUtil;
import com.dorrerex.pridenix.util.ACache;
import com.pridenix.sinologin.activity.login.LoginActivity;

/**
 * Fragment基类：子类在createViewAdded中创建视图
 */
public abstract class BaseFragment extends Fragment {

    public abstract View createViewAdded(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is dropped, so subclasses inflate with a null parent or build their views
        // in code, as HomeFragment and EventListFragment do.
        return createViewAdded(inflater, savedInstanceState);
    }

    /**
     * 已登录返回true，否则打开登录页并返回false
     */
    public boolean intentLoginActivity() {
        // Callers should stop their action when this returns false. The login page is opened, but
        // its result is not awaited.
        if (SharedPreferenceUtil.isLogin(getActivity())) {
            return true;
        }
        startActivity(new Intent(getActivity(), LoginActivity.class));
        return false;
    }

    /**
     * Objects put with putCacheObj come back here under the same key; callers cast the result.
     */
    public Object getCacheObj(String key) {
        return ACache.get(getActivity()).getAsObject(key);
    }

    public void putCacheObj(String key, Object value) {
        ACache.get(getActivity()).put(key, value);
    }
}
