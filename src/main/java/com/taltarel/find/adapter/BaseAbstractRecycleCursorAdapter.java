/*
 * Adapts a Cursor to RecyclerView. getItemCount follows the cursor's row count, and each bind
 * moves the cursor to that position before calling the subclass's cursor-based bind. The adapter
 * never closes a cursor, and swapCursor returns the old one to its owner.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: one item per row. Subclasses bind a row through
 * onBindViewHolder(VH, Cursor) with the cursor already moved to that row; the cursor is handed in
 * and replaced through swapCursor (a loader owns and closes it).
 */
public abstract class BaseAbstractRecycleCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;

    public BaseAbstractRecycleCursorAdapter(Context context, Cursor c) {
        this(context, c, 0);
    }

    /**
     * context and flags as CursorAdapter's; the loader that hands in the cursors watches for
     * changes, so no observer is needed here.
     */
    public BaseAbstractRecycleCursorAdapter(Context context, Cursor c, int flags) {
        this.cursor = c;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // moveToPosition fails for a position outside 0 to count minus 1; the holder is then left
        // unbound rather than filled from another row.
        if (cursor != null && cursor.moveToPosition(position)) {
            onBindViewHolder(holder, cursor);
        }
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, so the list shows nothing instead of reading from it.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    /**
     * Replaces the cursor (null allowed) and redraws the list; the old cursor is not closed.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return old;
    }
}
