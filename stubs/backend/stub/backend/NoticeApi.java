// Stand-in for the app's backend server, which can't be had: class notices, notice templates, timetables and courseware.
package stub.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class notices (classes/get_notice, publish_notice, modify_notice, delete_notice; article/detail
 * and article/set_read of their type): teachers of the class publish, the publisher edits and
 * deletes; a notice timed for later shows to others only from its time; read and unread counts
 * are over the class's children, as article/statistic (ArticleApi) counts them. Templates
 * (classes/get_notice_tpl) come from the seed file notice_templates.json. One timetable image per
 * class (classes/get_timetable, publish_timetable, delete_timetable). Courseware
 * (classes/get_courseware, publish_courseware, delete_courseware): an uploaded file, or the URL of
 * a video or image uploaded to the VOD path; listed with an absolute URL, whose extension tells
 * the app its type.
 */
final class NoticeApi {
    /** Store.Article.type of a class notice. */
    static final int TYPE = 90;
    static final String TEMPLATES = "notice_templates.json";

    static final class Notice extends Store.Article {
        Notice() {
            type = TYPE;
        }
    }

    /** NoticeTplBean. */
    static final class Template {
        int id;
        String title = "";
        String content = "";
        String cover_url = "";
    }

    private static final class TemplateSeed {
        List<Template> notice_templates;
    }

    static final class Courseware {
        int id;
        int class_id;
        String title = "";
        /** "uploads/<name>" of a file sent to this path, or the absolute URL of a VOD upload. */
        String image = "";
        int pub_id;
        String pub_name = "";
        String pub_from = "";
        long update_time;
    }

    private final Store store;
    private final List<Template> templates = new ArrayList<>();
    private final Map<Integer, String> timetables = new HashMap<>();
    private final Map<Integer, Courseware> coursewares = new LinkedHashMap<>();
    private int lastCoursewareId;

    NoticeApi(Api api, Store store) {
        this.store = store;
        byte[] seed = Store.seedBytes(TEMPLATES);
        if (seed != null) {
            TemplateSeed s = Reply.GSON.fromJson(new String(seed, StandardCharsets.UTF_8), TemplateSeed.class);
            if (s.notice_templates != null) {
                templates.addAll(s.notice_templates);
            }
        }
        api.post("classes/get_notice_tpl", Api.USER, this::templates);
        api.post("classes/get_notice", Api.USER, this::notices);
        api.post("classes/publish_notice", Api.USER, this::publish);
        api.post("classes/modify_notice", Api.USER, this::modify);
        api.post("classes/delete_notice", Api.USER, this::delete);
        api.details.put(TYPE, this::detail);
        api.reads.put(TYPE, this::setRead);
        api.post("classes/get_timetable", Api.USER, this::timetable);
        api.post("classes/publish_timetable", Api.USER, this::publishTimetable);
        api.post("classes/delete_timetable", Api.USER, this::deleteTimetable);
        api.post("classes/get_courseware", Api.USER, this::coursewares);
        api.post("classes/publish_courseware", Api.USER, this::publishCourseware);
        api.post("classes/delete_courseware", Api.USER, this::deleteCourseware);
    }

    // ---- membership --------------------------------------------------------------------------

    /** The token user's membership in the class of class_id (a teacher's first), else a failure. */
    private Store.Member member(Request r) {
        Store.Clazz c = store.classes.get(r.integer("class_id"));
        if (c == null) {
            throw Reply.failure(Reply.NOT_FOUND, "查找不到该班级");
        }
        return store.members.stream()
                .filter(m -> m.class_id == c.class_id && m.user_id == r.user.id)
                .min(Comparator.comparingInt((Store.Member m) -> m.user_type).thenComparingInt(m -> m.id))
                .orElseThrow(() -> Reply.failure(Reply.FORBIDDEN, "您不在该班级"));
    }

    private Store.Member teacher(Request r) {
        Store.Member m = member(r);
        if (m.user_type != 1) {
            throw Reply.failure(Reply.FORBIDDEN, "只有老师可以发布");
        }
        return m;
    }

    /** The children of the class, each as the membership of its parent. */
    private List<Store.Member> children(int classId) {
        return store.members.stream()
                .filter(m -> m.class_id == classId && m.stu_id > 0 && store.students.containsKey(m.stu_id))
                .toList();
    }

    // ---- notices -----------------------------------------------------------------------------

    private Object templates(Request r) {
        member(r);
        return Api.page(templates, r);
    }

    /** The class's notices, newest first; one timed for later only to its publisher until then. */
    private Object notices(Request r) {
        Store.Member m = member(r);
        long now = Store.now();
        List<Map<String, Object>> rows = new ArrayList<>();
        store.articles.values().stream()
                .filter(a -> a.type == TYPE && a.class_id == m.class_id && (a.update_time <= now || a.pub_id == r.user.id))
                .sorted(Comparator.comparingLong((Store.Article a) -> a.update_time).thenComparingInt(a -> a.id).reversed())
                .forEach(a -> rows.add(view(a, r.user)));
        return Api.page(rows, r);
    }

    private Object publish(Request r) throws IOException {
        Store.Member m = teacher(r);
        Notice n = new Notice();
        fill(n, r, r.longer("pub_timer", Store.now()));
        n.id = store.nextArticleId();
        n.class_id = m.class_id;
        n.pub_id = r.user.id;
        n.pub_name = m.nickname.isEmpty() ? r.user.username : m.nickname;
        n.pub_from = store.classes.get(m.class_id).class_name;
        n.pub_image = r.user.image;
        n.images.addAll(store.saveImages(r, r.indexedFiles("file")));
        store.articles.put(n.id, n);
        return "发布成功";
    }

    private void fill(Notice n, Request r, long time) {
        n.title = r.opt("title", "").trim();
        n.content = r.opt("content", "");
        if (n.title.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入通知标题");
        }
        n.description = n.content.length() > 50 ? n.content.substring(0, 50) : n.content;
        n.update_time = time;
    }

    /** The publisher's own notice of notice_id in the class of class_id. */
    private Notice own(Request r) {
        Store.Member m = member(r);
        Store.Article a = store.articles.get(r.integer("notice_id"));
        if (!(a instanceof Notice) || a.class_id != m.class_id) {
            throw Reply.failure(Reply.NOT_FOUND, "通知不存在");
        }
        if (a.pub_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "您无权修改");
        }
        return (Notice) a;
    }

    /** del_image_id "12,30" names images of this notice to drop; file[i] are added after the rest. */
    private Object modify(Request r) throws IOException {
        Notice n = own(r);
        Set<Integer> drop = r.ids("del_image_id");
        if (!drop.stream().allMatch(id -> n.images.stream().anyMatch(i -> i.id == id))) {
            throw Reply.failure(Reply.BAD_REQUEST, "图片不属于该通知");
        }
        fill(n, r, r.longer("pub_time", n.update_time));
        n.images.removeIf(i -> drop.contains(i.id));
        n.images.addAll(store.saveImages(r, r.indexedFiles("file")));
        return "修改成功";
    }

    private Object delete(Request r) {
        store.articles.remove(own(r).id);
        return "删除成功";
    }

    /** NoticeBean, as the reader sees it: read by the reader's child(ren) or not. */
    private Map<String, Object> view(Store.Article a, Store.User reader) {
        List<Store.Member> children = children(a.class_id);
        long read = children.stream().filter(c -> a.read_by.contains(c.user_id)).count();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.id);
        o.put("title", a.title);
        o.put("content", a.content);
        o.put("description", a.description);
        o.put("pub_id", a.pub_id);
        o.put("pub_name", a.pub_name);
        o.put("pub_from", a.pub_from);
        o.put("pub_image", a.pub_image);
        o.put("update_time", a.update_time);
        o.put("read_count", read);
        o.put("unread_count", children.size() - read);
        o.put("is_read", a.read_by.contains(reader.id) ? 1 : 0);
        return o;
    }

    /** ArticleDetailBean: the row's fields and the images. */
    private Object detail(Request r) {
        Store.Article a = store.articles.get(r.integer("id"));
        if (store.members.stream().noneMatch(m -> m.class_id == a.class_id && m.user_id == r.user.id)) {
            throw Reply.failure(Reply.FORBIDDEN, "您不在该班级");
        }
        Map<String, Object> o = view(a, r.user);
        o.put("image", a.images);
        o.put("collect_status", a.collected_by.containsKey(r.user.id) ? 1 : 0);
        return o;
    }

    /** SetReadBean: the parent of stu_id in the notice's class has read it (status 1). */
    private Object setRead(Request r) {
        Store.Article a = store.articles.get(r.integer("id"));
        int stuId = r.integer("stu_id", 0);
        boolean parent = store.members.stream().anyMatch(m -> m.class_id == a.class_id && m.user_id == r.user.id
                && m.stu_id == stuId && stuId > 0);
        if (r.integer("class_id", a.class_id) != a.class_id || !parent) {
            throw Reply.failure(Reply.FORBIDDEN, "只有本班学生家长可以确认");
        }
        if (r.integer("status", 1) == 1) {
            a.read_by.add(r.user.id);
        }
        Map<String, Object> o = view(a, r.user);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("read_count", o.get("read_count"));
        out.put("unread_count", o.get("unread_count"));
        return out;
    }

    // ---- timetable ---------------------------------------------------------------------------

    /** ClassScheduleBean; image "" when there is none. */
    private Object timetable(Request r) {
        Store.Member m = member(r);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("image", timetables.getOrDefault(m.class_id, ""));
        return o;
    }

    private Object publishTimetable(Request r) throws IOException {
        Store.Member m = teacher(r);
        Request.Part file = r.file("file");
        if (file == null) {
            throw Reply.failure(Reply.BAD_REQUEST, "请选择课程表图片");
        }
        timetables.put(m.class_id, r.save(file));
        return "发布成功";
    }

    private Object deleteTimetable(Request r) {
        Store.Member m = teacher(r);
        timetables.remove(m.class_id);
        return "删除成功";
    }

    // ---- courseware --------------------------------------------------------------------------

    /** ClassCoursewareBean rows, newest first, image as an absolute URL on the request's host. */
    private Object coursewares(Request r) {
        Store.Member m = member(r);
        String host = r.header("Host");
        String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1" : host.trim()) + "/";
        List<Map<String, Object>> rows = new ArrayList<>();
        coursewares.values().stream()
                .filter(c -> c.class_id == m.class_id)
                .sorted(Comparator.comparingInt((Courseware c) -> c.id).reversed())
                .forEach(c -> {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("id", c.id);
                    o.put("title", c.title);
                    o.put("image", c.image.startsWith("http") ? c.image : base + c.image);
                    o.put("pub_id", c.pub_id);
                    o.put("pub_name", c.pub_name);
                    o.put("pub_from", c.pub_from);
                    o.put("update_time", c.update_time);
                    rows.add(o);
                });
        return Api.page(rows, r);
    }

    /** A document as the part file, or video_info {videoURL} / media_info {mediaURL} of a VOD upload. */
    private Object publishCourseware(Request r) throws IOException {
        Store.Member m = teacher(r);
        Courseware c = new Courseware();
        c.title = r.opt("title", "").trim();
        if (c.title.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入课件标题");
        }
        Request.Part file = r.file("file");
        if (file != null) {
            c.image = r.save(file);
        } else if (r.has("video_info")) {
            c.image = vodUrl(r.str("video_info"), "videoURL");
        } else if (r.has("media_info")) {
            c.image = vodUrl(r.str("media_info"), "mediaURL");
        } else {
            throw Reply.failure(Reply.BAD_REQUEST, "请选择文件");
        }
        c.id = ++lastCoursewareId;
        c.class_id = m.class_id;
        c.pub_id = r.user.id;
        c.pub_name = m.nickname.isEmpty() ? r.user.username : m.nickname;
        c.pub_from = store.classes.get(m.class_id).class_name;
        c.update_time = Store.now();
        coursewares.put(c.id, c);
        return "上传完成";
    }

    private static String vodUrl(String json, String key) {
        Map<?, ?> info;
        try {
            info = Reply.GSON.fromJson(json, Map.class);
        } catch (RuntimeException e) {
            info = null;
        }
        Object url = info == null ? null : info.get(key);
        if (!(url instanceof String) || !((String) url).startsWith("http")) {
            throw Reply.failure(Reply.BAD_REQUEST, "上传失败");
        }
        return (String) url;
    }

    private Object deleteCourseware(Request r) {
        Store.Member m = member(r);
        Courseware c = coursewares.get(r.integer("courseware_id"));
        if (c == null || c.class_id != m.class_id) {
            throw Reply.failure(Reply.NOT_FOUND, "课件不存在");
        }
        if (c.pub_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "您无权删除");
        }
        coursewares.remove(c.id);
        return "删除成功";
    }
}
