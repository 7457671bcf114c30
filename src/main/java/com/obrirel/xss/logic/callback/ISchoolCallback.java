/*
 * Only groups ISchoolListCallback, which gets either a SchoolBean list or a failure message.
 */
package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.SchoolBean;

import java.util.List;

public interface ISchoolCallback {

    interface ISchoolListCallback {

        void onSchoolListSuccess(List<SchoolBean> list);

        void onSchoolListFailed(String msg);
    }
}
