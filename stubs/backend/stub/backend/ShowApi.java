// Stand-in for the app's backend server, which can't be had: class shows (photos or a video, likes, comments), the seat plan and student remarks.
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * classes/*_classroom_show*: a show is published after its media went to the VOD stand-in (the
 * app sends their JSON), listed newest first, voted once per (user, child), commented, edited and
 * deleted by its publisher. classes/get|set_stu_seat_info: the class's children by stu_seat_sort
 * (ClassesApi gives a joining child the next free seat). classes/*_stu_remark: a teacher's rating
 * of a child, read by the class, deleted by the teacher who wrote it.
 */
final class ShowApi {
    static final class Show {
        int id;
        int class_id;
        int pub_id;
        String title = "";
        String content = "";
        /** 0 photos, 1 video. */
        int type;
        String video_url = "";
        String cover_url = "";
        long update_time;
        List<Store.Image> images = new ArrayList<>();
        /** "user_id:stu_id" of each like. */
        Set<String> votes = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        int id;
        int pub_user_id;
        int pub_stu_id;
        int to_user_id;
        int to_stu_id;
        /** As the app sent it (Unicode-escaped). */
        String content = "";
        long create_time;
    }

    static final class Remark {
        int id;
        int class_id;
        int stu_id;
        String stu_name = "";
        int course_id;
        int teacher_id;
        String remark = "";
        int star_on_course;
        int star_on_study;
        long create_time;
    }

    private final Api api;
    private final Store store;
    private final Map<Integer, Show> shows = new LinkedHashMap<>();
    private final Map<Integer, Remark> remarks = new LinkedHashMap<>();
    private int lastShowId;
    private int lastCommentId;
    private int lastRemarkId;

    ShowApi(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.post("classes/get_classroom_show_vod", Api.USER, this::list);
        api.post("classes/get_classroom_show", Api.USER, this::list);
        api.post("classes/publish_classroom_show_vod", Api.USER, this::publish);
        api.post("classes/modify_classroom_show", Api.USER, this::modify);
        api.post("classes/delete_classroom_show_vod", Api.USER, this::delete);
        api.post("classes/delete_classroom_show", Api.USER, this::delete);
        api.post("classes/vote_classroom_show", Api.USER, this::vote);
        api.post("classes/comment_classroom_show", Api.USER, this::comment);
        api.post("classes/del_comment_classroom_show", Api.USER, this::deleteComment);
        api.post("classes/get_classroom_show_comment", Api.USER, this::one);
        api.post("classes/get_stu_seat_info", Api.USER, this::seats);
        api.post("classes/set_stu_seat_info", Api.USER, this::setSeats);
        api.post("classes/set_stu_remark", Api.USER, this::setRemark);
        api.post("classes/get_stu_remark", Api.USER, this::remarks);
        api.post("classes/del_stu_remark", Api.USER, this::deleteRemark);
    }

    // ---- shows -------------------------------------------------------------------------------

    /** ClassRoomShowListBean, newest first, seen by the token user and the child stu_id. */
    private Object list(Request r) {
        int classId = member(r).class_id;
        int stuId = child(r, "stu_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        shows.values().stream().filter(s -> s.class_id == classId)
                .sorted(Comparator.comparingLong((Show s) -> s.update_time).thenComparingInt(s -> s.id).reversed())
                .forEach(s -> rows.add(view(s, r.user.id, stuId)));
        return Api.page(rows, r);
    }

    /** The media are those the VOD stand-in took: image_info[i] (MediaBean JSON) or video_info (VideoBean JSON). */
    private Object publish(Request r) {
        Store.Member m = member(r);
        Show s = new Show();
        s.type = r.integer("type", 0);
        if (s.type != 0 && s.type != 1) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 type");
        }
        if (s.type == 0) {
            for (int i = 0; r.has("image_info[" + i + "]"); i++) {
                JsonObject media = json(r.str("image_info[" + i + "]"));
                if (uploaded(media, "mediaURL")) {
                    s.images.add(store.image(media.get("mediaURL").getAsString()));
                }
            }
        } else {
            JsonObject video = json(r.str("video_info"));
            if (!uploaded(video, "videoURL")) {
                throw Reply.failure(Reply.BAD_REQUEST, "视频未上传");
            }
            s.video_url = video.get("videoURL").getAsString();
            s.cover_url = video.has("coverURL") ? video.get("coverURL").getAsString() : "";
        }
        s.title = r.opt("title", "").trim();
        s.content = r.opt("content", "").trim();
        if (s.content.isEmpty() && s.images.isEmpty() && s.video_url.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "请输入课堂风采内容或者课堂风采照片、视频");
        }
        s.id = ++lastShowId;
        s.class_id = m.class_id;
        s.pub_id = r.user.id;
        s.update_time = r.longer("pub_timer", Store.now());
        shows.put(s.id, s);
        return "发布成功";
    }

    /** Title, content and time replaced; del_image_id ("12,30") removed; file[i] added. */
    private Object modify(Request r) throws IOException {
        Show s = own(r);
        Set<Integer> gone = r.ids("del_image_id");
        s.images.removeIf(i -> gone.contains(i.id));
        s.images.addAll(store.saveImages(r, r.indexedFiles("file")));
        s.title = r.opt("title", s.title).trim();
        s.content = r.opt("content", s.content).trim();
        s.update_time = r.longer("pub_time", s.update_time);
        return "修改成功";
    }

    private Object delete(Request r) {
        shows.remove(own(r).id);
        return "删除成功";
    }

    /** vote_type 1 likes, 0 takes the like back; one like per (user, child). */
    private Object vote(Request r) {
        Show s = show(r);
        String key = r.user.id + ":" + child(r, "stu_id");
        int type = r.integer("vote_type");
        if (type == 1) {
            if (!s.votes.add(key)) {
                throw Reply.failure(Reply.FAILED, "已经点过赞了");
            }
            return "点赞成功";
        }
        if (type != 0) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 vote_type");
        }
        if (!s.votes.remove(key)) {
            throw Reply.failure(Reply.FAILED, "还没有点赞");
        }
        return "已取消点赞";
    }

    private Object comment(Request r) {
        Show s = show(r);
        Comment c = new Comment();
        c.pub_user_id = r.user.id;
        c.pub_stu_id = child(r, "pub_stu_id");
        c.to_user_id = r.integer("to_user_id", 0);
        c.to_stu_id = r.integer("to_stu_id", 0);
        c.content = r.str("content");
        c.id = ++lastCommentId;
        c.create_time = Store.now();
        s.comments.add(c);
        return "评论成功";
    }

    private Object deleteComment(Request r) {
        Show s = show(r);
        int id = r.integer("comment_id");
        Comment c = s.comments.stream().filter(x -> x.id == id).findFirst()
                .orElseThrow(() -> Reply.failure(Reply.NOT_FOUND, "评论不存在"));
        if (c.pub_user_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只能删除自己的评论");
        }
        s.comments.remove(c);
        return "删除成功";
    }

    /** The one show as the list has it. */
    private Object one(Request r) {
        return view(show(r), r.user.id, child(r, "stu_id"));
    }

    // ---- seats and remarks -------------------------------------------------------------------

    /** StudentListBean: the class's children by seat. */
    private Object seats(Request r) {
        int classId = member(r).class_id;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("list", store.children(classId).stream().sorted(Comparator.comparingInt(st -> st.stu_seat_sort)).toList());
        return o;
    }

    /** stu_seat: [{"id":..,"stu_seat_sort":..}] of the class's children, by a teacher of the class. */
    private Object setSeats(Request r) {
        int classId = teacher(r).class_id;
        Map<Integer, Integer> sorts = new LinkedHashMap<>();
        try {
            for (var e : JsonParser.parseString(r.str("stu_seat")).getAsJsonArray()) {
                JsonObject seat = e.getAsJsonObject();
                sorts.put(seat.get("id").getAsInt(), seat.get("stu_seat_sort").getAsInt());
            }
        } catch (RuntimeException e) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 stu_seat");
        }
        List<Store.Student> kids = store.children(classId);
        Set<Integer> taken = new HashSet<>();
        for (Store.Student st : kids) {
            int sort = sorts.getOrDefault(st.id, st.stu_seat_sort);
            if (sort < 1 || !taken.add(sort)) {
                throw Reply.failure(Reply.BAD_REQUEST, "座位号重复或无效");
            }
        }
        if (kids.stream().filter(st -> sorts.containsKey(st.id)).count() != sorts.size()) {
            throw Reply.failure(Reply.BAD_REQUEST, "学生不在该班级");
        }
        kids.forEach(st -> st.stu_seat_sort = sorts.getOrDefault(st.id, st.stu_seat_sort));
        return "保存成功";
    }

    /** A teacher of the child's class rates the child (id) for course_id. */
    private Object setRemark(Request r) {
        Store.Member m = teacher(r);
        Store.Student st = store.students.get(r.integer("id"));
        if (st == null || st.class_id != m.class_id) {
            throw Reply.failure(Reply.NOT_FOUND, "学生不在该班级");
        }
        Remark k = new Remark();
        k.star_on_course = r.integer("star_on_course");
        k.star_on_study = r.integer("star_on_study");
        k.remark = r.opt("remark", "").trim();
        if (k.star_on_course < 1 || k.star_on_course > 5 || k.star_on_study < 1 || k.star_on_study > 5) {
            throw Reply.failure(Reply.BAD_REQUEST, "评分应为1到5星");
        }
        if (k.remark.length() > 300) {
            throw Reply.failure(Reply.BAD_REQUEST, "评价不能超过300字");
        }
        k.id = ++lastRemarkId;
        k.class_id = m.class_id;
        k.stu_id = st.id;
        k.stu_name = st.stu_name;
        k.course_id = r.integer("course_id", 0);
        k.teacher_id = r.user.id;
        k.create_time = Store.now();
        remarks.put(k.id, k);
        return "评价成功";
    }

    /** RoomStuListBean of the child id, newest first, for members of the child's class. */
    private Object remarks(Request r) {
        Store.Student st = store.students.get(r.integer("id"));
        if (st == null || store.member(r.user.id, st.class_id, false) == null) {
            throw Reply.failure(Reply.FORBIDDEN, "无权查看");
        }
        List<Remark> rows = new ArrayList<>(remarks.values().stream().filter(k -> k.stu_id == st.id).toList());
        rows.sort(Comparator.comparingInt((Remark k) -> k.id).reversed());
        return Api.page(rows, r);
    }

    private Object deleteRemark(Request r) {
        Remark k = remarks.get(r.integer("stu_remark_id"));
        if (k == null || k.class_id != r.integer("class_id") || k.stu_id != r.integer("stu_id")) {
            throw Reply.failure(Reply.NOT_FOUND, "评价不存在");
        }
        if (k.teacher_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只能删除自己写的评价");
        }
        remarks.remove(k.id);
        return "删除成功";
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The token user's membership in class_id. */
    private Store.Member member(Request r) {
        int classId = r.integer("class_id");
        if (!store.classes.containsKey(classId)) {
            throw Reply.failure(Reply.NOT_FOUND, "查找不到该班级");
        }
        Store.Member m = store.member(r.user.id, classId, false);
        if (m == null) {
            throw Reply.failure(Reply.FORBIDDEN, "您不在该班级");
        }
        return m;
    }

    private Store.Member teacher(Request r) {
        return Optional.ofNullable(store.member(r.user.id, member(r).class_id, true))
                .orElseThrow(() -> Reply.failure(Reply.FORBIDDEN, "只有老师可以操作"));
    }

    /** The child named by that param: 0, or a child of the token user in the class. */
    private int child(Request r, String param) {
        int stuId = r.integer(param, 0);
        int classId = r.integer("class_id");
        if (stuId != 0 && store.parentOf(r.user.id, classId, stuId) == null) {
            throw Reply.failure(Reply.FORBIDDEN, "不是您的孩子");
        }
        return stuId;
    }

    private Show show(Request r) {
        int classId = member(r).class_id;
        Show s = shows.get(r.integer("show_id"));
        if (s == null || s.class_id != classId) {
            throw Reply.failure(Reply.NOT_FOUND, "课堂风采不存在");
        }
        return s;
    }

    private Show own(Request r) {
        Show s = show(r);
        if (s.pub_id != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只能操作自己发布的课堂风采");
        }
        return s;
    }

    private static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 " + text);
        }
    }

    private static boolean uploaded(JsonObject media, String url) {
        return media.has(url) && !media.get(url).isJsonNull() && !media.get(url).getAsString().isEmpty()
                && (!media.has("retCode") || media.get("retCode").getAsInt() == 0);
    }

    /** ClassRoomShowBean for that user and child. */
    private Map<String, Object> view(Show s, int userId, int stuId) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", s.id);
        o.put("pub_id", s.pub_id);
        o.put("pub_name", name(s.pub_id, s.class_id));
        o.put("pub_image", image(s.pub_id));
        o.put("title", s.title);
        o.put("content", s.content);
        o.put("type", s.type);
        o.put("video_url", s.video_url);
        o.put("cover_url", s.cover_url);
        o.put("update_time", s.update_time);
        o.put("image_list", s.images);
        o.put("is_up_vote", s.votes.contains(userId + ":" + stuId) ? 1 : 0);
        List<Map<String, Object>> votes = new ArrayList<>();
        for (String v : s.votes) {
            String[] ids = v.split(":");
            Map<String, Object> vote = new LinkedHashMap<>();
            vote.put("user_id", Integer.parseInt(ids[0]));
            vote.put("stu_id", Integer.parseInt(ids[1]));
            vote.put("nickname", name(Integer.parseInt(ids[0]), s.class_id));
            votes.add(vote);
        }
        o.put("up_vote_list", votes);
        List<Map<String, Object>> comments = new ArrayList<>();
        s.comments.forEach(c -> comments.add(commentView(s, c)));
        o.put("comment_list", comments);
        return o;
    }

    /** CommentNewItem. */
    private Map<String, Object> commentView(Show s, Comment c) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", c.id);
        o.put("article_id", s.id);
        o.put("pub_user_id", c.pub_user_id);
        o.put("pub_stu_id", c.pub_stu_id);
        o.put("to_user_id", c.to_user_id);
        o.put("to_stu_id", c.to_stu_id);
        o.put("content", c.content);
        o.put("create_time", String.valueOf(c.create_time));
        o.put("update_time", String.valueOf(c.create_time));
        o.put("status", 1);
        o.put("pub_user_nickname", c.pub_user_id > 0 ? name(c.pub_user_id, s.class_id) : "");
        o.put("pub_user_image", image(c.pub_user_id));
        o.put("pub_stu_name", stuName(c.pub_stu_id));
        o.put("pub_stu_icon", "");
        o.put("to_user_nickname", c.to_user_id > 0 ? name(c.to_user_id, s.class_id) : "");
        o.put("to_user_image", image(c.to_user_id));
        o.put("to_stu_name", stuName(c.to_stu_id));
        o.put("to_stu_icon", "");
        return o;
    }

    /** The user's name in the class, else the user name. */
    private String name(int userId, int classId) {
        for (Store.Member m : store.members) {
            if (m.class_id == classId && m.user_id == userId && !m.nickname.isEmpty()) {
                return m.nickname;
            }
        }
        Store.User u = store.users.get(userId);
        return u == null ? "" : u.username;
    }

    private String image(int userId) {
        Store.User u = store.users.get(userId);
        return u == null ? "" : u.image;
    }

    private String stuName(int stuId) {
        Store.Student st = store.students.get(stuId);
        return st == null ? "" : st.stu_name;
    }
}
