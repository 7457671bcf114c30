// Stand-in for the app's backend server, which can't be had: the in-memory data, its seed, tokens and SMS codes.
package stub.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in knows, per process. Entity fields are named like the JSON keys of the
 * seed files and of the app's beans. Callers hold the Store's monitor while they use it.
 */
final class Store {

    // ---- entities ----------------------------------------------------------------------------

    static final class User {
        int id;
        String phone = "";
        String username = "";
        String image = "";
        int sex;
        int user_type = 2;
        /** Lowercase hex MD5 of the plain password, as the app sends it; "" = none set yet. */
        String password = "";
        Setting setting = new Setting();
    }

    /** The switches of sys/setting; 1 = on. */
    static final class Setting {
        int new_msg = 1;
        int is_voice = 1;
        int is_vibrate = 1;
        int is_push = 1;
    }

    static final class School {
        int id;
        String school_name = "";
    }

    static final class Course {
        int id;
        String course_name = "";
    }

    /** News, notices, activities (and later homework and daily tasks) share one id sequence. */
    static class Article {
        static final int NEWS = 1;
        static final int NOTICE = 2;
        static final int ACTIVITY = 3;

        int id;
        int type;
        /** 0 for articles of the school or the platform. */
        int class_id;
        String title = "";
        String description = "";
        String content = "";
        String image = "";
        int pub_id;
        String pub_name = "";
        String pub_from = "";
        String pub_image = "";
        long update_time;
        /** Ids of the users who have read it. */
        Set<Integer> read_by = new HashSet<>();
        /** Ids of the users who have collected it, each with the epoch second it was collected. */
        Map<Integer, Long> collected_by = new HashMap<>();
        List<Image> images = new ArrayList<>();
    }

    /** ImageBean: an uploaded picture with an id of the one sequence that del_image_id names. */
    static final class Image {
        int id;
        String image = "";

        Image(int id, String image) {
            this.id = id;
            this.image = image;
        }
    }

    static final class Clazz {
        int class_id;
        String class_name = "";
        String image = "";
        int school_id;
        int course_id;
        int creator_id;
        int interest_class;
        String group_id = "";
        long create_time;
    }

    /** Field names as the app's StudentBean. */
    static final class Student {
        int id;
        int class_id;
        String stu_name = "";
        String stu_icon = "";
        int stu_seat_sort;
        int stu_seat_num;
        String stu_sex = "";
        String stu_phone = "";
        String org_class = "";
        int stu_relation;
        long create_time;
        long update_time;
    }

    /** One user's place in one class: a teacher (user_type 1) or a parent of one student (2). */
    static final class Member {
        int id;
        int class_id;
        int user_id;
        int user_type;
        int course_id;
        String nickname = "";
        int stu_id;
    }

    /** What version/check reports as the newest release. */
    static final class Version {
        String newVersion = "";
        int updateType;
        String address = "";
        String message = "";
        int minVersion;
    }

    /** The shape of every seed file: each fills some of these lists. */
    private static final class Seed {
        List<User> users;
        List<School> schools;
        List<Course> courses;
        List<Article> articles;
        List<Clazz> classes;
        List<Student> students;
        List<Member> members;
        Version version;
    }

    static final String[] SEED_FILES = {
            "users.json", "schools.json", "courses.json", "articles.json", "version.json",
            "notice_templates.json", MyApi.SEED_FILE};
    static final long CODE_TTL_SECONDS = 600;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<School> schools = new ArrayList<>();
    final List<Course> courses = new ArrayList<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, Clazz> classes = new LinkedHashMap<>();
    final Map<Integer, Student> students = new LinkedHashMap<>();
    final List<Member> members = new ArrayList<>();
    /** Told of each membership made (the chat server's accounts follow them). */
    final List<java.util.function.Consumer<Member>> memberListeners = new ArrayList<>();
    Version version = new Version();

    private int lastUserId;
    private int lastArticleId;
    private int lastClassId;
    private int lastStudentId;
    private int lastMemberId;
    private int lastImageId;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** phone → {code, issued epoch second}; the latest code only. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();

    static Store load() {
        Store s = new Store();
        for (String name : SEED_FILES) {
            byte[] text = seedBytes(name);
            if (text == null) {
                throw new IllegalStateException("seed file missing: " + name + " (looked in " + seedDir() + ")");
            }
            s.add(Reply.GSON.fromJson(new String(text, StandardCharsets.UTF_8), Seed.class));
        }
        return s;
    }

    private void add(Seed seed) {
        if (seed.users != null) {
            seed.users.forEach(u -> users.put(u.id, u));
        }
        if (seed.schools != null) {
            schools.addAll(seed.schools);
        }
        if (seed.courses != null) {
            courses.addAll(seed.courses);
        }
        if (seed.articles != null) {
            seed.articles.forEach(a -> articles.put(a.id, a));
        }
        if (seed.classes != null) {
            seed.classes.forEach(c -> classes.put(c.class_id, c));
        }
        if (seed.students != null) {
            seed.students.forEach(st -> students.put(st.id, st));
        }
        if (seed.members != null) {
            members.addAll(seed.members);
        }
        if (seed.version != null) {
            version = seed.version;
        }
        lastUserId = users.keySet().stream().mapToInt(i -> i).max().orElse(0);
        lastArticleId = articles.keySet().stream().mapToInt(i -> i).max().orElse(0);
        lastClassId = classes.keySet().stream().mapToInt(i -> i).max().orElse(100000);
        lastStudentId = students.keySet().stream().mapToInt(i -> i).max().orElse(0);
        lastMemberId = members.stream().mapToInt(m -> m.id).max().orElse(0);
    }

    // ---- ids ---------------------------------------------------------------------------------

    int nextUserId() {
        return ++lastUserId;
    }

    int nextArticleId() {
        return ++lastArticleId;
    }

    int nextClassId() {
        return ++lastClassId;
    }

    int nextStudentId() {
        return ++lastStudentId;
    }

    int nextMemberId() {
        return ++lastMemberId;
    }

    /** The user's first membership in the class (a teacher's when teacher), or null. */
    Member member(int userId, int classId, boolean teacher) {
        for (Member m : members) {
            if (m.class_id == classId && m.user_id == userId && (!teacher || m.user_type == 1)) {
                return m;
            }
        }
        return null;
    }

    /** The user's membership as the parent of that child (an id above 0) in the class, or null. */
    Member parentOf(int userId, int classId, int stuId) {
        for (Member m : members) {
            if (m.class_id == classId && m.user_id == userId && m.stu_id == stuId && stuId > 0) {
                return m;
            }
        }
        return null;
    }

    /** The class's children, each once, in the order they joined. */
    List<Student> children(int classId) {
        Map<Integer, Student> out = new LinkedHashMap<>();
        for (Member m : members) {
            Student st = students.get(m.stu_id);
            if (m.class_id == classId && st != null) {
                out.put(st.id, st);
            }
        }
        return new ArrayList<>(out.values());
    }

    /** Adds a new membership under the next id and tells the listeners. */
    Member addMember(Member m) {
        m.id = nextMemberId();
        members.add(m);
        memberListeners.forEach(l -> l.accept(m));
        return m;
    }

    /** Saves each part as an Image of its own id. */
    List<Image> saveImages(Request r, List<Request.Part> parts) throws IOException {
        List<Image> out = new ArrayList<>();
        for (Request.Part p : parts) {
            out.add(new Image(++lastImageId, r.save(p)));
        }
        return out;
    }

    /** An Image of its own id for a file already stored elsewhere (the VOD stand-in's URL). */
    Image image(String url) {
        return new Image(++lastImageId, url);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- users and tokens --------------------------------------------------------------------

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** A new account for a phone first seen at code login: a parent without a password. */
    User register(String phone) {
        User u = new User();
        u.id = nextUserId();
        u.phone = phone;
        u.username = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), u.id);
        return sb.toString();
    }

    /** The live token's user, or null. */
    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    void dropTokens(int userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    // ---- SMS gateway stand-in ----------------------------------------------------------------

    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(now())});
        outbox.add(new String[]{phone, code});
        System.out.println("SMS to " + phone + ": code " + code);
        return code;
    }

    /** True (and the code is used up) when it is the phone's latest, unexpired code. */
    boolean takeCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code) || now() - Long.parseLong(c[1]) > CODE_TTL_SECONDS) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    List<String[]> outbox() {
        List<String[]> copy = new ArrayList<>();
        for (String[] m : outbox) {
            copy.add(m.clone());
        }
        return copy;
    }

    String lastCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(phone)) {
                return outbox.get(i)[1];
            }
        }
        return null;
    }

    // ---- seed files --------------------------------------------------------------------------

    /**
     * The seed folder: system property backend.seed, else stubs/backend/seed under the working
     * directory or under a parent of the folder these classes were loaded from.
     */
    static Path seedDir() {
        String prop = System.getProperty("backend.seed");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        List<Path> roots = new ArrayList<>();
        roots.add(Paths.get("").toAbsolutePath());
        try {
            Path p = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) {
                roots.add(p);
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: the working directory must do
        }
        for (Path root : roots) {
            Path candidate = root.resolve("stubs/backend/seed");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
        }
        return Paths.get("stubs/backend/seed").toAbsolutePath();
    }

    /** A seed file by relative path (folder first, then the class path under seed/), or null. */
    static byte[] seedBytes(String relative) {
        if (relative.contains("..") || relative.startsWith("/")) {
            return null;
        }
        try {
            Path f = seedDir().resolve(relative);
            if (Files.isRegularFile(f)) {
                return Files.readAllBytes(f);
            }
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed/" + relative)) {
                return in == null ? null : in.readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
