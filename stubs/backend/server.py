#!/usr/bin/env python3
"""Stub shop backend: a stand-in for the shop's server, for running the app on this machine.

Python 3 standard library only. State is kept in memory, starting from seed.json beside this file.

    python3 stubs/backend/server.py --port 8090      (listens on 127.0.0.1)

Point BuildConfig.BASE_URL at http://127.0.0.1:8090/api/ and BuildConfig.WEB_URL at
http://127.0.0.1:8090. Every route of ApiService is served under /api/. /auth/google?platform=mobile
is a plain stand-in for Google's sign-in page: it asks for the e-mail of the Google account, signs in
(or creates) that customer and redirects to sydarix://auth/google/callback?token=...&user_b64=...
E-mailed codes (registration, password reset) are printed to the console.

Seeded accounts: customer / password123 (role customer), staff / password123 (role staff).

Store-side routes (the app only reads what they change):
    POST /stub/orders/{id}/advance       {"status": "shipped", "rider_lat": 11.17, "rider_lng": 123.72,
                                          "note": "Rider is on the way"}
        any of the keys; status is one of pending, confirmed, ready, shipped, delivered, cancelled
    POST /stub/support/{username}/reply  {"message": "Hi, how can we help?"}
        adds a seller reply to the customer's live chat
e.g. curl -X POST http://127.0.0.1:8090/stub/orders/1/advance -d '{"status": "confirmed"}'
"""
import argparse
import base64
import json
import random
import re
import secrets
import threading
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, quote, urlsplit

SEED = json.loads(Path(__file__).with_name("seed.json").read_text(encoding="utf-8"))
STATUSES = ["pending", "confirmed", "ready", "shipped", "delivered", "cancelled"]
NOTIFICATION_DEFAULTS = {
    "notification_order_updates": True, "notification_promotional": False,
    "notification_product_updates": False, "notification_newsletter": False,
    "notification_support_messages": True,
}
USER_FIELDS = ("id", "username", "full_name", "email", "phone", "address", "role")
EMAIL = re.compile(r"^[^@\s]+@[^@\s]+\.[^@\s]+$")
USERNAME = re.compile(r"^[A-Za-z0-9_]{4,20}$")
STOP_WORDS = {"a", "an", "the", "is", "are", "do", "does", "did", "i", "me", "my", "you", "your", "we",
              "our", "to", "of", "in", "on", "at", "for", "and", "or", "it", "can", "what", "how",
              "please", "there", "be", "have", "has", "with"}

categories = {c["id"]: c for c in SEED["categories"]}
products = {p["id"]: dict(p) for p in SEED["products"]}
users = {u["username"]: dict(u, notifications=dict(NOTIFICATION_DEFAULTS)) for u in SEED["users"]}
tokens = {}        # bearer token -> username
challenges = {}    # challenge id -> {kind, otp, email, expires, data}
reset_tokens = {}  # reset token -> (username, expires)
orders = {}        # order id -> order (with the owner's username)
idempotency = {}   # (username, Idempotency-Key) -> order id
chats = {}         # username -> {"active": bool, "messages": [...]}
lock = threading.Lock()
ROUTES = []

class ApiError(Exception):
    def __init__(self, status, message, errors=None):
        super().__init__(message)
        self.status, self.message, self.errors = status, message, errors

def fail(status, message):
    raise ApiError(status, message)

def validate(*rules):
    """Each rule is (field, ok, message); the first failed rule of each field is reported, as 422."""
    errors = {}
    for field, ok, message in rules:
        if not ok:
            errors.setdefault(field, [message])
    if errors:
        raise ApiError(422, next(iter(errors.values()))[0], errors)

def route(method, pattern, auth=False):
    def add(handler):
        ROUTES.append((method, re.compile(pattern + "$"), handler, auth))
        return handler
    return add

def stamp(moment=None):
    return (moment or datetime.now().astimezone()).isoformat(timespec="seconds")

def find_user(field, value):
    return next((u for u in users.values() if (u[field] or "").lower() == value.lower()), None)

def user_json(user):
    return {key: user[key] for key in USER_FIELDS}

def issue_token(user):
    token = secrets.token_hex(24)
    tokens[token] = user["username"]
    return {"token": token, "user": user_json(user)}

def revoke(username):
    for token in [t for t, name in tokens.items() if name == username]:
        del tokens[token]

def new_user(**fields):
    user = users[fields["username"]] = dict(fields, id=max(u["id"] for u in users.values()) + 1,
                                            role="customer", notifications=dict(NOTIFICATION_DEFAULTS))
    return user

def product_json(product, related=()):
    category = categories.get(product["category_id"])
    return dict(product, category=category["name"] if category else None,
                image_url=product.get("image_url"), related_products=[product_json(r) for r in related])

def order_json(order):
    return {key: value for key, value in order.items() if key not in ("username", "payment_proof")}

def send_code(kind, email, data):
    challenge_id, otp = secrets.token_hex(16), f"{random.randint(0, 999999):06d}"
    expires = datetime.now().astimezone() + timedelta(minutes=10)
    challenges[challenge_id] = {"kind": kind, "otp": otp, "email": email, "expires": expires, "data": data}
    print(f"[e-mail to {email}] Your Sydarix Gadgets code is {otp}", flush=True)
    masked = email[:2] + "***@" + email.partition("@")[2]
    return {"challenge_id": challenge_id, "email": masked, "expires_at": stamp(expires),
            "message": f"We sent a 6-digit code to {masked}."}

def take_challenge(kind, h):
    challenge = challenges.get(h.text("challenge_id"))
    validate(("challenge_id", challenge and challenge["kind"] == kind
              and challenge["expires"] > datetime.now().astimezone(), "This code has expired. Request a new one."))
    validate(("otp", h.text("otp") == challenge["otp"], "The code is incorrect."))
    del challenges[h.text("challenge_id")]
    return challenge

def check_new_password(password, confirmation, field):
    validate((field, len(password) >= 8, "The password must be at least 8 characters."),
             (field + "_confirmation", password == confirmation, "The passwords do not match."))

def google_user(email):
    base = re.sub(r"\W", "_", email.partition("@")[0])[:16].ljust(4, "_")
    username, n = base, 1
    while find_user("username", username):
        username, n = f"{base}{n}", n + 1
    return find_user("email", email) or new_user(
        username=username, password=None, full_name=email.partition("@")[0], email=email, phone="", address="")

def chat_of(username):
    return chats.setdefault(username, {"active": False, "messages": []})

def add_message(chat, text, from_customer):
    message = {"id": len(chat["messages"]) + 1, "message": text, "is_from_customer": from_customer,
               "created_at": stamp()}
    chat["messages"].append(message)
    return message

def words(text):
    found = (w for w in re.findall(r"[a-z0-9]+", text.lower()) if w not in STOP_WORDS)
    return {w[:-1] if len(w) > 3 and w.endswith("s") else w for w in found}

def multipart(body, content_type):
    boundary = re.search(r'boundary="?([^";]+)"?', content_type).group(1).encode()
    fields, files = {}, {}
    for part in body.split(b"--" + boundary)[1:-1]:
        head, _, data = part.partition(b"\r\n\r\n")
        head, data = head.decode("utf-8", "replace"), data[:-2]
        name = re.search(r'name="([^"]*)"', head).group(1)
        filename = re.search(r'filename="([^"]*)"', head)
        if filename:
            files[name] = (filename.group(1), data)
        else:
            fields[name] = data.decode("utf-8")
    return fields, files

# ---- catalog -------------------------------------------------------------------------------------

@route("GET", "/api/products")
def list_products(h):
    search, category_id = h.query.get("search", "").strip().lower(), h.query.get("category_id")
    return [product_json(p) for p in products.values()
            if (not search or search in p["name"].lower() or search in p["description"].lower())
            and (not category_id or str(p["category_id"]) == category_id)]

@route("GET", r"/api/products/(\d+)")
def product_detail(h, product_id):
    product = products.get(int(product_id)) or fail(404, "Product not found.")
    related = [p for p in products.values()
               if p["category_id"] == product["category_id"] and p["id"] != product["id"]]
    return product_json(product, related[:4])

@route("GET", "/api/categories")
def list_categories(h):
    return [dict(c, products_count=sum(p["category_id"] == c["id"] for p in products.values()))
            for c in categories.values()]

@route("GET", "/api/faqs")
def list_faqs(h):
    return [{"id": f["id"], "question": f["question"], "answer": f["answer"]} for f in SEED["faqs"]]

# ---- checkout and orders -------------------------------------------------------------------------

@route("GET", "/api/checkout/config")
def checkout_config(h):
    return {key: SEED[key] for key in ("municipalities", "payment_methods", "gcash", "bank")}

@route("POST", "/api/checkout/quote", auth=True)
def checkout_quote(h):
    lines = h.body.get("items")
    validate(("items", isinstance(lines, list) and lines, "Your cart is empty."))
    items = []
    for line in lines:
        product = products.get(line.get("product_id")) or {"name": "Unavailable product", "price": 0.0, "stock": 0}
        quantity = max(0, min(int(line.get("quantity") or 0), product["stock"]))
        items.append({"product_id": line.get("product_id"), "name": product["name"],
                      "image_url": product.get("image_url"), "quantity": quantity, "unit_price": product["price"],
                      "subtotal": round(quantity * product["price"], 2), "stock": product["stock"]})
    return {"items": items, "total": round(sum(i["subtotal"] for i in items), 2),
            "payment_methods": SEED["payment_methods"]}

@route("POST", "/api/orders", auth=True)
def place_order(h):
    username, key = h.user["username"], h.headers.get("Idempotency-Key", "")
    if (username, key) in idempotency:
        return order_json(orders[idempotency[(username, key)]])
    municipality, barangay, purok = h.text("municipality"), h.text("barangay"), h.text("purok")
    try:
        wanted = [(products[int(line["product_id"])], int(line["quantity"]))
                  for line in json.loads(h.body.get("items") or "[]") if int(line["quantity"]) > 0]
    except (ValueError, KeyError, TypeError):
        wanted = []
    short = next((p for p, quantity in wanted if quantity > p["stock"]), None)
    try:
        lat, lng = float(h.text("latitude")), float(h.text("longitude"))
    except ValueError:
        lat = lng = 999.0
    method = next((m for m in SEED["payment_methods"] if m["code"] == h.text("payment_method")), None)
    proof = h.files.get("payment_proof", ("", b""))
    validate(("items", wanted, "There is nothing in stock to order."),
             ("items", not short, short and f"Only {short['stock']} left of {short['name']}."),
             ("municipality", municipality in SEED["municipalities"], "Choose a municipality we deliver to."),
             ("barangay", barangay in SEED["municipalities"].get(municipality, []), "Choose a barangay."),
             ("purok", purok, "The purok / street is required."),
             ("latitude", -90 <= lat <= 90 and -180 <= lng <= 180, "Pick a valid delivery location."),
             ("payment_method", method, "Choose a payment method."),
             ("payment_proof", not (method and method["requires_proof"]) or proof[1],
              "Upload your proof of payment."))
    for product, quantity in wanted:
        product["stock"] -= quantity
    items = [{"product_name": p["name"], "quantity": q, "price": p["price"],
              "subtotal": round(p["price"] * q, 2)} for p, q in wanted]
    order = {"id": max(orders, default=0) + 1, "username": username,
             "total": round(sum(i["subtotal"] for i in items), 2), "status": "pending",
             "payment_method": method["code"], "delivery_address": f"{purok}, {barangay}, {municipality}",
             "created_at": stamp(), "tracking": {"lat": None, "lng": None, "note": None},
             "delivery_location": {"lat": lat, "lng": lng}, "items": items, "payment_proof": proof[0]}
    orders[order["id"]] = order
    if key:
        idempotency[(username, key)] = order["id"]
    print(f"[order] #{order['id']} from {username}: {order['total']} by {method['code']}", flush=True)
    return 201, order_json(order)

@route("GET", "/api/orders", auth=True)
def list_orders(h):
    mine = [o for o in orders.values() if o["username"] == h.user["username"]]
    return [order_json(o) for o in sorted(mine, key=lambda o: o["id"], reverse=True)]

@route("GET", r"/api/orders/(\d+)", auth=True)
def order_detail(h, order_id):
    order = orders.get(int(order_id))
    if not order or order["username"] != h.user["username"]:
        fail(404, "Order not found.")
    return order_json(order)

# ---- sign-in, registration and password reset ----------------------------------------------------

@route("POST", "/api/login")
def login(h):
    user = find_user("username", h.text("username")) or find_user("email", h.text("username"))
    if not user or user["password"] is None or user["password"] != h.body.get("password"):
        fail(401, "Invalid username or password.")
    return issue_token(user)

@route("POST", "/api/register/start")
def register_start(h):
    account = {k: h.text(k) for k in ("username", "full_name", "email", "phone", "address")}
    password, valid_id = h.body.get("password", ""), h.files.get("valid_id", ("", b""))
    validate(("username", USERNAME.match(account["username"]), "Use 4 to 20 letters, digits or underscores."),
             ("username", not find_user("username", account["username"]), "This username is already taken."),
             ("full_name", account["full_name"], "The full name is required."),
             ("email", EMAIL.match(account["email"]), "Enter a valid e-mail address."),
             ("email", not find_user("email", account["email"]), "This e-mail is already registered."),
             ("password", len(password) >= 8, "The password must be at least 8 characters."),
             ("password_confirmation", password == h.body.get("password_confirmation"),
              "The passwords do not match."),
             ("terms", h.text("terms") in ("1", "true", "on"), "Accept the terms to continue."),
             ("valid_id", valid_id[1], "Upload a valid ID."))
    print(f"[register] {account['username']} sent valid ID {valid_id[0]} ({len(valid_id[1])} bytes)", flush=True)
    return send_code("register", account["email"], dict(account, password=password))

@route("POST", "/api/register/verify")
def register_verify(h):
    account = take_challenge("register", h)["data"]
    validate(("username", not find_user("username", account["username"]) and not find_user(
        "email", account["email"]), "This username or e-mail was registered meanwhile."))
    return 201, issue_token(new_user(**account))

@route("POST", "/api/register/resend")
def register_resend(h):
    challenge = challenges.pop(h.text("challenge_id"), None)
    validate(("challenge_id", challenge and challenge["kind"] == "register",
              "This registration has expired. Please start again."))
    return send_code("register", challenge["email"], challenge["data"])

@route("POST", "/api/auth/google")
def google_token_sign_in(h):
    # A plain stand-in: the e-mail is read from the ID token's payload without checking its signature.
    try:
        email = str(json.loads(base64.urlsafe_b64decode(h.text("id_token").split(".")[1] + "==="))["email"])
    except Exception:
        email = h.text("id_token")
    if not EMAIL.match(email):
        fail(401, "Invalid Google token.")
    return issue_token(google_user(email))

@route("POST", "/api/password/forgot")
def password_forgot(h):
    user = find_user("email", h.text("email"))
    validate(("email", user, "We could not find an account with that e-mail."))
    return send_code("reset", user["email"], user["username"])

@route("POST", "/api/password/verify")
def password_verify(h):
    username = take_challenge("reset", h)["data"]
    token, expires = secrets.token_hex(24), datetime.now().astimezone() + timedelta(minutes=15)
    reset_tokens[token] = (username, expires)
    return {"reset_token": token, "expires_at": stamp(expires)}

@route("POST", "/api/password/reset")
def password_reset(h):
    username, expires = reset_tokens.get(h.text("reset_token"), (None, None))
    validate(("reset_token", username and expires > datetime.now().astimezone(),
              "This reset has expired. Please start again."))
    check_new_password(h.body.get("password", ""), h.body.get("password_confirmation"), "password")
    del reset_tokens[h.text("reset_token")]
    users[username]["password"] = h.body["password"]
    revoke(username)
    return {"message": "Your password has been reset. You can now sign in.", "requires_reauthentication": True}

# ---- account -------------------------------------------------------------------------------------

@route("POST", "/api/logout", auth=True)
def logout(h):
    tokens.pop(h.token, None)
    return {"message": "Signed out."}

@route("GET", "/api/user", auth=True)
def profile(h):
    return user_json(h.user)

@route("PATCH", "/api/user", auth=True)
def update_profile(h):
    changes = {k: h.text(k) for k in ("full_name", "email", "phone", "address") if k in h.body}
    merged, other = dict(h.user, **changes), find_user("email", changes.get("email", ""))
    validate(("full_name", merged["full_name"], "The full name is required."),
             ("email", EMAIL.match(merged["email"]), "Enter a valid e-mail address."),
             ("email", other in (None, h.user), "This e-mail is already registered."))
    h.user.update(changes)
    return {"message": "Profile updated.", "user": user_json(h.user)}

@route("PUT", "/api/user/password", auth=True)
def change_password(h):
    validate(("current_password", h.body.get("current_password") == h.user["password"],
              "The current password is incorrect."))
    check_new_password(h.body.get("new_password", ""), h.body.get("new_password_confirmation"), "new_password")
    h.user["password"] = h.body["new_password"]
    revoke(h.user["username"])
    return {"message": "Password changed. Please sign in with your new password.",
            "requires_reauthentication": True}

@route("GET", "/api/user/notifications", auth=True)
def notifications(h):
    return {"notifications": h.user["notifications"]}

@route("PUT", "/api/user/notifications", auth=True)
def update_notifications(h):
    h.user["notifications"].update(
        {k: v for k, v in h.body.items() if k in NOTIFICATION_DEFAULTS and isinstance(v, bool)})
    return {"message": "Notification preferences saved.", "notifications": h.user["notifications"]}

@route("POST", "/api/register-device", auth=True)
def register_device(h):
    validate(("fcm_token", h.text("fcm_token"), "The device token is required."))
    h.user["fcm_token"] = h.text("fcm_token")
    print(f"[device] {h.user['username']} registered push token {h.user['fcm_token']}", flush=True)
    return {"message": "Device registered."}

# ---- support -------------------------------------------------------------------------------------

@route("GET", "/api/support/status", auth=True)
def support_status(h):
    return {"live_chat_active": chat_of(h.user["username"])["active"]}

@route("POST", "/api/support/(start|end)", auth=True)
def support_start_end(h, action):
    chat = chat_of(h.user["username"])
    if action == "start" and not chat["active"]:
        chat["messages"] = []
        print(f"[support] {h.user['username']} started a live chat", flush=True)
    chat["active"] = action == "start"
    return {"live_chat_active": chat["active"]}

@route("GET", "/api/support/messages", auth=True)
def support_messages(h):
    return chat_of(h.user["username"])["messages"]

@route("POST", "/api/support/messages", auth=True)
def support_send(h):
    validate(("message", h.text("message"), "Type a message."))
    print(f"[support] {h.user['username']}: {h.text('message')}", flush=True)
    return 201, add_message(chat_of(h.user["username"]), h.text("message"), True)

@route("POST", "/api/chatbot")
def chatbot(h):
    question = words(h.text("message"))
    validate(("message", question, "Type a question."))
    score, faq = max(((2 * len(question & words(f["question"])) + len(question & words(f["answer"])), f)
                      for f in SEED["faqs"]), key=lambda pair: pair[0])
    if not score:
        return {"answer": "Sorry, I have no answer to that yet. Try one of the suggested questions, "
                          "or talk to the seller.", "map": None}
    store = SEED["store"]
    return {"answer": faq["answer"], "map": dict(
        store, googleMapsUrl=f"https://www.google.com/maps/search/?api=1&query={store['lat']},{store['lng']}")
        if faq.get("map") else None}

# ---- Google sign-in page stand-in ----------------------------------------------------------------

@route("GET", "/auth/google")
def google_page(h):
    return 200, ("<!doctype html><meta name=viewport content='width=device-width'>"
                 "<title>Sign in with Google</title><h1>Sign in with Google</h1>"
                 "<p>Stand-in for Google's sign-in page: enter the e-mail of your Google account.</p>"
                 "<form method=post action=/auth/google><input name=email type=email required> "
                 "<button>Continue</button></form>")

@route("POST", "/auth/google")
def google_page_submit(h):
    if not EMAIL.match(h.text("email")):
        return 302, "sydarix://auth/google/callback?error=" + quote("Enter a valid e-mail address.")
    auth = issue_token(google_user(h.text("email")))
    user_b64 = base64.b64encode(json.dumps(auth["user"]).encode()).decode()
    return 302, f"sydarix://auth/google/callback?token={auth['token']}&user_b64={quote(user_b64, safe='')}"

# ---- store side ----------------------------------------------------------------------------------

@route("POST", r"/stub/orders/(\d+)/advance")
def advance_order(h, order_id):
    order = orders.get(int(order_id)) or fail(404, "Order not found.")
    validate(("status", h.body.get("status", "pending") in STATUSES, "Use one of " + ", ".join(STATUSES) + "."))
    order["status"] = h.body.get("status", order["status"])
    order["tracking"].update(
        {key: h.body[name] for name, key in (("rider_lat", "lat"), ("rider_lng", "lng"), ("note", "note"))
         if name in h.body})
    return order_json(order)

@route("POST", r"/stub/support/([^/]+)/reply")
def seller_reply(h, username):
    user = find_user("username", username) or fail(404, "No such customer.")
    validate(("message", h.text("message"), "Type a message."))
    return 201, add_message(chat_of(user["username"]), h.text("message"), False)

class Handler(BaseHTTPRequestHandler):
    def do_GET(self): self.dispatch("GET")
    def do_POST(self): self.dispatch("POST")
    def do_PUT(self): self.dispatch("PUT")
    def do_PATCH(self): self.dispatch("PATCH")

    def text(self, key):
        return str(self.body.get(key) or "").strip()

    def dispatch(self, method):
        url = urlsplit(self.path)
        self.query = {k: v[0] for k, v in parse_qs(url.query).items()}
        authorization = self.headers.get("Authorization", "")
        self.token = authorization[7:] if authorization.startswith("Bearer ") else ""
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        content_type, self.files = self.headers.get("Content-Type", ""), {}
        try:
            if content_type.startswith("multipart/form-data"):
                self.body, self.files = multipart(raw, content_type)
            elif raw.lstrip()[:1] in (b"", b"{", b"["):
                self.body = json.loads(raw or b"{}")
            else:
                self.body = {k: v[0] for k, v in parse_qs(raw.decode()).items()}
            if not isinstance(self.body, dict):
                raise ValueError
            for route_method, pattern, handler, auth in ROUTES:
                match = pattern.match(url.path)
                if route_method == method and match:
                    with lock:
                        self.user = users.get(tokens.get(self.token))
                        if auth and not self.user:
                            fail(401, "Unauthenticated.")
                        result = handler(self, *match.groups())
                    break
            else:
                fail(404, "Not found.")
        except ApiError as error:
            result = error.status, {"message": error.message, **({"errors": error.errors} if error.errors else {})}
        except (ValueError, TypeError, KeyError, AttributeError):
            result = 400, {"message": "Malformed request."}
        status, result = result if isinstance(result, tuple) else (200, result)
        self.send_response(status)
        if status == 302:
            self.send_header("Location", result)
            result = ""
        data = result.encode() if isinstance(result, str) else json.dumps(result).encode()
        self.send_header("Content-Type", "text/html; charset=utf-8" if isinstance(result, str) else "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="Stub shop backend for running the app on this machine.")
    parser.add_argument("--port", type=int, default=8090)
    port = parser.parse_args().port
    print(f"Stub shop backend on http://127.0.0.1:{port}/api/ (Ctrl+C stops it)", flush=True)
    try:
        ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
    except KeyboardInterrupt:
        pass
