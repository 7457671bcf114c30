// Stand-in for the app's backend server, which can't be had: creating, finding and joining classes.
package stub.backend;

import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * classes/create (the creator becomes a teacher member), classes/search (the class number is the
 * class id) and classes/join_classes (a teacher, or a parent with one new student per join).
 * classes/get_account_classes_info lists the memberships (Api).
 */
final class ClassesApi {
    private final Api api;
    private final Store store;

    ClassesApi(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.post("classes/create", Api.USER, this::create);
        api.post("classes/search", Api.USER, this::search);
        api.post("classes/join_classes", Api.USER, this::join);
    }

    /** ClassBean of the creator's membership. */
    private Object create(Request r) throws IOException {
        String name = r.str("class_name").trim();
        int schoolId = r.integer("school_id");
        int courseId = r.integer("course_id", 0);
        if (name.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "班级名称不能为空");
        }
        if (store.schools.stream().noneMatch(s -> s.id == schoolId)) {
            throw Reply.failure(Reply.BAD_REQUEST, "请选择所属学校");
        }
        if (courseId != 0 && store.courses.stream().noneMatch(c -> c.id == courseId)) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 course_id");
        }
        Store.Clazz c = new Store.Clazz();
        c.class_id = store.nextClassId();
        c.class_name = name;
        c.school_id = schoolId;
        c.course_id = courseId;
        c.creator_id = r.user.id;
        c.interest_class = r.integer("interest_class", 0) == 1 ? 1 : 0;
        c.group_id = String.valueOf(c.class_id);
        c.create_time = Store.now();
        Request.Part logo = r.file("file");
        if (logo != null) {
            c.image = r.save(logo);
        }
        store.classes.put(c.class_id, c);
        Store.Member m = new Store.Member();
        m.class_id = c.class_id;
        m.user_id = r.user.id;
        m.user_type = 1;
        m.course_id = courseId;
        m.nickname = r.opt("nickname", "").trim();
        return api.classView(store.addMember(m));
    }

    /** The class of that number, as a ClassBean for the searching user (no membership yet). */
    private Object search(Request r) {
        Store.Clazz c = store.classes.get(r.integer("key"));
        if (c == null) {
            throw Reply.failure(Reply.NOT_FOUND, "查找不到该班级");
        }
        Store.Member view = new Store.Member();
        view.class_id = c.class_id;
        view.user_id = r.user.id;
        return api.classView(view);
    }

    /** The new membership's id, as a number string (the app reads it with Integer.valueOf). */
    private Object join(Request r) {
        Store.Clazz c = store.classes.get(r.integer("class_id"));
        int userType = r.integer("user_type");
        if (c == null) {
            throw Reply.failure(Reply.NOT_FOUND, "查找不到该班级");
        }
        if (r.integer("user_id") != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只能以自己的账号加入");
        }
        if (userType != 1 && userType != 2) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 user_type");
        }
        Store.Member m = new Store.Member();
        m.class_id = c.class_id;
        m.user_id = r.user.id;
        m.user_type = userType;
        m.nickname = r.opt("nickname", "").trim();
        if (userType == 1) {
            if (store.members.stream().anyMatch(x -> x.class_id == c.class_id && x.user_id == r.user.id && x.user_type == 1)) {
                throw Reply.failure(Reply.FAILED, "您已经在该班级");
            }
            m.course_id = r.integer("course_id", 0);
        } else {
            m.stu_id = addStudent(r, c).id;
        }
        return String.valueOf(store.addMember(m).id);
    }

    /** The parent's child from student_info; the same parent can't add a child of that name twice. */
    private Store.Student addStudent(Request r, Store.Clazz c) {
        Store.Student st;
        try {
            st = Reply.GSON.fromJson(r.str("student_info"), Store.Student.class);
        } catch (JsonParseException e) {
            st = null;
        }
        if (st == null || st.stu_name == null || st.stu_name.trim().isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 student_info");
        }
        String name = st.stu_name.trim();
        boolean again = store.members.stream().anyMatch(x -> x.class_id == c.class_id && x.user_id == r.user.id
                && store.students.containsKey(x.stu_id) && store.students.get(x.stu_id).stu_name.equals(name));
        if (again) {
            throw Reply.failure(Reply.FAILED, "该学生已在班级");
        }
        st.id = store.nextStudentId();
        st.class_id = c.class_id;
        st.stu_name = name;
        st.stu_icon = st.stu_icon == null ? "" : st.stu_icon;
        st.stu_sex = st.stu_sex == null ? "" : st.stu_sex;
        st.stu_phone = st.stu_phone == null ? "" : st.stu_phone;
        st.org_class = st.org_class == null ? "" : st.org_class;
        // the next free seat of the class
        java.util.Set<Integer> taken = new java.util.HashSet<>();
        store.students.values().stream().filter(x -> x.class_id == c.class_id).forEach(x -> taken.add(x.stu_seat_sort));
        for (st.stu_seat_sort = 1; taken.contains(st.stu_seat_sort); st.stu_seat_sort++) {
        }
        st.create_time = Store.now();
        st.update_time = st.create_time;
        store.students.put(st.id, st);
        return st;
    }
}
