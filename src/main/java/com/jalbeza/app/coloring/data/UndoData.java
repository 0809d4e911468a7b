/*
 * Keeps a bounded undo history of int-array snapshots, newest last, and hands them back in reverse
 * order of insertion.
 */
package com.jalbeza.app.coloring.data;

import java.util.LinkedList;

public class UndoData {

    LinkedList<int[]> undoListData = new LinkedList<>();

    public void addToUndoList(int[] undoData) {
        // At five entries the oldest is dropped first, so the list never grows past five.
        if (undoListData.size() > 4) {
            undoListData.removeFirst();
        }
        try {
            undoListData.add(undoData.clone());
        } catch (OutOfMemoryError ignored) {
            // the snapshot is skipped when there is no memory for a copy
        }
    }

    public void clearUndoList() {
        undoListData.clear();
    }

    public int[] getFromUndoList() {
        // When the list is empty, this one-element array holding 0 is returned.
        int[] auxUndoData = {0};

        if (undoListData.size() != 0) {
            auxUndoData = undoListData.getLast();
            undoListData.removeLast();
        } else {
            clearUndoList();
        }

        return auxUndoData;
    }
}
