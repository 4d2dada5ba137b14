/*
 * Maps rows of the run_record table for the current user to Record objects, including the two
 * serialized path lists, and offers deletion, single-row lookup and a server-id update on that
 * table. BaseDao supplies the query, delete, exists and update calls and the current user id. This
 * class supplies the table name, the column list and the cursor-to-Record mapping that those calls
 * use.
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

public final class RecordDao extends BaseDao {
    /**
     * The order of these 22 names fixes the cursor indices 0 to 21 read in fromCursor, so both
     * must change together. The names are used exactly as they stand, including
     * recrod_avg_mile_speed, which RunRecordDao also writes.
     */
    private static final String[]  COLUMNS = new String[] { "_id", "user_id", "record_distance", "record_time",
            "record_result", "record_calorie", "record_steps", "record_steps_rate", "record_avg_speed",
            "recrod_avg_mile_speed", "record_max_altitude", "record_min_altitude", "record_move_time",
            "record_avg_move_mile_speed", "record_best_mile_speed", "record_run_mode", "record_run_sub_mode",
            "record_run_target", "record_run_status", "record_div_path", "record_path", "record_server_id"
                                           };

    public RecordDao(Context context) {
        super(context);
    }

    /**
     * 删除一条记录
     */
    public void deleteRecord(Long recordId) {
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("user_id").append("=?").append(" AND ");
        whereClause.append("_id").append("=?");
        // Both the user id and the record id are bound as arguments, so a row belonging to another
        // user is neither deleted nor found even if its _id is passed.
        String[] whereArgs = new String[] { getUserId().toString(), recordId.toString() };
        delete(whereClause.toString(), whereArgs);

    }

    /**
     * 查找出某条记录
     */
    public Record findRecord(Long recordId) {
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("user_id").append("=?").append(" AND ");
        whereClause.append("_id").append("=?");
        String[] whereArgs = new String[] { getUserId().toString(), recordId.toString() };
        ArrayList records = query(whereClause.toString(), whereArgs);
        // Only the first row returned is used; null means no match for this user.
        return records.size() > 0 ? (Record) records.get(0) : null;
    }


    @Override
    protected Object fromCursor(Cursor cursor) {
        Record record = null;
        // A Record is built only when the cursor has exactly COLUMNS.length columns; any other
        // cursor yields null.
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
            record.setRunTarget(cursor.getLong(17));

            record.setRunStatus(cursor.getInt(18));
            // The two path blobs are turned back into lists with Serializer, mirroring the
            // Serializer.serialize calls in RunRecordDao.save.
            record.setDivPath((ArrayList) Serializer.deserialize(cursor.getBlob(19)));
            record.setPath((ArrayList) Serializer.deserialize(cursor.getBlob(20)));
            record.setServerId(cursor.getLong(21));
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

    public boolean updateServerId(Long id, Long serverId) {
        boolean result = true;
        ContentValues values = new ContentValues();
        values.put("record_server_id", serverId);
        // Only _id is matched here, without the user_id filter that deleteRecord and findRecord
        // apply.
        String whereClause = "_id" + "=?";
        String[] whereArgs = new String[] { id.toString() };
        try {
            // The existence check makes a missing row return false rather than run an update that
            // matches nothing; an exception from either call is logged and also gives false.
            if (exists(whereClause, whereArgs)) {
                update(values, whereClause, whereArgs);
            } else {
                result = false;
            }
        }
        catch (Exception e) {
            result = false;
            Log.d("DB error", e.toString());
        }
        return result;
    }

}
