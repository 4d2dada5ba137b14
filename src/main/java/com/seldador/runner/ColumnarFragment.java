/*
 * Shows one calendar year of run totals as a twelve-bar chart, one bar per month, with the year's
 * figures above it. loadPage picks the year from a page code, fills yearTotals through
 * loadMonthTotals and calls the inherited initTotal. refresh then turns the month totals into
 * ColumnarItem bars for the selected column, and onDataDrawn writes the header and range texts.
 * The year field is the shared state: the arrow listeners move it, and each query, label and arrow
 * state reads it. Views are built once in onCreateView and reused, and onResume reloads when no
 * data is loaded or the flag is set.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldador.base.RecordFragment;
import com.seldador.db.TotalDao;
import com.seldador.history.RecordColumn;
import com.seldador.model.Total;
import com.seldador.util.DurationFormat;
import com.seldador.util.FlagStore;
import com.seldador.util.DistanceFormatter;
import com.seldador.view.columnar.ColumnarChartView;
import com.seldador.view.columnar.ColumnarItem;
import com.seldador.view.columnar.ColumnarListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 年历史数据
 */
public class ColumnarFragment extends RecordFragment implements ColumnarListener {

    /**
     * Twelve month labels in calendar order; its length sets how many months loadMonthTotals
     * queries and refresh draws, and index i labels the bar built from month query i.
     */
    private static final int[] monthNames = 
            new int[] { R.string.month_jan, R.string.month_feb, R.string.month_mar, 
                    R.string.month_apr, R.string.month_may, R.string.month_jun, 
                    R.string.month_jul, R.string.month_aug, R.string.month_sep, 
                    R.string.month_oct, R.string.month_nov, R.string.month_dec };
    
    // 年历史数据柱状图
    private ColumnarChartView chartView;
    
    // 布局文件
    private View rootView;
    
    // 年历史柱状图滑屏左右箭头
    private ImageView leftArrow;
    private ImageView rightArrow;
    
    // 数据来源
    private TotalDao dataSource;
    
    // 柱状图容器
    private RelativeLayout columnarContainer;
    
    // 界面元素
    // 柱状图时间范围
    private TextView diagramTime;
    // 柱状图标题
    private TextView diagramTitle;
    // 距离
    private TextView distanceText;
    // 时间
    private TextView timeText;
    // 卡路里
    private TextView calorieText;
    // 跑步次数
    private TextView timesText;
    // 中间显示的时间范围
    private TextView rangeText;
    
    // 月总记录集合 每月一个 Total 对象
    private ArrayList yearTotals;
    // 月柱状图图形元素
    private ArrayList columnItems;
    // 年总记录
    private Total yearTotal;
    
    // 按年查询
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    
    /**
     * Replaces the contents of yearTotals with one entry per month for the given year, reusing the
     * list if it exists; with no dataSource the previous contents stay as they were.
     */
    private void loadMonthTotals(int year) {
    	if(dataSource != null) {
            // 清除历史记录 或 初始化月记录集合
            if(yearTotals == null) {
                yearTotals = new ArrayList();
            }
            else {
            	yearTotals.clear();
            }
            int size = monthNames.length;
            for(int i = 0; i < size; i++) {
                // 查询出每个月的记录
            	Total monthTotal = dataSource.getMonthTotal(year, i);
            	// Added even when null so that index i always matches monthNames[i]; refresh draws
            	// a null month as a zero bar.
            	yearTotals.add(monthTotal);
            }
    	}
    }
    
    // 根据年份,控制左右箭头的显示和隐藏
    final void updateArrowVisibility() {
        if(leftArrow != null && rightArrow != null) {
            // The left arrow is hidden for 2014 and earlier; loadPage itself does not check a
            // lower year, so this visibility is what stops going further back by click.
            if(this.year <= 2014) {
                leftArrow.setVisibility(View.INVISIBLE);
            }
            else {
                leftArrow.setVisibility(View.VISIBLE);
            }
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            // The right arrow shows only for years before the current one, matching the check in
            // loadPage case 1.
            if(this.year < nowYear) {
                rightArrow.setVisibility(View.VISIBLE);
            }
            else {
                rightArrow.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    // 上一年
    final void showPreviousYear() {
        this.loadPageAsync(2);
    }
    
    // 下一年
    final void showNextYear() {
        this.loadPageAsync(1);
    }
    
    // 生成柱状图表元素
    @Override
    protected final void refresh() {
        // refresh expects yearTotals to hold twelve entries, as loadMonthTotals produces; a null
        // list gives an empty chart.
        ArrayList records = yearTotals;
        RecordColumn unit = this.currentType();
        ArrayList items = new ArrayList();
        if(records != null) {
            int size = monthNames.length;
            for(int i = 0; i < size; i++) {
                ColumnarItem item = new ColumnarItem();
                
                // 根据选择的标签类型, 来设置值和详情
                Total total = (Total)records.get(i);
                float value = 0;
                if(total == null) {
                	value = 0;
                }
                else {
                    switch(unit) {
                        case RECORD_DISTANCE:
                            value = total.getTotalDistance();
                            break;
                        case RECORD_TIME:
                            value = total.getTotalTime();
                            break;
                        case RECORD_CALORIE:
                            value = total.getTotalCalorie();
                            break;
                        // Columns other than distance, time and calorie give a zero bar, and the
                        // detail switch below leaves their detail unset.
                        default:
                        	value = 0;
                        	break;
                    }
                }
                
                item.value = value;
                item.label = this.getActivity().getResources().getString(monthNames[i]);
                switch(unit) {
                    case RECORD_DISTANCE:
                        // Cast to long, dropping any fraction before formatting.
                        item.detail = DistanceFormatter.formatKm((long)item.value);
                        break;
                    case RECORD_TIME:
                        // The value is divided by 1000 before formatSplit, for example 5400000
                        // becomes 5400.
                        item.detail = DurationFormat.formatSplit((long)item.value / 1000l);
                        break;
                    case RECORD_CALORIE:
                        // Truncated to an integer, so 321.8 shows as 321.
                        item.detail = Integer.valueOf((int)item.value).toString();
                        break;
                    default:
                        break;
                }
                items.add(item);
            }
        }
        
        this.columnItems = items;
        // The arrows follow the year that loadPage has just shown.
        this.updateArrowVisibility();
        
        // 更新柱状图表
        if(this.chartView != null) {
            this.chartView.setData(columnItems);
            this.chartView.invalidate();
        }
    }

    @Override
    protected final synchronized void loadPage(int pageIndex) {
        // loadPage and onDestroy both synchronize on this fragment, so dataSource cannot be
        // cleared between this check and the queries that follow.
        if(this.dataSource == null) return;
        // Page codes are 0 to reload the shown year, 1 for the next year and 2 for the
        // previous year, and any other code does nothing.
        switch(pageIndex) {
            // year is decremented before the query, so both the month totals and createTotal use
            // the earlier year.
            case 2:
                // 上一页
                this.loadMonthTotals(--year);
                this.initTotal();
                break;
            case 1: {
                // 下一页
                int theYear = this.year;
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                // Moving forward is allowed only while year differs from the current year; with
                // year 2023 during 2024 it loads 2024, with 2024 during 2024 nothing changes.
                boolean canNext = (nowYear != theYear);
                if(canNext) {
                    this.loadMonthTotals(++year);
                    this.initTotal();
                }
                break;
            }
            case 0:
                // 重新加载
                this.loadMonthTotals(year);
                this.initTotal();
                break;
        }
    }
    
    /**
     * Uses dataSource without a null check; loadPage returns early when it is null.
     */
    @Override
    protected final Total createTotal() {
        // The result is also kept in yearTotal, which onDataDrawn reads for the header
        // figures.
        this.yearTotal = this.dataSource.getYearTotal(year);
        return this.yearTotal;
    }

    @Override
    protected final View getRootView() {
        return this.rootView;
    }
    
    // 年历史不显示速度栏
    @Override
    public final void initClickListeners() {
        super.initClickListeners();
        if(rootView != null) {
            LinearLayout speed = (LinearLayout)rootView.findViewById(R.id.layout_speed);
            if(speed != null) {
                speed.setVisibility(View.GONE);
            }
        }
    }
    
    // 更新
    @Override
    public final void onDataDrawn() {
        // 更新数据指针
        this.scrollToStart();
        
        // 修改标题时间
        if(this.diagramTime != null) this.diagramTime.setText(String.format(this.getActivity().getResources().getString(R.string.year_during_time), this.year, 1, this.year, 12));
        if(this.diagramTitle != null) this.diagramTitle.setText(this.currentUnit());
        
        // 更新上方数据信息
        if(this.yearTotal != null) {
            // yearTotal is the value createTotal stored on the last load; the four header fields
            // rely on their views having been found in onCreateView.
            this.distanceText.setText(DistanceFormatter.formatKm(this.yearTotal.getTotalDistance()));
            this.timeText.setText(DurationFormat.formatClock(this.yearTotal.getTotalTime() / 1000));
            this.calorieText.setText(this.yearTotal.getTotalCalorie().toString());
            this.timesText.setText(this.yearTotal.getTotalRunTimes().toString());
        }
        else {
            this.distanceText.setText("--");
            this.timeText.setText("--");
            this.calorieText.setText("--");
            this.timesText.setText("--");
        }
        // 更新中间的时间范围
        if(rangeText != null) {
            rangeText.setText(String.format(this.getActivity().getResources().getString(R.string.year_time), this.year));
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, DAO and listeners are built only once; later calls return the same
        // rootView.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history_columnar, null);
            dataSource = new TotalDao(this.getActivity());

            // 标签切换事件
            this.initSwitcher();
            
            // 初始化视图元素
            if(rootView != null) {
                // 获取柱状图容器
                columnarContainer = (RelativeLayout)rootView.findViewById(R.id.columnar);
                
                // 创建柱状图表
                this.chartView = new ColumnarChartView(rootView.getContext(), columnItems);
                // columnItems can still be null at this point; refresh later hands the chart its
                // bars through setData.
                columnarContainer.addView(this.chartView);
                // Touches pick a bar through ColumnarTouchListener, and the chart reports back to
                // this fragment as its ColumnarListener.
                chartView.setOnTouchListener(new ColumnarTouchListener(this));
                chartView.setListener(this);
                
                // 获取图标题和图标题时间范围
                this.diagramTime = (TextView)rootView.findViewById(R.id.diagram_time);
                this.diagramTitle = (TextView)rootView.findViewById(R.id.diagram_title);
                
                // 获取中间显示的时间范围
                rangeText = (TextView)rootView.findViewById(R.id.range);
            }
            
            // Called after rootView is inflated, because the override looks up the speed row
            // inside it.
            this.initClickListeners();
            
            if(rootView != null) {
                // 获取顶部统计数据
                this.distanceText = (TextView)rootView.findViewById(R.id.distance_value);
                this.timeText = (TextView)rootView.findViewById(R.id.time_value);
                this.calorieText = (TextView)rootView.findViewById(R.id.calorie_value);
                this.timesText = (TextView)rootView.findViewById(R.id.times_value);
            }
            this.initScrollView();
            
            if(rootView != null) {
            	this.leftArrow = (ImageView)rootView.findViewById(R.id.left);
            	this.rightArrow = (ImageView)rootView.findViewById(R.id.right);
            	// Arrow clicks reach showPreviousYear and showNextYear, which reload through
            	// loadPageAsync with page codes 2 and 1.
            	leftArrow.setOnClickListener(new ColumnarPrevListener(this));
            	rightArrow.setOnClickListener(new ColumnarNextListener(this));
            }
            
            // With the flag cleared after setup, onResume reloads only when data is missing or the
            // flag is set again.
            FlagStore.getInstance().setFlag("history_columnar_fragment", false);
        }

        // A cached view may still be attached to an earlier container; Android refuses to add a
        // view that already has a parent, so it is detached before returning.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        
        return rootView;
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // Clearing dataSource makes later loadPage calls return early; onCreateView rebuilds both
        // when rootView is null.
        this.rootView = null;
        this.dataSource = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Arrow states are set from the current year before any reload finishes.
        this.updateArrowVisibility();
        
        // Loads the shown year on the first resume, or again whenever the flag is set.
        if(yearTotals == null || FlagStore.getInstance().getFlag("history_columnar_fragment")) {
            this.loadPageAsync(0);
        }
    }
}
