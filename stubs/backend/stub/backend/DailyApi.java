// Stand-in for the app's backend server, which can't be had: daily clock-on tasks, their templates and the students' clock-ons.
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A daily task is an article of type {@link Daily#TYPE} of a class, published by a teacher of it.
 * Its dates run from the day of time_start to the day of time_end (never past today) on the
 * weekdays of clock_in_freq (0 = Monday … 6 = Sunday); clock_in_date is "yyyy-MM-dd" in this
 * machine's zone. A parent clocks on for a child once a date: today (set_daily_student), or a past
 * date of the task as a make-up (set_missed_daily_student) as correct_clock_in "type,times" allows
 * (0 per week, 1 per month, 2 over the whole task, 3 none). A stopped task, or one past its end,
 * is complete and takes no clock-ons. Templates come from seed/daily_templates.json.
 */
final class DailyApi {
    static final class Daily extends Store.Article {
        static final int TYPE = 11;

        long time_start;
        long time_end;
        String clock_in_freq = "";
        String clock_in_time = "";
        String correct_clock_in = "3,0";
        int is_share;
        boolean stopped;
    }

    static final class ClockOn {
        int id;
        int daily_id;
        int stu_id;
        int user_id;
        String content = "";
        String clock_in_date = "";
        long create_time;
        boolean make_up;
        List<Store.Image> images = new ArrayList<>();
        List<Audio> audios = new ArrayList<>();
    }

    /** AudioBean: id > 0. */
    static final class Audio {
        int id;
        String audio;

        Audio(int id, String audio) {
            this.id = id;
            this.audio = audio;
        }
    }

    private final Store store;
    private final Map<Integer, ClockOn> clockOns = new LinkedHashMap<>();
    private final List<Object> templates = new ArrayList<>();
    private int lastClockOnId;
    private int lastAudioId;

    DailyApi(Api api, Store store) {
        this.store = store;
        byte[] seed = Store.seedBytes("daily_templates.json");
        if (seed != null) {
            JsonObject o = JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject();
            o.getAsJsonArray("templates").forEach(t -> templates.add(Reply.GSON.fromJson(t, Map.class)));
        }
        api.post("classes/get_daily", Api.USER, this::list);
        api.post("classes/get_daily_tpl", Api.USER, r -> Api.page(templates, r));
        api.post("classes/publish_daily", Api.USER, this::publish);
        api.post("classes/modify_daily", Api.USER, this::modify);
        api.post("classes/delete_daily", Api.USER, this::delete);
        api.post("classes/end_daily", Api.USER, this::end);
        api.post("classes/get_daily_user_all", Api.USER, this::userAll);
        api.post("classes/list_daily_student", Api.USER, this::listStudent);
        api.post("classes/set_daily_student", Api.USER, r -> clockOn(r, LocalDate.now(), false));
        api.post("classes/set_missed_daily_student", Api.USER, this::makeUp);
        api.post("classes/modify_daily_student", Api.USER, this::modifyStudent);
        api.post("classes/delete_daily_student", Api.USER, this::deleteStudent);
        api.details.put(Daily.TYPE, this::detail);
    }

    // ---- rules -------------------------------------------------------------------------------

    static LocalDate day(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static Set<Integer> weekdays(String freq) {
        Set<Integer> out = new HashSet<>();
        for (String s : freq.split(",")) {
            try {
                int d = Integer.parseInt(s.trim());
                if (d < 0 || d > 6) {
                    throw new NumberFormatException();
                }
                out.add(d);
            } catch (NumberFormatException e) {
                throw Reply.failure(Reply.BAD_REQUEST, "参数错误 clock_in_freq");
            }
        }
        return out;
    }

    static boolean isDate(Daily d, LocalDate x) {
        return !x.isBefore(day(d.time_start)) && !x.isAfter(day(d.time_end))
                && weekdays(d.clock_in_freq).contains(x.getDayOfWeek().getValue() - 1);
    }

    /** The task's dates up to today, oldest first. */
    static List<LocalDate> dates(Daily d) {
        List<LocalDate> out = new ArrayList<>();
        LocalDate last = day(d.time_end).isBefore(LocalDate.now()) ? day(d.time_end) : LocalDate.now();
        for (LocalDate x = day(d.time_start); !x.isAfter(last); x = x.plusDays(1)) {
            if (isDate(d, x)) {
                out.add(x);
            }
        }
        return out;
    }

    static boolean complete(Daily d) {
        return d.stopped || day(d.time_end).isBefore(LocalDate.now());
    }

    /** Refuses a make-up of that date when the task's rule does not allow one more. */
    private void checkMakeUp(Daily d, int stuId, LocalDate date) {
        String[] rule = d.correct_clock_in.split(",");
        int type = Integer.parseInt(rule[0].trim());
        int times = rule.length > 1 ? Integer.parseInt(rule[1].trim()) : 0;
        if (type == 3) {
            throw Reply.failure(Reply.FAILED, "该打卡任务不允许补打卡");
        }
        long used = clockOns.values().stream().filter(c -> c.daily_id == d.id && c.stu_id == stuId && c.make_up)
                .map(c -> LocalDate.parse(c.clock_in_date))
                .filter(x -> type == 2
                        || type == 1 && YearMonth.from(x).equals(YearMonth.from(date))
                        || type == 0 && x.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                        .equals(date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))))
                .count();
        if (used >= times) {
            throw Reply.failure(Reply.FAILED, "补打卡次数已用完");
        }
    }

    // ---- who may ------------------------------------------------------------------------------

    private Store.Member member(Request r, int classId) {
        return Optional.ofNullable(store.member(r.user.id, classId, false))
                .orElseThrow(() -> Reply.failure(Reply.FORBIDDEN, "您不是该班级成员"));
    }

    private Store.Member teacher(Request r, int classId) {
        return Optional.ofNullable(store.member(r.user.id, classId, true))
                .orElseThrow(() -> Reply.failure(Reply.FORBIDDEN, "只有本班老师可以发布打卡"));
    }

    private Daily daily(Request r, String param) {
        Store.Article a = store.articles.get(r.integer(param));
        if (!(a instanceof Daily)) {
            throw Reply.failure(Reply.NOT_FOUND, "打卡任务不存在");
        }
        return (Daily) a;
    }

    /** The task, when the token user published it. */
    private Daily own(Request r) {
        Daily d = daily(r, "daily_id");
        if (d.pub_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只有发布者可以修改打卡任务");
        }
        return d;
    }

    /** The clock-on, when the token user made it for stu_id. */
    private ClockOn ownClockOn(Request r) {
        ClockOn c = clockOns.get(r.integer("reply_daily_id"));
        if (c == null) {
            throw Reply.failure(Reply.NOT_FOUND, "打卡信息不存在");
        }
        if (c.user_id != r.user.id || c.stu_id != r.integer("stu_id")) {
            throw Reply.failure(Reply.FORBIDDEN, "只能修改自己的打卡");
        }
        return c;
    }

    private ClockOn clockOnOf(Daily d, int stuId, LocalDate date) {
        return clockOns.values().stream().filter(c -> c.daily_id == d.id && c.stu_id == stuId
                && c.clock_in_date.equals(date.toString())).findFirst().orElse(null);
    }

    private static LocalDate date(Request r) {
        try {
            return LocalDate.parse(r.str("clock_in_date").trim());
        } catch (DateTimeParseException e) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 clock_in_date");
        }
    }

    // ---- tasks --------------------------------------------------------------------------------

    /** ClassDailyBean rows, newest first. */
    private Object list(Request r) {
        int classId = r.integer("class_id");
        member(r, classId);
        List<Map<String, Object>> rows = new ArrayList<>();
        store.articles.values().stream()
                .filter(a -> a instanceof Daily && a.class_id == classId)
                .sorted(Comparator.comparingLong((Store.Article a) -> a.update_time).thenComparingInt(a -> a.id).reversed())
                .forEach(a -> rows.add(row((Daily) a)));
        return Api.page(rows, r);
    }

    private Map<String, Object> row(Daily d) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", d.id);
        o.put("title", d.title);
        o.put("content", d.content);
        o.put("pub_from", d.pub_from);
        o.put("pub_name", d.pub_name);
        o.put("pub_id", d.pub_id);
        o.put("pub_image", d.pub_image);
        o.put("update_time", d.update_time);
        o.put("is_complete", complete(d) ? 1 : 0);
        o.put("today_daily_status", d.stopped ? "打卡任务已终止" : complete(d) ? "打卡任务已结束" : "");
        List<Store.Student> all = store.children(d.class_id);
        long done = all.stream().filter(st -> clockOnOf(d, st.id, LocalDate.now()) != null).count();
        o.put("today_clock_in_num", done);
        o.put("today_un_clock_in_num", all.size() - done);
        return o;
    }

    private Object publish(Request r) throws IOException {
        int classId = r.integer("class_id");
        Store.Member m = teacher(r, classId);
        Daily d = new Daily();
        d.type = Daily.TYPE;
        d.class_id = classId;
        d.pub_id = r.user.id;
        d.pub_name = m.nickname.isEmpty() ? r.user.username : m.nickname;
        d.pub_from = store.classes.get(classId).class_name;
        d.pub_image = r.user.image;
        fill(d, r, store.saveImages(r, r.indexedFiles("file")));
        d.id = store.nextArticleId();
        store.articles.put(d.id, d);
        return "发布成功";
    }

    private Object modify(Request r) throws IOException {
        Daily d = own(r);
        Set<Integer> del = r.ids("del_image_id");
        List<Store.Image> images = new ArrayList<>(d.images);
        images.removeIf(i -> del.contains(i.id));
        images.addAll(store.saveImages(r, r.indexedFiles("file")));
        fill(d, r, images);
        return "修改成功";
    }

    /** The task's fields from the publish or modify form, checked first. */
    private void fill(Daily d, Request r, List<Store.Image> images) {
        String title = r.opt("title", "").trim();
        String content = r.opt("content", "");
        long start = r.longer("time_start");
        long end = r.longer("time_end");
        String freq = r.str("clock_in_freq");
        String rule = r.opt("correct_clock_in", "3,0");
        if (title.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入打卡标题");
        }
        if (content.trim().isEmpty() && images.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入打卡内容或打卡照片");
        }
        if (day(end).isBefore(day(start))) {
            throw Reply.failure(Reply.BAD_REQUEST, "结束日期不能早于开始日期");
        }
        weekdays(freq);
        if (!rule.matches("[0-3],\\d+")) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 correct_clock_in");
        }
        d.title = title;
        d.content = content;
        d.images = images;
        d.time_start = start;
        d.time_end = end;
        d.clock_in_freq = freq;
        d.clock_in_time = r.opt("clock_in_time", "");
        d.correct_clock_in = rule;
        d.is_share = r.integer("is_share", 0) == 1 ? 1 : 0;
        d.update_time = Store.now();
    }

    private Object delete(Request r) {
        Daily d = own(r);
        store.articles.remove(d.id);
        clockOns.values().removeIf(c -> c.daily_id == d.id);
        return "删除成功";
    }

    private Object end(Request r) {
        own(r).stopped = true;
        return "打卡任务已终止";
    }

    /** DailyDetailBean: is_clock_in for stu_id today; the dates up to today with their counts. */
    private Object detail(Request r) {
        Daily d = daily(r, "id");
        member(r, d.class_id);
        int stuId = r.integer("stu_id", 0);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", d.id);
        o.put("title", d.title);
        o.put("content", d.content);
        o.put("image", d.images);
        o.put("time_start", d.time_start);
        o.put("time_end", d.time_end);
        o.put("clock_in_freq", d.clock_in_freq);
        o.put("clock_in_time", d.clock_in_time);
        o.put("correct_clock_in", d.correct_clock_in);
        o.put("is_share", d.is_share);
        o.put("is_clock_in", clockOnOf(d, stuId, LocalDate.now()) != null ? 1 : 0);
        List<Map<String, Object>> dates = new ArrayList<>();
        for (LocalDate x : dates(d)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("clock_in_date", x.toString());
            row.put("clock_in_count", clockOns.values().stream()
                    .filter(c -> c.daily_id == d.id && c.clock_in_date.equals(x.toString())).count());
            dates.add(row);
        }
        o.put("clock_in_date_list", dates);
        return o;
    }

    /** StatAllClockOnBean of a date: is_clock_in for stu_id, the class's children who clocked on and who did not. */
    private Object userAll(Request r) {
        Daily d = daily(r, "daily_id");
        member(r, d.class_id);
        LocalDate date = date(r);
        List<Map<String, Object>> done = new ArrayList<>();
        List<Map<String, Object>> undone = new ArrayList<>();
        for (Store.Student st : store.children(d.class_id)) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("stu_name", st.stu_name);
            u.put("stu_icon", st.stu_icon);
            (clockOnOf(d, st.id, date) != null ? done : undone).add(u);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("is_clock_in", clockOnOf(d, r.integer("stu_id", 0), date) != null ? 1 : 0);
        o.put("clock_in_user", done);
        o.put("un_clock_in_user", undone);
        return o;
    }

    // ---- clock-ons ----------------------------------------------------------------------------

    /** StuReplyDailyBean rows of a date, oldest first. */
    private Object listStudent(Request r) {
        Daily d = daily(r, "daily_id");
        member(r, d.class_id);
        String date = date(r).toString();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ClockOn c : clockOns.values()) {
            if (c.daily_id == d.id && c.clock_in_date.equals(date)) {
                Store.Student st = store.students.get(c.stu_id);
                Store.User u = store.users.get(c.user_id);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", c.id);
                o.put("user_id", c.user_id);
                o.put("username", st != null ? st.stu_name : u.username);
                o.put("user_image", st != null && !st.stu_icon.isEmpty() ? st.stu_icon : u.image);
                o.put("create_time", c.create_time);
                o.put("content", c.content);
                o.put("image_list", c.images);
                o.put("audio_list", c.audios);
                o.put("clock_in_date", c.clock_in_date);
                rows.add(o);
            }
        }
        return Api.page(rows, r);
    }

    private Object makeUp(Request r) throws IOException {
        LocalDate date = date(r);
        if (!date.isBefore(LocalDate.now())) {
            throw Reply.failure(Reply.FAILED, "只能补打以前的打卡");
        }
        return clockOn(r, date, true);
    }

    private Object clockOn(Request r, LocalDate date, boolean makeUp) throws IOException {
        Daily d = daily(r, "daily_id");
        int stuId = r.integer("stu_id");
        if (store.members.stream().noneMatch(m -> m.class_id == d.class_id && m.user_id == r.user.id && m.stu_id == stuId)) {
            throw Reply.failure(Reply.FORBIDDEN, "只能为自己的孩子打卡");
        }
        if (complete(d)) {
            throw Reply.failure(Reply.FAILED, "打卡任务已结束");
        }
        if (!isDate(d, date)) {
            throw Reply.failure(Reply.FAILED, makeUp ? "该日期不是打卡日" : "今天不是打卡日");
        }
        if (clockOnOf(d, stuId, date) != null) {
            throw Reply.failure(Reply.FAILED, "该日期已打卡");
        }
        if (makeUp) {
            checkMakeUp(d, stuId, date);
        }
        ClockOn c = new ClockOn();
        c.daily_id = d.id;
        c.stu_id = stuId;
        c.user_id = r.user.id;
        c.clock_in_date = date.toString();
        c.make_up = makeUp;
        c.create_time = Store.now();
        c.content = r.opt("content", "");
        c.images = store.saveImages(r, r.indexedFiles("file"));
        c.audios = saveAudios(r);
        if (c.content.trim().isEmpty() && c.images.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入打卡内容或打卡图片");
        }
        c.id = ++lastClockOnId;
        clockOns.put(c.id, c);
        return makeUp ? "补打卡成功" : "打卡成功";
    }

    private List<Audio> saveAudios(Request r) throws IOException {
        List<Audio> out = new ArrayList<>();
        for (Request.Part p : r.indexedFiles("audio")) {
            out.add(new Audio(++lastAudioId, r.save(p)));
        }
        return out;
    }

    private Object modifyStudent(Request r) throws IOException {
        ClockOn c = ownClockOn(r);
        Set<Integer> delImages = r.ids("del_image_id");
        Set<Integer> delAudios = r.ids("del_audio_id");
        String content = r.opt("content", "");
        List<Store.Image> images = new ArrayList<>(c.images);
        images.removeIf(i -> delImages.contains(i.id));
        if (content.trim().isEmpty() && images.isEmpty() && r.indexedFiles("file").isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入打卡内容或打卡图片");
        }
        images.addAll(store.saveImages(r, r.indexedFiles("file")));
        c.images = images;
        c.audios.removeIf(a -> delAudios.contains(a.id));
        c.audios.addAll(saveAudios(r));
        c.content = content;
        return "修改成功";
    }

    private Object deleteStudent(Request r) {
        clockOns.remove(ownClockOn(r).id);
        return "删除成功";
    }
}
