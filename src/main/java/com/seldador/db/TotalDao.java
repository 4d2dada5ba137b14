/*
 * Computes per-user running totals from the run_record table: summed distance, result and calories
 * plus a row count, over all records, one month or one year. The aggregate expressions serve as
 * the column list, so each query returns a summary row that fromCursor turns into a Total. The
 * month and year methods only work out the time bounds and pass them to queryTotal.
 */
package com.seldador.db;

import android.content.Context;
import android.database.Cursor;

import com.seldador.base.BaseDao;
import com.seldador.util.DateHelper;
import com.seldador.model.Total;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>
 * 数据库操作
 * </p>
 * 
 */

public final class TotalDao extends BaseDao {
    /**
     * The aliases do not matter to fromCursor, which reads by position in the order distance,
     * result, calorie, count.
     */
    private static final String[] SUMMARY_COLUMNS = {"SUM(record_distance) DISTANCE", "SUM(record_result) RESULT",
            "SUM(record_calorie) CALORIE", "COUNT(*) COUNT"};

    public TotalDao(Context context) {
        super(context);
    }

    public Total getOverallTotal() {
        String whereClause = "user_id" + "=?";
        String[] whereArgs = new String[] { getUserId().toString() };
        ArrayList list = query(whereClause, whereArgs);
        // With aggregate columns and no grouping, SQLite returns a single row, so at most one
        // Total is expected here.
        return list.size() > 0 ? (Total) list.get(0) : null;
    }

    /**
     * month is zero-based as in Calendar. The day is set to the 1st first, so that a 29th-31st today
     * cannot roll a short month into the next one; getTotalAt derives the
     * month bounds from the resulting instant.
     */
    public Total getMonthTotal(int year, int month) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.set(java.util.Calendar.YEAR, year);
        cal.set(java.util.Calendar.MONTH, month);
        return this.getTotalAt(Long.valueOf(cal.getTimeInMillis()));
    }

    public Total getTotalAt(Long date) {
        // Any instant inside the month gives the same bounds, so callers may pass the 1st built by
        // getMonthTotal or a record's own time.
        long from = DateHelper.startOfMonth(date);
        long to = DateHelper.endOfMonth(date);
        return queryTotal(from, to);
    }

    public Total getYearTotal(int year) {
        java.util.Calendar calendarStart = java.util.Calendar.getInstance();
        calendarStart.set(java.util.Calendar.YEAR, year);
        calendarStart.set(java.util.Calendar.MONTH, 0);
        calendarStart.set(java.util.Calendar.DAY_OF_MONTH, 1);
        calendarStart.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(java.util.Calendar.MINUTE, 0);
        calendarStart.set(java.util.Calendar.SECOND, 0);
        calendarStart.set(java.util.Calendar.MILLISECOND, 0);
        Long start = calendarStart.getTimeInMillis();

        java.util.Calendar calendarEnd = java.util.Calendar.getInstance();
        calendarEnd.set(java.util.Calendar.YEAR, year);
        // December always has 31 days, so getActualMaximum returns 31 whatever today's day of
        // month is, and no rollover can occur.
        calendarEnd.set(java.util.Calendar.MONTH, 11);
        calendarEnd.set(java.util.Calendar.DAY_OF_MONTH, calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendarEnd.set(java.util.Calendar.HOUR_OF_DAY, 23);
        calendarEnd.set(java.util.Calendar.MINUTE, 59);
        calendarEnd.set(java.util.Calendar.SECOND, 59);
        calendarEnd.set(java.util.Calendar.MILLISECOND, 999);
        Long end = calendarEnd.getTimeInMillis();

        return queryTotal(start, end);
    }

    /**
     * 按cursor实现返回值对象
     */
    @Override
    protected Object fromCursor(Cursor cursor) {
        Total total = null;
        if (cursor != null && cursor.getColumnCount() == SUMMARY_COLUMNS.length) {
            total = new Total();
            total.setTotalDistance(cursor.getLong(0));
            // The summed record_result is stored as the total time.
            total.setTotalTime(cursor.getLong(1));
            total.setTotalCalorie(cursor.getInt(2));
            total.setTotalRunTimes(cursor.getInt(3));
        }
        return total;
    }

    @Override
    protected String getTableName() {
        return "run_record";
    }

    @Override
    protected String[] getColumns() {
        return SUMMARY_COLUMNS;
    }

    private Total queryTotal(Long start, Long end) {
        // The bounds are exclusive, as in RunRecordDao.queryMonth, so a run timed at exactly the
        // first or last millisecond of the range is left out of the sums.
        String whereClause = "user_id" + "=?" + " AND " + "record_time" + ">?" + " AND " + "record_time" + "<?";
        String[] whereArgs = new String[] { getUserId().toString(), start.toString(), end.toString() };
        ArrayList list = query(whereClause, whereArgs);
        return list.size() > 0 ? (Total) list.get(0) : null;
    }
}
