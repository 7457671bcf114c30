/*
 * Callback contracts for the classroom screen: a paged student list, a seat list of StudentBean,
 * and seat and remark updates reporting a class or student id.
 */
package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.RoomStuBean;
import com.obrirel.xss.model.StudentBean;

import java.util.List;

public interface IClassRoomCallback {

    interface IRoomStuCallback {
        void onRoomStuSuccess(List<RoomStuBean> list, boolean isRefresh, boolean hasNextPage);
        void onRoomStuFail(String errorMsg);
    }

    interface IRoomStuSeatCallback {
        void onRoomStuSeatSuccess(List<StudentBean> list);
        void onRoomStuSeatFail(String errorMsg);
    }

    interface IPutNewSeats {
        void onPutNewSeatsSuccess(String classId);
        void onPutNewSeatsFailed(String errorMsg);
    }

    interface IPutStuRemark {
        void onPutStuRemarkSuccess(String studentId);
        void onPutStuRemarkFailed(String errorMsg);
    }

    /**
     * onPostDelRemark carries the student entry picked for remark removal. The result then arrives
     * through the success or failed method.
     */
    interface IDelRemarkCallback {
        void onPostDelRemark(RoomStuBean bean);
        void onDelRemarkSuccess(String classId);
        void onDelRemarkFailed(String errorMsg);
    }
}
