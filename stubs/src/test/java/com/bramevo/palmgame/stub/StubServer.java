package com.bramevo.palmgame.stub;

import com.bramevo.palmgame.entity.BannerEntity;
import com.bramevo.palmgame.entity.GameArticleEntity;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.entity.MyPresentEntity;
import com.bramevo.palmgame.entity.PresentEntity;
import com.bramevo.palmgame.entity.VideoEntity;
import com.bramevo.palmgame.fragment.request.Des3;
import com.bramevo.palmgame.fragment.request.MD5Encrypt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stub server for the app's server (not to be had): serves every Cfg_Url endpoint on loopback from
 * stubs/data/palmgame.json ("{base}" there becomes this server's address), keeps users, orders and
 * codes in memory while it runs. Every .ashx reply is Des3 of the JSON with the key of the
 * request's deviceUid (first 24 chars of its MD5 hex); a .ashx request without deviceUid gets 403.
 * Pages (article, video, H5 game, BBS) are HTML with a head part, images PNG, downloads plain bytes.
 * presentType 1 专享礼包, 2 新手卡; present status 0 预定中, 1 可领取, 2 已领完, 3 活动结束.
 */
public class StubServer implements HttpHandler {
	private static final String DATA = "stubs/data/palmgame.json";

	private final Gson gson = new Gson();
	private HttpServer server;
	private String base;
	private JsonObject data;
	private List<JsonObject> games, presents, users;
	/** 页面路径 -> 标题 */
	private final Map<String, String> pages = new HashMap<String, String>();
	/** 上传的头像 */
	private final Map<String, byte[]> heads = new HashMap<String, byte[]>();
	/** 测试用：true 时每个请求都答 503，如同网络不通 */
	public volatile boolean down;
	/** 测试用：不为 null 时每个 .ashx 都以这段文字代替 JSON 作答（加密照旧，"" 即解密后为空） */
	public volatile String replyText;

	/** baseUrl 如 "http://127.0.0.1:18080/"，端口 0 则任选 */
	public static StubServer start(String baseUrl) throws IOException {
		URI uri = URI.create(baseUrl);
		String path = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
		StubServer s = new StubServer();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
		s.base = "http://" + uri.getHost() + ":" + s.server.getAddress().getPort() + path;
		s.load();
		s.server.createContext(path, s);
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(System.getProperty("palmgame.server", "http://127.0.0.1:18080/"));
		System.out.println("stub server at " + s.baseUrl());
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	private void load() throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(DATA)), UTF_8).replace("{base}", base);
		data = JsonParser.parseString(text).getAsJsonObject();
		games = list("games");
		presents = list("presents");
		users = list("users");
		for (JsonObject p : presents) {
			percentage(p);
		}
		for (JsonObject g : games) {
			page(g, "webUrl", str(g, "appName"));
			page(g, "evaluationUrl", str(g, "appName") + " 评测");
			page(g, "videoUrl", str(g, "appName") + " 视频");
			for (String k : new String[] { "news", "activities", "raiders" }) {
				for (JsonElement n : g.getAsJsonArray(k)) {
					page(n.getAsJsonObject(), "detailUrl", str(n.getAsJsonObject(), "title"));
				}
			}
		}
		for (JsonObject a : list("articles")) {
			page(a, "detailUrl", str(a, "title"));
		}
		for (JsonObject v : list("videos")) {
			page(v, "detailUrl", str(v, "videoTitle"));
		}
		for (JsonObject b : list("banners")) {
			page(b, "newsUrl", str(b, "title"));
		}
		pages.put("bbs/", "游戏论坛");
	}

	private void page(JsonObject o, String urlKey, String title) {
		String url = str(o, urlKey);
		if (url.startsWith(base)) {
			pages.put(url.substring(base.length()).split("\\?")[0], title);
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
		if (down) {
			send(ex, 503, "text/plain", "down".getBytes(UTF_8));
		} else if (name.endsWith(".ashx")) {
			String uid = ex.getRequestHeaders().getFirst("deviceUid");
			if (uid == null) {
				send(ex, 403, "text/plain", "no deviceUid".getBytes(UTF_8));
				return;
			}
			String key = MD5Encrypt.get32Md5(uid).substring(0, 24);
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type, q, files);
			} else {
				q.putAll(params(new String(body, UTF_8)));
			}
			Object reply = answer(name.substring(0, name.length() - 5), q, files, key);
			if (reply == null) {
				send(ex, 404, "text/plain", name.getBytes(UTF_8));
			} else {
				String json = replyText != null ? replyText : gson.toJson(reply);
				send(ex, 200, "text/plain; charset=utf-8", Des3.myEcbEncode(json, key).getBytes(UTF_8));
			}
		} else if (pages.containsKey(name)) {
			String t = pages.get(name);
			String html = "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
					+ "</h1><p>" + t + "</p></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
		} else if (name.startsWith("img/") && name.endsWith(".png")) {
			send(ex, 200, "image/png", png(name));
		} else if (heads.containsKey(name)) {
			send(ex, 200, "image/jpeg", heads.get(name));
		} else if (find(games, "downloadUrl", base + name) != null) {
			send(ex, 200, "application/vnd.android.package-archive", ("stub package " + name).getBytes(UTF_8));
		} else {
			send(ex, 404, "text/plain", name.getBytes(UTF_8));
		}
	}

	private Object answer(String name, Map<String, String> q, Map<String, byte[]> files, String key) {
		switch (name) {
		case "bannerList":
			return as(list("banners"), BannerEntity.class);
		case "hotKeywordsList":
			return data.get("hotKeywords");
		case "recommendList":
			JsonObject r = new JsonObject();
			r.add("childapps", gson.toJsonTree(as(top(filter(games, g -> !str(g, "webUrl").isEmpty()), 4), GameEntity.class)));
			r.add("goodapps", gson.toJsonTree(as(top(byDownloads(), 4), GameEntity.class)));
			r.add("newapps", gson.toJsonTree(as(top(newest(), 4), GameEntity.class)));
			r.add("videos", gson.toJsonTree(as(top(list("videos"), 4), VideoEntity.class)));
			return r;
		case "appTypeList":
			JsonArray types = new JsonArray();
			for (JsonObject t : list("types")) {
				JsonObject c = t.deepCopy();
				c.addProperty("appCount", filter(games, g -> str(g, "appType").equals(str(t, "typeId"))).size());
				types.add(c);
			}
			return types;
		case "newappList":
			return as(paged(newest(), q), GameEntity.class);
		case "rankAppList":
			return as(paged(byDownloads(), q), GameEntity.class);
		case "h5GameList":
			return as(paged(filter(games, g -> !str(g, "webUrl").isEmpty()), q), GameEntity.class);
		case "typeAppList":
			return as(paged(filter(games, g -> str(g, "appType").equals(q.get("typeId"))), q), GameEntity.class);
		case "appArticleList":
			return as(paged(filter(list("articles"), a -> str(a, "articleType").equals(q.get("articleType"))), q),
					GameArticleEntity.class);
		case "appVideoList":
			return as(paged(list("videos"), q), VideoEntity.class);
		case "appDetail":
			JsonObject game = find(games, "appId", q.get("appId"));
			if (game == null) {
				return null;
			}
			GameEntity detail = gson.fromJson(game, GameEntity.class);
			detail.setPresents(as(filter(presents, p -> str(p, "appId").equals(q.get("appId"))), PresentEntity.class)
					.toArray(new PresentEntity[0]));
			return detail;
		case "gamePresentList":
			return as(filter(presents, p -> str(p, "appId").equals(q.get("appId"))), PresentEntity.class);
		case "presentDetail":
			JsonObject present = find(presents, "presentId", q.get("presentId"));
			return present == null ? null : gson.fromJson(present, PresentEntity.class);
		case "uniquePresentList":
			return as(paged(filter(presents, p -> str(p, "presentType").equals("1")), q), PresentEntity.class);
		case "newbieCardList":
			return as(paged(filter(presents, p -> str(p, "presentType").equals("2")), q), PresentEntity.class);
		case "searchResult":
			String kw = q.containsKey("keywords") ? q.get("keywords").toLowerCase() : "";
			Predicate<String> hit = s -> !kw.isEmpty() && s.toLowerCase().contains(kw);
			JsonObject found = new JsonObject();
			found.add("apps", gson.toJsonTree(as(filter(games, g -> hit.test(str(g, "appName"))), GameEntity.class)));
			found.add("articles", gson.toJsonTree(as(filter(list("articles"), a -> hit.test(str(a, "title"))),
					GameArticleEntity.class)));
			found.add("presents", gson.toJsonTree(as(filter(presents, p -> hit.test(str(p, "presentName"))),
					PresentEntity.class)));
			return found;
		case "myPresentList":
			JsonObject owner = find(users, "userId", q.get("userId"));
			List<JsonObject> mine = new ArrayList<JsonObject>();
			if (owner != null) {
				for (JsonElement e : owner.getAsJsonArray("codes")) {
					JsonObject p = find(presents, "presentId", str(e.getAsJsonObject(), "presentId"));
					if (str(p, "presentType").equals(q.get("presentType"))) {
						JsonObject m = new JsonObject();
						m.addProperty("presentName", str(p, "presentName"));
						m.addProperty("code", str(e.getAsJsonObject(), "code"));
						mine.add(m);
					}
				}
			}
			return as(paged(mine, q), MyPresentEntity.class);
		case "orderPresent":
			return order(q);
		case "userRegister":
			return register(dec(q, "userName", key), dec(q, "userPsw", key), q.get("email"));
		case "userLogin":
			JsonObject user = find(users, "userName", dec(q, "userName", key));
			if (user == null || !str(user, "userPsw").equals(dec(q, "userPsw", key))) {
				return reply("0", "用户名或密码错误");
			}
			JsonObject u = user.deepCopy();
			u.remove("userPsw");
			u.remove("codes");
			u.addProperty("status", "1");
			u.addProperty("msg", "登录成功");
			return u;
		case "userInfoChange":
			JsonObject changing = find(users, "userName", dec(q, "userName", key));
			if (changing == null || !str(changing, "userPsw").equals(dec(q, "userOldPsw", key))) {
				return reply("0", "原密码错误");
			}
			if (!dec(q, "userNewPsw", key).isEmpty()) {
				changing.addProperty("userPsw", dec(q, "userNewPsw", key));
			}
			if (q.get("email") != null && !q.get("email").isEmpty()) {
				changing.addProperty("email", q.get("email"));
			}
			return reply("1", "修改成功");
		case "uploadHeadImage":
			JsonObject head = find(users, "userId", q.get("userId"));
			if (head == null || !files.containsKey("headImage")) {
				return reply("0", "上传失败");
			}
			String path = "head/" + str(head, "userId") + "-" + (heads.size() + 1) + ".jpg";
			heads.put(path, files.get("headImage"));
			head.addProperty("headImage", base + path);
			return reply("1", "上传成功");
		default:
			return null;
		}
	}

	/** type 1 预定（预定中的礼包），type 2 领取（可领取且有剩余的礼包） */
	private JsonObject order(Map<String, String> q) {
		JsonObject user = find(users, "userId", q.get("userId"));
		JsonObject p = find(presents, "presentId", q.get("presentId"));
		JsonObject r = new JsonObject();
		r.addProperty("status", "0");
		r.addProperty("code", "");
		int status = p == null ? -1 : p.get("status").getAsInt();
		int left = p == null ? 0 : p.get("leftCount").getAsInt();
		if (user == null) {
			r.addProperty("errorMsg", "请先登录");
		} else if ("1".equals(q.get("type")) && status == 0) {
			p.addProperty("orderCount", p.get("orderCount").getAsInt() + 1);
			r.addProperty("status", "1");
			r.addProperty("errorMsg", "预定成功");
		} else if ("2".equals(q.get("type")) && status == 1 && left > 0) {
			p.addProperty("leftCount", --left);
			if (left == 0) {
				p.addProperty("status", 2);
			}
			percentage(p);
			String code = String.format("%s-%04d", str(p, "presentId").toUpperCase(), p.get("total").getAsInt() - left);
			JsonObject c = new JsonObject();
			c.addProperty("presentId", str(p, "presentId"));
			c.addProperty("code", code);
			user.getAsJsonArray("codes").add(c);
			r.addProperty("status", "1");
			r.addProperty("errorMsg", "领取成功");
			r.addProperty("code", code);
		} else {
			r.addProperty("errorMsg", status == 2 ? "礼包已领完" : status == 3 ? "活动已结束" : "该礼包不能" + ("1".equals(q.get("type")) ? "预定" : "领取"));
		}
		return r;
	}

	private JsonObject register(String name, String psw, String email) {
		JsonObject r = reply("0", "用户名已存在");
		r.addProperty("userId", "");
		r.addProperty("userLevel", "");
		if (find(users, "userName", name) == null) {
			JsonObject u = new JsonObject();
			u.addProperty("userId", String.valueOf(users.size() + 1));
			u.addProperty("userName", name);
			u.addProperty("userPsw", psw);
			u.addProperty("userLevel", "LV1");
			u.addProperty("headImage", base + "img/head-" + (users.size() + 1) + ".png");
			u.addProperty("email", email);
			u.add("codes", new JsonArray());
			users.add(u);
			r = reply("1", "注册成功");
			r.addProperty("userId", str(u, "userId"));
			r.addProperty("userLevel", "LV1");
		}
		return r;
	}

	private JsonObject reply(String status, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		r.addProperty("msg", msg);
		return r;
	}

	/** 剩余比例 */
	private void percentage(JsonObject p) {
		int total = p.get("total").getAsInt();
		p.addProperty("percentage", total == 0 ? 0f : p.get("leftCount").getAsFloat() / total);
	}

	private List<JsonObject> newest() {
		List<JsonObject> l = filter(games, g -> str(g, "webUrl").isEmpty());
		l.sort(Comparator.comparing((JsonObject g) -> str(g, "updateTime")).reversed());
		return l;
	}

	private List<JsonObject> byDownloads() {
		List<JsonObject> l = filter(games, g -> str(g, "webUrl").isEmpty());
		l.sort(Comparator.comparingInt((JsonObject g) -> Integer.parseInt(str(g, "downloadCount"))).reversed());
		return l;
	}

	/** from/to 含两端；没有 from 则全部 */
	private List<JsonObject> paged(List<JsonObject> l, Map<String, String> q) {
		if (q.get("from") == null) {
			return l;
		}
		int from = Math.min(Integer.parseInt(q.get("from")), l.size());
		return l.subList(from, Math.max(from, Math.min(Integer.parseInt(q.get("to")) + 1, l.size())));
	}

	private List<JsonObject> top(List<JsonObject> l, int n) {
		return l.subList(0, Math.min(n, l.size()));
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(name)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject o : l) {
			if (p.test(o)) {
				r.add(o);
			}
		}
		return r;
	}

	private JsonObject find(List<JsonObject> l, String key, String value) {
		for (JsonObject o : l) {
			if (str(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** 按应用的实体类输出（键即字段名） */
	private <T> List<T> as(List<JsonObject> l, Class<T> cls) {
		List<T> r = new ArrayList<T>();
		for (JsonObject o : l) {
			r.add(gson.fromJson(o, cls));
		}
		return r;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** 用户名、密码以同一密钥加密传来 */
	private static String dec(Map<String, String> q, String name, String key) {
		return q.get(name) == null ? "" : Des3.myEcbDecode(q.get(name), key);
	}

	private static Map<String, String> params(String query) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
			}
		}
		return m;
	}

	private static void multipart(byte[] body, String type, Map<String, String> q, Map<String, byte[]> files) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int i = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(part);
			if (i < 0 || !m.find() || m.start() > i) {
				continue;
			}
			byte[] value = part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1);
			if (part.substring(0, i).contains("filename=")) {
				files.put(m.group(1), value);
			} else {
				q.put(m.group(1), new String(value, UTF_8));
			}
		}
	}

	/** 一色的图：截图竖长，横幅横长，其余方形 */
	private static byte[] png(String name) throws IOException {
		int w = name.startsWith("img/shot-") ? 120 : name.startsWith("img/banner-") ? 480 : 72;
		int h = name.startsWith("img/shot-") ? 200 : name.startsWith("img/banner-") ? 200 : 72;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
