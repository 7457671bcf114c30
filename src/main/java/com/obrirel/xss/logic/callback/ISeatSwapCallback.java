package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.StudentBean;

import java.util.List;

public interface ISeatSwapCallback {
    /**
     * Start reports the two groups swapped and their positions in the group menu. Completion
     * delivers the resulting student list.
     */
    void onSeatSwapStart(int startGroup, int endGroup, int startPos, int endPos);
    void onSeatSwapCompleted(List<StudentBean> list);

    public interface ISeatChangeColor {

        void onSeatChangeBg(int position);

        void onSeatCancelBg(int position);
    }
}
