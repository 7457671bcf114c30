/*
 * Fetches the course list with the shared sign, app-type and token headers. The parsed
 * List<CourseBean> goes to the ICourseListCallback observer through NotificationCenter, and an
 * error sends it a fixed failure message instead.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.ICourseCallback;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;

import java.util.List;

public class CourseLogic extends BaseLogic {
	public  void getCourseData()
	{

		GetRequest request = OkGo.<BaseCodeJson<List<CourseBean>>>get(getUrl("classes/course_list"))
				.tag(this)
				.headers("sign","1")
				.headers("app-type","android")
				.headers("token", PreferenceUtils.getString("appToken",""));
		request.execute(new JsonCallback<BaseCodeJson<List<CourseBean>>>() {
			@Override
			public void onSuccess(Response<BaseCodeJson<List<CourseBean>>> response) {
				BaseCodeJson<List<CourseBean>> listBase = response.body();
				// A null body skips notification entirely, so the observer hears nothing in that
				// case.
				if (listBase!=null){
					List<CourseBean> courses = listBase.getResult();//获取课程和班级
					NotificationCenter.INSTANCE.getObserver(ICourseCallback.ICourseListCallback.class)
							.onCourseListSuccess(courses);
				}
			}

			@Override
			public void onError(Response<BaseCodeJson<List<CourseBean>>> listBase) {
				// JsonCallback's own error handling runs before the observer is told.
				super.onError(listBase);
				NotificationCenter.INSTANCE.getObserver(ICourseCallback.ICourseListCallback.class)
						.onCourseListFailed("获取数据错误");

			}
		});
	}
	/**
	 * Empty, since this class keeps no state between calls.
	 */
	@Override
	public void init() {

	}
}
