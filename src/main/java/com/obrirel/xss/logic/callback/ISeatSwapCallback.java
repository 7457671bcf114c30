package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.StudentBean;

import java.util.List;

public interface ISeatSwapCallback {
    /**
     * Start reports both seats as row and column pairs. Completion delivers the resulting student
     * list.
     */
    void onSeatSwapStart(int startRow, int startCol, int endRow, int endCol);
    void onSeatSwapCompleted(List<StudentBean> list);

    public interface ISeatChangeColor {

        void onSeatChangeBg(int startRow);

        void onSeatCancelBg(int endRow);
    }
}
