/*
 * Hosts three history screens as child fragments in a FragmentTabHost: HistoryListFragment, the
 * monthly curve of GraphFragment and the yearly bars of ColumnarFragment. Its arrays are indexed
 * by tab position, 0 left, 1 center and 2 right, so tabClasses, tabTags, the backgrounds and the
 * logos must stay in the same order. The view is built once, the tab host starts on position 0,
 * and the three custom buttons each get a click listener that holds this fragment.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

/**
 * 历史数据容器界面
 */
public class HistoryTabFragment extends Fragment {
	
	// 标签数组
	final Class[] tabClasses = 
			new Class[] {HistoryListFragment.class, GraphFragment.class, ColumnarFragment.class};
	// 选项按钮的标准背景
	final int[] normalBackgrounds = 
			new int[] { R.drawable.button_left_normal, R.drawable.button_center_normal, 
					R.drawable.button_right_normal};
	// 选项按钮被选择时的高亮背景
	final int[] pressedBackgrounds = 
			new int[] { R.drawable.button_left_press, R.drawable.button_center_press, 
					R.drawable.button_right_press};
	// 标签正常图标
	final int[] normalLogos =
			new int[] { R.drawable.logo_list_grey, R.drawable.logo_diagram_grey, 
					R.drawable.logo_columnar_grey};
	// 标签被选中时标签的图标
	final int[] selectedLogos =
			new int[] { R.drawable.logo_list_white, R.drawable.logo_diagram_white, 
					R.drawable.logo_columnar_white};
	
	// 视图层
	private View rootView;
	
	// 标签宿主
	FragmentTabHost tabHost;
	
	// 标签选项
	LinearLayout leftButton;
	LinearLayout centerButton;
	LinearLayout rightButton;
	
	// 标签图标
	ImageView leftLogo;
	ImageView centerLogo;
	ImageView rightLogo;
	
	// 标签名
	private final String[] tabTags = 
			new String[] { "list", "graph", "columnar" };
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history, null);
            if(rootView != null) {
                // 初始化标签
                this.tabHost = (FragmentTabHost)rootView.findViewById(android.R.id.tabhost);
                // setup must run with the child fragment manager before any addTab, since the tab
                // fragments are children of this one.
                tabHost.setup(this.getActivity(), this.getChildFragmentManager());
                
                // 定义tab里具体内容
                int size = tabClasses.length;
                for(int i = 0; i < size; i++) {
                    // Each tab gets its own freshly inflated indicator view; no view is shared
                    // between tabs.
                    TabHost.TabSpec tab = tabHost.newTabSpec(tabTags[i]).setIndicator(
                    		this.getActivity().getLayoutInflater().inflate(R.layout.history_tab_item, null));
                    // The tab host creates the fragment from the class itself; the null Bundle
                    // gives it no arguments.
                    tabHost.addTab(tab, tabClasses[i], null);
                }
                tabHost.setCurrentTabByTag("general");
            }
            
            // Position 0, HistoryListFragment, is the tab shown first.
            tabHost.setCurrentTab(0);
            
            // 根据选项切换更新UI
            if(rootView != null) {
                // 获取选项
                leftButton = (LinearLayout)rootView.findViewById(R.id.left_button);
                centerButton = (LinearLayout)rootView.findViewById(R.id.center_button);
                rightButton = (LinearLayout)rootView.findViewById(R.id.right_button);
                
                // 获取图标
                leftLogo = (ImageView)rootView.findViewById(R.id.left_logo);
                centerLogo = (ImageView)rootView.findViewById(R.id.center_logo);
                rightLogo = (ImageView)rootView.findViewById(R.id.right_logo);
                
                // 注册点击监听事件
                leftButton.setOnClickListener(new ListTabClickListener(this));
                centerButton.setOnClickListener(new GraphTabClickListener(this));
                rightButton.setOnClickListener(new ColumnarTabClickListener(this));
            }
        }
        
        // Detached from an earlier container before returning, because a view with a parent cannot
        // be added again.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
}
