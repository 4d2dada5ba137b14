/*
 * Reads and writes run records for the current user in the run_record table. Reads use a 20-column
 * list that leaves out the two path blobs, so Records returned here carry no path lists, while the
 * save methods serialize and write both paths. getAllRecords and getLatestRecord sort by
 * record_time descending. The three month methods reduce a timestamp to a year and month and pass
 * them to queryMonth, which builds that month's bounds. The save variants differ in how they match
 * existing rows: save by _id, saveIfAbsent by user and time without overwriting, and saveRecord by
 * user and time with overwrite through save.
 */
package com.seldador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.seldador.base.BaseDao;
import com.seldador.util.Serializer;
import com.seldador.model.Record;

import java.util.ArrayList;
import java.util.Calendar;

public final class RunRecordDao extends BaseDao {
    /**
     * Indices 0 to 19 of this list are what fromCursor reads; record_server_id sits at 19 here
     * because the path columns are absent.
     */
    private static final String[]  COLUMNS = new String[] { "_id", "user_id", "record_distance", "record_time",
            "record_result", "record_calorie", "record_steps", "record_steps_rate", "record_avg_speed",
            "recrod_avg_mile_speed", "record_max_altitude", "record_min_altitude", "record_move_time",
            "record_avg_move_mile_speed", "record_best_mile_speed", "record_run_mode", "record_run_sub_mode",
            "record_run_target", "record_run_status", "record_server_id"
                                           };

    public RunRecordDao(Context context) {
        super(context);
    }

    public ArrayList getAllRecords() {
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("user_id").append("=?");
        // getUserId from BaseDao scopes every read in this class to one user, whereas the save
        // methods take the user id from the Record itself.
        String[] whereArgs = new String[] { getUserId().toString() };
        StringBuffer orderBy = new StringBuffer();
        orderBy.append("record_time").append(" DESC");
        return queryOrderBy(whereClause.toString(), whereArgs, orderBy.toString());
    }

    public ArrayList getRecordsForMonthOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, and queryMonth expects it in that form.
        return queryMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    public ArrayList getRecordsPreviousMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // add carries across the year, so a time in January yields December of the previous year.
        // Only year and month are read afterwards, so the day that add clamps does not matter.
        calendar.add(Calendar.MONTH, -1);
        return queryMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    public ArrayList getRecordsNextMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Likewise, a time in December advances to January of the next year.
        calendar.add(Calendar.MONTH, 1);
        return queryMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    public Record getLatestRecord() {
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("user_id").append("=?");
        String[] whereArgs = new String[] { getUserId().toString() };
        StringBuffer orderBy = new StringBuffer();
        orderBy.append("record_time").append(" DESC");
        ArrayList records = queryOrderBy(whereClause.toString(), whereArgs, orderBy.toString());
        // This runs the same full descending query as getAllRecords and keeps only the first
        // element; the result is null when the user has no records.
        return records.size() > 0 ? (Record) records.get(0) : null;
    }

    /**
     * 保存跑步数据
     */
    public long save(Record record) {
        // -1 is returned for a null record or a failed save.
        long id = -1;
        if (record == null) return id;
        // On update the caller gets the record's own id back; the insert branch replaces it with
        // the value insert returns.
        id = record.getId();
        ContentValues values = new ContentValues();
        values.put("user_id", record.getUserId());
        values.put("record_time", record.getRecordTime());

        values.put("record_distance", record.getDistance());
        values.put("record_result", record.getResult());
        values.put("record_avg_speed", record.getAvgSpeed());

        values.put("recrod_avg_mile_speed", record.getAvgMileSpeed());
        values.put("record_max_altitude", record.getMaxAltitude());
        values.put("record_min_altitude", record.getMinAltitude());

        values.put("record_calorie", record.getCalorie());
        values.put("record_steps", record.getSteps());
        values.put("record_steps_rate", record.getStepsRate());

        values.put("record_move_time", record.getMoveTime());
        values.put("record_avg_move_mile_speed", record.getAvgMoveMileSpeed());
        values.put("record_best_mile_speed", record.getBestMileSpeed());

        values.put("record_run_mode", record.getRunMode());
        values.put("record_run_sub_mode", record.getRunSubMode());
        values.put("record_run_target", record.getRunTarget());

        values.put("record_run_status", record.getRunStatus());

        // Paths are stored as serialized blobs; RecordDao reads them back, but fromCursor in this
        // class does not.
        values.put("record_div_path", Serializer.serialize(record.getDivPath()));
        values.put("record_path", Serializer.serialize(record.getPath()));
        values.put("record_server_id", record.getServerId());

        String whereClause = "_id" + "=?";
        // The lookup is by _id alone, so a record with an unmatched id is inserted even if the
        // same user and time already exist; saveRecord covers that case.
        String[] whereArgs = new String[] { Long.valueOf(record.getId()).toString() };
        try {
            if (exists(whereClause, whereArgs)) {
                update(values, whereClause, whereArgs);
            } else {
                id = insert(values);
            }
        }
        catch (Exception e) {
            // Failures are logged and reported as -1.
            Log.d("DB error", e.toString());
            id = -1;
        }
        return id;
    }

    /**
     * 保存跑步数据，该用户同一时间的记录已存在时不保存
     */
    public long saveIfAbsent(Record record) {
        long id = -1;
        if (record == null) return id;
        // When a row with the same user and time exists, nothing is written and the record's own
        // id is returned. -1 comes back only for null input or an exception.
        id = record.getId();
        ContentValues values = new ContentValues();
        values.put("user_id", record.getUserId());
        values.put("record_time", record.getRecordTime());

        values.put("record_distance", record.getDistance());
        values.put("record_result", record.getResult());
        values.put("record_avg_speed", record.getAvgSpeed());

        values.put("recrod_avg_mile_speed", record.getAvgMileSpeed());
        values.put("record_max_altitude", record.getMaxAltitude());
        values.put("record_min_altitude", record.getMinAltitude());

        values.put("record_calorie", record.getCalorie());
        values.put("record_steps", record.getSteps());
        values.put("record_steps_rate", record.getStepsRate());

        values.put("record_move_time", record.getMoveTime());
        values.put("record_avg_move_mile_speed", record.getAvgMoveMileSpeed());
        values.put("record_best_mile_speed", record.getBestMileSpeed());

        values.put("record_run_mode", record.getRunMode());
        values.put("record_run_sub_mode", record.getRunSubMode());
        values.put("record_run_target", record.getRunTarget());

        values.put("record_run_status", record.getRunStatus());

        values.put("record_div_path", Serializer.serialize(record.getDivPath()));
        values.put("record_path", Serializer.serialize(record.getPath()));
        values.put("record_server_id", record.getServerId());

        StringBuffer whereClause = new StringBuffer();
        whereClause.append("user_id").append("=?").append(" AND ");
        whereClause.append("record_time").append("=?");
        // The duplicate check uses the user id stored in the Record, not BaseDao's current user.
        String[] whereArgs = new String[] { Long.valueOf(record.getUserId()).toString(),
                Long.valueOf(record.getRecordTime()).toString()
                                          };
        try {
            if (!exists(whereClause.toString(), whereArgs)) {
                id = insert(values);
            }
        }
        catch (Exception e) {
            Log.d("DB error", e.toString());
            id = -1;
        }
        return id;
    }

    /**
     * 保存跑步数据，覆盖该用户同一时间的记录
     */
    public long saveRecord(Record record) {
        // record must not be null here, because its fields are read before save's own null check.
        String[] whereArgs = new String[] { record.getUserId().toString(),
                Long.valueOf(record.getRecordTime()).toString() };
        ArrayList same = query("user_id=? AND record_time=?", whereArgs);
        if (same.size() > 0) {
            // Copying the existing row's id makes save's _id lookup find that row and update it in
            // place, so the user and time pair is overwritten rather than duplicated. With several
            // matches, the first row returned is taken.
            record.setId(((Record) same.get(0)).getId());
        }
        return save(record);
    }

    /**
     * 指定月份的记录
     */
    private ArrayList queryMonth(int year, int month) {
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("user_id").append("=?").append(" AND ");
        // Both comparisons are strict, so a record_time exactly on a bound is not matched. The
        // bounds are the start of the first day and the last millisecond of the last day, in the
        // default time zone.
        whereClause.append("record_time").append(">?").append(" AND ");
        whereClause.append("record_time").append("<?");
        String[] whereArgs = new String[3];
        whereArgs[0] = getUserId().toString();
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.YEAR, year);
        startCal.set(Calendar.MONTH, month);
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        whereArgs[1] = Long.valueOf(startCal.getTimeInMillis()).toString();

        Calendar endCal = Calendar.getInstance();
        // The day is set to 1 before the year and month so that getActualMaximum measures the
        // target month. For example, if today is the 31st and the month is set to April, April 31
        // would normalize to May 1, giving a maximum of 31 instead of 30.
        endCal.set(Calendar.DAY_OF_MONTH, 1);
        endCal.set(Calendar.YEAR, year);
        endCal.set(Calendar.MONTH, month);
        // This gives, for example, 28 or 29 for February depending on the year.
        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        endCal.set(Calendar.MILLISECOND, 999);
        whereArgs[2] = Long.valueOf(endCal.getTimeInMillis()).toString();

        StringBuffer orderBy = new StringBuffer();
        orderBy.append("record_time").append(" DESC");
        return queryOrderBy(whereClause.toString(), whereArgs, orderBy.toString());
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        Record record = null;
        // A cursor with a different column count, such as one built with RecordDao's 22 columns,
        // yields null instead of a Record.
        if (null != cursor && cursor.getColumnCount() == COLUMNS.length) {
            record = new Record();
            record.setId(cursor.getInt(0));
            record.setUserId(cursor.getLong(1));
            record.setDistance(cursor.getInt(2));

            record.setRecordTime(cursor.getLong(3));
            record.setResult(cursor.getLong(4));
            record.setCalorie(cursor.getInt(5));
            record.setSteps(cursor.getInt(6));
            record.setStepsRate(cursor.getFloat(7));

            record.setAvgSpeed(cursor.getFloat(8));
            record.setAvgMileSpeed(cursor.getInt(9));
            record.setMaxAltitude(cursor.getInt(10));
            record.setMinAltitude(cursor.getInt(11));
            record.setMoveTime(cursor.getLong(12));

            record.setAvgMoveMileSpeed(cursor.getInt(13));
            record.setBestMileSpeed(cursor.getInt(14));

            record.setRunMode(cursor.getInt(15));
            record.setRunSubMode(cursor.getInt(16));
            record.setRunTarget(cursor.getInt(17));

            record.setRunStatus(cursor.getInt(18));
            // Index 19 holds record_server_id in this list, whereas RecordDao reads it at 21.
            record.setServerId(cursor.getLong(19));
        }
        return record;
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    @Override
    protected String getTableName() {
        return "run_record";
    }

}
