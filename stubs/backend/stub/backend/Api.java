// Stand-in for the app's backend server, which can't be had: the API paths, one handler method each.
package stub.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The paths under /public/api/v1/. To add one: write a handler method taking the Request and
 * returning the result object (or throwing {@link Reply#failure}), and register it in
 * {@link #register()}. Handlers run holding the Store's monitor; r.user is the token's user on
 * paths registered with USER.
 */
final class Api {
    interface Handler {
        Object handle(Request r) throws IOException;
    }

    static final class Route {
        final String method;
        final boolean needsUser;
        final Handler handler;

        Route(String method, boolean needsUser, Handler handler) {
            this.method = method;
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    /** The app's own version (BuildConfig.VERSION_NAME); version/check compares against it. */
    static final String APP_VERSION = "1.0.1";
    static final int INDEX_ROWS = 3;

    static final boolean PUBLIC = false;
    static final boolean USER = true;
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    /** article/detail and article/set_read of the kinds that the areas add, by Store.Article.type. */
    final Map<Integer, Handler> details = new HashMap<>();
    final Map<Integer, Handler> reads = new HashMap<>();

    Api(Store store) {
        this.store = store;
        register();
    }

    Route route(String path) {
        return routes.get(path);
    }

    private void register() {
        // session and user
        post("login", PUBLIC, this::login);
        post("identify", PUBLIC, this::identify);
        post("check_token", PUBLIC, this::checkToken);
        post("user/keylogin", PUBLIC, this::keyLogin);
        post("user/user_info", USER, this::userInfo);
        post("user/modify_user_info", USER, this::modifyUserInfo);
        post("user/set_password", USER, this::setPassword);
        // reference data, version, home
        post("school/school_list", PUBLIC, this::schoolList);
        get("classes/course_list", PUBLIC, this::courseList);
        get("version/check", PUBLIC, this::versionCheck);
        get("index", USER, this::index);
        // classes
        post("classes/get_account_classes_info", USER, this::accountClasses);
        // settings
        get("sys/setting", USER, this::setting);
        post("sys/modify_setting", USER, this::modifySetting);
        // articles of every kind: the area of the article's type answers, else the plain article
        post("article/detail", USER, r -> answer(details, r, this::articleDetail));
        post("article/set_read", USER, r -> answer(reads, r, this::setRead));
        // areas, each in a file of its own
        new ChatAccounts(this, store);
        new ArticleApi(this, store);
        new ClassesApi(this, store);
        new MyApi(this, store);
        new NoticeApi(this, store);
        new ShowApi(this, store);
        new HomeworkApi(this, store);
        new DailyApi(this, store);
    }

    private Object answer(Map<Integer, Handler> byType, Request r, Handler plain) throws IOException {
        Store.Article a = store.articles.get(r.integer("id"));
        if (a == null) {
            throw Reply.failure(Reply.NOT_FOUND, "文章不存在");
        }
        Handler h = byType.get(a.type);
        return (h != null ? h : plain).handle(r);
    }

    void get(String path, boolean needsUser, Handler h) {
        routes.put(path, new Route("GET", needsUser, h));
    }

    void post(String path, boolean needsUser, Handler h) {
        routes.put(path, new Route("POST", needsUser, h));
    }

    // ---- session and user --------------------------------------------------------------------

    private Object login(Request r) {
        String phone = r.str("phone");
        Store.User u;
        if (r.has("code")) {
            if (!store.takeCode(phone, r.str("code"))) {
                throw Reply.failure(Reply.FAILED, "验证码错误或已过期");
            }
            u = store.userByPhone(phone);
            if (u == null) {
                u = store.register(phone);
            }
        } else if (r.has("password")) {
            u = store.userByPhone(phone);
            if (u == null || u.password.isEmpty() || !u.password.equalsIgnoreCase(r.str("password"))) {
                throw Reply.failure(Reply.FAILED, "账号或密码错误");
            }
        } else {
            throw Reply.failure(Reply.BAD_REQUEST, "缺少参数 password 或 code");
        }
        return loginResult(u, store.issueToken(u));
    }

    private Object identify(Request r) {
        String phone = r.str("id");
        if (!MOBILE.matcher(phone).matches()) {
            throw Reply.failure(Reply.BAD_REQUEST, "手机号格式错误");
        }
        store.sendCode(phone);
        return "验证码已发送";
    }

    private Object checkToken(Request r) {
        String token = r.has("token") ? r.str("token") : r.header("token");
        return store.userByToken(token) != null ? "true" : "false";
    }

    private Object keyLogin(Request r) {
        String key = r.str("_key");
        Store.User u = store.userByToken(key);
        if (u == null || u.id != r.integer("user_id")) {
            throw Reply.failure(Reply.TOKEN_INVALID, Reply.TOKEN_INVALID_MSG);
        }
        return loginResult(u, key);
    }

    private Object userInfo(Request r) {
        Store.User u;
        if (r.has("id")) {
            u = store.users.get(r.integer("id"));
        } else if (r.has("account")) {
            u = store.userByPhone(r.str("account"));
        } else {
            throw Reply.failure(Reply.BAD_REQUEST, "缺少参数 id");
        }
        if (u == null) {
            throw Reply.failure(Reply.NOT_FOUND, "用户不存在");
        }
        return userView(u);
    }

    private Object modifyUserInfo(Request r) throws IOException {
        Store.User u = r.user;
        String username = r.str("username").trim();
        int sex = r.integer("sex", u.sex);
        int userType = r.integer("user_type", u.user_type);
        if (username.isEmpty()) {
            throw Reply.failure(Reply.BAD_REQUEST, "昵称不能为空");
        }
        if (sex != 0 && sex != 1) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 sex");
        }
        if (userType != 1 && userType != 2) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 user_type");
        }
        Request.Part avatar = r.file("file");
        if (avatar != null) {
            u.image = r.save(avatar);
        }
        u.username = username;
        u.sex = sex;
        u.user_type = userType;
        return "修改成功";
    }

    private Object setPassword(Request r) {
        Store.User u = r.user;
        if (r.integer("id") != u.id) {
            throw Reply.failure(Reply.FORBIDDEN, "只能修改自己的密码");
        }
        String password = r.str("password");
        if (!u.password.isEmpty() && !u.password.equalsIgnoreCase(r.opt("old_password", ""))) {
            throw Reply.failure(Reply.FAILED, "原密码错误");
        }
        u.password = password.toLowerCase();
        store.dropTokens(u.id);
        return "密码修改成功，请重新登录";
    }

    // ---- reference data, version, home ---------------------------------------------------------

    private Object schoolList(Request r) {
        return page(store.schools, r);
    }

    private Object courseList(Request r) {
        return new ArrayList<>(store.courses);
    }

    private Object versionCheck(Request r) {
        Store.Version v = store.version;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", compareVersions(v.newVersion, APP_VERSION) > 0 ? 1 : 0);
        o.put("updateType", v.updateType);
        o.put("newVersion", v.newVersion);
        o.put("address", v.address);
        o.put("message", v.message);
        o.put("minVersion", v.minVersion);
        return o;
    }

    private Object index(Request r) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("notices", newest(Store.Article.NOTICE, INDEX_ROWS).stream().map(a -> noticeView(a, r.user)).toList());
        o.put("news", newest(Store.Article.NEWS, INDEX_ROWS).stream().map(this::infoView).toList());
        o.put("activity", newest(Store.Article.ACTIVITY, INDEX_ROWS).stream().map(this::infoView).toList());
        return o;
    }

    // ---- classes -----------------------------------------------------------------------------

    private Object accountClasses(Request r) {
        if (r.integer("id") != r.user.id) {
            throw Reply.failure(Reply.FORBIDDEN, "无权查看");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        store.members.stream()
                .filter(m -> m.user_id == r.user.id && store.classes.containsKey(m.class_id))
                .sorted(Comparator.comparingInt((Store.Member m) -> m.id).reversed())
                .forEach(m -> out.add(classView(m)));
        return out;
    }

    // ---- settings ----------------------------------------------------------------------------

    private Object setting(Request r) {
        return r.user.setting;
    }

    private Object modifySetting(Request r) {
        Store.Setting s = r.user.setting;
        boolean any = false;
        for (String key : new String[]{"new_msg", "is_voice", "is_vibrate", "is_push"}) {
            if (!r.has(key)) {
                continue;
            }
            int v = r.integer(key);
            if (v != 0 && v != 1) {
                throw Reply.failure(Reply.BAD_REQUEST, "参数错误 " + key);
            }
            switch (key) {
                case "new_msg" -> s.new_msg = v;
                case "is_voice" -> s.is_voice = v;
                case "is_vibrate" -> s.is_vibrate = v;
                default -> s.is_push = v;
            }
            any = true;
        }
        if (!any) {
            throw Reply.failure(Reply.BAD_REQUEST, "缺少要修改的设置");
        }
        return "设置成功";
    }

    // ---- articles ----------------------------------------------------------------------------

    /** ArticleDetailBean of a news item, school notice or activity. */
    private Object articleDetail(Request r) {
        Store.Article a = store.articles.get(r.integer("id"));
        Map<String, Object> o = infoView(a);
        o.put("content", a.content.isEmpty() ? a.description : a.content);
        o.put("image", a.images);
        o.put("read_count", a.read_by.size());
        o.put("collect_status", a.collected_by.containsKey(r.user.id) ? 1 : 0);
        return o;
    }

    /** SetReadBean: status 1 marks it read by the token user. */
    private Object setRead(Request r) {
        Store.Article a = store.articles.get(r.integer("id"));
        if (r.integer("status", 1) == 1) {
            a.read_by.add(r.user.id);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("read_count", a.read_by.size());
        o.put("unread_count", Math.max(0, store.users.size() - a.read_by.size()));
        return o;
    }

    // ---- views (JSON shapes of the app's beans) ------------------------------------------------

    private Map<String, Object> loginResult(Store.User u, String token) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("token", token);
        o.put("userInfo", userView(u));
        return o;
    }

    /** XssUserInfo. */
    Map<String, Object> userView(Store.User u) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", u.id);
        o.put("username", u.username);
        o.put("image", u.image);
        o.put("sex", u.sex);
        o.put("user_type", u.user_type);
        o.put("phone", u.phone);
        return o;
    }

    /** ClassBean: one membership of a user. */
    Map<String, Object> classView(Store.Member m) {
        Store.Clazz c = store.classes.get(m.class_id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("class_id", c.class_id);
        o.put("class_name", c.class_name);
        o.put("image", c.image);
        o.put("school_id", c.school_id);
        o.put("course_id", m.user_type == 1 && m.course_id > 0 ? m.course_id : c.course_id);
        o.put("creator_id", c.creator_id);
        o.put("creator_name", creatorName(c));
        o.put("user_id", m.user_id);
        o.put("user_type", m.user_type);
        o.put("nickname", m.nickname);
        o.put("interest_class", c.interest_class);
        o.put("group_id", c.group_id);
        o.put("user_im_id", imId(m));
        Store.Student st = m.stu_id > 0 ? store.students.get(m.stu_id) : null;
        if (st != null) {
            o.put("student_info", st);
        }
        return o;
    }

    /** The member's chat account name (ChatAccounts makes the account). */
    static String imId(Store.Member m) {
        return "xssid_" + m.user_id + "_" + m.class_id + "_" + m.stu_id;
    }

    /** The creator's name in the class, else the creator's user name. */
    String creatorName(Store.Clazz c) {
        Store.Member m = store.member(c.creator_id, c.class_id, true);
        if (m != null) {
            return m.nickname;
        }
        Store.User u = store.users.get(c.creator_id);
        return u == null ? "" : u.username;
    }

    /** NoticeBean. */
    Map<String, Object> noticeView(Store.Article a, Store.User reader) {
        Map<String, Object> o = infoView(a);
        int read = a.read_by.size();
        o.put("content", a.content.isEmpty() ? a.description : a.content);
        o.put("pub_id", a.pub_id);
        o.put("pub_image", a.pub_image);
        o.put("read_count", read);
        o.put("unread_count", Math.max(0, store.users.size() - read));
        o.put("is_read", a.read_by.contains(reader.id) ? 1 : 0);
        return o;
    }

    /** InfoBean and ActsBean. */
    Map<String, Object> infoView(Store.Article a) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.id);
        o.put("title", a.title);
        o.put("description", a.description);
        o.put("image", a.image);
        o.put("pub_from", a.pub_from);
        o.put("pub_name", a.pub_name);
        o.put("update_time", a.update_time);
        return o;
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** School or platform articles of a type, newest first. */
    List<Store.Article> newest(int type, int limit) {
        return store.articles.values().stream()
                .filter(a -> a.type == type && a.class_id == 0)
                .sorted(Comparator.comparingLong((Store.Article a) -> a.update_time)
                        .thenComparingInt(a -> a.id).reversed())
                .limit(limit)
                .toList();
    }

    /** {is_more, total, list} for page_index (from 1) and page_size of the request. */
    static Map<String, Object> page(List<?> all, Request r) {
        int index = r.integer("page_index", 1);
        int size = r.integer("page_size", 20);
        if (index < 1 || size < 1) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 page_index/page_size");
        }
        long from = Math.min((long) (index - 1) * size, all.size());
        int to = (int) Math.min(from + size, all.size());
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("is_more", to < all.size() ? 1 : 0);
        o.put("total", all.size());
        o.put("list", new ArrayList<>(all.subList((int) from, to)));
        return o;
    }

    /** Compares dotted versions numerically ("1.0.10" > "1.0.9"); non-numbers count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
