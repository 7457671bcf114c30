// Stand-in for the app's backend server, which can't be had: the school's article lists, their read statistics and the user's collection.
package stub.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * article/list (news 1, notices 2, activities 3 of the school, newest first), article/statistic
 * and statistic_user (who has read an article: a class's parents for a class's article, else every
 * user), my/set_collect and my/collect (the token user's collection, newest collected first).
 */
final class ArticleApi {
    private final Api api;
    private final Store store;

    ArticleApi(Api api, Store store) {
        this.api = api;
        this.store = store;
        api.post("article/list", Api.USER, this::list);
        api.post("article/statistic", Api.USER, this::statistic);
        api.post("article/statistic_user", Api.USER, this::statisticUser);
        api.post("my/set_collect", Api.USER, this::setCollect);
        api.post("my/collect", Api.USER, this::collected);
    }

    private Object list(Request r) {
        int type = r.integer("type");
        if (type != Store.Article.NEWS && type != Store.Article.NOTICE && type != Store.Article.ACTIVITY) {
            throw Reply.failure(Reply.BAD_REQUEST, "参数错误 type");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Article a : api.newest(type, Integer.MAX_VALUE)) {
            rows.add(type == Store.Article.NOTICE ? api.noticeView(a, r.user) : api.infoView(a));
        }
        return Api.page(rows, r);
    }

    private Store.Article article(Request r) {
        Store.Article a = store.articles.get(r.integer("id"));
        if (a == null) {
            throw Reply.failure(Reply.NOT_FOUND, "文章不存在");
        }
        return a;
    }

    /** StatUserBean rows of those who may read the article, each with its reader's user id. */
    private List<Object[]> audience(Store.Article a) {
        List<Object[]> out = new ArrayList<>();
        if (a.class_id > 0) {
            for (Store.Member m : store.members) {
                Store.Student st = store.students.get(m.stu_id);
                if (m.class_id == a.class_id && st != null) {
                    out.add(new Object[]{m.user_id, st.stu_name, st.stu_icon});
                }
            }
        } else {
            store.users.values().forEach(u -> out.add(new Object[]{u.id, u.username, u.image}));
        }
        return out;
    }

    private Object statistic(Request r) {
        Store.Article a = article(r);
        long read = audience(a).stream().filter(x -> a.read_by.contains((Integer) x[0])).count();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("read_count", read);
        o.put("unread_count", audience(a).size() - read);
        return o;
    }

    /** type 1: those who have read it; 0: those who have not. */
    private Object statisticUser(Request r) {
        Store.Article a = article(r);
        boolean read = r.integer("type") == 1;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] x : audience(a)) {
            if (a.read_by.contains((Integer) x[0]) == read) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("stu_name", x[1]);
                o.put("stu_icon", x[2]);
                rows.add(o);
            }
        }
        return Api.page(rows, r);
    }

    private Object setCollect(Request r) {
        Store.Article a = article(r);
        int status = r.integer("status");
        if (status == 1) {
            a.collected_by.put(r.user.id, Store.now());
            return "收藏成功";
        }
        if (status == 0) {
            a.collected_by.remove(r.user.id);
            return "已取消收藏";
        }
        throw Reply.failure(Reply.BAD_REQUEST, "参数错误 status");
    }

    /** CollectBean rows: the article's id, title, source, publisher and time. */
    private Object collected(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        store.articles.values().stream()
                .filter(a -> a.collected_by.containsKey(r.user.id))
                .sorted(Comparator.comparingLong((Store.Article a) -> a.collected_by.get(r.user.id))
                        .thenComparingInt(a -> a.id).reversed())
                .forEach(a -> rows.add(api.infoView(a)));
        return Api.page(rows, r);
    }
}
