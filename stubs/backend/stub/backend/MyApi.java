// Stand-in for the app's backend server, which can't be had: the "My" page (system notices, questions, feedback) and interest-class enrolment.
package stub.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * my/sys_notice, my/sys_question, my/get_feedback_type, my/feedback, my/get_feedback and the
 * enroll/* paths. Notices, questions and feedback types come from seed/my.json; feedback, sign-up
 * accounts and interest classes are what the app posts.
 */
final class MyApi {

    /** NoticeBean of a system notice. */
    static final class SysNotice {
        int id;
        String title = "";
        String description = "";
        String content = "";
        long update_time;
    }

    /** SysQuestionBean item; date is a string, as the app shows it as is. */
    static final class Question {
        String title = "";
        String desc = "";
        String date = "";
    }

    /** FeedbackTypeBean.FeedbackType. */
    static final class FeedbackType {
        int id;
        String title = "";
    }

    /** MyFeedbackBean. */
    static final class Feedback {
        int id;
        transient int user_id;
        int question_type;
        String question = "";
        String reply = "";
        long create_time;
    }

    /** A sign-up account of a user: a teacher (user_type 1) or a child (2). */
    static final class Account {
        int id;
        int owner_id;
        String nickname = "";
        String icon = "";
        int sex;
        int school_id;
        int user_type;
        int course_id;
        String stu_org_class = "";
        String stu_seat_num = "";
        int stu_relation;
        int interest_class_id;
    }

    /** An interest class of a school, made by a teacher account. */
    static final class InterestClass {
        int interest_class_id;
        int school_id;
        int account_id;
        int creator_id;
        String interest_class_name = "";
        String content = "";
        String year = "";
        String season = "";
    }

    private static final class Seed {
        List<SysNotice> sys_notices = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<FeedbackType> feedback_types = new ArrayList<>();
    }

    static final String SEED_FILE = "my.json";

    private final Store store;
    private final Seed seed;
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, InterestClass> interestClasses = new LinkedHashMap<>();
    private int lastFeedbackId;
    private int lastAccountId;
    private int lastInterestClassId;

    MyApi(Api api, Store store) {
        this.store = store;
        byte[] text = Store.seedBytes(SEED_FILE);
        if (text == null) {
            throw new IllegalStateException("seed file missing: " + SEED_FILE);
        }
        seed = Reply.GSON.fromJson(new String(text, StandardCharsets.UTF_8), Seed.class);
        seed.sys_notices.sort((a, b) -> Long.compare(b.update_time, a.update_time));
        api.post("my/sys_notice", Api.USER, r -> Api.page(seed.sys_notices, r));
        api.post("my/sys_question", Api.USER, r -> Api.page(seed.questions, r));
        api.get("my/get_feedback_type", Api.USER, this::feedbackTypes);
        api.post("my/feedback", Api.USER, this::addFeedback);
        api.post("my/get_feedback", Api.USER, this::feedbackList);
        api.post("enroll/get_enroll_interest_class_account", Api.USER, this::accountList);
        api.post("enroll/add_enroll_interest_class_account", Api.USER, this::addAccount);
        api.post("enroll/del_enroll_interest_class_account", Api.USER, this::deleteAccount);
        api.post("enroll/get_interest_class_list", Api.USER, this::classList);
        api.post("enroll/create_interest_class", Api.USER, this::createClass);
        api.post("enroll/destroy_interest_class", Api.USER, this::destroyClass);
        api.post("enroll/enroll_interest_class", Api.USER, this::enroll);
        api.post("enroll/quit_interest_class", Api.USER, this::quit);
        api.post("enroll/get_enroll_interest_class_stu_info", Api.USER, this::enrolled);
    }

    // ---- feedback ----------------------------------------------------------------------------

    private Object feedbackTypes(Request r) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("list", seed.feedback_types);
        return o;
    }

    private Object addFeedback(Request r) {
        int type = r.integer("question_type");
        String question = r.str("question").trim();
        if (seed.feedback_types.stream().noneMatch(t -> t.id == type)) {
            throw Reply.failure(Reply.BAD_REQUEST, "请选择问题类型");
        }
        if (question.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请填入要反馈的问题");
        }
        Feedback f = new Feedback();
        f.id = ++lastFeedbackId;
        f.user_id = r.user.id;
        f.question_type = type;
        f.question = question;
        f.create_time = Store.now();
        feedback.add(0, f);
        return "提交成功，感谢您的反馈";
    }

    private Object feedbackList(Request r) {
        return Api.page(feedback.stream().filter(f -> f.user_id == r.user.id).toList(), r);
    }

    // ---- sign-up accounts --------------------------------------------------------------------

    private Object accountList(Request r) {
        return accounts.values().stream().filter(a -> a.owner_id == r.user.id).map(this::accountView).toList();
    }

    private Object addAccount(Request r) throws IOException {
        Account a = new Account();
        a.nickname = r.str("nickname").trim();
        a.user_type = r.integer("user_type");
        a.sex = r.integer("sex", 0);
        a.school_id = r.integer("school_id");
        if (a.nickname.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入姓名");
        }
        if (school(a.school_id) == null) {
            throw Reply.failure(Reply.NOT_FOUND, "学校不存在");
        }
        if (a.user_type == 1) {
            a.course_id = r.integer("course_id");
            if (store.courses.stream().noneMatch(c -> c.id == a.course_id)) {
                throw Reply.failure(Reply.BAD_REQUEST, "请选择任课科目");
            }
        } else if (a.user_type == 2) {
            a.stu_org_class = r.str("stu_org_class").trim();
            a.stu_seat_num = r.str("stu_seat_num").trim();
            a.stu_relation = r.integer("stu_relation", 0);
            if (a.stu_org_class.isEmpty() || a.stu_seat_num.isEmpty()) {
                throw Reply.failure(Reply.BAD_REQUEST, "请输入原班级名称和座位号");
            }
        } else {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 user_type");
        }
        Request.Part icon = r.file("file");
        if (icon != null) {
            a.icon = r.save(icon);
        }
        a.id = ++lastAccountId;
        a.owner_id = r.user.id;
        accounts.put(a.id, a);
        return "创建成功";
    }

    /** A teacher account goes with the classes it made, and their enrolments. */
    private Object deleteAccount(Request r) {
        Account a = ownAccount(r, r.integer("id"));
        accounts.remove(a.id);
        interestClasses.values().removeIf(c -> c.account_id == a.id);
        accounts.values().stream().filter(x -> !interestClasses.containsKey(x.interest_class_id))
                .forEach(x -> x.interest_class_id = 0);
        return "删除成功";
    }

    // ---- interest classes --------------------------------------------------------------------

    private Object classList(Request r) {
        int schoolId = r.integer("school_id");
        List<Object> out = new ArrayList<>();
        interestClasses.values().stream().filter(c -> c.school_id == schoolId).forEach(out::add);
        return out;
    }

    private Object createClass(Request r) {
        Account teacher = ownAccount(r, r.integer("account_id"));
        if (teacher.user_type != 1) {
            throw Reply.failure(Reply.FORBIDDEN, "只有老师账号可以创建兴趣班");
        }
        if (teacher.school_id != r.integer("school_id")) {
            throw Reply.failure(Reply.FORBIDDEN, "只能在本校创建兴趣班");
        }
        InterestClass c = new InterestClass();
        c.interest_class_name = r.str("interest_class_name").trim();
        c.content = r.opt("content", "").trim();
        c.year = r.str("year").trim();
        c.season = r.str("season").trim();
        if (c.interest_class_name.isEmpty() || c.year.isEmpty() || c.season.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请填写兴趣班名称、学年和学期");
        }
        c.interest_class_id = ++lastInterestClassId;
        c.school_id = teacher.school_id;
        c.account_id = teacher.id;
        c.creator_id = r.user.id;
        interestClasses.put(c.interest_class_id, c);
        return "创建成功";
    }

    private Object destroyClass(Request r) {
        Account teacher = ownAccount(r, r.integer("account_id"));
        InterestClass c = interestClass(r.integer("interest_class_id"));
        if (c.account_id != teacher.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只能删除自己创建的兴趣班");
        }
        interestClasses.remove(c.interest_class_id);
        accounts.values().stream().filter(a -> a.interest_class_id == c.interest_class_id)
                .forEach(a -> a.interest_class_id = 0);
        return "删除成功";
    }

    private Object enroll(Request r) {
        Account child = ownAccount(r, r.integer("account_id"));
        InterestClass c = interestClass(r.integer("interest_class_id"));
        if (child.user_type != 2) {
            throw Reply.failure(Reply.FORBIDDEN, "只有学生账号可以报名");
        }
        if (child.school_id != c.school_id) {
            throw Reply.failure(Reply.FORBIDDEN, "只能报名本校的兴趣班");
        }
        if (child.interest_class_id > 0 && child.interest_class_id != c.interest_class_id) {
            throw Reply.failure(Reply.FAILED, "已报名其他兴趣班，请先取消报名");
        }
        child.interest_class_id = c.interest_class_id;
        return "报名成功";
    }

    /** By the account's owner, or by the owner of the teacher account that made the class. */
    private Object quit(Request r) {
        Account child = accounts.get(r.integer("account_id"));
        InterestClass c = interestClass(r.integer("interest_class_id"));
        if (child == null || child.interest_class_id != c.interest_class_id) {
            throw Reply.failure(Reply.NOT_FOUND, "未报名该兴趣班");
        }
        if (child.owner_id != r.user.id && c.creator_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "无权取消该报名");
        }
        child.interest_class_id = 0;
        return "已取消报名";
    }

    private Object enrolled(Request r) {
        InterestClass c = interestClass(r.integer("interest_class_id"));
        return Api.page(accounts.values().stream().filter(a -> a.interest_class_id == c.interest_class_id)
                .map(this::accountView).toList(), r);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private Account ownAccount(Request r, int id) {
        Account a = accounts.get(id);
        if (a == null || a.owner_id != r.user.id) {
            throw Reply.failure(Reply.NOT_FOUND, "账号不存在");
        }
        return a;
    }

    private InterestClass interestClass(int id) {
        InterestClass c = interestClasses.get(id);
        if (c == null) {
            throw Reply.failure(Reply.NOT_FOUND, "兴趣班不存在");
        }
        return c;
    }

    private Store.School school(int id) {
        return store.schools.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    /** AccountsBean. */
    private Map<String, Object> accountView(Account a) {
        Store.School s = school(a.school_id);
        InterestClass c = interestClasses.get(a.interest_class_id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.id);
        o.put("nickname", a.nickname);
        o.put("icon", a.icon);
        o.put("sex", a.sex);
        o.put("school_id", a.school_id);
        o.put("school_name", s == null ? "" : s.school_name);
        o.put("user_type", a.user_type);
        o.put("course_id", a.course_id);
        o.put("interest_class_id", c == null ? 0 : c.interest_class_id);
        o.put("interest_class_name", c == null ? "" : c.interest_class_name);
        o.put("stu_org_class", a.stu_org_class);
        o.put("stu_seat_num", a.stu_seat_num);
        o.put("stu_relation", a.stu_relation);
        return o;
    }
}
