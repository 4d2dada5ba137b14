/*
 * Shows one calendar month of runs as a curve with one point per run, plus the month's totals
 * above it. startTime, the first instant of the shown month, is the shared state: the constructor
 * sets it to the current month, loadPage moves it by one month and reloads records, and
 * createTotal, updateRangeText and onDataDrawn read it. After loadPage fills records and calls the
 * inherited initTotal, refresh turns records into CurvePoint items for the selected column, and
 * onDataDrawn updates the corner dates, title and header figures. The arrow listeners call
 * showPreviousMonth and showNextMonth, which reload through loadPageAsync.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldador.base.RecordFragment;
import com.seldador.db.RunRecordDao;
import com.seldador.db.TotalDao;
import com.seldador.history.RecordColumn;
import com.seldador.model.Record;
import com.seldador.model.Total;
import com.seldador.util.DateHelper;
import com.seldador.util.DurationFormat;
import com.seldador.util.FlagStore;
import com.seldador.util.DistanceFormatter;
import com.seldador.view.curve.CurveChartView;
import com.seldador.view.curve.CurveListener;
import com.seldador.view.curve.CurvePoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 月历史数据
 */
public class GraphFragment extends RecordFragment implements CurveListener {
    
	// 视图层
	private View rootView;
	
	// UI元素, 在刷新时更新
	private RelativeLayout curveContainer;
	private CurveChartView chartView;
	private TextView distanceText;
	private TextView timeText;
	private TextView calorieText;
	private TextView timesText;
	private TextView rangeText;
	private TextView curveTimeText;
	private TextView curveTitleText;
	
	/**
	 * Both loaders are created together in onCreateView and cleared together in onDestroy, so a
	 * non-null recordLoader goes with a non-null totalLoader for createTotal.
	 */
	private RunRecordDao recordLoader;
	private TotalDao totalLoader;
	
	// 月记录集合
    private ArrayList records;
    // 图形元素
    private ArrayList chartItems;

    // 月的开始时间(该月的第一天的零时零分零秒)
    private Long startTime;
	
	/**
	 * Starts at the current month: a call on the 17th at 15:42 gives the 1st of that month at
	 * 00:00:00.000 local time.
	 */
	public GraphFragment() {
		// 初始化当前日历 , 默认显示本月历史记录 
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		startTime = calendar.getTimeInMillis();
	}
    
    // 上一月
    final void showPreviousMonth() {
        this.loadPageAsync(2);
    }
    
    // 下一月
    final void showNextMonth() {
        this.loadPageAsync(1);
    }
    
    // 时间范围文本更新
    private void updateRangeText() {
        if(rangeText != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.startTime);
            
            // Calendar months count from zero, so a startTime in March passes 3 as the month.
            rangeText.setText(String.format(this.getActivity().getResources().getString(
                    R.string.year_month_date), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        }
    }
    
    // 生成曲线图
    @Override
    protected final void refresh() {
        // records is null before the first load; items then stays null and the chart receives
        // null.
        ArrayList records = this.records;
        RecordColumn unit = this.currentType();
        
        ArrayList items = null;
        if(records != null) {
            items = new ArrayList();
            
            for(Object object : records) {
            	Record record = (Record)object;
            	CurvePoint point = new CurvePoint();
                // A null record leaves the point's value and detail unset.
                if(record != null) {
                    switch(unit) {
                        case RECORD_DISTANCE:
                            // Distance is divided by 1000 and shown with two decimals, so 5234
                            // becomes 5.234 and reads 5.23.
                            point.value = record.getDistance()/1000.0f;
                            point.detail = String.format("%.2f", point.value);
                            break;
                        case RECORD_TIME:
                            point.value = record.getResult();
                            // The curve keeps the whole time value, while the detail divides it by
                            // 1000 before formatSplit.
                            point.detail = DurationFormat.formatSplit(record.getResult() / 1000l);
                            break;
                        case RECORD_CALORIE:
                            point.value = record.getCalorie();
                            point.detail = Integer.valueOf((int)point.value).toString();
                            break;
                        case RECORD_MILE_SPEED:
                            point.value = record.getAvgMileSpeed();
                            // Unlike time, the mile speed goes to formatSplit without division.
                            point.detail = DurationFormat.formatSplit(record.getAvgMileSpeed());
                            break;
                        default:
                            break;
                    }
                }
                
                Long recordTime = record.getRecordTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(recordTime);
                // The label is the run's month and day, zero padded; a run on 5 March gives 03-05.
                point.label = String.format("%02d-%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                
                items.add(point);
            }
        }
        
        // 存储可视化元素指针
        this.chartItems = items;
        
        // 更新曲线图表
        if(this.chartView != null) {
            this.chartView.setData(chartItems);
            this.chartView.invalidate();
        }
    }
    
	@Override
    protected final synchronized void loadPage(int pageIndex) {
        // loadPage and onDestroy are both synchronized, so the loaders cannot be cleared while a
        // page loads.
        if(this.recordLoader == null) return;
        
        switch(pageIndex) {
            // Records are fetched with the old startTime, then startTime steps back one month;
            // Calendar.add rolls January back to December of the previous year.
            case 2:
                // 上一页 加载上个月的全部记录
                if(this.recordLoader != null) {
                    this.records = this.recordLoader.getRecordsPreviousMonth(this.startTime);
                    long time = this.startTime;
                    
                    // 减月
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);
                    calendar.add(Calendar.MONTH, -1);
                    
                    // 更新时间戳
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    // Together with the day set above, the time fields are zeroed again so
                    // startTime stays at the first instant of the new month.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    this.startTime = calendar.getTimeInMillis();
                    
                    // The list is reversed in place. onDataDrawn treats index 0 as the start
                    // of the range and the last entry as its end.
                    Collections.reverse(records);
                    
                    this.initTotal();
                }
                break;
            case 1: {
                // 下一页 加载下个月全部记录
                if(this.recordLoader != null) {
                    long time = this.startTime;
                    
                    // 比较当前年月与起始年月
                    Calendar today = Calendar.getInstance();
                    int nowYear = today.get(Calendar.YEAR);
                    int nowMonth = today.get(Calendar.MONTH);
                    Calendar start = Calendar.getInstance();
                    start.setTimeInMillis(time);
                    int startYear = start.get(Calendar.YEAR);
                    int startMonth = start.get(Calendar.MONTH);
                    
                    // 如果年月一致,则不执行任何操作
                    boolean canNext = !(nowYear == startYear && nowMonth == startMonth);
                    // Forward is blocked only when startTime's year and month both equal today's;
                    // March 2023 seen in March 2024 can still move forward.
                    if(canNext) {
                        // As with the previous month, records are fetched with the old startTime
                        // before it is advanced.
                        this.records = this.recordLoader.getRecordsNextMonth(this.startTime);
                        time = this.startTime;
                        
                        // 加月
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(time);
                        calendar.add(Calendar.MONTH, 1);
                        
                        // 更新时间戳
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        
                        this.startTime = calendar.getTimeInMillis();
                        
                        Collections.reverse(records);
                        this.initTotal();
                    }
                }
                break;
            }
            case 0:
                // 重新加载
                if(this.recordLoader != null) {
                    // 加载记录并更新总记录
                    this.records = this.recordLoader.getRecordsForMonthOf(startTime);
                    // Reload keeps startTime and rereads its month, reversing the list like the
                    // other cases.
                    Collections.reverse(records);
                    this.initTotal();
                }
                break;
        }
    }

	@Override
    protected final Total createTotal() {
        // Returns the total for the month starting at startTime and stores it in the inherited
        // total field, which onDataDrawn reads.
        this.total = this.totalLoader.getTotalAt(startTime);
        return this.total;
    }

    @Override
    protected final View getRootView() {
        return this.rootView;
    }
    
    @Override
    public final void onDataDrawn() {
    	// 更新数据指针
    	this.scrollToStart();
        
        // 获取上下角的时间显示
        if(records != null) {
            // With an empty list the corner text still covers the whole month of startTime plus
            // the blank-data note; a null list leaves the text unchanged.
            if(records.size() > 0) {
                Record lastRecord = (Record)records.get(records.size() - 1);
                Record firstRecord = (Record)records.get(0);
                this.curveTimeText.setText(DateHelper.formatDateRange(firstRecord.getRecordTime(), lastRecord.getRecordTime()));
            }
            else {
                // 空数据情况，上角的时间为当前月1号至最后一天（月末）
                long first = DateHelper.startOfMonth(this.startTime);
                long last = DateHelper.endOfMonth(this.startTime);
                StringBuffer buffer = new StringBuffer();
                buffer.append(DateHelper.formatDateRange(first, last)).append(" " + this.getActivity().getResources().getString(R.string.history_data_blank));

                this.curveTimeText.setText(buffer);
            }
        }
        
        // 更新标题
        if(curveTitleText != null) {
            this.curveTitleText.setText(this.currentUnit());
        }
        
        // 更新上方数据信息
        if(this.total != null) {
            // total is what createTotal stored; without one each header field shows "--".
            this.distanceText.setText(DistanceFormatter.formatKm(this.total.getTotalDistance()));
            this.timeText.setText(DurationFormat.formatClock(this.total.getTotalTime() / 1000));
            this.calorieText.setText(this.total.getTotalCalorie().toString());
            this.timesText.setText(this.total.getTotalRunTimes().toString());
        }
        else {
            this.distanceText.setText("--");
            this.timeText.setText("--");
            this.calorieText.setText("--");
            this.timesText.setText("--");
        }
        
        // 更新中间的时间范围
        this.updateRangeText();
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, loaders and listeners are built only once; later calls reuse rootView.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history_graph, null);
            
            recordLoader = new RunRecordDao(this.getActivity());
            totalLoader = new TotalDao(this.getActivity());
            
            this.initSwitcher();
            
            // 初始化视图元素
            if(rootView != null) {
                // 获取曲线图容器
                this.curveContainer = (RelativeLayout)rootView.findViewById(R.id.curve);
                
                // 创建曲线图表
                this.chartView = new CurveChartView(rootView.getContext());
                curveContainer.addView(this.chartView);
                // Touch-down picks a point through GraphTouchListener, and the chart reports back
                // to this fragment as its CurveListener.
                chartView.setOnTouchListener(new GraphTouchListener(this));
                chartView.setListener(this);
                
                // 获取图标题和图标题时间范围
                this.curveTimeText = (TextView)rootView.findViewById(R.id.curve_time);
                this.curveTitleText = (TextView)rootView.findViewById(R.id.curve_title);
                
                // 获取中间显示的时间范围
                rangeText = (TextView)rootView.findViewById(R.id.range);
                // Called as soon as rangeText is found so the month of startTime shows before any
                // data loads.
                this.updateRangeText();
            }
            
            
            this.initClickListeners();
            
            if(rootView != null) {
                // 获取上一月下一月箭头并注册监听事件
                ImageView leftArrow = (ImageView)rootView.findViewById(R.id.left);
                ImageView rightArrow = (ImageView)rootView.findViewById(R.id.right);
                // The arrows are only local variables here; their listeners call showPreviousMonth
                // and showNextMonth, and this class never changes the arrows' visibility.
                leftArrow.setOnClickListener(new GraphPrevListener(this));
                rightArrow.setOnClickListener(new GraphNextListener(this));
            }
            
            if(rootView != null) {
                // 获取顶部统计数据
                this.distanceText = (TextView)rootView.findViewById(R.id.distance_value);
                this.timeText = (TextView)rootView.findViewById(R.id.time_value);
                this.calorieText = (TextView)rootView.findViewById(R.id.calorie_value);
                this.timesText = (TextView)rootView.findViewById(R.id.times_value);
            }
            this.initScrollView();
            
            // With the flag cleared after setup, onResume reloads only when records is null or the
            // flag is set again.
            FlagStore.getInstance().setFlag("history_graph_fragment", false);
        }
        
        // Detached from any earlier container because Android will not add a view that already has
        // a parent.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        
        return rootView;
    }
    
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // 注销引用
        this.rootView = null;
        this.recordLoader = null;
        this.totalLoader = null;
        // With records cleared, the null check in onResume triggers a reload if this instance
        // resumes again.
        this.records = null;
        this.chartItems = null;
    }

    @Override
    public void onResume() {
    	// 刷新加载
        super.onResume();
        // Reloads the month at startTime, which is not reset when the view is rebuilt, so it need
        // not be the current month.
        if(records == null || FlagStore.getInstance().getFlag("history_graph_fragment")) {
            this.loadPageAsync(0);
        }
    }
}
