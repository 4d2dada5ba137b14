/*
 * Waiting screen shown before a run starts, acting as a RunStateListener. It reacts to two events
 * only: when GPS is ready it asks RunningActivity to show the run page, and when GPS has started
 * it asks for the run settings page. The start, pause, stop, record-saved and rejection callbacks
 * do nothing. Its view, with the switcher set to child 0, is inflated once and reused.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.seldador.base.RunStateListener;

/**
 * 跑步开始前的加载等待Fragment
 */
public final class RunStartFragment extends Fragment implements RunStateListener {


    // 主页View
    private View rootView;


    private ViewSwitcher switcher;

    @Override
    public final void onStartState() {

    }

    @Override
    public final void onPauseState() {

    }

    @Override
    public final void onStopState() {

    }

    /**
     * The cast requires the host to be a RunningActivity. getActivity() returns null once the
     * fragment is detached, so a GPS event that arrives late is ignored instead of navigating.
     */
    @Override
    public final void onGpsReady() {
        // 获得跑步Activity
        RunningActivity activity = (RunningActivity) getActivity();
        // 如果Activity存在
        if (activity != null) {
            // 跳转到跑步页面
            activity.showRunFragment();
        }
    }

    @Override
    public final void onGpsStarted() {
        // 获得跑步Activity
        RunningActivity activity = (RunningActivity) getActivity();
        // 如果Activity存在
        if (activity != null) {
            // 跳转到跑步设置页面
            activity.showRunSettings();
        }
    }

    @Override
    public final void onRecordSaved(long recordId) {
    }

    @Override
    public final void onGpsRejected() {

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            // 指定布局文件
            rootView = inflater.inflate(R.layout.fragment_running_loading, null);
            // 指定初始化页面为加载等待页面
            {
                if (rootView != null) {
                    switcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);
                }
                if (switcher != null) {
                    switcher.setDisplayedChild(0);
                }
            }
        }

        // 从原父容器中移除，以便复用已创建的View
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }
}
