// Stands in for the mall API server the app posts to (real server not available).
// Answers form POSTs with the envelope the app parses: {"code","message":{"msg"},"businessObj","page"}.
package mallserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Answers the mall API over local HTTP: each POST is matched by its exact path to one handler in
 * HANDLERS, which reads the seed JSON and the in-memory state earlier requests left, and returns
 * the whole envelope, while GETs under /img/ and /files/ get fixed picture or text bytes. The
 * static state (tokens, users, orders, teams, comments, cards, parking entries, SMS and picture
 * codes) is emptied by start and only touched while the HANDLERS lock is held, so handlers run one
 * at a time. A caller signs in by fetching a picture code (api/kaptcha/image), sending it with the
 * mobile to get an SMS code (api/identifyingcode/mall), and sending that as pwd to api/login. The
 * token returned, sent as the Authorization header, names the user in later calls. A Refused
 * thrown anywhere in a handler becomes an envelope with its code and message, sent like every JSON
 * answer with HTTP status 200.
 */
public class MallServer {

    /** One received request: path without leading '/', form (and query) params, headers (case-insensitive keys). */
    public record Request(String path, Map<String, String> params, Map<String, String> headers) {
    }

    private static final Gson GSON = new Gson();
    /** The address the server's answers name, on the port the build chose (the one the app's manifest names). */
    private static final String HOST = "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 18080) + "/";
    /**
     * Parsed once when the class loads and never written afterwards; seed() hands out deep copies,
     * but find and SEED.get pass seed objects themselves, so a handler must copy one before
     * changing it, as commentInit and login do.
     */
    private static final JsonObject SEED = readSeed();
    /**
     * Built once and sent for every path under /img/, whatever picture name the path carries.
     */
    private static final byte[] PICTURE = picture();
    /**
     * Starts at the seed's newest version; volatile because setLatestVersion writes it without the
     * HANDLERS lock while appCheck reads it on the server thread. start does not reset it.
     */
    private static volatile String latestVersion = SEED.getAsJsonObject("latestVersion").get("newestVersion").getAsString();

    /** path (as in ApiUrls, after baseUrl) → handler returning the whole envelope. */
    private static final Map<String, Function<Request, JsonObject>> HANDLERS = new HashMap<>();

    /** What requests stored: token → mobile, and per mobile the profile, favourites, orders, dialogs and news. */
    private static final Map<String, String> TOKENS = new HashMap<>();
    /**
     * Keyed by mobile and made by the first login with profile, favorites, news and dialogs;
     * phonebook, chatMallId, cars and promId are added later by the handlers that use them. login
     * stores a user with every token and start clears both maps, so each token in TOKENS has its
     * user here.
     */
    private static final Map<String, JsonObject> USERS = new HashMap<>();
    /**
     * Every user's orders in one array, each a shop order holding orderNo, mobile, shopName,
     * astName, details and the inner order; handlers filter by mobile. start replaces it with a
     * new array.
     */
    private static JsonArray orders = new JsonArray();
    /**
     * Group orders of all users; a cancelled one stays here with status 1 rather than being
     * removed.
     */
    private static JsonArray teams = new JsonArray();
    /**
     * Keys of the form mobile/voucherId added by api/voucher/clear; usable hides them, so clearing
     * only affects that caller's lists.
     */
    private static Set<String> cleared = new HashSet<>();
    /**
     * All users' comments; the field is final, so start empties it through asList(), a view that
     * writes through to the array.
     */
    private static final JsonArray COMMENTS = new JsonArray();
    /** The last SMS code sent to each mobile, and the picture code behind each captcha token. */
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    /**
     * Captcha token to picture code; api/identifyingcode/mall removes the entry before comparing,
     * so each picture code can be tried only once.
     */
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    /**
     * Only read by captchaCode; it is not removed when its token is used.
     */
    private static String lastCaptcha;
    private static final Random RANDOM = new Random();
    /** The expense cards as payments left them, and when each plate entered the car park. */
    private static JsonArray cards = seed("cards");
    /**
     * Plate to entry time in epoch milliseconds; start fills it from the seed's park entries, and
     * a fee query for a plate not in it records the query time as entry.
     */
    private static final Map<String, Long> PARKED = new HashMap<>();
    /** Minutes an unpaid order may wait for payment. */
    private static final int PAY_MINUTES = 30;
    /**
     * One counter for every generated id: captcha and login tokens, profiles, dialogs, comments,
     * teams, files, plates and orders. start does not reset it, so the first id after loading is
     * 90001 and later starts keep counting.
     */
    private static long nextId = 90000;

    /** A request a real server would refuse: answered with this code and message. */
    private static class Refused extends RuntimeException {
        /**
         * Goes into the envelope's code field, e.g. 401 for a missing or unknown token.
         */
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static {
        // Handlers are found by the exact path with its leading slashes cut, so a trailing slash
        // or a different letter case gives 404.
        HANDLERS.put("api/mini/program/getlanuchId", r -> ok(SEED.get("miniProgramIds").deepCopy()));
        HANDLERS.put("api/app/check", r -> appCheck(r.params()));
        // cities, malls, shops, goods
        HANDLERS.put("api/city/online", r -> ok(seed("cities")));
        // Every 市 is dropped before matching, so 上海市 finds a seed city named 上海; an unmatched name
        // is refused with 404 and 城市未开通.
        HANDLERS.put("api/city/isonline", r -> ok(find("cities", "name", r.params().getOrDefault("cityName", "").replace("市", ""), "城市未开通")));
        // A missing keyword is the empty string, which every name contains, so all malls are
        // listed.
        HANDLERS.put("api/mini/program/findmall", r -> ok(filter(seed("malls"), m -> m.get("name").getAsString().contains(r.params().getOrDefault("keyword", "")))));
        // The city must exist in the seed: an unknown cityId is refused with 404 rather than
        // answered with an empty list.
        HANDLERS.put("api/mall/city/list", r -> ok(childrenOf("malls", "cityId", find("cities", "id", r.params().get("cityId"), "城市不存在"))));
        HANDLERS.put("api/mall/city/info", r -> ok(find("malls", "id", r.params().get("mallId"), "商场不存在")));
        HANDLERS.put("api/mall/dynamic/show", r -> page(childrenOf("dynamics", "mallId", find("malls", "id", r.params().get("mallId"), "商场不存在")), r));
        HANDLERS.put("api/advertisement/list", r -> ok(childrenOf("banners", "cityId", find("cities", "id", r.params().get("cityId"), "城市不存在"))));
        // With no floor sent, each shop is compared with its own floor, so every shop passes that
        // test; shopCategoryId is turned into its category name and compared with categoryName,
        // and because && stops at the floor test, an unknown category id is refused only when some
        // shop passes it. Arguments are evaluated left to right, so an unknown mall is refused by
        // the first lookup with 商场不存在 before the last lookup, whose message is empty, runs; the
        // mall's name goes into businessObj.
        HANDLERS.put("api/shop/list", r -> pageWith(filter(childrenOf("shops", "mallId", find("malls", "id", r.params().get("mallId"), "商场不存在")),
                s -> s.get("floor").getAsString().equals(r.params().getOrDefault("floor", s.get("floor").getAsString())) && (!r.params().containsKey("shopCategoryId")
                        || s.get("categoryName").getAsString().equals(find("categories", "id", r.params().get("shopCategoryId"), "品类不存在").get("cname").getAsString()))), r,
                find("malls", "id", r.params().get("mallId"), "").get("name")));
        HANDLERS.put("api/category/umall/list", r -> ok(seed("categories")));
        // One entry per distinct floor, in the order shops appear; contains compares JsonObjects
        // by content, so a second shop on the same floor adds nothing.
        HANDLERS.put("api/mall/view", r -> {
            JsonArray floors = new JsonArray();
            childrenOf("shops", "mallId", find("malls", "id", r.params().get("mallId"), "商场不存在")).forEach(s -> {
                JsonObject f = new JsonObject();
                f.add("floor", s.getAsJsonObject().get("floor"));
                f.add("tag", s.getAsJsonObject().get("floor"));
                if (!floors.contains(f)) floors.add(f);
            });
            return ok(floors);
        });
        // Blank text is refused with 400; shops of every mall whose name contains the text are
        // paged, each copy also carrying its id as shopId.
        HANDLERS.put("api/shop/search", r -> {
            if (r.params().getOrDefault("text", "").isBlank()) throw new Refused(400, "请输入店铺名称");
            JsonArray shops = filter(seed("shops"), s -> s.get("name").getAsString().contains(r.params().getOrDefault("text", "")));
            shops.forEach(s -> s.getAsJsonObject().add("shopId", s.getAsJsonObject().get("id")));
            return page(shops, r);
        });
        // Keeps shops whose mall lies in cityId; without cityId no shop matches, since no string
        // equals null. mallId narrows the list to one mall when sent, and categoryId is matched by
        // category name as in api/shop/list.
        HANDLERS.put("api/shop/city/list", r -> page(filter(seed("shops"), s -> find("malls", "id", s.get("mallId").getAsString(), "").get("cityId").getAsString().equals(r.params().get("cityId"))
                && s.get("mallId").getAsString().equals(r.params().getOrDefault("mallId", s.get("mallId").getAsString())) && (!r.params().containsKey("categoryId")
                || s.get("categoryName").getAsString().equals(find("categories", "id", r.params().get("categoryId"), "品类不存在").get("cname").getAsString()))), r));
        // The shop must exist; its goods are paged by pageNo and pageSize.
        HANDLERS.put("api/product/list", r -> page(childrenOf("goods", "shopId", find("shops", "id", r.params().get("shopId"), "店铺不存在")), r));
        HANDLERS.put("api/proms/list", r -> ok(new JsonObject()));
        HANDLERS.put("api/proms/allreduces", r -> ok(seed("reduces")));
        HANDLERS.put("api/order/init/prom/list", r -> ok(seed("reduces")));
        HANDLERS.put("api/subject/android", r -> ok(SEED.get("subject").deepCopy()));
        HANDLERS.put("api/ioshotfix/android/check", r -> ok(SEED.get("patch").deepCopy()));
        HANDLERS.put("api/push/hit", r -> ok(null));
        // Commas are removed before the blank test, so content made only of commas and spaces,
        // such as ",, ,", is refused.
        HANDLERS.put("api/app/feedback", r -> {
            if (r.params().getOrDefault("content", "").replace(",", "").isBlank()) {
                throw new Refused(400, "反馈内容不能为空");
            }
            return ok(null);
        });
        HANDLERS.put("api/position/submit", r -> ok(null));
        // login and the user's own data
        HANDLERS.put("api/check/god/cancel", r -> {
            // Only checks the mobile's format; no token is needed.
            validMobile(r);
            return ok(null);
        });
        // a new picture code under a new token, drawn into the picture
        HANDLERS.put("api/kaptcha/image", r -> {
            // Each call adds a token such as cap-90001 with a four-digit code padded with zeros (7
            // becomes 0007); unused tokens stay until start. The token and picture sit at the top
            // of the envelope beside code and message, not in businessObj.
            String token = "cap-" + (++nextId);
            lastCaptcha = String.format("%04d", RANDOM.nextInt(10000));
            CAPTCHAS.put(token, lastCaptcha);
            JsonObject answer = envelope(200, "success");
            answer.addProperty("captureToken", token);
            answer.addProperty("imgStream", captchaImage(lastCaptcha));
            return answer;
        });
        HANDLERS.put("api/new/vip/rank", r -> {
            // Needs a valid token; the seed's rank is copied and given the caller's mobile.
            JsonObject rank = SEED.getAsJsonObject("vipRank").deepCopy();
            rank.addProperty("phone", mobile(r));
            return ok(rank);
        });
        // the caller's phone book numbers, and which of them use the app (have logged in)
        HANDLERS.put("fir/api/phonebook/upload", r -> {
            // Replaces the stored list with the numbers split on commas; an empty phones value
            // stores one empty string, since splitting an empty string yields one element.
            JsonArray phones = new JsonArray();
            for (String phone : r.params().getOrDefault("phones", "").split(",")) {
                phones.add(phone);
            }
            user(r).add("phonebook", phones);
            return ok(null);
        });
        HANDLERS.put("fir/api/phonebook/list", r -> {
            // Only numbers with an entry in USERS, that is numbers that have logged in since
            // start, are answered, each with the number as id and cs- plus the number as onlyCode,
            // the same form api/customerservice/getonlycode gives.
            JsonArray registered = new JsonArray();
            JsonArray phones = user(r).has("phonebook") ? user(r).getAsJsonArray("phonebook") : new JsonArray();
            for (JsonElement phone : phones) {
                if (USERS.containsKey(phone.getAsString())) {
                    JsonObject friend = new JsonObject();
                    friend.add("id", phone);
                    friend.addProperty("onlyCode", "cs-" + phone.getAsString());
                    registered.add(friend);
                }
            }
            return ok(registered);
        });
        // a new code for the mobile, printed as the SMS brings it; loginUsed tells whether the number has logged in before
        HANDLERS.put("api/identifyingcode/mall", r -> {
            // The mobile is checked first, so a malformed one leaves the picture code unused; the
            // picture entry is then removed whether or not it matches, so a wrong guess needs a
            // new picture. The SMS code has six digits padded with zeros and replaces any earlier
            // code for the mobile.
            String mobile = validMobile(r);
            String picture = CAPTCHAS.remove(r.params().getOrDefault("captureToken", ""));
            if (picture == null || !picture.equals(r.params().get("code"))) {
                throw new Refused(400, "图形验证码错误");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS_CODES.put(mobile, code);
            System.out.println("SMS to " + mobile + ": 您的验证码是" + code);
            JsonObject sent = new JsonObject();
            sent.addProperty("loginUsed", USERS.containsKey(mobile));
            return ok(sent);
        });
        HANDLERS.put("api/login", MallServer::login);
        HANDLERS.put("api/customerservice/getonlycode", r -> ok(new JsonPrimitive("cs-" + r.params().get("mobile"))));
        // the mall a new user chose at login, kept for the user's chat client
        HANDLERS.put("api/customerservice/postmallid", r -> {
            // The mall must exist; its seed id element is kept on the caller's user.
            user(r).add("chatMallId", find("malls", "id", r.params().get("mallId"), "商场不存在").get("id"));
            return ok(null);
        });
        HANDLERS.put("api/god/view", r -> ok(user(r).get("profile")));
        // Every form parameter is written onto the profile as a string, replacing a property of
        // the same name; the answer is 1.
        HANDLERS.put("api/god/save", r -> {
            JsonObject profile = user(r).getAsJsonObject("profile");
            r.params().forEach(profile::addProperty);
            return ok(new JsonPrimitive(1));
        });
        HANDLERS.put("api/god/unbind/god", r -> {
            // mobile runs first, so an unknown token gets 401 before the token parameter is
            // compared with the header (403). type 2 removes bindWXId, any other type bindZFBId.
            mobile(r);
            if (!r.params().getOrDefault("token", "").equals(r.headers().get("Authorization"))) {
                throw new Refused(403, "登录信息不一致");
            }
            user(r).getAsJsonObject("profile").remove("2".equals(r.params().get("type")) ? "bindWXId" : "bindZFBId");
            return ok(null);
        });
        HANDLERS.put("api/shopfavorite/list", r -> page(user(r).getAsJsonArray("favorites"), r));
        // Ids are comma-separated favoriteIds; each must exist, and when one is refused the ids
        // before it stay removed.
        HANDLERS.put("api/shopfavorite/remove", r -> {
            JsonArray favorites = user(r).getAsJsonArray("favorites");
            for (String id : r.params().getOrDefault("ids", "").split(",")) {
                favorites.remove(findIn(favorites, "favoriteId", id, "关注不存在"));
            }
            return ok(null);
        });
        HANDLERS.put("api/newsuser/god/list", r -> page(user(r).getAsJsonArray("news"), r));
        // Ids are compared as strings; the stored message is marked read in place, since findIn
        // returns the object itself.
        HANDLERS.put("api/newsuser/god/read", r -> {
            findIn(user(r).getAsJsonArray("news"), "id", r.params().get("id"), "消息不存在").addProperty("read", true);
            return ok(null);
        });
        HANDLERS.put("api/newsuser/god/readall", r -> {
            user(r).getAsJsonArray("news").forEach(n -> n.getAsJsonObject().addProperty("read", true));
            return ok(new JsonPrimitive(true));
        });
        HANDLERS.put("api/newsuser/god/delete", r -> {
            JsonArray news = user(r).getAsJsonArray("news");
            news.remove(findIn(news, "id", r.params().get("id"), "消息不存在"));
            return ok(new JsonPrimitive(true));
        });
        // Without type every dialog of the caller is listed; with it, only dialogs whose cstype
        // equals it.
        HANDLERS.put("api/customerservice/finddialogs", r -> ok(filter(user(r).getAsJsonArray("dialogs"), d -> !r.params().containsKey("type") || d.has("cstype") && d.get("cstype").getAsString().equals(r.params().get("type")))));
        // Looks the dialog up by the dialogid parameter; when none has it, a new dialog with a
        // fresh id is appended, and either way it takes csserial and question and is marked not
        // first.
        HANDLERS.put("api/customerservice/updatedialog", r -> {
            JsonArray dialogs = user(r).getAsJsonArray("dialogs");
            JsonArray found = filter(dialogs, d -> d.get("dialogId").getAsString().equals(r.params().get("dialogid")));
            JsonObject dialog = found.size() > 0 ? found.get(0).getAsJsonObject() : new JsonObject();
            if (!dialog.has("id")) {
                dialog.addProperty("id", ++nextId);
                dialog.addProperty("dialogId", r.params().get("dialogid"));
                dialogs.add(dialog);
            }
            dialog.addProperty("csSerial", r.params().get("csserial"));
            dialog.addProperty("question", r.params().get("question"));
            dialog.addProperty("isFirst", false);
            return ok(null);
        });
        // customer service: a servicer per mall, shop or the platform, and the user's questions (dialogs)
        HANDLERS.put("api/shop/viewDetail", r -> ok(find("shops", "id", r.params().get("shopId"), "店铺不存在")));
        // signedIn makes the call refuse without a token. cstype 3 names a shop, 2 a mall,
        // anything else the platform (default 1); csSerial joins the type and the shop or mall id,
        // so cstype 3 with shopId 12 gives servicer-3-12, and csId is 300, 200 or 100.
        HANDLERS.put("api/customerservice/new/getcs", r -> {
            signedIn(r);
            String cstype = r.params().getOrDefault("cstype", "1");
            String of = cstype.equals("3") ? find("shops", "id", r.params().get("shopId"), "店铺不存在").get("name").getAsString()
                    : cstype.equals("2") ? find("malls", "id", r.params().get("mallId"), "商场不存在").get("name").getAsString() : "平台";
            JsonObject cs = new JsonObject();
            cs.addProperty("csId", cstype.equals("3") ? 300 : cstype.equals("2") ? 200 : 100);
            cs.addProperty("csSerial", "servicer-" + cstype + "-" + (cstype.equals("3") ? r.params().get("shopId") : cstype.equals("2") ? r.params().get("mallId") : "0"));
            cs.addProperty("csName", of + "客服");
            return ok(cs);
        });
        // Question and dialogId must both be non-empty; every parameter is copied into the dialog,
        // which gets a fresh id and is marked first.
        HANDLERS.put("api/customerservice/adddialog", r -> {
            if (r.params().getOrDefault("question", "").isEmpty() || r.params().getOrDefault("dialogId", "").isEmpty()) {
                throw new Refused(400, "问题和会话不能为空");
            }
            JsonObject dialog = new JsonObject();
            r.params().forEach(dialog::addProperty);
            dialog.addProperty("id", ++nextId);
            dialog.addProperty("isFirst", true);
            user(r).getAsJsonArray("dialogs").add(dialog);
            return ok(null);
        });
        HANDLERS.put("api/comment/god/mslist", r -> page(filter(COMMENTS, c -> c.get("mobile").getAsString().equals(mobile(r))), r));
        HANDLERS.put("api/comment/new/init", r -> ok(commentInit(r)));
        HANDLERS.put("api/comment/add", MallServer::addComment);
        // Without tagId every comment of the mall or shop is paged; with it, only comments whose
        // tags hold that value as a string.
        HANDLERS.put("api/comment/commentlistform/list", r -> page(filter(commentsOf(r), c -> !r.params().containsKey("tagId")
                || c.getAsJsonArray("tags").asList().stream().anyMatch(t -> t.getAsString().equals(r.params().get("tagId")))), r));
        // The average of the stored scores to one decimal, with Locale.ROOT so the separator is a
        // dot: comments scored 4.0 and 4.5 average 4.25, written 4.3; no comments give "0". The
        // name comes from commentInit, so an unknown mall or shop is refused.
        HANDLERS.put("api/comment/info", r -> {
            JsonArray comments = commentsOf(r);
            JsonObject info = new JsonObject();
            info.addProperty("name", commentInit(r).get("name").getAsString());
            info.addProperty("commentCount", comments.size());
            double sum = 0;
            for (JsonElement c : comments) {
                sum += c.getAsJsonObject().get("score").getAsDouble();
            }
            info.addProperty("score", comments.size() == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / comments.size()));
            info.add("keytag", SEED.getAsJsonObject("commentInit").get("tags"));
            return ok(info);
        });
        // The caller's first comment on this mall or shop, or a null businessObj when there is
        // none.
        HANDLERS.put("api/comment/ms/info", r -> {
            JsonArray mine = filter(commentsOf(r), c -> c.get("mobile").getAsString().equals(mobile(r)));
            return ok(mine.size() == 0 ? null : mine.get(0));
        });
        // a like is kept once per user on the comment
        HANDLERS.put("api/comment/like", r -> {
            // Likes are kept as the likers' mobiles, so a repeated like leaves zanCount unchanged;
            // zanCount is recounted from that list each time.
            JsonObject comment = findIn(COMMENTS, "commentId", r.params().get("commentId"), "评论不存在");
            JsonArray zan = comment.getAsJsonArray("zan");
            if (!zan.contains(new JsonPrimitive(mobile(r)))) {
                zan.add(mobile(r));
            }
            comment.addProperty("zanCount", zan.size());
            return ok(new JsonPrimitive(true));
        });
        // Refused unless the order is the caller's; an order not yet commented gives a null
        // businessObj.
        HANDLERS.put("api/comment/order/shopcomment", r -> ok(order(r).get("comment")));
        // Every parameter is copied onto the team as a string, so fields such as mid, happenTime
        // and minQuantity are read back later as sent; the answer is the id set by ++nextId, as
        // nothing after it increments the counter again.
        HANDLERS.put("api/together/order/add", r -> {
            JsonObject team = new JsonObject();
            team.addProperty("mobile", mobile(r));
            r.params().forEach(team::addProperty);
            team.addProperty("id", ++nextId);
            // the author is the first member; images come as one comma-joined string
            team.addProperty("authorId", mobile(r));
            team.addProperty("ctime", System.currentTimeMillis());
            team.addProperty("status", 0);
            team.add("mallName", find("malls", "id", r.params().get("mid"), "商场不存在").get("name"));
            JsonArray img = new JsonArray();
            // Empty pieces are skipped, so "a,,b" gives two images and an empty img gives none.
            for (String url : r.params().getOrDefault("img", "").split(",")) {
                if (!url.isEmpty()) {
                    img.add(url);
                }
            }
            team.add("img", img);
            team.add("joinDetail", new JsonArray());
            team.getAsJsonArray("joinDetail").add(member(r));
            teams.add(team);
            return ok(new JsonPrimitive(nextId));
        });
        HANDLERS.put("api/together/order/view", r -> ok(findIn(teams, "id", r.params().get("teamId"), "拼团不存在")));
        HANDLERS.put("api/together/order/join", r -> {
            JsonObject team = findIn(teams, "id", r.params().get("teamId"), "拼团不存在");
            JsonArray members = team.getAsJsonArray("joinDetail");
            // Checks run in this order: ended (status not 0, or happenTime in milliseconds already
            // past), already a member, then full when the members reach minQuantity; with
            // minQuantity 3, the author and one member leave room for one more.
            if (team.get("status").getAsInt() != 0 || team.get("happenTime").getAsLong() < System.currentTimeMillis()) {
                throw new Refused(400, "拼单已结束");
            }
            if (filter(members, m -> m.get("gid").getAsString().equals(mobile(r))).size() > 0) {
                throw new Refused(400, "您已参与该拼单");
            }
            if (members.size() >= team.get("minQuantity").getAsInt()) {
                throw new Refused(400, "拼单人数已满");
            }
            members.add(member(r));
            return ok(null);
        });
        // the author cancels the team, a member leaves it
        HANDLERS.put("api/together/order/cancel", r -> {
            JsonObject team = findIn(teams, "id", r.params().get("teamId"), "拼团不存在");
            // The author's cancel marks the team 1 and keeps its members; anyone else is removed
            // from joinDetail, or refused with 404 when not a member.
            if (team.get("authorId").getAsString().equals(mobile(r))) {
                team.addProperty("status", 1);
            } else {
                team.getAsJsonArray("joinDetail").remove(findIn(team.getAsJsonArray("joinDetail"), "gid", mobile(r), "您未参与该拼单"));
            }
            return ok(null);
        });
        // The answered address lies under /files/, which handle serves as a short text, not the
        // uploaded bytes; an octet-stream body is never parsed, so name comes from the query.
        HANDLERS.put("api/file/upload", r -> ok(new JsonPrimitive(HOST + "files/" + (++nextId) + "-" + r.params().getOrDefault("name", ""))));
        // parking: the user's plates, a car park per mall, the fee of a bound plate
        HANDLERS.put("api/licensePlate/list", r -> ok(cars(r)));
        HANDLERS.put("api/licensePlate/edit", r -> {
            String number = r.params().getOrDefault("number", "");
            // A province character, a letter, then five or six capitals or digits: 沪A12345 (seven
            // characters) passes, as does an eight-character plate.
            if (!number.matches("[京津冀鲁晋蒙辽吉黑沪苏浙皖闽赣豫鄂湘粤桂渝川贵云藏陕甘青琼新港澳台宁][A-Z][A-Z0-9]{5,6}")) {
                throw new Refused(405, "请填写正确的车牌号");
            }
            JsonArray cars = cars(r);
            // A plate the caller already has is refused unless it is the one being edited; without
            // an id parameter no stored id equals null, so any plate with the same number is
            // refused.
            if (filter(cars, c -> c.get("number").getAsString().equals(number) && !c.get("id").getAsString().equals(r.params().get("id"))).size() > 0) {
                throw new Refused(405, "该车牌已绑定");
            }
            // With an id the stored plate is edited and an unknown id is refused; without one, a
            // new plate gets a fresh id. A non-numeric isAgree throws NumberFormatException, which
            // answer turns into 400.
            JsonObject car = r.params().containsKey("id") ? findIn(cars, "id", r.params().get("id"), "车牌不存在") : new JsonObject();
            if (!car.has("id")) {
                car.addProperty("id", ++nextId);
                cars.add(car);
            }
            car.addProperty("number", number);
            car.addProperty("isAgree", Integer.parseInt(r.params().getOrDefault("isAgree", "0")));
            return ok(null);
        });
        HANDLERS.put("api/licensePlate/remove", r -> {
            cars(r).remove(findIn(cars(r), "id", r.params().get("id"), "车牌不存在"));
            JsonObject answer = ok(null);
            // The only handler that replaces success in the message, here with 删除成功.
            answer.getAsJsonObject("message").addProperty("msg", "删除成功");
            return answer;
        });
        // One car park per mall: sid is P plus the mall id, so mall 11 gives P11.
        HANDLERS.put("api/park/city", r -> {
            JsonObject mall = find("malls", "id", r.params().get("mallId"), "商场不存在");
            JsonObject park = new JsonObject();
            park.addProperty("sid", "P" + mall.get("id").getAsString());
            park.addProperty("name", mall.get("name").getAsString() + "停车场");
            JsonArray parks = new JsonArray();
            parks.add(park);
            return ok(parks);
        });
        HANDLERS.put("api/park/payment", r -> {
            String number = r.params().getOrDefault("number", "");
            // A plate the caller has not bound gives a null businessObj rather than a refusal.
            if (filter(cars(r), c -> c.get("number").getAsString().equals(number)).size() == 0) {
                return ok(null);
            }
            // every started hour past the free minutes at the seed's rate; a parking voucher takes off up to its value
            JsonObject park = SEED.getAsJsonObject("park");
            // Minutes since entry, rounded down; a plate first asked about now starts at 0. Once
            // past the free minutes every started hour counts: 61 minutes gives (61 + 59) / 60 = 2
            // hours, 60 minutes gives 1.
            int minutes = (int) ((System.currentTimeMillis() - PARKED.computeIfAbsent(number, n -> System.currentTimeMillis())) / 60000);
            int hours = minutes <= park.get("freeMinutes").getAsInt() ? 0 : (minutes + 59) / 60;
            BigDecimal total = park.get("hourRate").getAsBigDecimal().multiply(BigDecimal.valueOf(hours));
            JsonObject fee = new JsonObject();
            fee.addProperty("number", number);
            fee.addProperty("duration", minutes);
            fee.addProperty("totalAmount", total.toPlainString());
            if (total.signum() > 0) {
                // The voucher amount is the smaller of the fee and the seed's voucher, and is left
                // out when the fee is 0.
                fee.addProperty("parkVoucherAmount", total.min(park.get("voucher").getAsBigDecimal()).toPlainString());
            }
            fee.addProperty("extNo", "EXT" + r.params().get("sid") + "-" + number);
            fee.addProperty("shopId", 0); // the car park is the mall's own, no shop
            return ok(fee);
        });
        // orders, vouchers, cards
        HANDLERS.put("api/order/list", r -> pageOf(filter(orders, o -> o.get("mobile").getAsString().equals(mobile(r))
                && (r.params().getOrDefault("status", "").isEmpty() || r.params().get("status").equals(o.getAsJsonObject("order").get("status").getAsString()))),
                r.params().getOrDefault("p.pageNo", "1"), r.params().getOrDefault("p.pageSize", "10")));
        // mallId and shopId default as given and must parse as numbers, else 400; shopId 0 means
        // no shop. The amount is kept as the string sent.
        HANDLERS.put("api/order/god/create", r -> ok(newOrder(r, Long.parseLong(r.params().getOrDefault("mallId", "11")),
                Long.parseLong(r.params().getOrDefault("shopId", "0")), r.params().getOrDefault("totalAmount", "0"))));
        // Only an unpaid order (status 0) can be cancelled; it becomes -1 and is stamped with
        // mtime.
        HANDLERS.put("api/order/cancel/god", r -> {
            JsonObject order = order(r).getAsJsonObject("order");
            if (order.get("status").getAsInt() != 0) {
                throw new Refused(500, "订单不可取消");
            }
            order.addProperty("status", -1);
            order.addProperty("mtime", String.valueOf(System.currentTimeMillis()));
            return ok(new JsonPrimitive(-1));
        });
        // pay channels of the order's shop, from the seed: 0 WeChat, 4 expense card
        HANDLERS.put("api/shop/type", r -> {
            // The order's shop must have payChannels in the seed, else 400; the channels are
            // copied.
            JsonObject shop = find("shops", "id", order(r).getAsJsonObject("order").get("shopId").getAsString(), "店铺不存在");
            if (!shop.has("payChannels")) {
                throw new Refused(400, "该店铺暂未开通在线支付");
            }
            return ok(shop.get("payChannels").deepCopy());
        });
        // the chosen expense cards pay at once on the server; WeChat gets its prepay info and stays unpaid
        HANDLERS.put("api/pay/validate", r -> {
            JsonObject order = order(r).getAsJsonObject("order");
            // Any status but 0 is refused, so a paid or cancelled order cannot be paid again.
            if (order.get("status").getAsInt() != 0) {
                throw new Refused(500, "订单状态已变更");
            }
            // Channel 4 pays at once from the cards named in expenseIds; any other channel only
            // gets a prepay id of wx plus the order number, and the order stays at 0, so
            // api/pay/callback then refuses it.
            if ("4".equals(r.params().get("payChannel"))) {
                payByCards(order(r), List.of(r.params().getOrDefault("expenseIds", "").split(",")));
                return ok(null);
            }
            JsonObject payInfo = new JsonObject();
            payInfo.addProperty("prepayId", "wx" + order.get("orderNo").getAsString());
            JsonObject bean = new JsonObject();
            bean.addProperty("retCode", "0");
            bean.add("payInfo", payInfo);
            return ok(bean);
        });
        HANDLERS.put("api/pay/callback", r -> {
            // Only status 2, which payByCards alone sets, passes.
            if (order(r).getAsJsonObject("order").get("status").getAsInt() != 2) {
                throw new Refused(500, "订单未支付");
            }
            return ok(null);
        });
        // The caller's orders of any status that have no comment yet.
        HANDLERS.put("api/order/tobecomment", r -> page(filter(orders, o -> o.get("mobile").getAsString().equals(mobile(r)) && !o.has("comment")), r));
        // an unpaid order tells the time left to pay (ms)
        HANDLERS.put("api/order/view", r -> {
            JsonObject shopOrder = order(r);
            JsonObject order = shopOrder.getAsJsonObject("order");
            // Time left is ctime plus 30 minutes less now, kept at 0 or more: an order made 10
            // minutes ago gives 1200000. Paid or cancelled orders give 0; nothing here changes an
            // unpaid order's status when the time runs out.
            long left = order.get("ctime").getAsLong() + PAY_MINUTES * 60000L - System.currentTimeMillis();
            shopOrder.addProperty("expireTime", order.get("status").getAsInt() == 0 ? Math.max(0, left) : 0);
            // the user's usable expense cards of the order's mall, which a card payment draws on
            JsonArray expenses = new JsonArray();
            // Cards of the order's mall with status 1, whoever the caller is.
            for (JsonElement card : filter(cards, c -> c.get("status").getAsInt() == 1 && c.get("mallId").equals(order.get("mallId")))) {
                JsonObject expense = new JsonObject();
                expense.add("id", card.getAsJsonObject().get("id"));
                expenses.add(expense);
            }
            shopOrder.add("expenses", expenses);
            return ok(shopOrder);
        });
        // Only checks that the order is the caller's; the list is always empty.
        HANDLERS.put("api/proms/orderluckpros", r -> {
            order(r);
            return ok(new JsonArray());
        });
        // Looks the caller's order up by the key parameter and answers its number; nothing is
        // created.
        HANDLERS.put("api/order/create", r -> ok(order(r, "key").get("orderNo")));
        // Like api/order/god/create, but the shop must exist and the amount comes from amount.
        HANDLERS.put("api/order/god/qrcode", r -> ok(newOrder(r, Long.parseLong(r.params().getOrDefault("mallId", "11")),
                find("shops", "id", r.params().get("shopId"), "店铺不存在").get("id").getAsLong(), r.params().getOrDefault("amount", "0"))));
        HANDLERS.put("api/order/copay/list", r -> {
            JsonArray shops = new JsonArray();
            for (JsonElement item : unpaid(r)) {
                JsonObject info = item.getAsJsonObject().deepCopy();
                // The copy gets originAmount beside orginAmount, so both spellings are present.
                info.add("originAmount", info.get("orginAmount"));
                JsonObject shop = new JsonObject();
                shop.add("orderInfo", info);
                shops.add(shop);
            }
            JsonObject promOrders = new JsonObject();
            promOrders.add("list", shops);
            return ok(promOrders);
        });
        // the promotion the user lists the unpaid orders under is the one that a merge of them takes
        HANDLERS.put("api/order/init/list", r -> {
            // Records the promId (default -1) that api/order/copay/create applies later; this
            // listing must come first or no promotion is taken.
            user(r).addProperty("promId", r.params().getOrDefault("promId", "-1"));
            return ok(unpaid(r));
        });
        // the merged order: the named orders' sum, less the promotion's reduction once its limit is reached, with their goods lines
        HANDLERS.put("api/order/copay/create", r -> {
            // Sums the named orders' amounts and copies their goods lines; an order number named
            // twice counts twice. Each seed promotion with the recorded promId whose limit the sum
            // reaches takes off its reduction, capped at the sum: orders of 60 and 50 with limit
            // 100 and reduction 20 give 90. The named orders stay unpaid; the new one has shopId 0
            // and needs mallId, else 400.
            BigDecimal sum = BigDecimal.ZERO;
            JsonArray details = new JsonArray();
            for (String no : r.params().getOrDefault("orderNos", "").split(",")) {
                JsonObject named = orderOf(mobile(r), no);
                sum = sum.add(named.getAsJsonObject("order").get("amount").getAsBigDecimal());
                details.addAll(named.getAsJsonArray("details").deepCopy());
            }
            String promId = user(r).has("promId") ? user(r).get("promId").getAsString() : "-1";
            for (JsonElement prom : filter(seed("reduces"), p -> p.get("promotionId").getAsString().equals(promId))) {
                if (sum.compareTo(prom.getAsJsonObject().get("ruleLimitMoney").getAsBigDecimal()) >= 0) {
                    sum = sum.subtract(prom.getAsJsonObject().get("ruleReduceMoney").getAsBigDecimal().min(sum));
                }
            }
            JsonPrimitive orderNo = newOrder(r, Long.parseLong(r.params().get("mallId")), 0, sum.toPlainString());
            // newOrder already added any gd[n] lines of this request, so the copied lines come
            // after them.
            orderOf(mobile(r), orderNo.getAsString()).getAsJsonArray("details").addAll(details);
            return ok(orderNo);
        });
        // Vouchers of the order's mall of any type and status; promotions are always empty.
        HANDLERS.put("api/proms/fetch", r -> {
            JsonObject proms = new JsonObject();
            proms.add("promotions", new JsonArray());
            proms.add("vouchers", vouchersOf(order(r)));
            return ok(proms);
        });
        HANDLERS.put("api/credit/ordercredit", r -> {
            order(r);
            return ok(new JsonObject());
        });
        HANDLERS.put("api/deal/voucher/order", r -> ok(vouchersOf(order(r))));
        // type 1 lists exchange vouchers with status 0, any other type the rest that are not
        // cleared; signedIn refuses a missing token even when no voucher matches, because usable
        // calls mobile only for items that pass the status test.
        HANDLERS.put("api/voucher/list", r -> page(usable(filter(seed("vouchers"), v -> v.get("type").getAsInt() == 1), 0, r), signedIn(r)));
        HANDLERS.put("api/voucher/listEvoucher", r -> page(usable(filter(seed("vouchers"), v -> v.get("type").getAsInt() == 2), 0, r), signedIn(r)));
        HANDLERS.put("api/voucher/clear", r -> {
            // type 1 exchange vouchers, 2 e-vouchers: the unusable ones of that kind leave the lists
            for (JsonElement v : filter(seed("vouchers"), v -> v.get("status").getAsInt() != 0 && v.get("type").getAsString().equals(r.params().get("type")))) {
                // Keys are per caller, so other users still see these vouchers.
                cleared.add(mobile(r) + "/" + v.getAsJsonObject().get("id").getAsString());
            }
            return ok(new JsonPrimitive(true));
        });
        // The same rule over all cards, with status 1 as usable.
        HANDLERS.put("api/expenseCard/list", r -> page(usable(cards, 1, r), signedIn(r)));
        // Every card of the order's mall, whatever its status.
        HANDLERS.put("api/expenseCard/byorder", r -> ok(filter(cards, c -> c.get("mallId").equals(order(r).getAsJsonObject("order").get("mallId")))));
        // The card's payments, newest first, because payByCards inserts each one at the front.
        HANDLERS.put("api/expenseCard/details", r -> page(findIn(cards, "id", r.params().get("expenseCardId"), "消费卡不存在").getAsJsonArray("consumptions"), signedIn(r)));
    }

    private final HttpServer server;
    /**
     * Every request in arrival order, including non-POST ones, unknown paths and downloads;
     * synchronized because the server thread adds while a test reads through requests().
     */
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** Requests being answered; stop waits for their answers. */
    private int answering;

    private MallServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Port from the stub.server.port property, 18080 when unset; joining its own thread blocks
     * forever, keeping the process and the server up.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.server.port", 18080);
        start(port);
        System.out.println("mall stub server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    public static MallServer start(int port) throws IOException {
        synchronized (HANDLERS) {
            TOKENS.clear();
            USERS.clear();
            COMMENTS.asList().clear();
            SMS_CODES.clear();
            CAPTCHAS.clear();
            orders = new JsonArray();
            teams = new JsonArray();
            cleared = new HashSet<>();
            cards = seed("cards");
            PARKED.clear();
            for (JsonElement car : SEED.getAsJsonObject("park").getAsJsonArray("entries")) {
                PARKED.put(car.getAsJsonObject().get("number").getAsString(), System.currentTimeMillis() - car.getAsJsonObject().get("minutesAgo").getAsLong() * 60000);
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        MallServer mall = new MallServer(http);
        http.createContext("/", mall::handle);
        http.start();
        return mall;
    }

    /**
     * Logs the path with empty params and headers and sends the bytes with 200, whatever the
     * method.
     */
    private void download(HttpExchange ex, byte[] out) throws IOException {
        requests.add(new Request(ex.getRequestURI().getPath().substring(1), Map.of(), Map.of()));
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Stops once the requests it is answering have their answers. */
    public void stop() {
        // Waits on this object, which handle notifies each time a request finishes; an interrupt
        // ends the wait at once, keeping the interrupt flag. stop(0) then closes without a grace
        // period.
        synchronized (this) {
            while (answering > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        server.stop(0);
    }

    /**
     * Iterating a synchronized list needs its lock, so the copy is taken under it; later requests
     * do not change the returned list.
     */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last SMS code the server sent to the mobile, as the user reads it from the SMS; null when none was sent. */
    public static String smsCode(String mobile) {
        // Read under the HANDLERS lock so the test thread sees what the server thread wrote; login
        // removes the code, so it is null after a successful login.
        synchronized (HANDLERS) {
            return SMS_CODES.get(mobile);
        }
    }

    /** The picture code the server drew last, as the user reads it from the picture. */
    public static String captchaCode() {
        // Whichever picture was drawn last, tied to no token; the next api/kaptcha/image call
        // replaces it.
        synchronized (HANDLERS) {
            return lastCaptcha;
        }
    }

    /** The digits as seven-segment figures, dark on white, as a base64 PNG. */
    private static String captchaImage(String code) {
        // Segment letters: a top, b upper right, c lower right, d bottom, e lower left, f upper
        // left, and g (the default case) middle; lit[d] lists the lit segments of digit d, so 7
        // lights abc. Each digit takes 20 pixels starting at x = 6, so four digits give an 88 by
        // 32 picture.
        String[] lit = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        BufferedImage image = new BufferedImage(20 * code.length() + 8, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int x = 6 + 20 * i;
            for (char segment : lit[code.charAt(i) - '0'].toCharArray()) {
                switch (segment) {
                    case 'a' -> g.fillRect(x, 4, 12, 3);
                    case 'b' -> g.fillRect(x + 9, 4, 3, 12);
                    case 'c' -> g.fillRect(x + 9, 15, 3, 13);
                    case 'd' -> g.fillRect(x, 25, 12, 3);
                    case 'e' -> g.fillRect(x, 15, 3, 13);
                    case 'f' -> g.fillRect(x, 4, 3, 12);
                    default -> g.fillRect(x, 15, 12, 3);
                }
            }
        }
        g.dispose();
        return Base64.getEncoder().encodeToString(png(image));
    }

    /** A plain light grey square, for the pictures that answers name under /img/ (banners, dynamic pictures, head pictures). */
    private static byte[] picture() {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** Version the upgrade check reports as newest; tests set it above or equal to the app's version. */
    public static void setLatestVersion(String version) {
        // Not reset by start, so a value set here holds for later servers in the same JVM.
        latestVersion = version;
    }

    /**
     * The count goes up before any work and down in finally, even when answering throws, and
     * notifyAll wakes stop. Paths under /img/ and /files/ are served for any method and bypass the
     * handlers.
     */
    private void handle(HttpExchange ex) throws IOException {
        synchronized (this) {
            answering++;
        }
        try {
            // files the answers name (theme, patch) and pictures: plain GET downloads
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                download(ex, PICTURE);
            } else if (path.startsWith("/files/")) {
                download(ex, ("stand-in file " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                answer(ex);
            }
        } finally {
            synchronized (this) {
                answering--;
                notifyAll();
            }
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        // All leading slashes are cut, so //api/login finds api/login; the log and the lookup both
        // use this form.
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        // Case-insensitive keys, so Authorization and authorization match; only the first value of
        // each header is kept.
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        try {
            // Query parameters first, then body parameters, which replace query ones of the same
            // name; an octet-stream body (a file upload) is not parsed, so its parameters come
            // from the query alone.
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if (!"application/octet-stream".equals(headers.get("Content-Type"))) {
                params.putAll(parseForm(body));
            }
            // Logged before the method and path checks, so refused, non-POST and unknown requests
            // appear too.
            requests.add(new Request(path, params, headers));
            Function<Request, JsonObject> handler = HANDLERS.get(path);
            if (!"POST".equals(ex.getRequestMethod())) {
                answer = envelope(405, "method not allowed: " + ex.getRequestMethod());
            } else if (handler == null) {
                answer = envelope(404, "unknown path: " + path);
            } else {
                // The HANDLERS lock serialises every handler with start, smsCode and captchaCode.
                synchronized (HANDLERS) {
                    answer = handler.apply(new Request(path, params, headers));
                }
            }
        } catch (Refused e) {
            answer = envelope(e.code, e.getMessage());
        } catch (IllegalArgumentException e) {
            // Covers non-numeric parameters (NumberFormatException) and malformed % escapes from
            // parseForm; a bad escape fails before the request is logged, so it is logged here
            // without params.
            requests.add(new Request(path, Map.of(), headers));
            answer = envelope(400, "bad request: " + e.getMessage());
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * v must be dotted digits, else 400. An upgrade is prompted only when the latest version is
     * higher: latest 2.10 against v 2.9 compares 10 with 9 and prompts. When it is not higher,
     * isForceUpgrade is set to 0; otherwise the seed's value stays.
     */
    private static JsonObject appCheck(Map<String, String> params) {
        String v = params.get("v");
        if (v == null || !v.matches("\\d+(\\.\\d+)*")) {
            throw new IllegalArgumentException("v must be a dotted version, got " + v);
        }
        JsonObject version = SEED.getAsJsonObject("latestVersion").deepCopy();
        String latest = latestVersion;
        boolean newer = compareVersions(latest, v) > 0;
        version.addProperty("newestVersion", latest);
        version.addProperty("isPromptUpgrade", newer ? "1" : "0");
        if (!newer) {
            version.addProperty("isForceUpgrade", "0");
        }
        return ok(version);
    }

    /**
     * Eleven digits starting with 1; a missing mobile is the empty string and is refused.
     */
    private static String validMobile(Request r) {
        String mobile = r.params().getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refused(400, "手机号格式不正确");
        }
        return mobile;
    }

    /** Checks the SMS code sent as pwd against the last one sent to the mobile and hands out a token; a first login makes the user. */
    private static JsonObject login(Request r) {
        // A wrong code leaves the sent one in place for another try; a right one is removed, so it
        // works once. Every login gives a new token, and older tokens stay valid until start. A
        // first login makes the user: nickname 用户 plus the last four digits (a mobile ending in
        // 8000 gives 用户8000), appGodId from nextId after the token's id, a favorite per seed shop
        // id with favoriteId of that id plus 10000, and one unread welcome message with id 1.
        String mobile = validMobile(r);
        if (!SMS_CODES.containsKey(mobile) || !SMS_CODES.get(mobile).equals(r.params().get("pwd"))) {
            throw new Refused(400, "验证码错误");
        }
        SMS_CODES.remove(mobile);
        String token = "tk-" + mobile + "-" + (++nextId);
        TOKENS.put(token, mobile);
        USERS.computeIfAbsent(mobile, m -> {
            JsonObject user = new JsonObject();
            JsonObject profile = new JsonObject();
            profile.addProperty("mobile", m);
            profile.addProperty("nickName", "用户" + m.substring(7));
            profile.addProperty("appGodId", ++nextId);
            profile.addProperty("registerTime", System.currentTimeMillis());
            user.add("profile", profile);
            JsonArray favorites = new JsonArray();
            for (JsonElement shopId : SEED.getAsJsonArray("favorites")) {
                JsonObject favorite = find("shops", "id", shopId.getAsString(), "店铺不存在").deepCopy();
                favorite.addProperty("favoriteId", shopId.getAsLong() + 10000);
                favorites.add(favorite);
            }
            user.add("favorites", favorites);
            JsonArray news = new JsonArray();
            JsonObject welcome = new JsonObject();
            welcome.addProperty("id", 1);
            welcome.addProperty("title", "欢迎加入");
            welcome.addProperty("read", false);
            news.add(welcome);
            user.add("news", news);
            user.add("dialogs", new JsonArray());
            return user;
        });
        return ok(new JsonPrimitive(token));
    }

    /** The user of the request's Authorization token; refuses a missing or unknown token. */
    /** The comment form of a mall (shopId -1) or shop: the seed's score items and tags, named after it. */
    private static JsonObject commentInit(Request r) {
        // shopId -1, the default, names the mall given by mallId, and any other value names a
        // shop; the seed form is copied so the name can be added.
        JsonObject init = SEED.getAsJsonObject("commentInit").deepCopy();
        String shopId = r.params().getOrDefault("shopId", "-1");
        init.add("name", (shopId.equals("-1") ? find("malls", "id", r.params().get("mallId"), "商场不存在")
                : find("shops", "id", shopId, "店铺不存在")).get("name"));
        return init;
    }

    /**
     * A comment belongs to the list when its mallId and shopId equal the request's, shopId -1
     * meaning the mall itself; ids are compared as strings.
     */
    private static JsonArray commentsOf(Request r) {
        return filter(COMMENTS, c -> c.get("mallId").getAsString().equals(r.params().getOrDefault("mallId", ""))
                && c.get("shopId").getAsString().equals(r.params().getOrDefault("shopId", "-1")));
    }

    /** Stores a comment of the signed-in user; every score item must be scored. With an orderNo it becomes the order's comment. */
    private static JsonObject addComment(Request r) {
        // comment is a JSON text; every item needs a score above 0, checked item by item before
        // the empty-list check. The score is the average as a float string: 4 and 5 give 4.5,
        // while 5, 4 and 4 give 4.3333335. With anonymous true the nickname is 匿名用户, otherwise the
        // mobile. With orderNo the comment is also stored on the caller's order.
        JsonObject form = JsonParser.parseString(r.params().getOrDefault("comment", "{}")).getAsJsonObject();
        JsonArray items = form.has("commentItems") ? form.getAsJsonArray("commentItems") : new JsonArray();
        int sum = 0;
        for (JsonElement item : items) {
            int score = item.getAsJsonObject().get("score").getAsInt();
            if (score <= 0) {
                throw new Refused(400, "请为" + item.getAsJsonObject().get("name").getAsString() + "评分");
            }
            sum += score;
        }
        if (items.size() == 0) {
            throw new Refused(400, "请评分");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", ++nextId);
        comment.addProperty("mobile", mobile(r));
        comment.addProperty("mallId", r.params().getOrDefault("mallId", ""));
        comment.addProperty("shopId", r.params().getOrDefault("shopId", "-1"));
        comment.addProperty("nickName", "true".equals(r.params().get("anonymous")) ? "匿名用户" : mobile(r));
        comment.addProperty("score", String.valueOf((float) sum / items.size()));
        comment.add("scoreItem", items);
        comment.add("tags", form.has("tags") ? form.get("tags") : new JsonArray());
        comment.add("content", form.get("content"));
        comment.add("imgs", form.get("imgs"));
        comment.addProperty("mtime", System.currentTimeMillis());
        comment.add("zan", new JsonArray());
        COMMENTS.add(comment);
        if (r.params().containsKey("orderNo")) {
            orderOf(mobile(r), r.params().get("orderNo")).add("comment", comment);
        }
        return ok(new JsonPrimitive(true));
    }

    /**
     * mobile refuses unknown tokens with 401, and login stores a user with each token, so the
     * lookup finds one.
     */
    private static JsonObject user(Request r) {
        return USERS.get(mobile(r));
    }

    /** A team member: the caller's mobile as gid, chat client id and nick name. */
    private static JsonObject member(Request r) {
        // clientId comes from the User-Code header (empty when absent) and godName from the
        // profile's nickName.
        JsonObject member = new JsonObject();
        member.addProperty("gid", mobile(r));
        member.addProperty("clientId", r.headers().getOrDefault("User-Code", ""));
        member.add("godName", user(r).getAsJsonObject("profile").get("nickName"));
        return member;
    }

    /** The caller's bound plates. */
    private static JsonArray cars(Request r) {
        // The list is made on first use and kept on the user, so edits to the returned array
        // persist.
        JsonObject user = user(r);
        if (!user.has("cars")) {
            user.add("cars", new JsonArray());
        }
        return user.getAsJsonArray("cars");
    }

    /**
     * Refuses a missing or unknown token with 401 and returns the request, so the call can stand
     * as page's argument.
     */
    private static Request signedIn(Request r) {
        mobile(r);
        return r;
    }

    /**
     * A missing header looks up the empty string, which is never a token, so the call is refused
     * with 401; tokens stay valid until start.
     */
    private static String mobile(Request r) {
        String mobile = TOKENS.get(r.headers().getOrDefault("Authorization", ""));
        if (mobile == null) {
            throw new Refused(401, "请先登录");
        }
        return mobile;
    }

    /** The caller's order named by orderNo. */
    private static JsonObject order(Request r) {
        return order(r, "orderNo");
    }

    /**
     * The order number comes from the named parameter: orderNo for most handlers, key for
     * api/order/create.
     */
    private static JsonObject order(Request r, String param) {
        return orderOf(mobile(r), r.params().get(param));
    }

    /**
     * Another user's order is refused with the same 404 as a missing one.
     */
    private static JsonObject orderOf(String mobile, String orderNo) {
        JsonObject order = findIn(orders, "orderNo", orderNo, "订单不存在");
        if (!order.get("mobile").getAsString().equals(mobile)) {
            throw new Refused(404, "订单不存在");
        }
        return order;
    }

    /** Stores an unpaid order of the caller and answers its number. */
    private static JsonPrimitive newOrder(Request r, long mallId, long shopId, String amount) {
        // The mall must be in the seed. shopId 0 leaves shopName null, and any other id must be a
        // seed shop. assistant is stored as astName when not empty, and also as assistantId when
        // it is all digits. Goods lines are read from gd[0] up to the first missing name: gd[0],
        // gd[1] and gd[3] give two lines, with buyNum defaulting to 1.
        String mobile = mobile(r);
        find("malls", "id", String.valueOf(mallId), "商场不存在");
        String orderNo = "NO" + (++nextId);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("mallId", mallId);
        order.addProperty("shopId", shopId);
        order.addProperty("amount", amount);
        order.addProperty("originPrice", amount);
        order.addProperty("status", 0);
        order.addProperty("payType", Integer.parseInt(r.params().getOrDefault("payType", "-1")));
        order.addProperty("ctime", String.valueOf(System.currentTimeMillis()));
        String assistant = r.params().getOrDefault("assistant", "");
        if (assistant.matches("\\d+")) {
            order.addProperty("assistantId", Long.parseLong(assistant));
        }
        JsonObject shopOrder = new JsonObject();
        shopOrder.addProperty("orderNo", orderNo);
        shopOrder.addProperty("mobile", mobile);
        shopOrder.add("shopName", shopId == 0 ? null : find("shops", "id", String.valueOf(shopId), "店铺不存在").get("name"));
        shopOrder.addProperty("astName", assistant.isEmpty() ? null : assistant);
        // the goods lines gd[0], gd[1], ... become the order's details
        JsonArray details = new JsonArray();
        for (int n = 0; r.params().containsKey("gd[" + n + "].name"); n++) {
            JsonObject line = new JsonObject();
            line.addProperty("name", r.params().get("gd[" + n + "].name"));
            line.addProperty("price", r.params().get("gd[" + n + "].price"));
            line.addProperty("buyNum", Integer.parseInt(r.params().getOrDefault("gd[" + n + "].buyNum", "1")));
            line.addProperty("pNumber", r.params().get("gd[" + n + "].pNumber"));
            details.add(line);
        }
        shopOrder.add("details", details);
        shopOrder.add("order", order);
        orders.add(shopOrder);
        return new JsonPrimitive(orderNo);
    }

    /**
     * Pays the order from the chosen cards of its mall, in the order given: refused when they hold less than the
     * amount; each card used loses what it paid and lists it in its history.
     */
    private static void payByCards(JsonObject shopOrder, List<String> cardIds) {
        // Chosen cards are the listed ids with status 1 in the order's mall, taken in the order
        // they stand in cards; unknown ids are ignored. The order's originPrice is due, and if the
        // chosen balances fall short nothing changes. Otherwise each card pays what it can: 120
        // due from cards of 100 and 50 leaves balances of 0.00 and 30.00, and later cards pay
        // nothing and get no history line. The order becomes paid (status 2) by card (payType 4).
        JsonObject order = shopOrder.getAsJsonObject("order");
        JsonArray chosen = filter(cards, c -> cardIds.contains(c.get("id").getAsString()) && c.get("status").getAsInt() == 1 && c.get("mallId").equals(order.get("mallId")));
        if (chosen.size() == 0) {
            throw new Refused(400, "请选择消费卡");
        }
        BigDecimal due = order.get("originPrice").getAsBigDecimal();
        BigDecimal held = BigDecimal.ZERO;
        for (JsonElement card : chosen) {
            held = held.add(card.getAsJsonObject().get("balance").getAsBigDecimal());
        }
        if (held.compareTo(due) < 0) {
            throw new Refused(400, "消费卡余额不足");
        }
        long now = System.currentTimeMillis();
        for (JsonElement c : chosen) {
            JsonObject card = c.getAsJsonObject();
            BigDecimal paid = due.min(card.get("balance").getAsBigDecimal());
            if (paid.signum() > 0) {
                card.addProperty("balance", card.get("balance").getAsBigDecimal().subtract(paid).setScale(2, RoundingMode.HALF_UP).toPlainString());
                JsonObject expense = new JsonObject();
                expense.add("expenseCardId", card.get("id"));
                expense.add("shopId", order.get("shopId"));
                expense.add("shopName", shopOrder.get("shopName"));
                expense.addProperty("expenseAmount", paid);
                expense.addProperty("type", 1);
                expense.addProperty("expenseTime", now);
                card.getAsJsonArray("consumptions").asList().add(0, expense);
                due = due.subtract(paid);
            }
        }
        order.addProperty("status", 2);
        order.addProperty("payType", 4);
        order.addProperty("payPrice", order.get("originPrice").getAsString());
        order.addProperty("payTime", String.valueOf(now));
        order.addProperty("payDoneTime", String.valueOf(now));
        shopOrder.addProperty("payTypeName", "消费卡");
    }

    /** The caller's unpaid orders as pay-together items: mall, number, amount. */
    private static JsonArray unpaid(Request r) {
        // Unpaid (status 0) orders of the caller; the amount goes under the key orginAmount,
        // spelled as written.
        JsonArray items = new JsonArray();
        for (JsonElement o : filter(orders, o -> o.get("mobile").getAsString().equals(mobile(r)) && o.getAsJsonObject("order").get("status").getAsInt() == 0)) {
            JsonObject order = o.getAsJsonObject().getAsJsonObject("order");
            JsonObject item = new JsonObject();
            item.add("mid", order.get("mallId"));
            item.add("orderNo", order.get("orderNo"));
            item.add("orginAmount", order.get("amount"));
            items.add(item);
        }
        return items;
    }

    /**
     * All seed vouchers of the order's mall, whatever their type or status.
     */
    private static JsonArray vouchersOf(JsonObject order) {
        long mallId = order.getAsJsonObject("order").get("mallId").getAsLong();
        return filter(seed("vouchers"), v -> v.get("mallId").getAsLong() == mallId);
    }

    /**
     * A fresh deep copy on each call, so callers may change it without touching SEED or later
     * answers.
     */
    private static JsonArray seed(String name) {
        return SEED.getAsJsonArray(name).deepCopy();
    }

    /** The seed items whose key holds the parent's id. */
    private static JsonArray childrenOf(String seedName, String key, JsonObject parent) {
        // Ids are compared as strings, so a number and a string of the same digits match.
        return filter(seed(seedName), item -> item.get(key).getAsString().equals(parent.get("id").getAsString()));
    }

    /**
     * Returns the seed object itself, not a copy.
     */
    private static JsonObject find(String seedName, String key, String value, String notFound) {
        return findIn(SEED.getAsJsonArray(seedName), key, value, notFound);
    }

    private static JsonObject findIn(JsonArray items, String key, String value, String notFound) {
        for (JsonElement item : items) {
            JsonElement v = item.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        throw new Refused(404, notFound);
    }

    /**
     * Card lists: type 1 asks for the usable items (a voucher of status 0, a card of status 1), any other type for
     * the unusable ones not cleared.
     */
    private static JsonArray usable(JsonArray items, int usableStatus, Request r) {
        // A missing type lists the unusable items. mobile is called only for items that pass the
        // status test, so it is not called when none does.
        boolean usable = "1".equals(r.params().get("type"));
        return filter(items, i -> (i.get("status").getAsInt() == usableStatus) == usable && !cleared.contains(mobile(r) + "/" + i.get("id").getAsString()));
    }

    /**
     * Keeps the same element objects, not copies, so changing a result changes the array it came
     * from, as api/customerservice/updatedialog does when it edits a found dialog.
     */
    private static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (keep.test(item.getAsJsonObject())) {
                kept.add(item);
            }
        }
        return kept;
    }

    /**
     * Puts the p.pageNo and p.pageSize values of api/order/list under the names pageWith reads.
     */
    private static JsonObject pageOf(JsonArray items, String pageNo, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return pageWith(items, new Request("", params, new HashMap<>()), null);
    }

    private static JsonObject page(JsonArray items, Request r) {
        return pageWith(items, r, null);
    }

    /** One page of items by pageNo/pageSize (1 and 10 when absent), with businessObj beside it. */
    private static JsonObject pageWith(JsonArray items, Request r, JsonElement businessObj) {
        // pageNo falls back to page, then to 1; non-numeric values fail with 400. With 25 items,
        // pageNo 2 and pageSize 10 give items 10 to 19 and totalPages 3; a page past the end is
        // empty.
        int pageNo = Integer.parseInt(r.params().getOrDefault("pageNo", r.params().getOrDefault("page", "1")));
        int pageSize = Integer.parseInt(r.params().getOrDefault("pageSize", "10"));
        JsonArray result = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) {
            result.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("totalCount", items.size());
        page.addProperty("totalPages", (items.size() + pageSize - 1) / pageSize);
        page.add("result", result);
        JsonObject answer = ok(businessObj);
        answer.add("page", page);
        return answer;
    }

    /**
     * Compares part by part as integers, a missing part counting as -1: 2.10 is above 2.9, and 2.1
     * is below 2.1.0.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? Integer.parseInt(x[i]) : -1;
            int n = i < y.length ? Integer.parseInt(y[i]) : -1;
            if (m != n) {
                return Integer.compare(m, n);
            }
        }
        return 0;
    }

    /**
     * Pairs are split on &, and a pair without = takes the empty value; URLDecoder turns + into a
     * space, a later duplicate key replaces the earlier value, and a malformed % escape throws
     * IllegalArgumentException. Keys keep the order of their first appearance, so handlers that
     * copy every parameter copy them in that order.
     */
    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * Code 200 with message success, the given businessObj and an empty page, which pageWith
     * replaces.
     */
    private static JsonObject ok(JsonElement businessObj) {
        JsonObject answer = envelope(200, "success");
        answer.add("businessObj", businessObj);
        answer.add("page", new JsonObject());
        return answer;
    }

    /**
     * Only code and message, so refusals carry no businessObj or page.
     */
    private static JsonObject envelope(int code, String msg) {
        JsonObject message = new JsonObject();
        message.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.add("message", message);
        return answer;
    }

    /**
     * Read from stubs/server/seed.json relative to the working directory; every occurrence of the
     * default-port local address in the text is replaced with HOST before parsing, so the seed's
     * URLs follow the configured port. A missing file makes class loading fail.
     */
    private static JsonObject readSeed() {
        try {
            return JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json")).replace("http://127.0.0.1:18080/", HOST)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath(), e);
        }
    }
}
