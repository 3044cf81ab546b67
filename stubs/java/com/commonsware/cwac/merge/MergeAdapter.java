/*
 * Replacement for com.commonsware.cwac.merge.MergeAdapter of cwac-merge (not served): one list
 * adapter made of the views and adapters added to it, in the order added. A view is one row; it
 * can be made inactive (no row) and back. Changes of an added adapter are passed on.
 * addView(View) adds a row that is not enabled.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
    private final List<Piece> mPieces = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addView(View view, boolean enabled) {
        mPieces.add(new Piece(null, view, enabled));
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addView(view, false);
    }

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(new Piece(adapter, null, false));
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    public void setActive(View view, boolean active) {
        for (Piece piece : mPieces) {
            if (piece.view == view) {
                piece.active = active;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            count += piece.count();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Slot slot = slotAt(position);
        return slot.piece.adapter != null ? slot.piece.adapter.getItem(slot.position) : slot.piece.view;
    }

    @Override
    public long getItemId(int position) {
        Slot slot = slotAt(position);
        return slot.piece.adapter != null ? slot.piece.adapter.getItemId(slot.position) : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Slot slot = slotAt(position);
        return slot.piece.adapter != null
                ? slot.piece.adapter.getView(slot.position, convertView, parent) : slot.piece.view;
    }

    /** The types of all added adapters side by side; view rows are never recycled. */
    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            if (piece.adapter != null) {
                count += piece.adapter.getViewTypeCount();
            }
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        int rest = position;
        for (Piece piece : mPieces) {
            int count = piece.count();
            if (rest < count) {
                if (piece.adapter == null) {
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                int type = piece.adapter.getItemViewType(rest);
                return type < 0 ? type : offset + type;
            }
            rest -= count;
            if (piece.adapter != null) {
                offset += piece.adapter.getViewTypeCount();
            }
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + getCount());
    }

    @Override
    public boolean areAllItemsEnabled() {
        for (Piece piece : mPieces) {
            if (piece.adapter != null ? !piece.adapter.areAllItemsEnabled() : piece.active && !piece.enabled) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        Slot slot = slotAt(position);
        return slot.piece.adapter != null ? slot.piece.adapter.isEnabled(slot.position) : slot.piece.enabled;
    }

    /** The piece holding the row and the row's position inside it. */
    private Slot slotAt(int position) {
        int rest = position;
        for (Piece piece : mPieces) {
            int count = piece.count();
            if (rest < count) {
                return new Slot(piece, rest);
            }
            rest -= count;
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + getCount());
    }

    private static final class Slot {
        final Piece piece;
        final int position;

        Slot(Piece piece, int position) {
            this.piece = piece;
            this.position = position;
        }
    }

    private static final class Piece {
        final ListAdapter adapter;
        final View view;
        final boolean enabled;
        boolean active = true;

        Piece(ListAdapter adapter, View view, boolean enabled) {
            this.adapter = adapter;
            this.view = view;
            this.enabled = enabled;
        }

        int count() {
            if (adapter != null) {
                return adapter.getCount();
            }
            return active ? 1 : 0;
        }
    }
}
