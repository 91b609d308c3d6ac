/*
 * The stub server's account actions: login (password and social), device activation, sign-up and
 * verification, mobile and e-mail codes, balance inquiry and password changes.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class AccountActions {

	private AccountActions() {
	}

	static void register(StubServer server) {
		server.on("LOGIN_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "username", "password");
				Bank.Account a = r.bank.byUsername(r.p("username"));
				if (a == null || !r.p("password").equals(a.password)) {
					throw new Bank.Refused("Invalid username or password");
				}
				return login(r.bank, a);
			}
		});
		server.on("SOCIALMEDIA_LOGIN", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "uni_id");
				for (Bank.Account a : r.bank.accounts.values()) {
					if (r.p("uni_id").equals(a.socialId)) {
						return login(r.bank, a);
					}
				}
				return new JSONObject().put("S", 98).put("M", "Please register this account");
			}
		});
		server.on("SOCIAL_REGISTRATION", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "uni_id", "email", "name", "mobileno", "transpass");
				if (!r.p("e_code").equals(r.bank.contactCodes.get(r.p("email")))) {
					throw new Bank.Refused("Please validate your e-mail address");
				}
				if ("PH".equals(r.p("c_code")) && !r.p("m_code").equals(r.bank.contactCodes.get(r.p("mobileno")))) {
					throw new Bank.Refused("Please validate your mobile number");
				}
				for (Bank.Account other : r.bank.accounts.values()) {
					if (r.p("uni_id").equals(other.socialId)) {
						throw new Bank.Refused("This account is already registered");
					}
				}
				Bank.Account a = r.bank.newAccount(r.bank.nextRegcode());
				a.socialId = r.p("uni_id");
				a.fname = r.p("name");
				a.email = r.p("email");
				a.mobile = r.p("mobileno");
				a.transpass = r.p("transpass");
				a.verificationCode = r.bank.code(6);
				return activation(a);
			}
		});
		server.on("/VERIFICATION", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				if (!r.p("acode").equals(a.verificationCode)) {
					throw new Bank.Refused("Invalid activation code");
				}
				a.verified = true;
				return Bank.ok("Your device is now activated. Please login.");
			}
		});
		server.on("/RESEND_CODE_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				a.verificationCode = r.bank.code(6);
				return Bank.ok("A new activation code has been sent to " + a.email);
			}
		});
		server.on("/unique_code", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				return Bank.ok("").put("R", r.bank.nextRegcode()).put("P", r.bank.code(4));
			}
		});
		server.on("/signup", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "username", "password", "lname", "fname", "mobileno", "email", "pin", "regcode");
				if (r.bank.byUsername(r.p("username")) != null || r.bank.accounts.containsKey(r.p("regcode"))) {
					throw new Bank.Refused("Username already taken");
				}
				Bank.Account a = r.bank.newAccount(r.p("regcode"));
				a.username = r.p("username");
				a.password = r.p("password");
				a.pin = r.p("pin");
				a.transpass = a.pin;
				a.fname = r.p("fname");
				a.mname = r.p("mname");
				a.lname = r.p("lname");
				a.address = r.p("address");
				a.mobile = r.p("mobileno");
				a.email = r.p("email");
				a.verificationCode = r.bank.code(6);
				return Bank.ok("Registration successful. A verification code has been sent to " + a.email);
			}
		});
		server.on("/verification", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				if (!r.p("verification_code").equals(a.verificationCode)) {
					throw new Bank.Refused("Invalid verification code");
				}
				a.verified = true;
				return Bank.ok("Your account is verified");
			}
		});
		StubServer.Action sendCode = new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				String contact = r.p("mobile_number").isEmpty() ? r.p("email_address") : r.p("mobile_number");
				if (contact.isEmpty()) {
					throw new Bank.Refused("Please enter your mobile number or e-mail address");
				}
				if (r.p("vcode").isEmpty()) {
					for (Bank.Account a : r.bank.accounts.values()) {
						if (contact.equals(a.mobile) || contact.equals(a.email)) {
							throw new Bank.Refused(contact + " is already registered");
						}
					}
					r.bank.contactCodes.put(contact, r.bank.code(6));
					return Bank.ok("A code has been sent to " + contact);
				}
				if (!r.p("vcode").equals(r.bank.contactCodes.get(contact))) {
					throw new Bank.Refused("Invalid code");
				}
				return Bank.ok(contact + " is validated");
			}
		};
		server.on("CHECK_MOBILE", sendCode);
		server.on("CHECK_EMAIL", sendCode);
		server.on("VALIDATE_MOBILE", sendCode);
		server.on("VALIDATE_EMAIL", sendCode);
		server.on("FORGOT_PASSWORD_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "username");
				Bank.Account a = r.bank.byUsername(r.p("username"));
				if (a == null) {
					throw new Bank.Refused("Unknown username");
				}
				a.password = "P" + r.bank.code(6);
				return Bank.ok("A temporary password has been sent to " + a.email);
			}
		});
		server.on("BALANCE_INQUIRY_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				return Bank.balances(Bank.ok(""), a).put("EA", a.email);
			}
		});
		server.on("CHANGE_PASSWORD_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "old_password", "new_password");
				if (!r.p("old_password").equals(a.password)) {
					throw new Bank.Refused("Invalid old password");
				}
				a.password = r.p("new_password");
				return Bank.ok("Your password has been changed");
			}
		});
		server.on("CHANGE_TRANSPASS_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "old_password", "new_password");
				if (!r.p("old_password").equals(a.transpass)) {
					throw new Bank.Refused("Invalid old transaction password");
				}
				a.transpass = r.p("new_password");
				return Bank.ok("Your transaction password has been changed");
			}
		});
		server.on("FORGOT_TRANSPASS_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				a.transpass = r.bank.code(4);
				return Bank.ok("A new transaction password has been sent to " + a.email);
			}
		});
	}

	/** A verified account gets the login body; any other gets device activation (S=99). */
	private static JSONObject login(Bank bank, Bank.Account a) throws JSONException {
		if (!a.verified) {
			if (a.verificationCode == null) {
				a.verificationCode = bank.code(6);
			}
			return activation(a);
		}
		a.skt = "K" + bank.code(8);
		JSONObject modules = new JSONObject();
		for (Map.Entry<String, String> m : a.modules.entrySet()) {
			modules.put(m.getKey(), m.getValue());
		}
		JSONObject reply = Bank.ok("Welcome " + a.fullname()).put("R", a.regcode).put("L", a.level)
				.put("N", a.fullname()).put("MB", a.mobile).put("EA", a.email).put("SKT", a.skt)
				.put("AD", a.address).put("A_CTRL", modules);
		if (a.username != null) {
			reply.put("U", a.username);
		}
		return Bank.balances(reply, a);
	}

	private static JSONObject activation(Bank.Account a) throws JSONException {
		return new JSONObject().put("S", 99).put("R", a.regcode)
				.put("M", "An activation code has been sent to " + a.email);
	}
}
