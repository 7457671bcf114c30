// Stand-in for the app's backend server, which can't be had: class homework, the children's replies, the teacher's marks and the corrections.
package stub.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * classes/get_homework, publish_homework, modify_homework, delete_homework (a teacher of the class
 * publishes; the publisher edits and deletes), article/detail and article/set_read of a homework
 * (read per child), list_homework_student, homework_statistic_student (the class's children who
 * have replied, type 1, or not, type 0), reply/modify/delete_homework_student (a parent for a child
 * of the class, one reply a child), correct_homework_teacher (grade, comment, top, marked images in
 * place of those named by del_image_id) and correct_homework_student (the child's correction).
 */
final class HomeworkApi {
    static final int HOMEWORK = 10;
    static final List<String> GRADES = Arrays.asList("", "A+", "A", "B", "C", "D", "D-");

    static final class Homework extends Store.Article {
        int course_id;
        int is_feedback;
        long deadline;
        int reminder_time;
        int is_share;
        /** Ids of the children whose parents have confirmed it. */
        Set<Integer> read_stu = new HashSet<>();
    }

    static final class Correction {
        String content = "";
        List<Store.Image> images = new ArrayList<>();
    }

    /** One child's reply (HomeworkStuBean). */
    static final class Answer {
        int id;
        int class_id;
        int homework_id;
        int stu_id;
        int user_id;
        String content = "";
        List<Store.Image> images = new ArrayList<>();
        long update_time;
        int is_comment;
        String comment = "";
        int is_top;
        String grade = "";
        Correction correct;
    }

    private final Store store;
    private final List<Answer> answers = new ArrayList<>();
    private int lastAnswerId;

    HomeworkApi(Api api, Store store) {
        this.store = store;
        api.post("classes/get_homework", Api.USER, this::list);
        api.post("classes/publish_homework", Api.USER, this::publish);
        api.post("classes/modify_homework", Api.USER, this::modify);
        api.post("classes/delete_homework", Api.USER, this::delete);
        api.post("classes/list_homework_student", Api.USER, this::answers);
        api.post("classes/homework_statistic_student", Api.USER, this::statistic);
        api.post("classes/reply_homework_student", Api.USER, this::reply);
        api.post("classes/modify_homework_student", Api.USER, this::modifyReply);
        api.post("classes/delete_homework_student", Api.USER, this::deleteReply);
        api.post("classes/correct_homework_teacher", Api.USER, this::mark);
        api.post("classes/correct_homework_student", Api.USER, this::correct);
        api.details.put(HOMEWORK, this::detail);
        api.reads.put(HOMEWORK, this::setRead);
    }

    // ---- homework ----------------------------------------------------------------------------

    private Object list(Request r) {
        int classId = r.integer("class_id");
        member(r.user.id, classId, false);
        List<Map<String, Object>> rows = new ArrayList<>();
        store.articles.values().stream()
                .filter(a -> a.type == HOMEWORK && a.class_id == classId)
                .sorted(Comparator.comparingLong((Store.Article a) -> a.update_time).thenComparingInt(a -> a.id).reversed())
                .forEach(a -> rows.add(row((Homework) a, r.user)));
        return Api.page(rows, r);
    }

    private Object publish(Request r) throws IOException {
        int classId = r.integer("class_id");
        Store.Member teacher = member(r.user.id, classId, true);
        Homework h = new Homework();
        h.id = store.nextArticleId();
        h.type = HOMEWORK;
        h.class_id = classId;
        h.pub_id = r.user.id;
        h.pub_name = teacher.nickname.isEmpty() ? r.user.username : teacher.nickname;
        h.pub_from = store.classes.get(classId).class_name;
        h.pub_image = r.user.image;
        fill(h, r);
        h.images.addAll(store.saveImages(r, r.indexedFiles("file")));
        if (h.content.trim().isEmpty() && h.images.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入作业内容或作业照片");
        }
        store.articles.put(h.id, h);
        return "发布成功";
    }

    private Object modify(Request r) throws IOException {
        Homework h = own(r, "homework_id");
        fill(h, r);
        removeImages(h.images, r.opt("del_image_id", ""));
        h.images.addAll(store.saveImages(r, r.indexedFiles("file")));
        return "修改成功";
    }

    private Object delete(Request r) {
        Homework h = own(r, "homework_id");
        store.articles.remove(h.id);
        answers.removeIf(a -> a.homework_id == h.id);
        return "删除成功";
    }

    /** The fields that publish and modify send alike. */
    private void fill(Homework h, Request r) {
        h.title = r.opt("title", "");
        h.content = r.opt("content", "");
        h.course_id = r.integer("course_id", 0);
        h.is_feedback = r.integer("is_feedback", 1);
        h.deadline = r.longer("deadline", 0);
        h.reminder_time = r.integer("reminder_time", 0);
        h.is_share = r.integer("is_share", 1);
        h.update_time = r.longer("pub_timer", Store.now());
    }

    /** HomeworkDetailBean; read_status for the child stu_id. */
    private Object detail(Request r) {
        Homework h = homework(r.integer("id"));
        member(r.user.id, h.class_id, false);
        int replied = (int) children(h.class_id).stream().filter(st -> answerOf(h.id, st) != null).count();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", h.id);
        o.put("title", h.title);
        o.put("content", h.content);
        o.put("pub_from", h.pub_from);
        o.put("pub_id", h.pub_id);
        o.put("deadline", h.deadline);
        o.put("reminder_time", h.reminder_time);
        o.put("reply_count", replied);
        o.put("un_reply_count", children(h.class_id).size() - replied);
        o.put("read_status", h.read_stu.contains(r.integer("stu_id", 0)) ? 1 : 0);
        o.put("image", h.images);
        o.put("course_id", h.course_id);
        o.put("is_feedback", h.is_feedback);
        o.put("is_share", h.is_share);
        o.put("update_time", h.update_time);
        return o;
    }

    /** SetReadBean: the parent confirms the homework for a child of the class. */
    private Object setRead(Request r) {
        Homework h = homework(r.integer("id"));
        int stuId = r.integer("stu_id");
        parentOf(r.user.id, h.class_id, stuId);
        if (r.integer("status", 1) == 1) {
            h.read_stu.add(stuId);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("read_count", readCount(h));
        o.put("unread_count", children(h.class_id).size() - readCount(h));
        return o;
    }

    // ---- replies -----------------------------------------------------------------------------

    private Object answers(Request r) {
        Homework h = homework(r.integer("homework_id"));
        member(r.user.id, h.class_id, false);
        List<Map<String, Object>> rows = new ArrayList<>();
        answers.stream().filter(a -> a.homework_id == h.id)
                .sorted(Comparator.comparingInt((Answer a) -> a.id).reversed())
                .forEach(a -> rows.add(answerView(a)));
        return Api.page(rows, r);
    }

    /** StatHwSubmitBean: type 1 the children who have replied, 0 those who have not. */
    private Object statistic(Request r) {
        Homework h = homework(r.integer("homework_id"));
        member(r.user.id, h.class_id, false);
        boolean replied = r.integer("type") == 1;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int stuId : children(h.class_id)) {
            Store.Student st = store.students.get(stuId);
            if ((answerOf(h.id, stuId) != null) == replied) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", st.id);
                o.put("stu_name", st.stu_name);
                o.put("stu_icon", st.stu_icon);
                rows.add(o);
            }
        }
        return Api.page(rows, r);
    }

    private Object reply(Request r) throws IOException {
        Homework h = homework(r.integer("homework_id"));
        int stuId = r.integer("stu_id");
        parentOf(r.user.id, h.class_id, stuId);
        if (answerOf(h.id, stuId) != null) {
            throw Reply.failure(Reply.FAILED, "该学生已提交过作业");
        }
        Answer a = new Answer();
        a.id = ++lastAnswerId;
        a.class_id = h.class_id;
        a.homework_id = h.id;
        a.stu_id = stuId;
        a.user_id = r.user.id;
        a.content = r.opt("content", "");
        a.images.addAll(store.saveImages(r, r.indexedFiles("file")));
        a.update_time = Store.now();
        if (a.content.trim().isEmpty() && a.images.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入作业内容或作业照片");
        }
        answers.add(a);
        return "作业提交成功";
    }

    private Object modifyReply(Request r) throws IOException {
        Answer a = ownAnswer(r);
        a.content = r.opt("content", a.content);
        removeImages(a.images, r.opt("del_image_id", ""));
        a.images.addAll(store.saveImages(r, r.indexedFiles("file")));
        a.update_time = Store.now();
        return "作业修改成功";
    }

    private Object deleteReply(Request r) {
        answers.remove(ownAnswer(r));
        return "删除成功";
    }

    /** The teacher's mark: marked files take the places of the images del_image_id names, in order. */
    private Object mark(Request r) throws IOException {
        Homework h = homework(r.integer("homework_id"));
        member(r.user.id, h.class_id, true);
        Answer a = answerOf(h.id, r.integer("stu_id"));
        if (a == null) {
            throw Reply.failure(Reply.NOT_FOUND, "该学生还未提交作业");
        }
        String grade = r.opt("grade", "");
        if (!GRADES.contains(grade)) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 grade");
        }
        List<String> ids = Arrays.asList(r.opt("del_image_id", "").split(","));
        replace(a.images, ids, store.saveImages(r, r.indexedFiles("file")));
        if (a.correct != null) {
            replace(a.correct.images, ids, store.saveImages(r, r.indexedFiles("file_correct")));
        }
        a.grade = grade;
        a.comment = r.opt("comment", "");
        a.is_top = r.integer("is_top", 0) == 1 ? 1 : 0;
        a.is_comment = 1;
        return "批阅成功";
    }

    /** The child's correction of a reply: made on first use, then changed. */
    private Object correct(Request r) throws IOException {
        Homework h = homework(r.integer("homework_id"));
        int stuId = r.integer("stu_id");
        parentOf(r.user.id, h.class_id, stuId);
        Answer a = answerOf(h.id, stuId);
        if (a == null) {
            throw Reply.failure(Reply.NOT_FOUND, "该学生还未提交作业");
        }
        if (a.correct == null) {
            a.correct = new Correction();
        }
        a.correct.content = r.opt("content", "");
        removeImages(a.correct.images, r.opt("del_image_id", ""));
        a.correct.images.addAll(store.saveImages(r, r.indexedFiles("file")));
        return "作业订正成功";
    }

    // ---- rules and views ---------------------------------------------------------------------

    /** The user's membership of the class (a teacher's when teacher), else a failure. */
    private Store.Member member(int userId, int classId, boolean teacher) {
        return Optional.ofNullable(store.member(userId, classId, teacher))
                .orElseThrow(() -> Reply.failure(Reply.FORBIDDEN, teacher ? "只有本班老师可以操作" : "您不是该班级成员"));
    }

    private void parentOf(int userId, int classId, int stuId) {
        if (store.parentOf(userId, classId, stuId) == null) {
            throw Reply.failure(Reply.FORBIDDEN, "不是您孩子的作业");
        }
    }

    private Homework homework(int id) {
        Store.Article a = store.articles.get(id);
        if (!(a instanceof Homework)) {
            throw Reply.failure(Reply.NOT_FOUND, "作业不存在");
        }
        return (Homework) a;
    }

    private Homework own(Request r, String key) {
        Homework h = homework(r.integer(key));
        if (h.pub_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "您无权操作");
        }
        return h;
    }

    private Answer ownAnswer(Request r) {
        int id = r.integer("reply_homework_id");
        for (Answer a : answers) {
            if (a.id == id) {
                if (a.user_id != r.user.id) {
                    throw Reply.failure(Reply.FORBIDDEN, "您无权操作");
                }
                return a;
            }
        }
        throw Reply.failure(Reply.NOT_FOUND, "作业不存在");
    }

    private Answer answerOf(int homeworkId, int stuId) {
        for (Answer a : answers) {
            if (a.homework_id == homeworkId && a.stu_id == stuId) {
                return a;
            }
        }
        return null;
    }

    /** Ids of the class's children, in the order they joined. */
    private List<Integer> children(int classId) {
        return store.children(classId).stream().map(st -> st.id).toList();
    }

    private int readCount(Homework h) {
        return (int) children(h.class_id).stream().filter(h.read_stu::contains).count();
    }

    private static void removeImages(List<Store.Image> images, String ids) {
        List<String> del = Arrays.asList(ids.split(","));
        images.removeIf(i -> del.contains(String.valueOf(i.id)));
    }

    /** Each image named in ids, in the order of the list, gives its place to the next new one. */
    private static void replace(List<Store.Image> images, List<String> ids, List<Store.Image> marked) {
        int k = 0;
        for (String id : ids) {
            for (int i = 0; i < images.size() && k < marked.size(); i++) {
                if (id.equals(String.valueOf(images.get(i).id))) {
                    images.set(i, marked.get(k++));
                    break;
                }
            }
        }
    }

    /** HomeworkBean for a reader: is_reply 1 once a child of the reader in the class has replied. */
    private Map<String, Object> row(Homework h, Store.User reader) {
        boolean replied = store.members.stream().anyMatch(m -> m.class_id == h.class_id
                && m.user_id == reader.id && m.stu_id > 0 && answerOf(h.id, m.stu_id) != null);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", h.id);
        o.put("title", h.title);
        o.put("content", h.content);
        o.put("pub_id", h.pub_id);
        o.put("pub_name", h.pub_name);
        o.put("pub_from", h.pub_from);
        o.put("pub_image", h.pub_image);
        o.put("update_time", h.update_time);
        o.put("read_count", readCount(h));
        o.put("unread_count", children(h.class_id).size() - readCount(h));
        o.put("is_reply", replied ? 1 : 0);
        return o;
    }

    private Map<String, Object> answerView(Answer a) {
        Store.Student st = store.students.get(a.stu_id);
        Store.User u = store.users.get(a.user_id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.id);
        o.put("class_id", a.class_id);
        o.put("homework_id", a.homework_id);
        o.put("stu_id", a.stu_id);
        o.put("user_id", a.user_id);
        o.put("username", st == null ? "" : st.stu_name);
        o.put("user_image", u == null ? "" : u.image);
        o.put("content", a.content);
        o.put("image_list", a.images);
        o.put("update_time", a.update_time);
        o.put("is_comment", a.is_comment);
        o.put("comment", a.comment);
        o.put("is_top", a.is_top);
        o.put("grade", a.grade);
        if (a.correct != null) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("homework_id", a.homework_id);
            c.put("content", a.correct.content);
            c.put("image_list", a.correct.images);
            o.put("correct", c);
        }
        return o;
    }
}
