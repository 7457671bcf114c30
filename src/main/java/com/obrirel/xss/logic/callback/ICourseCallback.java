/*
 * Reports the loaded course list in one piece, or an error message.
 */
package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.CourseBean;

import java.util.List;

public interface ICourseCallback {
    interface ICourseListCallback
    {
        void onCourseListSuccess(List<CourseBean> list);
        void onCourseListFailed(String errorMsg);
    }
}
