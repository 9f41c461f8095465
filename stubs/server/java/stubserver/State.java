// The project's stand-in for the app's REST server (the real one can't be had): the in-memory data,
// seeded from /seed.json, and the rules behind every endpoint of api/Api.java and IpCountry.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {
    static final String IMAGES = "http://images.example";
    static final String[] LIMIT_KEYS = {"spending_limit", "cal_limit", "protein_limit", "fat_limit", "carbs_limit"};
    static final String[] TOTAL_KEYS = {"total_price", "total_cal", "total_protein", "total_fat", "total_carbs"};
    static final String[] LIMIT_NAMES = {"spending", "calories", "protein", "fat", "carbs"};
    static final String[] STATUS = {"", "Pending", "Cancelled", "Delivered"};

    /** An answer other than 200: the HTTP status and the reason, sent as a Message. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    /** Bytes with their content type: an uploaded picture or the placeholder. */
    public static class Upload {
        String name, type;
        byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    // seed.json shapes
    static class Option { String id, name, ar; int price; transient Item item; }
    static class Item { String id, name, ar; int cal, protein, fat, carbs; boolean organic; List<Option> options; transient Category category; }
    static class Category { String id, name; List<Item> items; }
    static class Named { String id, name; List<String> items; }
    static class Seed { List<Category> categories; List<Named> kindergartens, allergies; Map<String, Integer> topup_codes; Map<String, String> countries; }

    static class User { String id, name, email, phone, password, fbId, fbToken, deviceId, source, lang, regId; int balance; }
    static class Line { String id; Option option; Line(String id, Option option) { this.id = id; this.option = option; } }
    static class Kid {
        String id, userId, name, kindergartenId, image;
        int organicOnly;
        int[] limits = new int[5];
        Set<String> restrictedCats = new HashSet<>(), restrictedItems = new HashSet<>(), requiredCats = new HashSet<>(), allergies = new HashSet<>();
        List<Line> cart = new ArrayList<>();
        List<Line> defaultMeal;
    }
    static class Order { String id, userId, kidId, kidName, kidImage, date; int statusId, total; List<Option> options; Map<String, Object> cart; }
    static class Favorite { String id, userId, name; List<Option> options; }
    static class Note { String id, userId, text, date; boolean read; }

    private final Seed seed;
    private final Map<String, Option> options = new HashMap<>();
    private final Map<String, Item> items = new HashMap<>();
    private final Upload placeholder;
    private final Map<String, Upload> images = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Kid> kids = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Favorite> favorites = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<String[]> kindergartenRequests = new ArrayList<>();
    private final Set<String> usedCodes = new HashSet<>();
    private int lastId = 100;
    private User me;

    public State() throws IOException {
        InputStream in = State.class.getResourceAsStream("/seed.json");
        seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        in.close();
        for (Category c : seed.categories) {
            for (Item i : c.items) {
                i.category = c;
                items.put(i.id, i);
                for (Option o : i.options) {
                    o.item = i;
                    options.put(o.id, o);
                }
            }
        }
        in = State.class.getResourceAsStream("/kid_placeholder.gif");
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) gif.write(buf, 0, n);
        in.close();
        placeholder = new Upload("kid_placeholder.gif", "image/gif", gif.toByteArray());
    }

    /** One api call, "group/name"; token may be null; upload is the multipart file part, if any. */
    public synchronized Object call(String route, String token, JsonObject b, Upload upload) {
        me = token == null || !sessions.containsKey(token) ? null : user(sessions.get(token));
        switch (route) {
            case "app/login": return login(b);
            case "app/signup": return signup(b);
            case "app/signupfb": return signupfb(b);
            case "app/forgetpassword": {
                User u = byEmail(s(b, "email"));
                return u == null ? msg(101, 0, "No account uses " + s(b, "email"))
                        : msg(0, 1, "We sent a link to reset your password to " + u.email);
            }
            case "app/logout":
                me();
                sessions.remove(token);
                return msg(0, 1, "Logged out");

            case "user/getuser": return userJson(me());
            case "user/updateuser": {
                User u = me();
                if (!s(b, "name").isEmpty()) u.name = s(b, "name");
                if (!s(b, "phone").isEmpty()) u.phone = s(b, "phone");
                if (!s(b, "lang").isEmpty()) u.lang = s(b, "lang");
                return msg(0, 1, "Profile saved");
            }
            case "user/updatelang":
                if (s(b, "lang").isEmpty()) throw new Fail(400, "lang is required");
                me().lang = s(b, "lang");
                return msg(0, 1, "Language saved");
            case "user/updateregid":
                me().regId = s(b, "gcm_regid");
                return msg(0, 1, "Push id saved");
            case "user/checkpassword":
                if (!s(b, "password").equals(me().password)) throw new Fail(400, "Wrong password");
                return msg(0, 1, "Password is right");
            case "user/getbalance": return map("balance", me().balance);
            case "user/redeem": return redeem(s(b, "code"));
            case "user/getnotifications": {
                List<Object> list = new ArrayList<>();
                for (int i = notes.size() - 1; i >= 0; i--) {
                    Note n = notes.get(i);
                    if (n.userId.equals(me().id)) {
                        list.add(map("id", n.id, "text", n.text, "date", n.date, "is_read", n.read ? 1 : 0));
                        n.read = true;
                    }
                }
                return list;
            }
            case "user/getnotificationscount": {
                int count = 0;
                for (Note n : notes) if (n.userId.equals(me().id) && !n.read) count++;
                return map("count", count);
            }
            case "user/getorders": {
                List<Object> list = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).userId.equals(me().id)) list.add(orderJson(orders.get(i)));
                return list;
            }
            case "user/vieworder": return orderJson(order(s(b, "id")));
            case "user/cancelorder": {
                Order o = order(s(b, "id"));
                if (o.statusId != 1) throw new Fail(406, "Order #" + o.id + " is " + STATUS[o.statusId] + ", only a pending order can be cancelled");
                o.statusId = 2;
                me().balance += o.total;
                note("Order #" + o.id + " for " + o.kidName + " was cancelled: " + o.total + " coins are back in your balance");
                return msg(0, 1, "Order #" + o.id + " cancelled");
            }
            case "user/getfavourites": {
                List<Object> list = new ArrayList<>();
                for (Favorite f : favorites) {
                    if (!f.userId.equals(me().id)) continue;
                    Map<String, Object> m = map("id", f.id, "name", f.name);
                    putTotals(m, totals(f.options));
                    list.add(m);
                }
                return list;
            }
            case "user/deletefavourite":
                favorites.remove(favorite(s(b, "id")));
                return msg(0, 1, "Favourite deleted");

            case "kids/get": return kidList();
            case "kids/add": {
                Kid k = new Kid();
                k.id = nextId();
                k.userId = me().id;
                editKid(k, b, upload, true);
                kids.add(k);
                return kidList();
            }
            case "kids/update":
                editKid(kid(s(b, "id")), b, upload, false);
                return kidList();
            case "kids/delete":
                kids.remove(kid(s(b, "id")));
                return kidList();
            case "kids/setorganic":
                kid(s(b, "id")).organicOnly = i(b, "organic_only") == 1 ? 1 : 0;
                return kidList();
            case "kids/setlimits": {
                Kid k = kid(s(b, "id"));
                for (int x = 0; x < LIMIT_KEYS.length; x++) k.limits[x] = Math.max(0, i(b, LIMIT_KEYS[x]));
                return kidList();
            }
            case "kids/getkindergartens": {
                me();
                List<Object> list = new ArrayList<>();
                for (Named n : seed.kindergartens) list.add(map("id", n.id, "name", n.name));
                return list;
            }
            case "kids/addkindergarten":
                me();
                if (s(b, "name").isEmpty()) return msg(0, 0, "Please enter the kindergarten's name");
                kindergartenRequests.add(new String[]{me().id, s(b, "name"), s(b, "address")});
                return msg(0, 1, "Thank you, we received your request to add " + s(b, "name"));

            case "items/getitems":
            case "items/getrestricted":
            case "items/getrequiredcategories": return categories(kid(s(b, "kid_id")));
            case "items/restrictcategory": {
                Kid k = kid(s(b, "kid_id"));
                Category c = category(s(b, "category_id"));
                if (c == null) return msg(0, 0, "Unknown category");
                return msg(0, 1, c.name + (toggle(k.restrictedCats, c.id) ? " is now restricted for " : " is allowed again for ") + k.name);
            }
            case "items/restrictitem": {
                Kid k = kid(s(b, "kid_id"));
                Item it = items.get(s(b, "item_id"));
                if (it == null) return msg(0, 0, "Unknown item");
                return msg(0, 1, it.name + (toggle(k.restrictedItems, it.id) ? " is now restricted for " : " is allowed again for ") + k.name);
            }
            case "items/requirecategory": {
                Kid k = kid(s(b, "kid_id"));
                Category c = category(s(b, "category_id"));
                if (c == null) return msg(0, 0, "Unknown category");
                return msg(0, 1, c.name + (toggle(k.requiredCats, c.id) ? " is now required for " : " is no longer required for ") + k.name);
            }
            case "items/getallergies": {
                Kid k = kid(s(b, "kid_id"));
                List<Object> list = new ArrayList<>();
                for (Named a : seed.allergies) list.add(map("id", a.id, "name", a.name, "is_selected", k.allergies.contains(a.id) ? 1 : 0));
                return list;
            }
            case "items/setallergy": {
                Kid k = kid(s(b, "kid_id"));
                Named a = allergy(s(b, "allergy_id"));
                if (a == null) return msg(0, 0, "Unknown allergy");
                return msg(0, 1, k.name + (toggle(k.allergies, a.id) ? " is allergic to " : " is no longer marked allergic to ") + a.name);
            }

            case "orders/getcart": {
                Kid k = kid(s(b, "kid_id"));
                return cart(k, k.cart, k.id);
            }
            case "orders/additem": {
                Kid k = kid(s(b, "kid_id"));
                Option o = options.get(s(b, "option_id"));
                if (o == null) return msg(0, 0, "Unknown menu option");
                if (restricted(k, o.item)) return msg(0, 0, o.item.name + " is restricted for " + k.name);
                k.cart.add(new Line(nextId(), o));
                return msg(0, 1, o.item.name + " added to " + k.name + "'s cart");
            }
            case "orders/removeitem": {
                Kid k = kid(s(b, "kid_id"));
                for (Iterator<Line> it = k.cart.iterator(); it.hasNext(); ) {
                    if (it.next().id.equals(s(b, "id"))) {
                        it.remove();
                        return msg(0, 1, "Removed from the cart");
                    }
                }
                return msg(0, 0, "That item is not in the cart");
            }
            case "orders/clearcart":
                kid(s(b, "kid_id")).cart.clear();
                return msg(0, 1, "Cart cleared");
            case "orders/checkout": return checkout(kid(s(b, "kid_id")));
            case "orders/addtofavourite": {
                Kid k = kid(s(b, "kid_id"));
                if (k.cart.isEmpty()) return msg(0, 0, "The cart is empty");
                Favorite f = new Favorite();
                f.id = nextId();
                f.userId = me().id;
                f.name = s(b, "name").isEmpty() ? k.name + "'s meal" : s(b, "name");
                f.options = optionsOf(k.cart);
                favorites.add(f);
                return msg(0, 1, "Saved as favourite " + f.name);
            }
            case "orders/orderfromfavourite": {
                Kid k = kid(s(b, "kid_id"));
                return addAll(k, favorite(s(b, "meal_id")).options);
            }
            case "orders/orderfromhistory": {
                Kid k = kid(s(b, "kid_id"));
                return addAll(k, order(s(b, "order_id")).options);
            }
            case "orders/checkdefult": {
                Kid k = kid(s(b, "kid_id"));
                return k.defaultMeal != null ? msg(105, 1, k.name + " has a default meal")
                        : msg(0, 0, k.name + " has no default meal yet");
            }
            case "orders/setdefult": {
                Kid k = kid(s(b, "kid_id"));
                if (k.cart.isEmpty()) return msg(0, 0, "The cart is empty");
                k.defaultMeal = new ArrayList<>();
                for (Line l : k.cart) k.defaultMeal.add(new Line(nextId(), l.option));
                return msg(0, 1, "This cart is now " + k.name + "'s default meal");
            }
            case "orders/getdefult": {
                Kid k = kid(s(b, "kid_id"));
                return cart(k, k.defaultMeal == null ? new ArrayList<Line>() : k.defaultMeal, k.id);
            }
            case "orders/removedefult":
                kid(s(b, "kid_id")).defaultMeal = null;
                return msg(0, 1, "Default meal removed");
            default:
                throw new Fail(404, "No such endpoint: " + route);
        }
    }

    public synchronized Map<String, Object> country(InetAddress address) {
        byte[] a = address.isLoopbackAddress() ? new byte[]{127, 0, 0, 1} : address.getAddress();
        if (a.length == 4) {
            long ip = ip(a);
            for (Map.Entry<String, String> e : seed.countries.entrySet()) {
                String[] net = e.getKey().split("/");
                long mask = (0xffffffffL << (32 - Integer.parseInt(net[1]))) & 0xffffffffL;
                try {
                    if ((ip & mask) == (ip(InetAddress.getByName(net[0]).getAddress()) & mask)) return map("country_code", e.getValue());
                } catch (IOException ex) {
                    throw new Fail(500, "Bad address range " + e.getKey());
                }
            }
        }
        throw new Fail(404, "No country for " + address.getHostAddress());
    }

    public synchronized Upload image(String path) {
        if (path.equals("/kid_placeholder.gif")) return placeholder;
        if (path.startsWith("/items/") && items.containsKey(path.substring(7).replace(".gif", ""))) return placeholder;
        return images.get(path);
    }

    // --- sessions and users

    private Object login(JsonObject b) {
        User u = byEmail(s(b, "email"));
        if (u == null) return token(null, 101, "No account uses " + s(b, "email"));
        if (!s(b, "password").equals(u.password)) return token(null, 102, "Wrong password");
        return token(u, 0, "Welcome back, " + u.name);
    }

    private Object signup(JsonObject b) {
        if (s(b, "email").isEmpty() || s(b, "password").isEmpty()) return token(null, 100, "Email and password are required");
        if (byEmail(s(b, "email")) != null) return token(null, 103, s(b, "email") + " is already registered");
        return token(newUser(b), 0, "Welcome, " + s(b, "name"));
    }

    private Object signupfb(JsonObject b) {
        String fbId = s(b, "fb_id");
        if (fbId.isEmpty()) return token(null, 100, "No Facebook id");
        for (User u : users) {
            if (fbId.equals(u.fbId)) {
                if (!s(b, "fb_token").isEmpty()) u.fbToken = s(b, "fb_token");
                return token(u, 0, "Welcome back, " + u.name);
            }
        }
        if (s(b, "phone").isEmpty() && s(b, "password").isEmpty()) return token(null, 104, "This Facebook account is not registered yet: add a phone number and a password to sign up");
        if (s(b, "phone").isEmpty()) return token(null, 104, "A phone number is required");
        if (s(b, "password").isEmpty()) return token(null, 105, "A password is required");
        if (!s(b, "email").isEmpty() && byEmail(s(b, "email")) != null) return token(null, 103, s(b, "email") + " is already registered");
        return token(newUser(b), 0, "Welcome, " + s(b, "name"));
    }

    private User newUser(JsonObject b) {
        User u = new User();
        u.id = nextId();
        u.name = s(b, "name").isEmpty() ? s(b, "email") : s(b, "name");
        u.email = s(b, "email");
        u.phone = s(b, "phone");
        u.password = s(b, "password");
        u.fbId = s(b, "fb_id");
        u.fbToken = s(b, "fb_token");
        u.deviceId = s(b, "device_id");
        u.source = s(b, "source");
        u.lang = s(b, "lang").isEmpty() ? "en" : s(b, "lang");
        users.add(u);
        return u;
    }

    private Map<String, Object> token(User u, int code, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (u != null) {
            String t = UUID.randomUUID().toString().replace("-", "");
            sessions.put(t, u.id);
            m.put("token", t);
        }
        m.put("message", msg(code, u == null ? 0 : 1, text));
        return m;
    }

    private User me() {
        if (me == null) throw new Fail(401, "Please log in");
        return me;
    }

    private User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users) if (!email.isEmpty() && email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private Map<String, Object> userJson(User u) {
        return map("name", u.name, "email", u.email, "phone", u.phone, "fb_id", u.fbId, "lang", u.lang, "source", u.source);
    }

    private Object redeem(String code) {
        me();
        String c = code.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.US);
        Integer value = seed.topup_codes.get(c);
        if (value == null) return msg(0, 0, "Unknown code " + code);
        if (usedCodes.contains(c)) throw new Fail(406, "The code " + code + " was already used");
        usedCodes.add(c);
        me.balance += value;
        note("Top-up: " + value + " coins added, your balance is " + me.balance);
        return msg(0, 1, value + " coins added to your balance");
    }

    private void note(String text) {
        Note n = new Note();
        n.id = nextId();
        n.userId = me.id;
        n.text = text;
        n.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        notes.add(n);
    }

    // --- kids

    private Kid kid(String id) {
        for (Kid k : kids) if (k.id.equals(id) && k.userId.equals(me().id)) return k;
        throw new Fail(404, "No kid " + id);
    }

    private void editKid(Kid k, JsonObject b, Upload upload, boolean adding) {
        if (adding && (s(b, "name").isEmpty() || s(b, "kindergarten_id").isEmpty())) throw new Fail(400, "name and kindergarten_id are required");
        if (!s(b, "kindergarten_id").isEmpty()) {
            Named kg = named(seed.kindergartens, s(b, "kindergarten_id"));
            if (kg == null) throw new Fail(400, "No kindergarten " + s(b, "kindergarten_id"));
            k.kindergartenId = kg.id;
        }
        if (!s(b, "name").isEmpty()) k.name = s(b, "name");
        if (upload != null && upload.bytes.length > 0) {
            String ext = upload.name.lastIndexOf('.') > 0 ? upload.name.substring(upload.name.lastIndexOf('.')).toLowerCase(Locale.US) : ".jpg";
            String file = "kid" + k.id + "_" + nextId() + ext.replaceAll("[^.a-z0-9]", "");
            images.put("/kids/" + file, upload);
            k.image = IMAGES + "/kids/" + file;
        }
    }

    private List<Object> kidList() {
        me();
        List<Object> list = new ArrayList<>();
        for (Kid k : kids) {
            if (!k.userId.equals(me().id)) continue;
            Map<String, Object> m = map("id", k.id, "name", k.name, "image", k.image,
                    "kindergarten_id", k.kindergartenId, "kindergarten_name", named(seed.kindergartens, k.kindergartenId).name,
                    "organic_only", k.organicOnly);
            for (int x = 0; x < LIMIT_KEYS.length; x++) m.put(LIMIT_KEYS[x], k.limits[x] == 0 ? "" : String.valueOf(k.limits[x]));
            list.add(m);
        }
        return list;
    }

    // --- menu and the kid's rules

    private List<Object> categories(Kid k) {
        List<Object> list = new ArrayList<>();
        for (Category c : seed.categories) {
            List<Object> its = new ArrayList<>();
            for (Item it : c.items) {
                List<Object> opts = new ArrayList<>();
                int price = Integer.MAX_VALUE;
                for (Option o : it.options) {
                    opts.add(map("id", o.id, "item_id", it.id, "name", o.name, "price", String.valueOf(o.price), "image", image(it)));
                    price = Math.min(price, o.price);
                }
                Map<String, Object> m = map("id", it.id, "name", it.name, "en_name", it.name, "ar_name", it.ar,
                        "price", String.valueOf(price), "is_organic", it.organic ? "1" : "0", "category_id", c.id,
                        "image", image(it), "has_options", it.options.size() > 1 ? 1 : 0, "options", opts,
                        "is_restricted", restricted(k, it) ? 1 : 0);
                for (String day : new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday"}) m.put("avaliable_" + day, "1");
                its.add(m);
            }
            list.add(map("id", c.id, "name", c.name, "is_restricted", k.restrictedCats.contains(c.id) ? 1 : 0,
                    "is_required", k.requiredCats.contains(c.id) ? 1 : 0, "items", its));
        }
        return list;
    }

    private static String image(Item it) {
        return IMAGES + "/items/" + it.id + ".gif";
    }

    private boolean restricted(Kid k, Item it) {
        return k.restrictedItems.contains(it.id) || k.restrictedCats.contains(it.category.id);
    }

    /** Why this kid may not have this item, or null. */
    private String reason(Kid k, Item it) {
        if (restricted(k, it)) return it.name + " is restricted for " + k.name;
        for (Named a : seed.allergies) {
            if (k.allergies.contains(a.id) && a.items.contains(it.id)) return it.name + " contains " + a.name + ", and " + k.name + " is allergic to it";
        }
        if (k.organicOnly == 1 && !it.organic) return it.name + " is not organic, and " + k.name + " eats organic food only";
        return null;
    }

    private boolean toggle(Set<String> set, String id) {
        if (set.remove(id)) return false;
        set.add(id);
        return true;
    }

    // --- carts, orders, favourites

    private Map<String, Object> cart(Kid k, List<Line> lines, String cartId) {
        List<Object> list = new ArrayList<>();
        String why = null;
        Set<String> cats = new HashSet<>();
        for (Line l : lines) {
            String r = reason(k, l.option.item);
            if (why == null) why = r;
            cats.add(l.option.item.category.id);
            list.add(cartItem(l.id, cartId, l.option, r));
        }
        int[] t = totals(optionsOf(lines));
        if (why == null && lines.isEmpty()) why = "The cart is empty";
        for (Category c : seed.categories) {
            if (why == null && k.requiredCats.contains(c.id) && !cats.contains(c.id)) why = "Add something from " + c.name + ", it is required for " + k.name;
        }
        for (int x = 0; x < 5; x++) {
            if (why == null && k.limits[x] > 0 && t[x] > k.limits[x]) {
                why = "This cart passes " + k.name + "'s " + LIMIT_NAMES[x] + " limit: " + t[x] + " of " + k.limits[x];
            }
        }
        if (why == null && me.balance < t[0]) why = "Your balance of " + me.balance + " coins is too low for this cart (" + t[0] + ")";
        Map<String, Object> m = new LinkedHashMap<>();
        putTotals(m, t);
        m.put("items", list);
        m.put("message", why == null ? msg(0, 1, "Ready to check out: " + t[0] + " coins") : msg(0, 0, why));
        return m;
    }

    private Map<String, Object> cartItem(String id, String cartId, Option o, String reason) {
        Item it = o.item;
        String name = it.options.size() > 1 ? it.name + " (" + o.name + ")" : it.name;
        return map("id", id, "cart_id", cartId, "option_id", o.id, "item_id", it.id, "price", String.valueOf(o.price),
                "cal", String.valueOf(it.cal), "protein", String.valueOf(it.protein), "fat", String.valueOf(it.fat),
                "carbs", String.valueOf(it.carbs), "item_en_name", it.name, "item_ar_name", it.ar, "option_en_name", o.name,
                "option_ar_name", o.ar, "image", image(it), "item_name", name, "is_valid", reason == null ? 1 : 0,
                "validation_message", reason == null ? "" : reason);
    }

    private Object checkout(Kid k) {
        Map<String, Object> cart = cart(k, k.cart, k.id);
        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) cart.get("message");
        if (!m.get("status").equals(1)) return m;
        Order o = new Order();
        o.id = nextId();
        o.userId = me.id;
        o.kidId = k.id;
        o.kidName = k.name;
        o.kidImage = k.image;
        o.statusId = 1;
        o.options = optionsOf(k.cart);
        o.total = totals(o.options)[0];
        o.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        o.cart = cart(k, k.cart, o.id);
        orders.add(o);
        me.balance -= o.total;
        k.cart.clear();
        note("Order #" + o.id + " for " + k.name + " is placed: " + o.total + " coins");
        return msg(0, 1, "Order #" + o.id + " is placed for " + k.name);
    }

    private Map<String, Object> orderJson(Order o) {
        Map<String, Object> m = map("id", o.id, "kid_id", o.kidId, "kid_name", o.kidName, "kid_image", o.kidImage);
        for (String key : TOTAL_KEYS) m.put(key, o.cart.get(key));
        m.put("status_id", o.statusId);
        m.put("status_name", STATUS[o.statusId]);
        m.put("date", o.date);
        m.put("items", o.cart.get("items"));
        return m;
    }

    private Order order(String id) {
        for (Order o : orders) if (o.id.equals(id) && o.userId.equals(me().id)) return o;
        throw new Fail(404, "No order " + id);
    }

    private Favorite favorite(String id) {
        for (Favorite f : favorites) if (f.id.equals(id) && f.userId.equals(me().id)) return f;
        throw new Fail(404, "No favourite " + id);
    }

    private Object addAll(Kid k, List<Option> opts) {
        for (Option o : opts) k.cart.add(new Line(nextId(), o));
        return msg(0, 1, opts.size() + " items added to " + k.name + "'s cart");
    }

    private static List<Option> optionsOf(List<Line> lines) {
        List<Option> list = new ArrayList<>();
        for (Line l : lines) list.add(l.option);
        return list;
    }

    /** price, cal, protein, fat, carbs. */
    private static int[] totals(List<Option> opts) {
        int[] t = new int[5];
        for (Option o : opts) {
            t[0] += o.price;
            t[1] += o.item.cal;
            t[2] += o.item.protein;
            t[3] += o.item.fat;
            t[4] += o.item.carbs;
        }
        return t;
    }

    private static void putTotals(Map<String, Object> m, int[] t) {
        for (int x = 0; x < 5; x++) m.put(TOTAL_KEYS[x], String.valueOf(t[x]));
    }

    // --- small helpers

    private Category category(String id) {
        for (Category c : seed.categories) if (c.id.equals(id)) return c;
        return null;
    }

    private Named allergy(String id) {
        return named(seed.allergies, id);
    }

    private static Named named(List<Named> list, String id) {
        for (Named n : list) if (n.id.equals(id)) return n;
        return null;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static long ip(byte[] a) {
        return ((a[0] & 0xffL) << 24) | ((a[1] & 0xffL) << 16) | ((a[2] & 0xffL) << 8) | (a[3] & 0xffL);
    }

    static Map<String, Object> msg(int code, int status, String text) {
        return map("code", code, "status", status, "message", text);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int x = 0; x < kv.length; x += 2) m.put((String) kv[x], kv[x + 1]);
        return m;
    }

    /** A body value as text: "" when absent or null; numbers as Gson wrote them. */
    static String s(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int i(JsonObject b, String key) {
        try {
            return (int) Double.parseDouble(s(b, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
