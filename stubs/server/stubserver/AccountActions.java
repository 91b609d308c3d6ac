/*
 * The stub server's account actions: login, sign-up and verification.
 */
package stubserver;

final class AccountActions {

	private AccountActions() {
	}

	static void register(StubServer server) {
	}
}
