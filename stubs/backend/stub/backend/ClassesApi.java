// Stand-in for the app's backend server, which can't be had: creating, finding and joining classes.
package stub.backend;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * classes/create (the creator becomes a teacher member), classes/search (the class number is the
 * class id) and classes/join_classes (a teacher, or a parent with one new student per join).
 * classes/get_account_classes_info lists the memberships (Api). classes/get_class, modify,
 * set_stu_info and destroy (the creator's only) keep the class and its memberships.
 */
final class ClassesApi {
    private final Api api;
    private final Store store;
    /** "user_id/class_id" → the membership the user last changed there (get_class gets no stu_id). */
    private final Map<String, Integer> lastChanged = new HashMap<>();

    ClassesApi(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.post("classes/create", Api.USER, this::create);
        api.post("classes/search", Api.USER, this::search);
        api.post("classes/join_classes", Api.USER, this::join);
        api.post("classes/get_class", Api.USER, this::classOfUser);
        api.post("classes/modify", Api.USER, this::modify);
        api.post("classes/set_stu_info", Api.USER, this::setStudentInfo);
        api.post("classes/destroy", Api.USER, this::destroy);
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
            if (store.member(r.user.id, c.class_id, true) != null) {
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

    /** ClassBean of the user's membership in the class: that child's for stu_id, else the one last changed, else the newest. */
    private Object classOfUser(Request r) {
        int classId = r.integer("class_id");
        int stuId = r.integer("stu_id", 0);
        Integer last = lastChanged.get(r.user.id + "/" + classId);
        return api.classView(store.members.stream()
                .filter(m -> m.class_id == classId && m.user_id == r.user.id && store.classes.containsKey(classId))
                .filter(m -> stuId == 0 || m.stu_id == stuId)
                .max(Comparator.comparingInt((Store.Member m) -> last != null && m.id == last ? 1 : 0)
                        .thenComparingInt(m -> m.id))
                .orElseThrow(() -> Reply.failure(Reply.NOT_FOUND, "您不在该班级")));
    }

    /** A teacher's own name and subject; the creator's also the class name and logo ("" and none keep them). */
    private Object modify(Request r) throws IOException {
        Store.Clazz c = store.classes.get(r.integer("class_id"));
        Store.Member m = c == null ? null : store.member(r.user.id, c.class_id, true);
        if (m == null) {
            throw Reply.failure(Reply.FORBIDDEN, "只有班级的老师可以修改");
        }
        String name = r.opt("class_name", "").trim();
        Request.Part logo = r.file("file");
        int courseId = r.integer("course_id", 0);
        if ((!name.isEmpty() || logo != null) && c.creator_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只有创建者可以修改班级");
        }
        if (courseId != 0 && store.courses.stream().noneMatch(x -> x.id == courseId)) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 course_id");
        }
        if (!name.isEmpty()) {
            c.class_name = name;
        }
        if (logo != null) {
            c.image = r.save(logo);
        }
        if (courseId != 0) {
            m.course_id = courseId;
        }
        String nickname = r.opt("nickname", "").trim();
        if (!nickname.isEmpty()) {
            m.nickname = nickname;
        }
        lastChanged.put(r.user.id + "/" + c.class_id, m.id);
        return "修改成功";
    }

    /** The parent's child of that student id: its data, and the parent's name in the class. */
    private Object setStudentInfo(Request r) {
        int stuId = r.integer("id");
        int classId = r.integer("class_id");
        Store.Member m = Optional.ofNullable(store.parentOf(r.user.id, classId, stuId))
                .orElseThrow(() -> Reply.failure(Reply.FORBIDDEN, "只能修改自己孩子的信息"));
        Store.Student st = store.students.get(stuId);
        String name = r.str("stu_name").trim();
        int seat;
        try {
            seat = Integer.parseInt(r.str("stu_num").trim());
        } catch (NumberFormatException e) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 stu_num");
        }
        if (name.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 stu_name");
        }
        st.stu_name = name;
        st.stu_seat_num = seat;
        st.org_class = r.opt("org_class", "");
        st.stu_phone = r.opt("stu_phone", "");
        st.stu_sex = r.opt("stu_sex", "");
        st.stu_relation = r.integer("stu_relation", st.stu_relation);
        st.update_time = Store.now();
        m.nickname = r.opt("nickname", m.nickname).trim();
        lastChanged.put(r.user.id + "/" + classId, m.id);
        return "修改成功";
    }

    /** The creator ends the class: it, its memberships and its students are gone. */
    private Object destroy(Request r) {
        Store.Clazz c = store.classes.get(r.integer("class_id"));
        if (c == null) {
            throw Reply.failure(Reply.NOT_FOUND, "查找不到该班级");
        }
        if (c.creator_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只有创建者可以解散班级");
        }
        store.classes.remove(c.class_id);
        store.members.removeIf(m -> m.class_id == c.class_id);
        store.students.values().removeIf(st -> st.class_id == c.class_id);
        return "班级已解散";
    }
}
